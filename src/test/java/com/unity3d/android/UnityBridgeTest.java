/*
 * Drives the bridge end to end. Each test starts MainActivity, sends calls through
 * CallMethod.UnityCall with an id and an optional JSON argument, and idles the main looper. It
 * then checks what reached Unity, what was logged under tags such as FBAdBidRequest, UMGameAgent,
 * GoogleIab and Adjust, or which views and intents the activity produced. Prices set before start
 * decide which ad types can fill, and calling start twice in one test gives the second activity
 * the new prices. Query replies echo the call's id, while reward replies come back under ID 20 and
 * purchase replies under ID 40.
 */
package com.unity3d.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.PluginHub;

import com.common.util.IabHelper;
import com.common.util.Purchase;
import com.garrivik.candybreakbomb.free.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the program does for Unity, started as the app starts, Unity's side played by the test. */
public class UnityBridgeTest extends AppTest {

    @Test
    public void startInitsSdkBridgeBillingAndPlayServicesCheck() {
        start();
        assertEquals(activity, PluginHub.activity);
        // Three sources and three bid requests are expected at start; no price is needed just to
        // make the requests.
        assertEquals(3, AdManager.getInstance().sources.size());
        assertEquals(3, count(logs("FBAdBidRequest"), "bid request"));
        assertTrue(SDKAgent.taskActiveListener != null && SDKAgent.taskRewardsListener != null);
        assertTrue(logs("GoogleIab").contains("Query inventory was successful."));
        // In this environment the Play Services availability check logs an error dialog for code
        // 1.
        assertTrue(logs("GoogleApiAvailability").contains("error dialog for error 1"));
    }

    @Test
    public void rewardedVideoShowsRewardsAndBidsAgainAfterClose() {
        price(VIDEO, 2.5);
        start();
        // Call 3 shows the rewarded video; the reply carries the reward of 20, "video" as
        // stringValue, and echoes the argument back as stringValue2.
        CallMethod.UnityCall(3, "{\"stringValue\":\"level\"}");
        idle();
        assertEquals("{\"ID\":20,\"intValue\":20,\"stringValue\":\"video\",\"stringValue2\":\"level\"}", lastUnity());
        assertTrue(logs("FBAdBidResponse").contains("win " + VIDEO + " at 2.5"));
        assertTrue(logs("UMGameAgent").contains("bonus 20.0 trigger 2"));
        // Two VIDEO requests are expected: the one made at start and a new one made after the ad
        // closed.
        assertEquals(2, count(logs("FBAdBidRequest"), VIDEO));
    }

    @Test
    public void videoAvailabilityAnswersOneWhenLoadedAndZeroWithoutFill() {
        start();
        // With no VIDEO price, call 26 answers 0. After the second start with a price it answers
        // 1, even when called with no argument.
        CallMethod.UnityCall(26, "{\"stringValue\":\"main\"}");
        assertEquals("{\"ID\":26,\"intValue\":0}", lastUnity());
        price(VIDEO, 2.5);
        start();
        CallMethod.UnityCall(26);
        assertEquals("{\"ID\":26,\"intValue\":1}", lastUnity());
    }

    @Test
    public void interstitialsShowOnTheirPagesOrReportNoneFound() {
        start();
        final List<AdBase> notFound = new ArrayList<>();
        // While no interstitial is priced, call 2 ends in onAdNoFound, and the ad record it passes
        // still names the page, "home".
        SDKAgent.setAdListener(new AdListener() {
            @Override public void onAdNoFound(AdBase adBase) { notFound.add(adBase); }
            @Override public void onAdError(AdBase adBase, String message, Exception e) { }
            @Override public void onAdClicked(AdBase adBase) { }
            @Override public void onRewarded(AdBase adBase) { }
            @Override public void onAdLoadSucceeded(AdBase adBase) { }
        });
        CallMethod.UnityCall(27);
        assertEquals("{\"ID\":27,\"intValue\":0}", lastUnity());
        CallMethod.UnityCall(2);
        assertEquals("home", notFound.get(0).page);

        price(INTERSTITIAL, 1.5);
        start();
        CallMethod.UnityCall(27);
        assertEquals("{\"ID\":27,\"intValue\":1}", lastUnity());
        // ids and pages are matched by index: 1 shows on "gift", 2 on "home", 14 on "pause", 15 on
        // "success" and 16 on "failed". Each show adds one INTERSTITIAL win, so after the call at
        // index i there are i+1 wins.
        int[] ids = {1, 2, 14, 15, 16};
        String[] pages = {"gift", "home", "pause", "success", "failed"};
        for (int i = 0; i < ids.length; i++) {
            CallMethod.UnityCall(ids[i]);
            idle();
            // In this setup, source index 1 holds the interstitial, and its page is overwritten by
            // each call.
            assertEquals(pages[i], AdManager.getInstance().sources.get(1).adData.page);
            assertEquals(i + 1, count(logs("FBAdBidResponse"), "win " + INTERSTITIAL));
        }
        // Call 42 is made with no assertion, so the test only requires that it does not throw.
        CallMethod.UnityCall(42);
    }

    @Test
    public void nativeAdIsBoundIntoTheBoxAndHidden() {
        price(NATIVE, 0.8);
        start();
        // Call 24 asks whether a native ad is ready, and call 17 shows it as a box appended last
        // to the content view.
        CallMethod.UnityCall(24);
        assertEquals("{\"ID\":24,\"intValue\":1}", lastUnity());
        CallMethod.UnityCall(17);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View box = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // For example, on a screen 1000 pixels high and 800 wide, the box would be 450 high and
        // 540 wide, with a left margin of (800-540)/2 = 130 and a top margin of 22, because 22.5
        // is truncated.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.45f);
        int width = (int) (height * 1.2f);
        assertEquals(height, params.height);
        assertEquals(width, params.width);
        assertEquals((int) ((activity.getResources().getDisplayMetrics().widthPixels - width) / 2.0f), params.leftMargin);
        assertEquals((int) (height * 0.05f), params.topMargin);
        assertEquals("Sponsor of " + NATIVE, ((TextView) box.findViewById(R.id.garrivik_nativeAdTitle)).getText().toString());
        assertEquals("NATIVE ad won at 0.8 USD", ((TextView) box.findViewById(R.id.garrivik_nativeAdDesc)).getText().toString());
        assertEquals("Open", ((TextView) box.findViewById(R.id.garrivik_nativeAdCallToAction)).getText().toString());
        // The click is reported through the SDK's listener, which logs "adclicked" under
        // "adlistener".
        box.findViewById(R.id.garrivik_adLayout).performClick();
        assertTrue(logs("adlistener").contains("adclicked"));
        // Call 5 detaches the box from its parent; once the looper runs, a second NATIVE bid is
        // requested.
        CallMethod.UnityCall(5);
        assertNull(box.getParent());
        idle();
        assertEquals(2, count(logs("FBAdBidRequest"), NATIVE));
    }

    @Test
    public void typesWithoutSourceAnswerZeroAndShowNothing() {
        price(VIDEO, 2.5);
        start();
        // Ids 25, 31 and 32 answer 0 even with VIDEO priced, and call 200 with intValue 0 also
        // answers 0.
        for (int id : new int[] {25, 31, 32}) {
            CallMethod.UnityCall(id);
            assertEquals("{\"ID\":" + id + ",\"intValue\":0}", lastUnity());
        }
        CallMethod.UnityCall(200, "{\"intValue\":0}");
        assertEquals("{\"ID\":200,\"intValue\":0}", lastUnity());
        // Comparing the reply count before and after shows that calls 6, 7, 9, 11, 12, 13 and 210
        // send nothing to Unity.
        int replies = unity().size();
        for (int id : new int[] {6, 7, 9, 11, 12, 13}) {
            CallMethod.UnityCall(id);
        }
        CallMethod.UnityCall(210, "{\"stringValue\":\"main\"}");
        idle();
        assertEquals(replies, unity().size());
    }

    @Test
    public void exitDialogFinishesOnExitAndKeepsOnNo() {
        start();
        CallMethod.UnityCall(33);
        // Each call 33 opens a new dialog, so getLatestAlertDialog returns the second one the
        // second time. The negative button keeps the activity and the positive button finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        CallMethod.UnityCall(33);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taskRewardsReachUnityAndUmeng() {
        start();
        // Both task listeners forward their amount to Unity as ID 20, but only the second one is
        // checked in the UMGameAgent log.
        SDKAgent.taskActiveListener.onReward(activity, 30);
        assertEquals("{\"ID\":20,\"intValue\":30}", lastUnity());
        SDKAgent.taskRewardsListener.onReward(activity, "offerwall", 45);
        assertEquals("{\"ID\":20,\"intValue\":45}", lastUnity());
        assertTrue(logs("UMGameAgent").contains("bonus 45.0 trigger 2"));
    }

    @Test
    public void levelAnalyticsLogStartFailAndFinish() {
        start();
        // Call 23 is made but not checked. Calls 28, 29 and 30 log startLevel, failLevel and
        // finishLevel, with the level written as "level-" plus intValue.
        CallMethod.UnityCall(23, "{\"intValue\":7}");
        CallMethod.UnityCall(28, "{\"intValue\":3}");
        CallMethod.UnityCall(29, "{\"intValue\":3}");
        CallMethod.UnityCall(30, "{\"intValue\":4}");
        List<String> umeng = logs("UMGameAgent");
        assertTrue(umeng.contains("startLevel level-3"));
        assertTrue(umeng.contains("failLevel level-3"));
        assertTrue(umeng.contains("finishLevel level-4"));
    }

    @Test
    public void propAndCoinAnalyticsLogTheirValues() {
        start();
        // Call 35 logs a buy and call 34 logs a use; integer prices come back as doubles, so 10 is
        // logged as 10.0.
        CallMethod.UnityCall(35, "{\"ID\":\"bomb\",\"number\":2,\"price\":10}");
        CallMethod.UnityCall(34, "{\"ID\":\"hammer\",\"number\":1,\"price\":5}");
        // Call 43 with an empty productID logs a coin payment. With a productID it logs an item
        // payment of number 1, using coinCount as the price, so 525 is logged as 525.0.
        CallMethod.UnityCall(43, "{\"ID\":\"c\",\"coinCount\":100,\"productID\":\"\",\"source\":1,\"payMoney\":0.99}");
        CallMethod.UnityCall(43, "{\"ID\":\"c\",\"coinCount\":525,\"productID\":\"coins.0499\",\"source\":1,\"payMoney\":4.99}");
        List<String> umeng = logs("UMGameAgent");
        assertTrue(umeng.contains("buy bomb number 2 price 10.0"));
        assertTrue(umeng.contains("use hammer number 1 price 5.0"));
        assertTrue(umeng.contains("pay 0.99 coin 100.0 source 1"));
        assertTrue(umeng.contains("pay 4.99 item coins.0499 number 1 price 525.0 source 1"));
    }

    @Test
    public void rateOpensThePlayStoreOrTheBrowser() {
        start();
        // Without the market app installed, call 37 opens a browser URL. Once that activity is
        // registered with a launcher filter, the market URI is sent to its package instead.
        CallMethod.UnityCall(37);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.garrivik.candybreakbomb.free",
                browser.getDataString());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, launcher);
        CallMethod.UnityCall(37);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.garrivik.candybreakbomb.free", market.getDataString());
        assertEquals("com.android.vending", market.getComponent().getPackageName());
    }

    @Test
    public void buyCoinsUnpaidFailsAndPaidIsConsumedVerifiedAndCredited() throws Exception {
        start();
        String sku = "g7_cpar1712005.coins.0099";
        // The helper present after start cannot bill, so this purchase only logs "Billing
        // unavailable" and Unity receives nothing.
        CallMethod.UnityCall(39, "{\"ID\":\"b\",\"stringValue\":\"" + sku + "\"}");
        idle();
        assertTrue(count(logs("GoogleIab"), "Billing unavailable") > 0);
        assertTrue(unity().isEmpty());

        // With PaidIabHelper, buying, consuming and reporting all run on the looper. Unity gets ID
        // 40 with the SKU and 1, and Adjust gets revenue 0.99 with the helper's fixed order id.
        setStatic(GoogleIab.class, "m_iabHelper", new PaidIabHelper(activity));
        CallMethod.UnityCall(39, "{\"ID\":\"b\",\"stringValue\":\"" + sku + "\"}");
        idle();
        assertEquals("{\"ID\":40,\"stringValue\":\"" + sku + "\",\"intValue\":1}", lastUnity());
        assertTrue(logs("Adjust").contains("trackEvent token=5w2zun revenue=0.99 currency=USD orderId=GPA.0001"));

        String owned = "g7_cpar1712005.coins.1999";
        PaidIabHelper helper = new PaidIabHelper(activity, new Purchase("inapp", owned, "GPA.0002", "t", ""));
        setStatic(GoogleIab.class, "m_iabHelper", helper);
        // Running setup again with GoogleIab's own setup listener makes it query the inventory,
        // and the owned purchase found there is credited to Unity the same way as a new buy.
        helper.startSetup((IabHelper.OnIabSetupFinishedListener) getStatic(GoogleIab.class, "m_IabSetupListener"));
        idle();
        assertEquals("{\"ID\":40,\"stringValue\":\"" + owned + "\",\"intValue\":1}", lastUnity());
    }

    @Test
    public void purchaseReportingSendsTheVerificationTokenAndPrice() {
        start();
        // The 0499 SKU is reported with revenue 4.99. An unknown SKU sent with token 326qhd is
        // reported with revenue 0.0.
        GamePurchase.AdjustVerifyPurchase(new Purchase("inapp", "g7_cpar1712005.coins.0499", "GPA.7", "t", "p"));
        idle();
        assertTrue(logs("Adjust").contains("trackEvent token=5w2zun revenue=4.99 currency=USD orderId=GPA.7"));
        GamePurchase.SendAdjustPurchaseEvent("326qhd", new Purchase("inapp", "unknown.sku", "GPA.8", "t", "p"));
        assertTrue(logs("Adjust").contains("trackEvent token=326qhd revenue=0.0 currency=USD orderId=GPA.8"));
    }

    @Test
    public void trackEventReachesAdjust() {
        start();
        // A plain event sets no revenue, currency or order id, so all three are logged as null.
        AdjustTapper.trackEvent("abc123");
        assertTrue(logs("Adjust").contains("trackEvent token=abc123 revenue=null currency=null orderId=null"));
    }

    @Test
    public void leaderboardsSignInStoreShowAndSendScores() throws Exception {
        start();
        // Call 41 submits a score of 120, and call 38 starts the leaderboard screen for a result.
        CallMethod.UnityCall(41, "{\"ID\":\"s\",\"intValue\":120}");
        idle();
        CallMethod.UnityCall(38);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Call 401 returns the scores as a JSON array string in stringValue2, and call 402 returns
        // the player's own entry with rank 1. Asking for "weekly" gets no reply at all.
        CallMethod.UnityCall(401, "{\"stringValue\":\"high_level\"}");
        idle();
        JSONObject list = new JSONObject(lastUnity());
        assertEquals(401, list.getInt("ID"));
        assertEquals("120", new JSONArray(list.getString("stringValue2")).getJSONObject(0).getString("score"));
        CallMethod.UnityCall(402, "{\"stringValue\":\"high_level\"}");
        idle();
        JSONObject own = new JSONObject(lastUnity());
        assertEquals(402, own.getInt("ID"));
        assertEquals(1, new JSONObject(own.getString("stringValue2")).getInt("rank"));
        int replies = unity().size();
        CallMethod.UnityCall(401, "{\"stringValue\":\"weekly\"}");
        idle();
        assertEquals(replies, unity().size());
    }

    @Test
    public void leaderboardPagingStopsAfterFourPagesOrHundredEntries() throws Exception {
        // With 60 players, four replies arrive and the last holds 60 entries. After 150 more
        // players are added, three replies arrive and the last holds 100 entries.
        addPlayers(0, 60);
        start();
        CallMethod.UnityCall(401, "{\"stringValue\":\"high_level\"}");
        idle();
        assertEquals(4, unity().size());
        assertEquals(60, entries(lastUnity()));

        addPlayers(60, 150);
        // Clearing the score buffer makes the query start over, and clearing the log means the
        // count includes only this query's replies.
        setStatic(GoogleIab.class, "m_LBScoreBuffer", null);
        ShadowLog.clear();
        CallMethod.UnityCall(401, "{\"stringValue\":\"high_level\"}");
        idle();
        assertEquals(3, unity().size());
        assertEquals(100, entries(lastUnity()));
    }

    private static void addPlayers(int from, int to) {
        // Each score is submitted under a different user.name, so each one becomes a separate
        // player. The finally block restores the real name even if a submit throws.
        String user = System.getProperty("user.name");
        try {
            for (int i = from; i < to; i++) {
                System.setProperty("user.name", "player" + i);
                GoogleApiClient client = new GoogleApiClient();
                client.connect();
                Games.Leaderboards.submitScore(client, "high_levels", i);
            }
        } finally {
            System.setProperty("user.name", user);
        }
    }

    private static int entries(String message) throws Exception {
        return new JSONArray(new JSONObject(message).getString("stringValue2")).length();
    }

    @Test
    public void queriesBeforeInitAnswerFalse() throws Exception {
        price(VIDEO, 2.5);
        start();
        // With beInitlize forced to false, CallMethod's queries answer false even though the SDK
        // itself reports a video. showOffer is called only to check that it does not throw.
        setStatic(CallMethod.class, "beInitlize", false);
        assertTrue(SDKAgent.hasVideo("main"));
        assertFalse(CallMethod.hasVideo("main"));
        assertFalse(CallMethod.hasNative("main") || CallMethod.hasInterstitialGift("gift")
                || CallMethod.hasBanner("main") || CallMethod.hasOffer(0, true) || CallMethod.hasMore());
        CallMethod.showOffer(0, "main");
    }

    @Test
    public void malformedJsonOrMissingKeyGetsNoReply() {
        price(VIDEO, 2.5);
        start();
        // Malformed JSON, an empty object or a missing key makes each call stop without replying.
        // The priced video stays available, and call 39 without an ID key logs no purchase under
        // GoogleIab.
        CallMethod.UnityCall(26, "not json");
        CallMethod.UnityCall(3, "{}");
        CallMethod.UnityCall(401, "{}");
        CallMethod.UnityCall(39, "{\"stringValue\":\"g7_cpar1712005.coins.0099\"}");
        CallMethod.UnityCall(28, "{\"level\":3}");
        idle();
        assertTrue(unity().isEmpty());
        assertTrue(SDKAgent.hasVideo("main"));
        assertEquals(0, count(logs("GoogleIab"), "购买"));
    }
}
