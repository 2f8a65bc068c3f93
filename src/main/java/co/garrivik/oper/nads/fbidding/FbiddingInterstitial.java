/*
 * Runs the Facebook-bidding interstitial. loadAd checks impression caps and close controls, drops
 * stale bids and requests a bid, whose response BidResponseTask folds into allBids. getBestBid
 * exposes the top bid; loadAdFromBid posts an InterstitialLoadTask for a chosen bid, while
 * onBidLoss sends a loss notice. FbiddingAdListener moves a bid into loadedBids when its ad loads
 * and drops it from both pools on error. isReady picks the best live loaded bid into willShowBid,
 * and showAd shows it, sends a win notice and removes it from both pools.
 */
package co.garrivik.oper.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import co.garrivik.oper.log.Logger;
import co.garrivik.oper.ads.common.AdConfig;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.BaseInterstitialAd;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;

import java.util.ArrayList;
import java.util.Collections;

public class FbiddingInterstitial extends BaseInterstitialAd implements BidSource {

    private String appId;
    /**
     * Pool of bid responses, trimmed to two entries by BidResponseTask; bids also leave it when
     * timed out, on a load error and once shown.
     */
    public ArrayList<BidAd> allBids = new ArrayList<>();
    /**
     * Bids whose ad has finished loading, added by FbiddingAdListener.onAdLoaded; only these are
     * candidates for isReady and showAd.
     */
    public ArrayList<BidAd> loadedBids = new ArrayList<>();
    /**
     * Shared ordering for both pools; after sorting, the code takes index 0 as the top-priced bid.
     */
    BidPriceComparator priceComparator = new BidPriceComparator();
    /**
     * Chosen by isReady and consumed by showAd, so isReady must run before showAd for a current
     * pick.
     */
    BidAd willShowBid = null;

    /**
     * 加载前的校验判断，通过后发起竞价请求
     */
    @Override
    public void loadAd() {
        // Any exception, including one from adId parsing, the model cast or the bid request,
        // clears isLoading and reports the failure to adListener.
        try {
            if (adData == null) {
                Logger.debug("FbiddingInterstitial adData is null");
                isLoading = false;
                return;
            } else if (shouldSkipLoad()) {
                isLoading = false;
                return;
            }
            // Starting a load stamps the start time and clears the loaded and failed times left
            // from any earlier attempt.
            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0L;
            adData.lastLoadFailedTime = 0L;
            isLoading = true;
            if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig.testDeviceId);
            }
            if (AdConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // The app id is the part of adId before the first underscore, e.g. "123_456" gives
            // "123"; an adId without an underscore makes indexOf return -1 and substring throw,
            // which the catch below reports.
            appId = adData.adId.substring(0, adData.adId.indexOf("_"));
            // Stale bids are purged before the request, so the pool the new response is sorted
            // into holds only live bids.
            removeTimedOutBids();
            requestBid(PluginContext.context);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
            isLoading = false;
            adListener.onAdFailed(adData, "loadAd error", e);
        }
    }

    /**
     * Collects timed-out bids during the loop and removes them afterwards, because removing from
     * an ArrayList while iterating it with for-each throws ConcurrentModificationException. A bid
     * leaves loadedBids only when both its response and its loaded ad have timed out, so a loaded
     * bid with an expired response can stay in loadedBids after leaving allBids.
     */
    private void removeTimedOutBids() {
        ArrayList<BidAd> removeAllBids = null;
        ArrayList<BidAd> removeLoadedBids = null;
        for (BidAd bidAd : allBids) {
            if (bidAd != null && bidAd.isResponseTimedOut()) {
                if (removeAllBids == null) removeAllBids = new ArrayList<>();
                removeAllBids.add(bidAd);
                Logger.debug("FbiddingInterstitial checkResponseTimeOut isResponseTimeOut: " + bidAd.response.getPrice());
                if (loadedBids.contains(bidAd) && bidAd.isAdLoadedTimedOut()) {
                    if (removeLoadedBids == null) removeLoadedBids = new ArrayList<>();
                    removeLoadedBids.add(bidAd);
                    Logger.debug("FbiddingInterstitial checkResponseTimeOut isAdLoadedTimeOut: " + bidAd.response.getPrice());
                }
            }
        }
        if (removeAllBids != null) allBids.removeAll(removeAllBids);
        if (removeLoadedBids != null) loadedBids.removeAll(removeLoadedBids);
    }

    /**
     * check if need skip load
     *
     * @return true when the load should be skipped
     */
    private boolean shouldSkipLoad() {
        // The cast assumes adData is a VideoAdModel; any other type throws ClassCastException,
        // which loadAd's catch reports.
        VideoAdModel adModel = (VideoAdModel) adData;

        // Load is skipped once had_impressions reaches max_impressions; for example, max 5 and had
        // 5 gives true.
        boolean isMAX = adModel.current_impressions.max_impressions <=
                adModel.current_impressions.had_impressions;
        if (isMAX) {
            Logger.debug("interstitial _Fbidding isMAX " + isMAX + "bidding到了最大的展示数 ->return");
            return true;
        }

        boolean isInitAllowed = AdCloseControl.getInstance().isInitAllowed(adModel.type, adModel.name);
        boolean isLoadAllowed = AdCloseControl.getInstance().isLoadAllowed(adModel.type, adModel.name, adModel.adId);
        Logger.debug("interstitial _Fbidding ...检查初始化受close_init控制与否 : " + isInitAllowed
                + "  检查加载受close_load控制与否 : " + isLoadAllowed);
        // Loading proceeds only when both the close_init and close_load controls allow it for this
        // type and name.
        if (isInitAllowed && isLoadAllowed) {
            return false;
        }
        return true;
    }

    /**
     * Sorts loadedBids and takes the first bid whose loaded ad has not timed out as willShowBid,
     * copying its price into the model's score. Expired bids met before it are removed from
     * loadedBids and, if present, from allBids; bids after the chosen one are not checked.
     * Example: sorted [A expired, B live, C] removes A and picks B.
     */
    @Override
    public boolean isReady() {
        if (loadedBids == null || loadedBids.size() <= 0){
            Logger.debug("FbiddingInterstitial [isReady] bidAdsList is null");
           return false;
        }
        //sort loaded list and get willShowBid
        ArrayList<BidAd> removeLoadedBids = null;
        ArrayList<BidAd> removeBids = null;
        boolean hasWillShowBid = false;
        Collections.sort(loadedBids, priceComparator);
        for (BidAd bidAd : loadedBids) {
            if (bidAd.isAdLoadedTimedOut()) {
                if (removeLoadedBids == null) removeLoadedBids = new ArrayList<>();
                removeLoadedBids.add(bidAd);
                Logger.debug("FbiddingInterstitial [isReady] isAdLoadedTimeOut: " + bidAd.response.getPrice() + " _next will remove");
                if (allBids.contains(bidAd)){
                    if (removeBids == null) removeBids = new ArrayList<>();
                    removeBids.add(bidAd);
                }
            } else {
                willShowBid = bidAd;
                ((VideoAdModel) adData).score = willShowBid.response.getPrice();
                hasWillShowBid = true;
                Logger.debug("FbiddingInterstitial [isReady] has willShowBidAdBean");
                break;
            }
        }
        if (removeBids != null) allBids.removeAll(removeBids);
        if (removeLoadedBids != null) loadedBids.removeAll(removeLoadedBids);
        return hasWillShowBid;

    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    /**
     * 请求FB竞价回执
     */
    private void requestBid(Context context) {
        if (Logger.isEnabled()) {
            Logger.event("FbiddingInterstitial", "开始请求以及拉取fbiddingInterstitial回执...",
                    adData.name, "interstitial", adData.page, "fbiddingInterstitial placementId = "
                            + placementId + " appId = " + appId);
        }
        FBAdBidRequest fbAdBidRequest = new FBAdBidRequest(context, appId, adData.adId, FBAdBidFormat.INTERSTITIAL);
        // The result arrives asynchronously through BidResponseForwarder, which passes it to
        // BidResponseTask.
        fbAdBidRequest.withPlatformId(appId)
                .getFBBid(new BidResponseForwarder(this));
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }

    /**
     * Sorts allBids and returns the bid at index 0, or null when the pool is empty; when adData is
     * a VideoAdModel, the top price also becomes its score. The bid is not removed here.
     */
    @Override
    public BidAd getBestBid() {
        if (allBids == null || allBids.size() == 0) {
            return null;
        }
        Collections.sort(allBids, priceComparator);
        BidAd topBidAd = allBids.get(0);
        if (adData != null && adData instanceof VideoAdModel) {
            VideoAdModel adModel = (VideoAdModel) adData;
            adModel.score = topBidAd.response.getPrice();
        }
        return topBidAd;
    }

    @Override
    public void loadAdFromBid(final BidAd bidAd) {
        //output log
        if (bidAd == null) {
            Logger.event("FbiddingInterstitial", "检测请求回来的回执是null...",
                    "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        isLoading = false;
        Logger.event("FbiddingInterstitial", "外竞成功开始去拉取广告load bidAd...",
                "fbAdBidResponse", "interstitial", null,
                "loadAdFromBid！");
        // The ad itself is created and loaded in InterstitialLoadTask, posted to
        // PluginHub.mainHandler, so this method returns before loading starts.
        AdManager.getInstance().onBidRequest("interstitial");
        //远程加载Bidding广告
        PluginHub.mainHandler.post(new InterstitialLoadTask(this, bidAd));

    }

    /**
     * Sends the response's loss notice and reports the lost bid to AdManager; the bid itself is
     * left in allBids.
     */
    @Override
    public void onBidLoss(BidAd bidAd) {
        //output log
        if (bidAd == null) {
            Logger.event("FbiddingInterstitial", "检测请求回来的回执是null...",
                    "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        isLoading = false;
        bidAd.response.notifyLoss();//发送loss通知
        if (Logger.isEnabled()) {
            Logger.debug("FbiddingInterstitial _bidding广告...send.....loss: ");
        }
        AdManager.getInstance().onBidLost("interstitial");
    }

    /**
     * Ties one ad load to its BidAd, so the callbacks update that bid and the shared pools rather
     * than willShowBid.
     */
    class FbiddingAdListener implements InterstitialAdListener {
        BidAd bid;

        public FbiddingAdListener(BidAd bidAd) {
            bid = bidAd;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            isLoading = false;
            adListener.onAdClosed(adData);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            String errorCode = error.getErrorCode() + " Message: ->" + error.getErrorMessage();
            isLoading = false;
            adListener.onAdFailed(adData, errorCode, null);
            // A failed load sends a loss notice and drops the bid from both pools, so neither
            // isReady nor getBestBid can pick it again.
            bid.response.notifyLoss();//发送loss通知
            loadedBids.remove(bid);
            allBids.remove(bid);
            if (Logger.isEnabled()) {
                Logger.debug("FbiddingInterstitial _bidding广告...send.....loss: ");
                Logger.debug("FbiddingInterstitial _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            isLoading = false;
            bid.ad = ad;
            // The load time stamped here is what isAdLoadedTimedOut measures from.
            bid.loadedTime = System.currentTimeMillis();
            loadedBids.add(bid);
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
    }


    /**
     * 展示竞价选出的广告并发送win通知
     *
     * @param page
     */
    @Override
    public void showAd(String page) {
        // Any exception from the cast or the show is logged and swallowed, so callers get no
        // failure callback.
        try {
            if (willShowBid == null) {
                //output log
                Logger.event("FbiddingInterstitial", "检测请求回来的回执是null...",
                        "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
                return;
            }
            //output log
            isShowing = false;
            Logger.event("FbiddingInterstitial", "bidding外竞价", "fbidding",
                    "interstitial", null,
                    "Ad score < fbidding price fbidding send win ");

            // bid.ad was set in onAdLoaded from the InterstitialAd created by
            // InterstitialLoadTask.
            InterstitialAd fbInterstitialAd = (InterstitialAd) willShowBid.ad;
            fbInterstitialAd.show();
            // The win notice follows the show, and the bid is then removed from both pools so it
            // is not picked by getBestBid or isReady again.
            willShowBid.response.notifyWin();//发送win出价

            loadedBids.remove(willShowBid);
            allBids.remove(willShowBid);
            Logger.debug("FbiddingInterstitial [show] remove response and ad");

            Logger.event("FbiddingInterstitial", "bidding展示广告", "fbidding",
                    "interstitial", null,
                    "canBid 置为 false");
            // Clearing canBid marks that no bidding may run until it is set true again, as
            // BidResponseTask does.
            AdManager.canBid.put("interstitial", false);

            Logger.event("FbiddingInterstitial", "bidding",
                    "fbidding", "interstitial", null, "关闭随机拉取...");
            AdManager.getInstance().onShowAd("interstitial");

        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }
}
