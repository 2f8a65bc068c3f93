/*
 * Loads the rewarded-video ad for one won bid on the main handler, creating the ad for the bid's
 * placement and loading it from the bid response's payload.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.log.Logger;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.nads.model.BidAd;

import com.facebook.ads.RewardedVideoAd;

class LoadBidAdTask implements Runnable {
    final FbiddingVideo owner;
    final BidAd bid;

    LoadBidAdTask(FbiddingVideo owner, BidAd bid) {
        this.owner = owner;
        this.bid = bid;
    }

    @Override
    public void run() {
        // loadAdFromBid posts this task only for non-null bids, so this branch only logs.
        if (bid == null) {
            Logger.event("FbiddingVideo", "FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null,
                    "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(PluginContext.context, bid.response.getPlacementId());
            // owner.new binds the inner listener to this FbiddingVideo, so its callbacks update
            // that instance's readyBids and cachedBids.
            FbiddingVideo.BidAdListener adListener = owner.new BidAdListener(bid);
            rewardedVideoAd.setAdListener(adListener);
            // onAdLoadStarted is reported before the load starts, so it comes before any loaded or
            // failed callback.
            this.owner.adListener.onAdLoadStarted(this.owner.adData);
            rewardedVideoAd.loadAdFromBid(bid.response.getPayload());
        }
    }
}
