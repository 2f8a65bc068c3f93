/*
 * Runs a rewarded-video ad source driven by bidding: each load requests one bid, and the answers
 * collect as BidAd entries in cachedBids, while bids whose ad has loaded also sit in readyBids.
 * loadAd checks caps and close controls, drops timed-out bids, derives appId from adId and sends
 * the bid request, whose answer BidRequestCallback and BidResponseHandler apply. getBestBid
 * exposes the top cached bid; loadAdFromBid posts a LoadBidAdTask that loads the ad from the bid's
 * payload, and BidAdListener adds it to readyBids on success or drops it from both lists on error.
 * isReady picks willShowBid from readyBids, and showAd shows it, reports the win and removes it
 * from both lists.
 */
package co.garrivik.oper.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import co.garrivik.oper.ads.common.AdConfig;
import co.garrivik.oper.log.Logger;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdSourceBase;
import co.garrivik.oper.nads.adapter.BidSource;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.model.BidPriceComparator;
import co.garrivik.oper.nads.model.VideoAdModel;
import co.garrivik.oper.nads.control.AdCloseControl;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.plugin.PluginHub;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Facebook bidding 激励视频广告源
 */
public class FbiddingVideo extends AdSourceBase implements BidSource {
    /**
     * Received bids, trimmed to the two best by BidResponseHandler; an entry leaves when its
     * response times out, its ad fails to load or it is shown.
     */
    public ArrayList<BidAd> cachedBids = new ArrayList<>();
    /**
     * Bids whose ad finished loading, filled by BidAdListener.onAdLoaded; the same BidAd may also
     * be in cachedBids, so removals touch both lists.
     */
    public ArrayList<BidAd> readyBids = new ArrayList<>();
    BidPriceComparator priceComparator = new BidPriceComparator();
    /**
     * Set by isReady to the ready bid to show next and read by showAd.
     */
    BidAd willShowBid = null;
    /**
     * Taken from adId in loadAd and used as both the app id and the platform id of the bid
     * request.
     */
    private String appId;

    @Override
    public void loadAd() {
        try {
            if (adData == null) {
                Logger.debug(" FbiddingVideo adData is null");
                isLoading = false;
                return;
            }
            if (shouldSkipLoad()) {
                isLoading = false;
                return;
            }
            // Load timestamps are reset before the request so that this load's times replace those
            // of the last attempt.
            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0;
            adData.lastLoadFailedTime = 0;
            isLoading = true;

            if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig.testDeviceId);
            }
            if(AdConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // The app id is the part of adId before the first underscore; an adId without "_"
            // makes indexOf return -1, substring throws, and the catch below reports.
            appId = adData.adId.substring(0, adData.adId.indexOf("_"));
            // Expired bids are dropped before requesting, so old ones don't compete with the new
            // answer.
            removeTimedOutBids();
            // 负责从fb的服务器上拿fbiddingVideo广告的回执
            requestBid(PluginContext.context);
        } catch (Exception ex) {
            Logger.error("loadAd error", ex);
            isLoading = false;
            adListener.onAdFailed(adData, "loadAd error", ex);
        }
    }

    /**
     * Returns true when the load should be skipped. The load goes ahead only when both
     * isInitAllowed and isLoadAllowed return true.
     */
    private boolean shouldSkipLoad() {
        boolean shouldSkip = false;
        VideoAdModel ad = (VideoAdModel) adData;
        // isMAX is true once had_impressions reaches max_impressions, e.g. 5 shown against a cap
        // of 5; the close controls are only checked below the cap.
        boolean isMAX = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;

        if (isMAX) {
            Logger.debug("video  FbiddingVideo isMAX " + isMAX + "bidding到了最大的展示数 ->return");
            shouldSkip = true;
        }else {
            boolean isInitAllowed = AdCloseControl.getInstance().isInitAllowed(ad.type, ad.name);
            boolean isLoadAllowed = AdCloseControl.getInstance().isLoadAllowed(ad.type, ad.name, ad.adId);
            Logger.debug("video FbiddingVideo ...检查初始化受close_init控制与否 : " + isInitAllowed + "  检查加载受close_load控制与否 : " + isLoadAllowed);
            //初始化和加载都没有被close，那就该啥啥啦；否则要么初始化不进行，要么加载不进行
            if (!isInitAllowed || !isLoadAllowed) {
                shouldSkip = true;
            }
        }
        return  shouldSkip;
    }

    /**
     * 1. 检查超出ttl的bid(过期或加载超时),放弃竞价
     */
    private void removeTimedOutBids() {
        //放弃竞价
        ArrayList<BidAd> abandonBids = null;
        //放弃就绪
        ArrayList<BidAd> abandonReadys = null;
        // Only bids whose response has timed out are checked for a timed-out loaded ad; a ready
        // bid with a live response stays in readyBids even if its loaded ad has expired.
        for (BidAd bid : cachedBids) {
            if (bid != null && bid.isResponseTimedOut()) {
                if (abandonBids == null) {
                    abandonBids = new ArrayList<>();
                }
                abandonBids.add(bid);
                Logger.debug("FbiddingVideo FbiddingVideo checkResponseTimeOut isResponseTimeOut: " + bid.response.getPrice());
                if (readyBids.contains(bid)) {
                    if (bid.isAdLoadedTimedOut()) {
                        if (abandonReadys == null) {
                            abandonReadys = new ArrayList<>();
                        }
                        abandonReadys.add(bid);
                        Logger.debug("FbiddingVideo FbiddingVideo  checkResponseTimeOut isAdLoadedTimeOut: " + bid.response.getPrice());
                    }
                }
            }
        }
        // Removal waits until after the loop, as changing cachedBids during its for-each iteration
        // would throw ConcurrentModificationException.
        if (abandonBids != null) {
            cachedBids.removeAll(abandonBids);
        }
        if (abandonReadys != null) {
            readyBids.removeAll(abandonReadys);
        }
    }

    private void requestBid(Context context) {
        if (Logger.isEnabled()) {
            Logger.event("FbiddingVideo", " FbiddingVideo 开始请求fbiddingVideo回执...", adData.name, "video", adData.page,
                    "fbiddingVideo placementId = " + placementId + " appId = " + appId);
        }
        // The request asks for a rewarded-video bid for adData.adId, and getFBBid delivers the
        // answer to BidRequestCallback.
        FBAdBidRequest request = new FBAdBidRequest(context, appId, adData.adId, FBAdBidFormat.REWARDED_VIDEO)
                .withPlatformId(appId);
        if (Logger.isEnabled()) {
            Logger.event("FbiddingVideo", "FbiddingVideo 开始拉取fbiddingVideo回执...", adData.name, "video", adData.page,
                    "fbiddingVideo start getFBBid " + placementId);
        }
        request.getFBBid(new BidRequestCallback(this));
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }

    @Override
    public BidAd getBestBid() {
        BidAd bestBid = null;
        if (cachedBids == null || cachedBids.size() == 0) {
            return null;
        }
        // Sorting in place also reorders cachedBids for later callers; index 0 is taken as best
        // and its price becomes the model's score, e.g. a price of 2.5 sets score to 2.5.
        Collections.sort(cachedBids, priceComparator);
        bestBid = cachedBids.get(0);
        if (adData != null && adData instanceof VideoAdModel) {
            ((VideoAdModel) adData).score = bestBid.response.getPrice();
        }
        return bestBid;
    }

    @Override
    public boolean isReady() {
        // Two lists collect removals because expired ready bids must leave both readyBids and
        // cachedBids.
        ArrayList<BidAd> removeList = null;
        ArrayList<BidAd> removeCachedList = null;
        if (readyBids != null && readyBids.size() > 0) {
            boolean hasReady = false;
            // Bids are scanned in priceComparator order; expired ones ahead of the first live bid
            // are marked for removal, and the scan stops at that live bid, so expired bids after
            // it stay until a later call.
            Collections.sort(readyBids, priceComparator);
            for (BidAd ready : readyBids) {
                if (ready.isAdLoadedTimedOut()) {
                    if (removeList == null) {
                        removeList = new ArrayList<>();
                    }
                    removeList.add(ready);
                    Logger.debug("FbiddingVideo FbiddingVideo [isReady] isAdLoadedTimeOut: " + ready.response.getPrice() + " _next will remove");
                    if (cachedBids.contains(ready)) {
                        if (removeCachedList == null) {
                            removeCachedList = new ArrayList<>();
                        }
                        removeCachedList.add(ready);
                    }
                    continue;
                } else {
                    // The chosen bid's price is copied into score, as getBestBid does for cached
                    // bids.
                    willShowBid = ready;
                    ((VideoAdModel) adData).score = willShowBid.response.getPrice();
                    hasReady = true;
                    Logger.debug("FbiddingVideoFbiddingVideo [isReady] has willShowBidAdBean");
                    break;
                }

            }
            if (removeCachedList != null) {
                this.cachedBids.removeAll(removeCachedList);
            }
            if (removeList != null) {
                //这里removeAll确实是在总的readyBids里做的移除，效果类似于remove()
                this.readyBids.removeAll(removeList);
            }
            // False when every ready bid had expired; willShowBid is not changed in that case.
            return hasReady;
        }
        Logger.debug("FbiddingVideo FbiddingVideo  [isReady] bidAdsList is null");
        return false;
    }

    @Override
    public void showAd(String page) {
        try {
            // Without an earlier isReady call that found a bid there is nothing to show.
            if (willShowBid == null) {
                Logger.event("FbiddingVideo", " FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null,
                        "fbAdBidResponse is null -> 逻辑停止...返回！");
                return;
            }
            this.isBidding = false;
            Logger.event("FbiddingVideo", " FbiddingVideo bidding外竞价", "fbidding", "video", null,
                    "Ad score < fbidding price fbidding send win ");

            //Facebook的bidding广告为RewardedVideoAd类型
            ((RewardedVideoAd) willShowBid.ad).show();
            // The win is reported right after show, and the bid leaves both lists so it is not
            // shown twice.
            willShowBid.response.notifyWin();
            readyBids.remove(willShowBid);
            cachedBids.remove(willShowBid);
            Logger.debug("FbiddingVideo FbiddingVideo [show] remove response and ad");

            //外竞成功，要更新一下canBid状态
            Logger.event("FbiddingVideo", "FbiddingVideo bidding展示广告", "fbidding", "video", null, "canBid 置为 false");
            // canBid for "video" goes false after a show, undoing the true that BidResponseHandler
            // sets before outside bidding.
            AdManager.canBid.put("video", false);
            Logger.event("FbiddingVideo", " FbiddingVideo bidding", "fbidding", "video", null, "关闭随机拉取...");
            AdManager.getInstance().onShowAd("video");
        } catch (Exception ex) {
            Logger.error("show error", ex);
        }
    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    @Override
    public void loadAdFromBid(BidAd bid) {
        if (bid == null) {
            Logger.event("FbiddingVideo", " FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null,
                    "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            // Loading is marked ended before the ad load, which is posted to the main handler;
            // BidAdListener reports its outcome.
            isLoading = false;
            Logger.event("FbiddingVideo", "FbiddingVideo 开始去拉取广告load bidAd...", "fbAdBidResponse", "video", null,
                    "loadAdFromBid！");
            AdManager.getInstance().onBidRequest("video");
            PluginHub.mainHandler.post(new LoadBidAdTask(this, bid));
        }
    }

    @Override
    public void onBidLoss(BidAd bidAd) {
        if (bidAd == null) {
            Logger.event("FbiddingVideo", "FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null,
                    "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            isLoading = false;
            // A lost bid reports loss on its bid response but stays in cachedBids.
            bidAd.response.notifyLoss();
            Logger.debug("FbiddingVideo _bidding广告...send.....loss: ");
            AdManager.getInstance().onBidLost("video");
        }
    }

    /**
     * Ties the SDK callbacks for one bid's ad to the source's adListener and keeps readyBids and
     * cachedBids in step with the load result.
     */
    class BidAdListener implements RewardedVideoAdListener {
        BidAd bid;

        public BidAdListener(BidAd bid) {
            this.bid = bid;
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion reports a verified reward before the completed event.
            adListener.onRewardVerified(adData);
            adListener.onAdCompleted(adData);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // A failed load ends bidding and loading, and reports both the failure and a loss.
            isBidding = false;
            isLoading = false;
            adListener.onAdFailed(adData, error.getErrorCode() + " Message: ->" + error.getErrorMessage(), null);
            bid.response.notifyLoss();
            readyBids.remove(bid);//这里一旦广告加载失败就要移除全部数据，包括cachedBids里的竞价条目，相当于该次bid作废
            cachedBids.remove(bid);
            if (Logger.isEnabled()) {
                Logger.debug("FbiddingVideo _bidding广告...send.....loss: ");
                Logger.debug("FbiddingVideo _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            isLoading = false;
            // showAd later casts bid.ad back to RewardedVideoAd to show it; loadedTime records
            // when this load finished.
            bid.ad = ad;
            bid.loadedTime = System.currentTimeMillis();
            readyBids.add(bid);
            adListener.onAdLoaded(adData);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adListener.onAdClicked(adData);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            adListener.onAdImpression(adData);
        }

        @Override
        public void onRewardedVideoClosed() {
            adListener.onAdClosed(adData);
        }
    }

}
