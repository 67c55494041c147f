// Stand-in for the Mobile Ads SDK's InitializationStatus (an ad service is not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
