/*
 * Runs on the UI thread, posted by NativeBidResponseCallback, once per native bid response. A
 * success is stamped, added to the adapter's cachedBids, sorted by price and cut to the two best;
 * a failure with nothing cached clears isLoading and stops. When bids are held, a native ad on
 * screen clears isLoading and leaves the pool waiting; otherwise canBid is set for native and
 * AdManager runs the auction over all native sources.
 */
package co.garrivik.oper.nads.fbidding;

import co.garrivik.oper.log.Logger;
import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.util.AdUtils;

import com.facebook.bidding.FBAdBidResponse;

import java.util.Collections;
import java.util.List;

/**
 * Caches a successful bid and trims the pool. It then decides whether native bidding may proceed.
 */
class NativeBidResponseTask implements Runnable {
    final NativeBidResponseCallback callback;
    final FBAdBidResponse response;

    NativeBidResponseTask(NativeBidResponseCallback callback, FBAdBidResponse response) {
        this.callback = callback;
        this.response = response;
    }


    @Override
    public void run() {
        if (response.isSuccess()) {
            long receivedTime = System.currentTimeMillis();
            // The bid is stamped with the time its response arrived.
            BidAd bidAd = new BidAd(callback.adapter.adData, receivedTime,response);
            // Only this first log is gated by Logger.isEnabled; the one below is written every
            // time.
            if (Logger.isEnabled()) {
                String msgTemp = "FbiddingNative 新回执拉取成功!";
                String msg = "Time: " + receivedTime + " _Price: " + response.getPrice();
                Logger.event("FbiddingNative", msgTemp, callback.adapter.adData.name, "native",
                        callback.adapter.adData.page, msg);
            }
            String msgTemp = "FbiddingNative 开始bidding内部竞价...";
            String msg = "fbiddingNative bidding";
            Logger.event("FbiddingNative", msgTemp, callback.adapter.adData.name, "native",
                    callback.adapter.adData.page, msg);

            callback.adapter.cachedBids.add(bidAd);

            // 排序看价格高低
            Collections.sort(callback.adapter.cachedBids, callback.adapter.priceComparator);
            BidAd maxBid = callback.adapter.cachedBids.get(0);
            // Identity, not price: Collections.sort is stable and the new bid was appended last,
            // so it tops the pool only when strictly higher. Example: cached 3.0 plus a new 3.0
            // sorts as old, new, and the new one is reported as losing.
            if (maxBid == bidAd) {
                Logger.debug("FbiddingNativeFbiddingNative  新回执内竞成功!");
            } else {
                Logger.debug("FbiddingNativeFbiddingNative 新回执内竞失败, maxPrice: " + maxBid.response.getPrice());
            }
            // Only the two best bids are kept, e.g. prices 5, 3 and 1 keep 5 and 3.
            if (callback.adapter.cachedBids.size() > 2) {
                // subList is a view of cachedBids from index 2, so it holds every bid past the
                // best two.
                List<BidAd> subList = callback.adapter.cachedBids.subList(2, callback.adapter.cachedBids.size());
                for (BidAd droppedBid : subList) {   // 移除多余的
                    Logger.debug("FbiddingNative 扔掉超出的低价回执: " + droppedBid.response.getPrice());
                }
                callback.adapter.cachedBids.removeAll(subList);
            }
            // onBidReady only logs; the auction below is what acts on the new bid.
            AdManager.getInstance().onBidReady("native");
        } else {
            if (Logger.isEnabled()) {
                String msgTemp = "FbiddingNative bidNative";
                String msg = "fbidding isSuccess ErrorMessage:" + response.getErrorMessage()
                        + " HttpStatusCode:" + response.getHttpStatusCode();
                Logger.event("FbiddingNative", msgTemp, callback.adapter.adData.name, "native",
                        callback.adapter.adData.page, msg);
            }
            // A failed request with an empty pool ends here. With cached bids, the flow continues
            // using the best one already held.
            if (callback.adapter.cachedBids == null || callback.adapter.cachedBids.size() == 0) {
                Logger.debug("FbiddingNativeFbiddingNative...bid请求失败判断缓存池集合内没有值直接 ->return");
                // Returns before the showing check, so canBid is left as it was and no auction
                // runs.
                callback.adapter.isLoading = false;
                return;
            } else {
                Logger.debug("FbiddingNativeFbiddingNative bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
            }
        }
            /*
             以下代码能走到判断的地方 请求回执不成功的话代表有缓存池集合内有值
             或者请求回执成功(有新的回执成功排序选出最高的)
            */
        if (AdUtils.isShowing(AdManager.getInstance().showingAd, AdType.TYPE_NATIVE_HASH)) {
            String msgTemp = "FbiddingNative 判断当前是否有广告正在展示...";
            String msg = "正在展示广告,逻辑停止...  -> 返回return";
            Logger.event("FbiddingNative", msgTemp, "checkFBidding", "native", null, msg);
            // The new bid stays in cachedBids; only isLoading is cleared and canBid is not
            // touched.
            callback.adapter.isLoading = false;
        } else {
            // 如果当前加载广告时广告是空闲的 那就走到这里
            AdManager.canBid.put("native", true);
            // The auction spans every native source in AdManager, not just this adapter, and may
            // load another source's bid.
            AdManager.getInstance().onBidStart("native");

            String msgTemp = "FbiddingNative 判断当前是否有广告正在展示...";
            String msg = "当前无广告正在展示，可以进行外竞->canBid状态修改为true";
            Logger.event("FbiddingNative", msgTemp, "checkFBidding", "native", null, msg);
        }
    }
}
