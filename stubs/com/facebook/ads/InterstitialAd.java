// Stand-in for Facebook Audience Network (an ad service): an interstitial. Showing it reports,
// through the main looper, that it was displayed, the impression and the dismissal.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd extends BidPayloadAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("InterstitialAd", "show " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener interstitial = (InterstitialAdListener) listener;
                interstitial.onInterstitialDisplayed(InterstitialAd.this);
                interstitial.onLoggingImpression(InterstitialAd.this);
                interstitial.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
