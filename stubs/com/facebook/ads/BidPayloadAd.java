// Stand-in for Facebook Audience Network (an ad service): what its ads share. An ad loads from a
// bid payload (the JSON that the bidding stand-in made) through the main looper; a null or empty
// payload fails.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BidPayloadAd implements Ad {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String placementId;
    AdListener listener;
    JSONObject payload;

    BidPayloadAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAdFromBid(final String bidPayload) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bidPayload == null || bidPayload.isEmpty()) {
                        listener.onError(BidPayloadAd.this, new AdError(1001, "No fill: empty bid payload"));
                        return;
                    }
                    payload = new JSONObject(bidPayload);
                    listener.onAdLoaded(BidPayloadAd.this);
                } catch (JSONException e) {
                    listener.onError(BidPayloadAd.this, new AdError(2001, "Bad bid payload: " + e.getMessage()));
                }
            }
        });
    }
}
