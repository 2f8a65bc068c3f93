/*
 * Receives the bid response from the bidding SDK and hands it, with this callback's owner, to a
 * BidResponseHandler run on the activity's UI thread.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.plugin.PluginHub;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class BidRequestCallback implements FBAdBidRequest.BidResponseCallback {
    final FbiddingVideo owner;

    BidRequestCallback(final FbiddingVideo owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(final FBAdBidResponse fbResponse) {
        PluginHub.activity.runOnUiThread(new BidResponseHandler(this, fbResponse));
    }
}
