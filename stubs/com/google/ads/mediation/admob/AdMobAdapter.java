// Stand-in for the AdMob mediation adapter (an ad service is not rebuilt here): only names whose extras an
// AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
