package co.garrivik.oper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.log.Logger;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdSourceBase;
import co.garrivik.oper.nads.adapter.BaseNativeAdapter;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.plugin.PluginHub;

/**
 * The SDK's face to the app. onCreate starts it; the ads go through AdManager by type and page.
 * Banner, icon, offer, more-games and follow-task have no source in this project: their queries
 * answer false and their shows find nothing.
 */
public class SDKAgent {
    private static boolean facebookAnalytics;
    private static int umengAnalyticsType;
    private static float coinCurrency;
    private static int level;
    public static TaskActiveListener taskActiveListener;
    public static TaskRewardsSdkListener taskRewardsListener;
    /** The box a native ad is shown in, while it is on screen. */
    private static RelativeLayout nativeBox;

    /** Starts the SDK for the activity: the handles the sources use, then the ad units. */
    public static void onCreate(Activity activity) {
        PluginHub.activity = activity;
        PluginHub.mainHandler = new Handler(Looper.getMainLooper());
        PluginContext.context = activity;
        AdManager.getInstance().init(activity);
    }

    public static void setFacebookAnalytics(boolean enabled) {
        facebookAnalytics = enabled;
    }

    public static void setUmengAnalyticsType(int type) {
        umengAnalyticsType = type;
    }

    public static void setCoinCurrency(float currency) {
        coinCurrency = currency;
    }

    public static void setLevel(int playerLevel) {
        level = playerLevel;
    }

    public static void setAdListener(AdListener listener) {
        AdManager.getInstance().adListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskActiveListener = listener;
    }

    public static void setTaskRewardsListener(TaskRewardsSdkListener listener) {
        taskRewardsListener = listener;
    }

    /** Hands on the rewards of finished active tasks; this project has no task source. */
    public static void exeActiveTaskReward() {
        Logger.debug("SDKAgent no active task reward pending");
    }

    public static boolean hasVideo(String page) {
        return AdManager.getInstance().hasAd(AdType.TYPE_VIDEO, page);
    }

    public static void showVideo(String page) {
        AdManager.getInstance().showAd(AdType.TYPE_VIDEO, page);
    }

    public static boolean hasInterstitialGift(String page) {
        return AdManager.getInstance().hasAd(AdType.TYPE_INTERSTITIAL, page);
    }

    public static void showInterstitialGift(String page) {
        AdManager.getInstance().showAd(AdType.TYPE_INTERSTITIAL, page);
    }

    public static void showInterstitial(String page) {
        AdManager.getInstance().showAd(AdType.TYPE_INTERSTITIAL, page);
    }

    /** A Facebook interstitial is a screen of its own: the SDK has nothing of it to hide. */
    public static void hideInterstitial(Activity activity) {
        Logger.debug("SDKAgent no interstitial of the SDK on screen");
    }

    public static boolean hasNative(String page) {
        return AdManager.getInstance().hasAd(AdType.TYPE_NATIVE, page);
    }

    /** Puts a width x height box at x, y over the activity's content and shows the native ad in it. */
    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        hideNative(activity);
        RelativeLayout box = new RelativeLayout(activity);
        for (AdSourceBase source : AdManager.getInstance().sources) {
            if (source instanceof BaseNativeAdapter) {
                BaseNativeAdapter adapter = (BaseNativeAdapter) source;
                adapter.container = box;
                adapter.width = width;
                adapter.height = height;
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(box, params);
        nativeBox = box;
        AdManager.getInstance().showAd(AdType.TYPE_NATIVE, page);
        if (box.getChildCount() == 0) {
            ((ViewGroup) box.getParent()).removeView(box);
            nativeBox = null;
        }
    }

    /** Removes the native ad's box; that closes the ad, and its source loads the next one. */
    public static void hideNative(Activity activity) {
        if (nativeBox == null) {
            return;
        }
        ((ViewGroup) nativeBox.getParent()).removeView(nativeBox);
        Logger.debug("SDKAgent native box removed");
        for (AdSourceBase source : AdManager.getInstance().sources) {
            if (source instanceof BaseNativeAdapter && ((BaseNativeAdapter) source).container == nativeBox) {
                AdManager.getInstance().onAdClosed(source.adData);
            }
        }
        nativeBox = null;
    }

    public static boolean hasBanner(String page) {
        return AdManager.getInstance().hasAd("banner", page);
    }

    public static void showBanner(Activity activity) {
        AdManager.getInstance().showAd("banner", null);
    }

    public static void hideBanner(Activity activity) {
        Logger.debug("SDKAgent no banner on screen");
    }

    public static void hideIcon(Activity activity) {
        Logger.debug("SDKAgent no icon on screen");
    }

    public static boolean hasOffer() {
        return AdManager.getInstance().hasAd("offer", null);
    }

    public static boolean hasOffer(int offerType) {
        return AdManager.getInstance().hasAd("offer", null);
    }

    public static boolean hasOffer(int offerType, boolean listMode) {
        return AdManager.getInstance().hasAd("offer", null);
    }

    public static void showOffer(int offerType, String page) {
        AdManager.getInstance().showAd("offer", page);
    }

    public static boolean hasMore() {
        return AdManager.getInstance().hasAd("more", null);
    }

    public static void showMore() {
        AdManager.getInstance().showAd("more", null);
    }

    public static boolean hasFollowTask() {
        return AdManager.getInstance().hasAd("followtask", null);
    }

    public static void showOfferTask(int taskType) {
        AdManager.getInstance().showAd("followtask", null);
    }

    /** Asks whether to leave the game: Exit calls onExit, No calls onNo. */
    public static void showExit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
        Logger.debug("SDKAgent exit dialog shown");
    }

    public static void exit(Activity activity) {
        activity.finish();
    }
}
