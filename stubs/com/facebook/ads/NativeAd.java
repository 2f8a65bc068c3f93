// Stand-in for Facebook Audience Network (an ad service): a native ad, whose texts come from its
// bid payload. Registering its view reports the impression and makes the clickable views report
// clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends BidPayloadAd {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdvertiserName() {
        return payload.optString("title");
    }

    public String getAdBodyText() {
        return payload.optString("body");
    }

    public String getAdCallToAction() {
        return payload.optString("callToAction");
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(NativeAd.this);
            }
        });
    }
}
