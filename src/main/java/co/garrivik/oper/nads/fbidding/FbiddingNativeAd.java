/*
 * Native ad adapter driven by Facebook bidding: it requests bids, loads an SDK native ad from a
 * chosen bid, picks the best loaded bid and renders it into the container. loadAd checks limits,
 * derives appId, prunes timed-out bids and sends a bid request whose response comes back through
 * NativeBidResponseCallback. loadAdFromBid then posts a LoadBidTask, whose BidListener moves the
 * bid into readyBids once its ad loads. isReady chooses willShowBid from readyBids, and bindView
 * must run after it, because bindView shows that bid, reports the win and drops it from both
 * lists. cachedBids, readyBids, willShowBid and the isLoading and isLoaded flags are the state
 * these steps share.
 */
package co.garrivik.oper.nads.fbidding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.AdConfig;
import co.garrivik.oper.log.Logger;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.BidSource;
import co.garrivik.oper.nads.adapter.BaseNativeAdapter;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.model.BidPriceComparator;
import co.garrivik.oper.nads.model.VideoAdModel;
import co.garrivik.oper.nads.control.AdCloseControl;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.plugin.PluginHub;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 原生的广告数据来源有广告平台出来
 */
public class FbiddingNativeAd extends BaseNativeAdapter implements BidSource {

    /** 基础参数 */
    private String appId;
    /**
     * Set to null at the start of each bindView before a new one is built, so a failed
     * construction leaves it null and the attach step is skipped.
     */
    private AdChoicesView adChoicesView;

    /**
     * Each listener is tied to one BidAd. It turns SDK callbacks into adListener calls and keeps
     * readyBids and cachedBids in step with that bid's outcome.
     */
    class BidListener implements NativeAdListener {
        BidAd bid;

        public BidListener(BidAd bid) {
            this.bid = bid;
        }

        /**
         * A failed load reports the failure, sends a loss notice for the bid's response, and
         * removes the bid from both lists so neither isReady nor getBestBid can pick it again.
         */
        @Override
        public void onError(Ad ad, AdError adError) {

            isLoading = false;
            adListener.onAdFailed(adData, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            bid.response.notifyLoss();
            readyBids.remove(bid);
            cachedBids.remove(bid);

            if (Logger.isEnabled()) {
                Logger.debug("FbiddingNative _bidding广告...send.....loss: ");
                Logger.debug("FbiddingNative _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        /**
         * The SDK ad and its load time are stored on the bid before it joins readyBids, so isReady
         * can show it and check it for timeout.
         */
        @Override
        public void onAdLoaded(Ad ad) {
            isLoading = false;
            bid.ad = ad;
            bid.loadedTime = System.currentTimeMillis();
            readyBids.add(bid);
            adListener.onAdLoaded(adData);
            isLoaded = true;

        }

        @Override
        public void onAdClicked(Ad ad) { // 点击
            adListener.onAdClicked(adData);
        }

        @Override
        public void onLoggingImpression(Ad ad) { // 曝光
            adListener.onAdImpression(adData);
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            if (Logger.isEnabled()) {
                Logger.debug("FbiddingNative FacebookNativeBidding ad finished downloading all assets.");
            }
        }
    }

    /**
     * Sorts readyBids with priceComparator and walks them in that order. Timed-out bids are
     * collected, and also marked for removal from cachedBids if they are there. The first bid that
     * has not timed out becomes willShowBid, its price becomes the score, and the walk stops. For
     * example, if the first sorted bid has timed out and the second has not, the first is removed
     * and the second is chosen, while any later bids are not checked. If every bid has timed out,
     * the result is false and willShowBid keeps its earlier value.
     */
    @Override
    public boolean isReady() { // 这里获取内竞最高的价格
        if (readyBids != null && readyBids.size() > 0) {
            Collections.sort(readyBids, priceComparator); // 按照价格高低排序集合
            ArrayList<BidAd> timedOutReady = null;
            ArrayList<BidAd> timedOutCached = null;
            boolean hasReady = false;

            for (final BidAd bid : readyBids) {
                if (bid.isAdLoadedTimedOut()) {  //广告超时
                    // 判断到这里的广告对象 和 广告响应都要移除
                    if (timedOutReady == null) {
                        timedOutReady = new ArrayList<>();
                    }
                    timedOutReady.add(bid);
                    Logger.debug("FbiddingNative [isReady] isAdLoadedTimeOut: " +
                            bid.response.getPrice() + " _next will remove");
                    if (cachedBids.contains(bid)) {
                        if (timedOutCached == null) {
                            timedOutCached = new ArrayList<>();
                        }
                        timedOutCached.add(bid);

                    }
                } else {
                    willShowBid = bid;
                    ((VideoAdModel) adData).score = willShowBid.response.getPrice();
                    hasReady = true;
                    Logger.debug("FbiddingNative [isReady] has willShowBidAdBean");
                    break;
                }
            }
            // Removal waits until after the loop because removing from a list during a for-each
            // over it throws ConcurrentModificationException.
            if (timedOutCached != null && timedOutCached.size() > 0) {
                cachedBids.removeAll(timedOutCached);
            }

            if (timedOutReady != null && timedOutReady.size() > 0) {
                readyBids.removeAll(timedOutReady);
            }
            return hasReady;
        }
        // Reached only when readyBids is null or empty.
        Logger.debug(" FbiddingNative [isReady] bidAdsList is null");
        return false;
    }

    /**
     * Starts a new bid request unless adData is missing, the impression cap is reached, or the
     * close controls forbid loading. Any exception ends the attempt and is reported as a failure.
     */
    @Override
    public void loadAd() {

        try {
            if (adData == null) {
                Logger.debug("FbiddingNative_ adData is null");
                isLoading = false;
                return;
            }

            //  判断是否超最大值
            if (shouldSkipLoad()) {
                isLoading = false;
                return;
            }

            // Timestamps are reset so that values from an earlier attempt do not carry into this
            // one.
            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0;
            adData.lastLoadFailedTime = 0;
            isLoading = true;

            // Both AdSettings calls change SDK-wide settings before the request. Child-directed
            // mode is only turned on here, never off.
            if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig.testDeviceId);
            }

            if (AdConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }

            // appId is the part of adId before the first "_", e.g. "123_456" gives "123". Without
            // a "_", indexOf returns -1 and substring throws, which the catch below reports.
            appId = adData.adId.substring(0, adData.adId.indexOf("_"));

            // Expired bid responses are pruned before a new one is requested.
            removeTimedOutBids();
            requestFbBid(PluginContext.context);

        } catch (Exception e) {
            Logger.error("loadAd error", e);
            isLoading = false;
            adListener.onAdFailed(adData, "loadAd error", e);
        }
    }

    /**
     * Collects every cachedBids entry whose response has timed out. Among those, only bids also in
     * readyBids whose ad load has timed out are taken out of readyBids, so a bid whose response
     * expired but whose ad is still fresh stays ready. Null entries are skipped. Removal happens
     * after the loop so the lists are not changed while being iterated.
     */
    private void removeTimedOutBids() {
        ArrayList<BidAd> timedOutCached = null;
        ArrayList<BidAd> timedOutReady = null;
        for (BidAd bid : cachedBids) {
            if (bid != null && bid.isResponseTimedOut()) {  //回执超时
                if (timedOutCached == null) {
                    timedOutCached = new ArrayList<>();
                }
                timedOutCached.add(bid);
                Logger.debug("FbiddingNativeFbiddingNative checkResponseTimeOut isResponseTimeOut: " + bid.response.getPrice());

                if (readyBids.contains(bid) && bid.isAdLoadedTimedOut()) { //广告超时
                    if (timedOutReady == null) {
                        timedOutReady = new ArrayList<>();
                    }
                    timedOutReady.add(bid);
                    Logger.debug("FbiddingNativeFbiddingNative checkResponseTimeOut isAdLoadedTimeOut: " + bid.response.getPrice());
                }
            }
        }
        if (timedOutCached != null) {
            cachedBids.removeAll(timedOutCached);
        }
        if (timedOutReady != null) {
            readyBids.removeAll(timedOutReady);
        }
    }

    /**
     * Returns true once had_impressions has reached max_impressions; for example, max 3 and had 3
     * gives true. AdCloseControl is asked only when the cap has not been reached, and then the
     * load is skipped if either the init check or the load check disallows it.
     */
    private boolean shouldSkipLoad() {
        VideoAdModel adModel = (VideoAdModel) adData;
        boolean isMax = adModel.current_impressions.max_impressions <= adModel.current_impressions.had_impressions;
        boolean shouldSkipLoad;
        if (isMax) {
            shouldSkipLoad = true;
            Logger.debug("nativeFbiddingNative _Fbidding isMAX " + isMax + "bidding到了最大的展示数 ->return");
        } else {
            boolean isInitAllowed = AdCloseControl.getInstance().isInitAllowed(adModel.type, adModel.name);
            boolean isLoadAllowed = AdCloseControl.getInstance().isLoadAllowed(adModel.type, adModel.name, adModel.adId);
            Logger.debug("nativeFbiddingNative ...检查初始化受close_init控制与否 : "
                    + isInitAllowed + "  检查加载受close_load控制与否 : " + isLoadAllowed);
            shouldSkipLoad = !isInitAllowed || !isLoadAllowed;
        }
        return shouldSkipLoad;
    }

    private void requestFbBid(Context context) {
        if (Logger.isEnabled()) {
            String msgTemp = "FbiddingNative 开始请求fbiddingNative回执...";
            String msg = "fbiddingNative placementId = " + placementId + " appId = " + appId;
            Logger.event("FbiddingNative", msgTemp, adData.name, "native",
                    adData.page, msg);
        }

        // appId serves as both the app id and the platform id, and adId is sent as the placement.
        // The response arrives through NativeBidResponseCallback.
        FBAdBidRequest bidRequest = new FBAdBidRequest(
                context, appId, adData.adId, FBAdBidFormat.NATIVE).withPlatformId(appId);

        if (Logger.isEnabled()) {
            String msgTemp = "FbiddingNative 开始拉取fbiddingNative回执...";
            String msg = "fbiddingNative start getFBBid " + placementId;
            Logger.event("FbiddingNative", msgTemp, adData.name, "native",
                    adData.page, msg);
        }

        // The callback keeps a reference to this adapter, so the response can be handled against
        // this instance's lists.
        bidRequest.getFBBid(new NativeBidResponseCallback(this));
    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    /**
     * willShowBid must already be set by isReady. If it is null, the dereference below throws, and
     * the catch only logs the error. The layout is inflated at width by height and centered in its
     * parent.
     */
    @Override
    public void bindView(String page) {
        try {

            if (adData != null) {
                adData.page = page;
            }

            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) willShowBid.ad;
            if (nativeAd == null) {
                Logger.debug("FbiddingNativeFbiddingNative nativeAd == null -> return! ");
                return;
            }
            // If no inflater is returned, nothing is rendered, and the bid stays in both lists
            // without a win being sent.
            LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                ViewGroup adView = (ViewGroup) inflater.inflate(R.layout.garrivik_native_mediaview, null);
                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(width, height);
                adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(adViewParams);
                // Each bind makes an AdChoicesView for the ad it shows.
                adChoicesView = null;
                try {
                    adChoicesView = new AdChoicesView(PluginContext.context, nativeAd, true);
                } catch (Exception error) {
                    adListener.onAdFailed(adData, "FbiddingNative add adChoicesView error!", error);
                }
                View nativeAdLayout = adView.findViewById(R.id.garrivik_adLayout);
                LinearLayout adChoicesLayout = (LinearLayout) adView.findViewById(R.id.garrivik_adTagLayout);
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.garrivik_nativeAdIcon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.garrivik_nativeAdTitle);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.garrivik_nativeAdDesc);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.garrivik_nativeAdMedia);
                TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.garrivik_nativeAdCallToAction);

                String callToAction = nativeAd.getAdCallToAction();
                // The advertiser name, not a headline, fills the title view.
                String title = nativeAd.getAdvertiserName();
                String body = nativeAd.getAdBodyText();

                nativeAdCallToAction.setText(callToAction);
                nativeAdTitle.setText(title);
                nativeAdBody.setText(body);

                // The ad tag label consumes all touches through TouchBlocker, so taps on it are
                // not passed on to the views beneath it.
                TextView adTag = new TextView(PluginContext.context);
                adTag.setTextSize(12);
                adTag.setTextColor(Color.GRAY);
                adTag.setText(R.string.garrivik_adTag);
                adTag.setOnTouchListener(new TouchBlocker(this));
                adChoicesLayout.addView(adTag);

                if (adChoicesView != null) {
                    // A View can have only one parent. A view that already has one must be
                    // detached first, or addView throws IllegalStateException.
                    ViewParent adChoicesViewParent = adChoicesView.getParent();
                    if (adChoicesViewParent != null) {
                        ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
                    }
                    // The view is measured without constraints to learn its natural size. Its
                    // measured height is then passed as the width argument, the height wraps
                    // content, and the view is aligned to the parent's bottom.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    adChoicesView.measure(widthSpec, heightSpec);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                            adChoicesView.getMeasuredHeight(),
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adChoicesLayout.addView(adChoicesView, adParams);
                }

                // Only the outer ad layout is registered as clickable.
                List<View> clickableViews = new ArrayList<>(1);
                clickableViews.add(nativeAdLayout);

                // The view is attached and registered for interaction only when a container
                // exists. Without one, the steps below still mark the bid as won and remove it.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                    nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
                }

                if (container != null) {
                    container.setBackgroundColor(Color.TRANSPARENT);
                }

                // Both flags are cleared so the adapter counts as neither loading nor loaded after
                // a show.
                isLoading = false;
                isLoaded = false;

                // 内部移除
                if (willShowBid == null) {
                    String msgTemp = "FbiddingNative 检测请求回来的回执是null...";
                    String msg = "fbAdBidResponse is null -> 逻辑停止...返回！";
                    Logger.event("FbiddingNative", msgTemp, "fbAdBidResponse", "native", null, msg);
                } else {
                    String msgTemp = "FbiddingNative bidding外竞价";
                    String msg = "Ad score < fbidding price fbidding send win ";
                    Logger.event("FbiddingNative", msgTemp, "fbidding", "native", null, msg);

                    // After the win notice, the shown bid is removed from both lists so no later
                    // isReady or getBestBid call returns it again.
                    willShowBid.response.notifyWin();
                    readyBids.remove(willShowBid);
                    cachedBids.remove(willShowBid);

                    String msgTemp2 = "FbiddingNative bidding缓存池中移除当前回执...";
                    String msg2 = "移除当前回执的价格..." + willShowBid.response.getPrice();
                    Logger.event("FbiddingNative", msgTemp2, "fbidding", "native", null, msg2);

                    Logger.debug("FbiddingNativeFbiddingNative [show] remove response and ad");

                    // 重置canBid
                    String msgTemp3 = "FbiddingNative bidding展示广告";
                    String msg3 = "canBid 置为 false";
                    Logger.event("FbiddingNative", msgTemp3, "fbidding", "native", null, msg3);
                    // Closes native bidding after a show. NativeBidResponseTask reopens it on a later
                    // response while no native ad is showing.
                    AdManager.canBid.put("native", false);

                    String msgTemp4 = "FbiddingNative bidding";
                    String msg4 = "关闭随机拉取...";
                    Logger.event("FbiddingNative", msgTemp4, "fbidding", "native", null, msg4);
                    // Reports the native show to AdManager after native bidding has been closed.
                    AdManager.getInstance().onShowAd("native");
                }
            }
        } catch (Exception e) {
            Logger.error("bindView error", e);
        }
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }

    /**
     * cachedBids holds unused bid responses, kept sorted by price and capped at two by
     * NativeBidResponseTask. readyBids holds bids whose ad has finished loading.
     */
    public ArrayList<BidAd> cachedBids = new ArrayList<>();
    /**
     * Both lists are read and changed from SDK callbacks and from the public methods here, without
     * locking.
     */
    public ArrayList<BidAd> readyBids = new ArrayList<>();
    /**
     * Shared by isReady and getBestBid, so both rank bids in the same order.
     */
    BidPriceComparator priceComparator = new BidPriceComparator();
    /**
     * Chosen by isReady and consumed by bindView. It is not cleared after a show.
     */
    BidAd willShowBid = null;

    /**
     * Sorts cachedBids and returns the first entry without removing it. It returns null when the
     * list is empty. The score is updated only when adData is a VideoAdModel.
     */
    @Override
    public BidAd getBestBid() {
        if (cachedBids == null || cachedBids.size() == 0) {
            return null;
        }
        Collections.sort(cachedBids, priceComparator);
        BidAd bestBid = cachedBids.get(0);
        if (adData != null && adData instanceof VideoAdModel) {
            ((VideoAdModel) adData).score = bestBid.response.getPrice();
        }
        return bestBid;
    }

    /**
     * A null bid is only logged. Otherwise AdManager is told of the bid request, and the load is
     * posted to the main handler as a LoadBidTask. The bid stays in cachedBids until a load error,
     * a timeout or a show removes it.
     */
    @Override
    public void loadAdFromBid(BidAd bidAd) {
        if (bidAd == null) {

            String msgTemp = "FbiddingNative 检测请求回来的回执是null...";
            String msg = "fbAdBidResponse is null -> 逻辑停止...返回！";
            Logger.event("FbiddingNative", msgTemp, "fbAdBidResponse", "native", null, msg);

        } else {
            String msgTemp = "FbiddingNative 开始去拉取广告load bidAd...";
            String msg = "loadAdFromBid！";
            Logger.event("FbiddingNative", msgTemp, "fbAdBidResponse", "native", null, msg);
            AdManager.getInstance().onBidRequest("native");
            isLoading = false;
            PluginHub.mainHandler.post(new LoadBidTask(this, bidAd));
        }
    }

    /**
     * Sends the loss notice and informs AdManager, but does not remove the bid from cachedBids or
     * readyBids; only timeouts, load errors or a show do that.
     */
    @Override
    public void onBidLoss(BidAd bidAd) {
        if (bidAd == null) {
            String msgTemp = "FbiddingNative 检测请求回来的回执是null...";
            String msg = "fbAdBidResponse is null -> 逻辑停止...返回！";
            Logger.event("FbiddingNative", msgTemp, "fbAdBidResponse", "native", null, msg);
        } else {
            isLoading = false;
            bidAd.response.notifyLoss();
            Logger.debug("FbiddingNative _bidding广告...send.....loss: ");
            AdManager.getInstance().onBidLost("native");
        }
    }

}
