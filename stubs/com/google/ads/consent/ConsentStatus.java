// Stand-in for the Consent SDK's ConsentStatus (an ad service is not rebuilt here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
