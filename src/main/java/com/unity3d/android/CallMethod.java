/*
 * Bridges a Unity game and native Android SDKs. init stores the activity and computes a centred
 * native-ad rectangle from the screen size. It also configures SDKAgent and Umeng analytics,
 * registers ad and reward listeners, checks Google Play services and initialises GoogleIab. Unity
 * drives the class through the two UnityCall overloads, which switch on an SDKID command code and
 * either call an SDK or answer through CallUnity. Replies and callbacks go back as JSON strings
 * with an "ID" key and optional "intValue", "stringValue" and "stringValue2" fields. All state is
 * static, so init must run before commands that use m_Context or the native-ad geometry.
 */
package com.unity3d.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ExitListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.TaskRewardsSdkListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.ads.model.AdData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.cpgame.matchthree.Constant.SDKID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so Unity calls it without creating an instance.
 */
public class CallMethod {

	/**
	 * Activity captured by init and reused by every SDKAgent show/hide call, the exit dialog, the
	 * Play services check and ShowMarket.
	 */
	private static Activity m_Context;
	private static ServiceConnection m_ServiceConn;

    private static ViewGroup unityView;
    /**
     * Fallback screen size; init replaces both with the display metrics in pixels before any
     * geometry is derived from them.
     */
    private static int width = 480;
    private static int height = 800;
    /**
     * Native-ad rectangle in pixels, fixed once in init and reused by every showNative call, so
     * every page places the ad the same way.
     */
    private static int nativeWidth;
    private static int nativeHeight;
    private static int nativeX;
    private static int nativeY;

    /**
     * Set only as the last step of init, so the has* and showOffer wrappers at the end of the
     * class stay inert until init has returned.
     */
    private static boolean beInitlize = false;

	// 统一初始化
	public static void init(Activity i_context, ViewGroup i_unityView) {
        Log.i("SDK_30", "Callmetho init");
		m_Context = i_context;
		unityView = i_unityView;

        // Pixel sizes come from the activity's resources, so they follow the orientation in effect
        // when init runs.
        width = i_context.getResources().getDisplayMetrics().widthPixels;
        height = i_context.getResources().getDisplayMetrics().heightPixels;
        // The ad is 45% of the screen height, 1.2 times that wide, centred horizontally and offset
        // from the top by 5% of its own height. For a 1080x1920 screen: height 864, width 1036
        // (1036.8 truncated), x = (1080 - 1036) / 2 = 22, y = 43 (43.2 truncated).
        nativeHeight = (int) (height * 0.45f);
        nativeWidth = (int) (nativeHeight * 1.2f);
        nativeX = (int) ((width - nativeWidth)  / 2.0f);
        nativeY = (int) (nativeHeight * 0.05f);
        // These settings are pushed to SDKAgent before any listener is registered; the numeric
        // arguments are passed through as given.
        SDKAgent.setFacebookAnalytics(true);
        SDKAgent.setUmengAnalyticsType(1);
        SDKAgent.setCoinCurrency(0.25f);

        UMGameAgent.setDebugMode(true);

        // Only clicks and rewards are acted on; not-found, error and load-success events are
        // received and dropped.
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdNoFound(AdBase adBase) {

            }

            @Override
            public void onAdError(AdBase result, String errorMsg, Exception e) {

            }

            @Override
            public void onAdClicked(AdBase result){
                Log.i("adlistener", "adclicked");
                Log.i("adlistener_name", result.name);
                Log.i("adlistener_type", result.type);
                Log.i("adlistener_class", result.getClass().toString());
                // Only clicks on ads typed "video" reach Unity, as an onAdClick message with the
                // ad's page in stringValue2, so the game can tell which placement was clicked.
                if (result.type.equals("video")) {
                    AdData adData = (AdData) result;
                    Log.i("sdk_31", "video click successed:" + adData.page);
                    JSONObject Jobj = new JSONObject();
                    try {
                        Jobj.put("ID", SDKID.onAdClick);
                        Jobj.put("stringValue", "video");
                        Jobj.put("stringValue2", adData.page);
                        CallUnity(Jobj.toString());
                    }catch (JSONException e){
                        Log.i("SDK_3029", e.toString());
                    }
                }
            }

            @Override
            public void onRewarded(AdBase result) {
                // The ad is finished "task"
                Log.i("adlistener_name", result.name);
                Log.i("adlistener_type", result.type);
                Log.i("adlistener_class", result.getClass().toString());
                // The instanceof test guards the cast. A video reward grants a fixed 20, records
                // it as a Umeng bonus and sends onTaskReward with the amount, "video" and the ad's
                // page.
                if (result.type.equals("video") && result instanceof AdData) {
                    AdData adData = (AdData) result;
                    Log.i("sdk_31", "video task successed:" + adData.page);
                    int taskReward = 20;//可以根据不同的情况设置不同的奖励数量
                    Log.i("SDK_3029", "taskReward:" +taskReward);
                    UMGameAgent.bonus(taskReward, 2);
                    JSONObject Jobj = new JSONObject();
                    try {
                        Jobj.put("ID", SDKID.onTaskReward);
                        Jobj.put("intValue", taskReward);
                        Jobj.put("stringValue", "video");
                        Jobj.put("stringValue2", adData.page);
                        CallUnity(Jobj.toString());
                    }catch (JSONException e){
                        Log.i("SDK_3029", e.toString());
                    }
                }
            }

            @Override
            public void onAdLoadSucceeded(AdBase result) {

            }
        });

        // Active-task reward listener, registered below with setTaskActivedListener. It forwards
        // the amount chosen by the SDK to Umeng and to Unity as onTaskReward with only intValue
        // set.
        TaskActiveListener taskActive = new TaskActiveListener() {
            /**
             * Give reward
             */
            @Override
            public void onReward(Context context, int amount) {
                // Please give the amount(amount) of reward to user.
                Log.i("SDK_3029", "taskReward:" +amount);
                UMGameAgent.bonus(amount, 2);
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("ID", SDKID.onTaskReward);
                    Jobj.put("intValue", amount);
                    CallUnity(Jobj.toString());
                }catch (JSONException e){
                    Log.i("SDK_3029", e.toString());
                }
            }


        };

        // Same forwarding as the active-task listener: the network name is not passed on, only the
        // amount, so Unity receives both kinds of task reward in one shape.
        SDKAgent.setTaskRewardsListener(new TaskRewardsSdkListener() {
            @Override
            public void onReward(Context context, String network, int amount) {
                Log.i("sdk_31", "task successed");
                Log.i("SDK_3029", "taskReward:" +amount);
                UMGameAgent.bonus(amount, 2);
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("ID", SDKID.onTaskReward);
                    Jobj.put("intValue", amount);
                    CallUnity(Jobj.toString());
                }catch (JSONException e){
                    Log.i("SDK_3029", e.toString());
                }
            }
        });

        // The active-task listener is registered just before exeActiveTaskReward, so a reward
        // reported by that call can reach onReward.
        SDKAgent.setTaskActivedListener(taskActive);
        SDKAgent.exeActiveTaskReward();

        // Runs after the SDK setup and before GoogleIab.Init; a resolvable Play services problem
        // shows a dialog over m_Context.
        checkGooglePlayServices();
        GoogleIab.Init(m_Context);
        // Set last, so the wrappers pass queries through only once every step above has returned.
        beInitlize = true;
	}

	//Send message to Unity
	public static void CallUnity(String cmd){
		// Every message goes to Unity's GameManager object, method OnSDKMessage, as one JSON
		// string; Unity has to dispatch on its "ID" field.
		UnityPlayer.UnitySendMessage("GameManager", "OnSDKMessage", cmd);
	}

    /**
     * Entry point for commands that carry a JSON payload. Each case parses cmd itself, and a
     * JSONException from bad JSON or a missing key ends that case, sometimes with a log line and
     * sometimes silently. Unlisted IDs do nothing.
     */
    public static void UnityCall(int cmdID, String cmd){
        switch (cmdID){
            case SDKID.showVideo:{
                try {
                    JSONObject message = new JSONObject(cmd);
                    String page = message.getString("stringValue");
                    // The video for the page in stringValue is played only if one is ready; a
                    // request for an unready placement is ignored.
                    if (SDKAgent.hasVideo(page)) {
                        SDKAgent.showVideo(page);
                    }
                    Log.i("sdk_", "hasvideo=>" + SDKAgent.hasVideo(page));
                }catch (JSONException e){

                }
            }
            break;
            // Replies under the hasVideo ID with intValue 1 or 0 for the page named in
            // stringValue. For example, a payload with stringValue "main" gets intValue 1 when a
            // main video is ready.
            case SDKID.hasVideo:{
                try {
                    JSONObject JObj = new JSONObject(cmd);
                    JSONObject mJobj = new JSONObject();
                    mJobj.put("ID", SDKID.hasVideo);
                    String page = JObj.getString("stringValue");
                    if (SDKAgent.hasVideo(page)) {
                        mJobj.put("intValue", 1);
                    } else {
                        mJobj.put("intValue", 0);
                    }
                    Log.i("sdk_", "hasvideo=>" + SDKAgent.hasVideo(page));

                    CallUnity(mJobj.toString());
                }catch (JSONException e){

                }
            }
            break;
            // The leaderboard id comes from stringValue; this case and the next differ only in
            // which GoogleIab load method receives it.
            case SDKID.loadGooleLeaderboard:{
                try {
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("stringValue");
                    GoogleIab.loadLeaderboard(ID);
                }catch (JSONException e){

                }
            }
            break;
            case SDKID.loadPlayerLeaderboard:{
                try {
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("stringValue");
                    GoogleIab.loadPlayerLeaderboard(ID);
                }catch (JSONException e){

                }
            }
            break;
            // Level events are reported to Umeng as "level-" plus the number, so intValue 7
            // becomes "level-7"; start, finish and fail use the same naming.
            case SDKID.startLevel:{
                try {
                    JSONObject JObject = new JSONObject(cmd);
                    int lev = JObject.getInt("intValue");
                    Log.i("SDK_30", "startLevel:" + lev);
                    UMGameAgent.startLevel("level-" + Integer.toString(lev));
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            case SDKID.finishLevel:{
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    int lev = JObject.getInt("intValue");
                    Log.i("SDK_30", "finishLevel:" + lev);
                    UMGameAgent.finishLevel("level-" + Integer.toString(lev));
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            case SDKID.failLevel:{
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    int lev = JObject.getInt("intValue");
                    Log.i("SDK_30", "failLevel:" + lev);
                    UMGameAgent.failLevel("level-" + Integer.toString(lev));
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // Player level goes to SDKAgent itself, not to Umeng.
            case SDKID.setLevel:{
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    int playerlev = JObject.getInt("intValue");
                    SDKAgent.setLevel(playerlev);
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // Purchase and use of items both read "ID", "number" and "price" from the payload. The
            // "ID" value is passed to Umeng as the item identifier.
            case SDKID.buyProp:{
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("ID");
                    int    number = JObject.getInt("number");
                    double price = JObject.getDouble("price");
                    Log.i("SDK_30", JObject.toString());
                    UMGameAgent.buy(ID, number, price);
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            case SDKID.useProp:{
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("ID");
                    int    number = JObject.getInt("number");
                    double price = JObject.getDouble("price");
                    Log.i("SDK_30", JObject.toString());
                    UMGameAgent.use(ID, number, price);
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // An empty productID selects the Umeng pay call without a product; otherwise the
            // product overload with quantity 1 is used. For example, productID "", payMoney 0.99
            // and coinCount 100 record a 0.99 payment for 100 coins from the given source.
            case SDKID.buyCoinsStatistics:{
                Log.i("SDK_30", "购买金币统计");
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("ID");
                    int coinCount = JObject.getInt("coinCount");
                    String productID = JObject.getString("productID");
                    int source = JObject.getInt("source");
                    double payMoney = JObject.getDouble("payMoney");
                    Log.i("SDK_30", JObject.toString());
                    if (productID.equals("")) {
                        UMGameAgent.pay(payMoney, coinCount, source);
                    } else {
                        UMGameAgent.pay(payMoney, productID, 1, coinCount, source);
                    }
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // The score comes from intValue; which leaderboard receives it is decided inside
            // GoogleIab, not by this payload.
            case SDKID.submitHightLevelScore:{
                Log.i("GooglePlay", "提交最高等级成绩");
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("ID");
                    int score = JObject.getInt("intValue");
                    Log.i("SDK_30", JObject.toString());
                    GoogleIab.submitScore(score);
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // The SKU to buy is read from stringValue and handed to GoogleIab.launchPurchaseFlow.
            case SDKID.buyCoinsRequest:{
                Log.i("GooglePlay", "支付请求");
                try{
                    JSONObject JObject = new JSONObject(cmd);
                    String ID = JObject.getString("ID");
                    String skuid = JObject.getString("stringValue");
                    Log.i("SDK_30", JObject.toString());
                    GoogleIab.launchPurchaseFlow(skuid);
                }catch (JSONException e){
                    Log.i("SDK_30", e.toString());
                }
            }
            break;
            // intValue is read and logged, but the query uses offer type 0 in list mode; the reply
            // is 1 or 0 under the hasAllOffer ID.
            case SDKID.hasAllOffer:{
                try{
                    JSONObject JOb_recv = new JSONObject(cmd);
                    JSONObject JOb_send = new JSONObject();
                    JOb_send.put("ID", SDKID.hasAllOffer);
                    int taskType = JOb_recv.getInt("intValue");
                    Log.i("SDK_30", "hasAllOffer_type:" + taskType);
                    if (SDKAgent.hasOffer(0, true)){
                        Log.i("SDK_30", "enter hasoffer");
                        JOb_send.put("intValue", 1);
                    } else {
                        JOb_send.put("intValue", 0);
                    }
                    Log.i("SDK_30", "hasAllOffer:" + SDKAgent.hasOffer(0, true));
                    CallUnity(JOb_send.toString());
                } catch (JSONException e){

                }
            }
            break;
            // Shows offer type 0 with stringValue as the entry name, only when hasOffer(0, true)
            // reports one.
            case SDKID.showAllOffer:{
                try{
                    JSONObject JOb_recv = new JSONObject(cmd);
                    String taskEnterType = JOb_recv.getString("stringValue");
                    if (SDKAgent.hasOffer(0, true)){
                        SDKAgent.showOffer(0, taskEnterType);
                        Log.i("SDK_30", "show:" + SDKAgent.hasOffer(0, true));
                    }
                } catch (JSONException e){

                }
            }
            break;
        }
    }
    /* 启动应用一键评论 */
    public static void ShowMarket(Activity mactivity) {
        String packageName = mactivity.getPackageName();
        try {
            // 指定应用商店的包名
            Intent intent = mactivity.getPackageManager()
                    .getLaunchIntentForPackage("com.android.vending");
            // A null launch intent means the store app is absent. Throwing here reuses the catch
            // below, so both a missing store and a failed start fall back to the browser.
            if (intent == null) {
                // 未安装应用商店时改用浏览器打开
                throw new ActivityNotFoundException();
            }
            // The explicit component sends the request to the store's link-handling activity
            // instead of its main screen.
            ComponentName cn = new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            intent.setComponent(cn);
            // data表示要操作的的内容
            intent.setData(Uri.parse("market://details?id=" + packageName));
            mactivity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            mactivity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }
	//call by unity
	public static void UnityCall(int cmd){
        // Entry point for commands without a payload. Each case either triggers an SDKAgent action
        // on a fixed page name or replies with a JSON status. It uses m_Context and the native
        // geometry, so init must have run first.
        Log.i("Unity", "UnityCall, id:" + cmd);
		switch (cmd) {
            case SDKID.showInterstitialGift: {
                // The gift interstitial on page "gift" is shown only when one is ready.
                if (SDKAgent.hasInterstitialGift("gift")) {
                    SDKAgent.showInterstitialGift("gift");
                }
            }
            break;
            case SDKID.hasInterstitialGift: {
                try{
                    JSONObject JOb_send = new JSONObject();
                    JOb_send.put("ID", SDKID.hasInterstitialGift);
                    // intValue starts at 0 and becomes 1 only when a gift interstitial is
                    // available, so a reply is sent either way.
                    JOb_send.put("intValue", 0);
                    if (SDKAgent.hasInterstitialGift("gift")){
                        JOb_send.put("intValue", 1);
                    }
                    CallUnity(JOb_send.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.showHomeInterstitial: {
                SDKAgent.showInterstitial("home");
            }
            break;
            case SDKID.hasNative: {
                try {
                    JSONObject JObj = new JSONObject();
                    JObj.put("ID", SDKID.hasNative);
                    if (SDKAgent.hasNative("main")){
                        JObj.put("intValue", 1);
                    } else{
                        JObj.put("intValue", 0);
                    }
                    Log.i("SDK_30", "hasNative:" + SDKAgent.hasNative("main"));
                    CallUnity(JObj.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.showVideo: {
                if (SDKAgent.hasVideo("main")) {
                    SDKAgent.showVideo("main");
                }
            }
            break;
            case SDKID.showNative: {
                Log.i("sdk", "Unity Pause Call Native");
                // The native ad appears only if it is ready, but the pause interstitial is
                // requested either way.
                if (SDKAgent.hasNative("main")) {
                    SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "main");
                }
                SDKAgent.showInterstitial("pause");
            }
            break;
            case SDKID.hideNative: {
                SDKAgent.hideNative(m_Context);
            }
            break;
            case SDKID.showBanner: {
                Log.i("SDK_30", "unity call showBanner");
                SDKAgent.showBanner(m_Context);
            }
            break;
            case SDKID.hideBanner: {
                SDKAgent.hideBanner(m_Context);
            }
            break;
            case SDKID.hideIcon: {
                SDKAgent.hideIcon(m_Context);
            }
            break;
            case SDKID.showOffer: {//show LaunchOffer
                // The launch offer is type 1 on page "main"; it is shown only when hasOffer(1)
                // reports one.
                if (SDKAgent.hasOffer(1)) {
                    SDKAgent.showOffer(1, "main");
                }
            }
            break;
            case SDKID.showMore: {
                Log.i("SDK_3029", "showMoreCall");
                //show MoreApp
                if (SDKAgent.hasMore()) {
                    SDKAgent.showMore();
                }
            }
            break;
            case SDKID.showTask: {
                // showOfferTask(1) runs only when hasFollowTask reports a task.
                if (SDKAgent.hasFollowTask()) {
                    SDKAgent.showOfferTask(1);
                }
            }
            break;
            case SDKID.showPauseInterstitial: {//Unity暂停调用.
                SDKAgent.showInterstitial("pause");
            }
            break;
            case SDKID.showWinInterstitial: {//Unity通关调用
                SDKAgent.showInterstitial("success");
            }
            break;
            case SDKID.showFailedInterstitial: {//Unity失败调用
                SDKAgent.showInterstitial("failed");
            }
            break;
            case SDKID.showWinNative: {//Unity通关弹原生
                // Unlike showNative, this case and the two after it request the native ad without
                // checking hasNative, then request an interstitial for the same page.
                SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "success");
                SDKAgent.showInterstitial("success");
            }
            break;
            case SDKID.showPauseNative: {//Unity暂停弹原生
                SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "pause");
                SDKAgent.showInterstitial("pause");
            }
            break;
            case SDKID.showFaildNative: {//Unity失败弹原生
                SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "failed");
                SDKAgent.showInterstitial("failed");
            }
            break;
            case SDKID.hasBanner: {
                try{
                    JSONObject JOb_send = new JSONObject();
                    JOb_send.put("ID", SDKID.hasBanner);
                    // Replies with intValue 0 without asking SDKAgent; the hasBanner wrapper
                    // further down does ask it.
                    JOb_send.put("intValue", 0);
                    CallUnity(JOb_send.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.hasVideo: {
                try {
                    JSONObject JObj = new JSONObject();
                    JObj.put("ID", SDKID.hasVideo);
                    if (SDKAgent.hasVideo("main")){
                        JObj.put("intValue", 1);
                    } else{
                        JObj.put("intValue", 0);
                    }
                    CallUnity(JObj.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.onExit:{
                Log.i("SDK_30", "showExit");
                // Shows the SDK exit dialog. Confirming exits through UnityPlayer.currentActivity,
                // and declining does nothing.
                SDKAgent.showExit(m_Context, new ExitListener() {
                    @Override
                    public void onExit() {
                        SDKAgent.exit(UnityPlayer.currentActivity);
                    }

                    @Override
                    public void onNo() {

                    }
                });
            }
            break;
            case SDKID.hasMore: {
                try {
                    JSONObject JObj = new JSONObject();
                    JObj.put("ID", SDKID.hasMore);
                    if (SDKAgent.hasMore()) {
                        JObj.put("intValue", 1);
                    } else {
                        JObj.put("intValue", 0);
                    }
                    CallUnity(JObj.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.hasOffer: {
                try {
                    JSONObject JObj = new JSONObject();
                    JObj.put("ID", SDKID.hasOffer);
                    // Uses the no-argument hasOffer, whereas the payload hasAllOffer case asks for
                    // type 0 in list mode.
                    if (SDKAgent.hasOffer()){
                        JObj.put("intValue", 1);
                    } else {
                        JObj.put("intValue", 0);
                    }
                    CallUnity(JObj.toString());
                } catch (JSONException e){

                }
            }
            break;
            case SDKID.showGoogleLeaderboard:{
                GoogleIab.showLeaderboard();
            }
            break;
            case SDKID.showMarket:{
                // Opens this app's store page, using the activity from init.
                ShowMarket(m_Context);
            }
            break;
            case SDKID.hideInterstitial:{
                SDKAgent.hideInterstitial(m_Context);
            }
            break;
		 }
	}

    /** 检测 Google Play 服务是否可用   */
    private static boolean checkGooglePlayServices() {
        //1：进行检查。
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_Context);
        // Returns true only on SUCCESS. A user-resolvable status shows Google's error dialog with
        // request code 1, any other status only logs, and both return false.
        if (status != ConnectionResult.SUCCESS) {
            //2：如果不成功则根据错误是否可解决分别处理。
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                // 可解决的错误：获取对应的错误对话框
                GoogleApiAvailability.getInstance().getErrorDialog(m_Context, status, 1).show();
            } else {
                // 错误不可操作。
                Log.i("GooglePlay", "This device is not supported GoogleService");
            }
            return false;
        } else {
            // Google Play Services 是可以使用的.
            Log.i("GooglePlay", "This device is supported GoogleService");
            return true;
        }
    }

    public static boolean hasBanner(String page){
        // Returns false before init finishes, otherwise SDKAgent's answer for the page; the
        // wrappers that follow use the same pattern.
        return beInitlize == false ? false : SDKAgent.hasBanner(page);
    }

    public static boolean hasInterstitialGift(String page) {
        return beInitlize == false ? false : SDKAgent.hasInterstitialGift(page);
    }

    public static boolean hasNative(String page) {
        return beInitlize == false ? false : SDKAgent.hasNative(page);
    }

    public static boolean hasVideo(String page) {
        return beInitlize == false? false : SDKAgent.hasVideo(page);
    }

    public static boolean hasOffer(int offerType, boolean listMode) {
        // listMode is passed to SDKAgent.hasOffer unchanged.
        return beInitlize == false? false : SDKAgent.hasOffer(offerType, listMode);
    }

    public static boolean hasMore() {
        return beInitlize == false? false : SDKAgent.hasMore();
    }

    public static void showOffer(int offerType, String page) {
        // Shows the offer only after init, and only when SDKAgent reports one of offerType in list
        // mode.
        if (beInitlize && SDKAgent.hasOffer(offerType, true)) {
            SDKAgent.showOffer(offerType, page);
            Log.i("SDK_3", "show new offer system.");
        }
    }
}
