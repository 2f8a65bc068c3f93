/*
 * Receives the response to the bid request made in requestFbBid and passes it, with this callback,
 * to a NativeBidResponseTask run on PluginHub.activity's UI thread.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.plugin.PluginHub;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class NativeBidResponseCallback implements FBAdBidRequest.BidResponseCallback {
    NativeBidResponseCallback(FbiddingNativeAd adapter) {
        this.adapter = adapter;
    }

    final FbiddingNativeAd adapter;

    @Override
    public void handleBidResponse(FBAdBidResponse response) {
        PluginHub.activity.runOnUiThread(new NativeBidResponseTask(this, response));
    }
}
