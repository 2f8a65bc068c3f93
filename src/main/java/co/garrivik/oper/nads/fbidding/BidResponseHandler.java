/*
 * Processes one bid response on the UI thread against the owning FbiddingVideo's shared state. A
 * successful response becomes a BidAd that joins owner.cachedBids. That list is sorted by
 * owner.priceComparator and cut to its first two entries before onBidReady("video") is raised. A
 * failed response ends the load only when no cached bid is left; otherwise the cached bids stay in
 * play. The handler then sets canBid for "video" to true and calls onBidStart("video"), unless an
 * ad of the video type is showing, in which case it only clears owner.isLoading.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.log.Logger;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.util.AdUtils;

import com.facebook.bidding.FBAdBidResponse;

import java.util.Collections;
import java.util.List;

class BidResponseHandler implements Runnable {
    /**
     * Gives access to the FbiddingVideo whose lists and flags this handler updates.
     */
    final BidRequestCallback callback;
    final FBAdBidResponse response;

    BidResponseHandler(BidRequestCallback callback, FBAdBidResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            // 请求成功,存入缓存数据
            long currentTime = System.currentTimeMillis();
            BidAd bid = new BidAd(this.callback.owner.adData, currentTime, this.response);
            if (Logger.isEnabled()) {
                Logger.event("FbiddingVideo", "FbiddingVideoFbiddingVideo 新回执拉取成功!", callback.owner.adData.name, "video",
                        callback.owner.adData.page,
                        "Time: " + currentTime + " _Price: " + response.getPrice());
            }

            //开始竞价部分
            Logger.event("FbiddingVideo", "FbiddingVideo 开始bidding内部竞价...", callback.owner.adData.name, "video",
                    callback.owner.adData.page,
                    "fbiddingVideo  bidding");

            //加入到缓存队列
            callback.owner.cachedBids.add(bid);

            //排序
            Collections.sort(callback.owner.cachedBids, callback.owner.priceComparator);
            // After sorting, index 0 is treated as the best bid, and the == identity check tells
            // whether the new bid itself came first.
            BidAd maxBid = callback.owner.cachedBids.get(0);
            if (maxBid == bid) {
                Logger.debug("FbiddingVideoFbiddingVideo 新回执内竞成功");
            } else {
                Logger.debug("FbiddingVideoFbiddingVideo 新回执内竞失败, maxPrice: " + maxBid.response.getPrice());
            }
            //选取最高的两个回执，其余都删掉
            if (callback.owner.cachedBids.size() > 2) {
                // subList is a view backed by cachedBids, so it is read before removeAll; e.g.
                // with four sorted bids, entries 2 and 3 are logged and dropped, leaving the top
                // two.
                List<BidAd> subList = callback.owner.cachedBids.subList(2, callback.owner.cachedBids.size());
                for (BidAd b : subList) {
                    Logger.debug("FbiddingVideo 扔掉超出的低价回执: " + b.response.getPrice());
                }
                callback.owner.cachedBids.removeAll(subList);
            }

            AdManager.getInstance().onBidReady("video");
        } else {
            if (Logger.isEnabled()) {
                Logger.event("FbiddingVideo", "FbiddingVideo", callback.owner.adData.name, "video",
                        callback.owner.adData.page,
                        "fbidding isSuccess ErrorMessage:" + response.getErrorMessage() + " HttpStatusCode:" + response.getHttpStatusCode());
            }
            // With no cached bid there is nothing to enter into outside bidding, so loading ends
            // here.
            if (this.callback.owner.cachedBids == null || this.callback.owner.cachedBids.size() == 0) {
                Logger.debug("FbiddingVideoFbiddingVideo...bid请求失败判断缓存池集合内没有值直接 ->return");
                this.callback.owner.isLoading = false;
                return;
            }
            Logger.debug("FbiddingVideoFbiddingVideo bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
        }

        //开始外竞部分
        //当前有广告正在展示时不进行外竞

        if(AdUtils.isShowing(AdManager.getInstance().showingAd, AdType.TYPE_VIDEO_HASH)){
            Logger.event("FbiddingVideo", "FbiddingVideo 判断当前是否有广告正在展示...", "checkFBidding", "video", null,
                    "正在展示广告,逻辑停止...  -> 返回return");
            this.callback.owner.isLoading = false;
        }else{
            //1.如果当前没有广告展示就可以外竞,记录canBid的内存状态变为true
            AdManager.canBid.put("video", true);

            //2.开始调用OnBidStart去外竞
            AdManager.getInstance().onBidStart("video");

            Logger.event("FbiddingVideo", "FbiddingVideo 判断当前是否有广告正在展示...", "checkFBidding", "video", null,
                    "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        }
    }
}
