// Stand-in for Facebook Audience Network's bidding kit (an ad service). A bid request answers
// through the main looper. The price for a placement comes from the system property
// "fbidding.price.<placementId>"; without one the answer is no fill (HTTP status 204).
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FBAdBidRequest {
    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;
    private String platformId;

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        Log.i("FBAdBidRequest", "bid request " + format + " " + placementId + " app " + appId
                + " platform " + platformId);
        final String price = System.getProperty("fbidding.price." + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(price == null
                        ? new FBAdBidResponse(placementId, format, 0, 204, "No fill for " + placementId)
                        : new FBAdBidResponse(placementId, format, Double.parseDouble(price), 200, null));
            }
        });
    }
}
