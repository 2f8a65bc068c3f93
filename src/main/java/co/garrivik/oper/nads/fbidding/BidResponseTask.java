/*
 * Processes one bid response on the activity's UI thread and updates the owning
 * FbiddingInterstitial's bid pool and bidding flags. A successful response becomes a time-stamped
 * BidAd that is added to allBids. The pool is then sorted and trimmed to its first two entries,
 * and AdManager is told a bid is ready. A failed response ends loading only when the pool is
 * empty; otherwise the cached bids stay usable. On either surviving path, the last step stops
 * loading if an interstitial is already showing, or else sets canBid and calls onBidStart.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.util.AdUtils;
import co.garrivik.oper.log.Logger;

import com.facebook.bidding.FBAdBidResponse;

import java.util.Collections;
import java.util.List;

class BidResponseTask implements Runnable {
    final BidResponseForwarder owner;
    final FBAdBidResponse response;

    BidResponseTask(BidResponseForwarder bidResponseForwarder, FBAdBidResponse fbAdBidResponse) {
        owner = bidResponseForwarder;
        response = fbAdBidResponse;
    }

    @Override
    public void run() {
        // Only a success adds a bid; a failure falls through to the show check below unless the
        // pool is empty.
        if (response.isSuccess()) {
            //internal bidding
            long timeStamp = System.currentTimeMillis();
            BidAd currentBid = new BidAd(owner.owner.adData, timeStamp, response);
            if (Logger.isEnabled()) {
                Logger.event("FbiddingInterstitial", "fbiddingInterstitial新回执拉取成功!",
                        owner.owner.adData.name, "interstitial",
                        owner.owner.adData.page, "Time: " + timeStamp + " _Price: "
                                + response.getPrice());
            }
            Logger.event("FbiddingInterstitial", "开始bidding内部竞价...",
                    owner.owner.adData.name, "interstitial",
                    owner.owner.adData.page, "fbiddingInterstitial  bidding");

            owner.owner.allBids.add(currentBid);
            // Sorting with the owner's comparator puts the bid the code treats as best at index 0,
            // so comparing that element by identity with currentBid shows whether the new bid won.
            Collections.sort(owner.owner.allBids, owner.owner.priceComparator);
            BidAd topBidAd = owner.owner.allBids.get(0);
            if (topBidAd == currentBid) {
                Logger.debug("FbiddingInterstitial 新回执内竞成功");
            } else {
                Logger.debug("FbiddingInterstitial 新回执内竞失败, maxPrice: " + topBidAd.response.getPrice());
            }
            // remove elements after position 2
            if (owner.owner.allBids.size() > 2) {
                // Only the first two sorted bids are kept: with three bids, subList(2, 3) names
                // the third, which is logged as discarded.
                List<BidAd> removeBidsList = owner.owner.allBids.subList(2, owner.owner.allBids.size());
                for (BidAd bidAd: removeBidsList) {
                    Logger.debug("FbiddingInterstitial 扔掉超出的低价回执: " + bidAd.response.getPrice());
                }
                owner.owner.allBids.removeAll(removeBidsList);
            }
            AdManager.getInstance().onBidReady("interstitial");
        } else {

            if (Logger.isEnabled()) {
                Logger.event("FbiddingInterstitial", "bidInterstitial", owner.owner.adData.name,
                        "interstitial", owner.owner.adData.page, "fbidding isSuccess "
                                + "ErrorMessage:" + response.getErrorMessage() + " HttpStatusCode:" +
                                response.getHttpStatusCode());
            }
            //对于bidding -> fail 目前采用bidding回执缓存在 缓存池中是出价最高的前2个回执 -> 内竞一只拿前2个价格最高的回执去进行拉取展示
            if (owner.owner.allBids == null || owner.owner.allBids.size() == 0) {
                // With nothing cached there is no bid to compete with, so loading is marked
                // finished and the show check below is skipped.
                Logger.debug("FbiddingInterstitial" + "...bid请求失败判断缓存池集合内没有值直接 ->return");
                owner.owner.isLoading = false;
                return;
            } else {
                Logger.debug("FbiddingInterstitial"+"bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
            }
        }
        // While an interstitial is showing, bidding is not started and loading is marked finished.
        if (AdUtils.isShowing(AdManager.getInstance().showingAd, AdType.TYPE_INTERSTITIAL_HASH)) {
            Logger.event("FbiddingInterstitial", "判断当前是否有广告正在展示...", "checkFBidding", "interstitial",
                    null, "正在展示广告,逻辑停止...  -> 返回return");
            owner.owner.isLoading = false;
        } else {
            //设置是否可以进行bidding内竞外竞竞所需标志
            AdManager.canBid.put("interstitial", true);
            AdManager.getInstance().onBidStart("interstitial");
            Logger.event("FbiddingInterstitial", "判断当前是否有广告正在展示...", "checkFBidding",
                    "interstitial", null, "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        }
    }
}
