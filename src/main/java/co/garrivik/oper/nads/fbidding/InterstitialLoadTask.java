/*
 * Creates and loads the interstitial for one chosen bid, using the placement id and payload
 * carried in its bid response.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.plugin.PluginContext;

import com.facebook.ads.InterstitialAd;

class InterstitialLoadTask implements Runnable {
    final FbiddingInterstitial owner;
    final BidAd bid;

    InterstitialLoadTask(FbiddingInterstitial fbiddingInterstitial, BidAd bidAd) {
        owner = fbiddingInterstitial;
        bid = bidAd;
    }

    @Override
    public void run() {
        InterstitialAd fbAd = new InterstitialAd(PluginContext.context, bid.response.getPlacementId());
        // The listener is bound to this bid before loading, so onAdLoaded or onError updates the
        // right entry in the owner's pools.
        fbAd.setAdListener(owner.new FbiddingAdListener(bid));
        owner.adListener.onAdLoadStarted(owner.adData);
        fbAd.loadAdFromBid(bid.response.getPayload());
    }
}
