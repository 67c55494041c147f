// Stand-in for the Mobile Ads SDK's AdView (an ad service is not rebuilt here): loadAd contacts nothing and
// shows a placeholder banner that says whether the request asked for non-personalized ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * A TextView here; the real AdView is a ViewGroup.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        setText(nonPersonalized ? "Ad placeholder: non-personalized ads" : "Ad placeholder: personalized ads");
    }
}
