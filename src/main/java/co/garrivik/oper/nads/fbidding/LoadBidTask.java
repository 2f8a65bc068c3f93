/*
 * Runnable posted by loadAdFromBid on the main handler: it builds an SDK native ad for the bid's
 * placement, attaches that bid's BidListener, reports the load start, then loads from the bid
 * payload.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.plugin.PluginContext;

class LoadBidTask implements Runnable {
    final BidAd bid;
    final FbiddingNativeAd owner;

    LoadBidTask(FbiddingNativeAd owner, BidAd bid) {
        this.owner = owner;
        this.bid = bid;
    }

    @Override
    public void run() {
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(
                PluginContext.context, bid.response.getPlacementId());
        // The listener is attached before loading so no load callback is missed.
        ad.setAdListener(owner.new BidListener(bid));
        owner.adListener.onAdLoadStarted(owner.adData);
        ad.loadAdFromBid(bid.response.getPayload());
    }
}
