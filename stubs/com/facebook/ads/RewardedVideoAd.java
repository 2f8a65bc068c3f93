// Stand-in for Facebook Audience Network (an ad service): a rewarded video. Showing it reports,
// through the main looper, the impression, the completed video and the close.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd extends BidPayloadAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("RewardedVideoAd", "show " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener video = (RewardedVideoAdListener) listener;
                video.onLoggingImpression(RewardedVideoAd.this);
                video.onRewardedVideoCompleted();
                video.onRewardedVideoClosed();
            }
        });
    }
}
