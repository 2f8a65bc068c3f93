/*
 * Receives the asynchronous bid result that FbiddingInterstitial requested, and hands it with its
 * owner to a BidResponseTask run through runOnUiThread on PluginHub's activity.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.plugin.PluginHub;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class BidResponseForwarder implements FBAdBidRequest.BidResponseCallback {
    final FbiddingInterstitial owner;

    BidResponseForwarder(FbiddingInterstitial fbiddingInterstitial) {
        owner = fbiddingInterstitial;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        PluginHub.activity.runOnUiThread(new BidResponseTask(this, fbAdBidResponse));
    }
}
