// Stand-in for Facebook Audience Network (an ad service): a native ad, whose texts come from its
// bid payload. Registering its view reports the impression and makes the clickable views report
// clicks.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The media and icon views are ignored, and the impression is posted as soon as the view is
 * registered, whereas the real SDK logs it only once the ad is seen on screen.
 */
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
        Log.i("NativeAd", "registered " + placementId + " showing " + texts(view));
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

    /** The texts the registered view shows. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
