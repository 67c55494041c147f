// Stand-in for the Consent SDK's ConsentForm (an ad service is not rebuilt here): a dialog that offers the
// options the builder enabled and reports the user's pick.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    /**
     * Reports the form as loaded at once without fetching anything, unlike the real SDK, which
     * loads the form page first.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        new AlertDialog.Builder(context)
                .setTitle("Ads in this app")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Always reports false for preferring an ad-free version.
                        listener.onConsentFormClosed(options.get(which), false);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static final class Builder {
        private final Context context;
        private final List<ConsentStatus> options = new ArrayList<>();
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
