/*
 * Base for the app-level tests: each test starts MainActivity under Robolectric and plays Unity's
 * side by calling the bridge and reading back the UnitySendMessage log. Before each test,
 * resetState clears the per-ad price properties, GoogleIab's billing helper and score buffer, the
 * leaderboard map held by Games.Leaderboards and AdManager.canBid, because all of these are static
 * and would otherwise carry over between tests. A test sets prices with price before calling
 * start, which builds the activity and then drains the main looper so that posted work has run.
 */
package com.unity3d.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.garrivik.oper.nads.AdManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the program as it starts (MainActivity), with Unity's side played by the tests. The
 * SDK's and the bridge's state is static, so each test begins from a clean one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The price property key is "fbidding.price." followed by one of these ids, so the same id is
     * used for pricing and for matching log lines.
     */
    public static final String VIDEO = "2281764905_1001";
    public static final String INTERSTITIAL = "2281764905_1002";
    public static final String NATIVE = "2281764905_1003";

    protected MainActivity activity;

    @Before
    public void resetState() throws Exception {
        for (String adId : new String[] {VIDEO, INTERSTITIAL, NATIVE}) {
            System.clearProperty("fbidding.price." + adId);
        }
        setStatic(GoogleIab.class, "m_iabHelper", null);
        setStatic(GoogleIab.class, "m_LBScoreBuffer", null);
        // The map is reached by reflection on the Games.Leaderboards instance because the field is
        // not accessible; clearing it drops scores submitted by an earlier test.
        Field boards = Leaderboards.class.getDeclaredField("boards");
        boards.setAccessible(true);
        ((Map<?, ?>) boards.get(Games.Leaderboards)).clear();
        AdManager.canBid.clear();
    }

    /**
     * Only takes effect if called before start, since the prices are read while the activity
     * starts and makes its bids.
     */
    public static void price(String adId, double price) {
        System.setProperty("fbidding.price." + adId, String.valueOf(price));
    }

    protected MainActivity start() {
        // setup drives the activity through create, start and resume; calling start again in the
        // same test replaces activity with a fresh instance, while the static state stays as it
        // was.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the paused main looper, so that posted callbacks such as billing
     * answers, bids and leaderboard replies have happened before the test asserts on them.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity received. */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String line : logs("UnitySendMessage")) {
            // Each UnitySendMessage line begins with the target "GameManager.OnSDKMessage " and a
            // space; cutting that prefix leaves only the JSON payload, for example
            // {"ID":26,"intValue":1}.
            messages.add(line.substring("GameManager.OnSDKMessage ".length()));
        }
        return messages;
    }

    public static String lastUnity() {
        List<String> messages = unity();
        // Returns null when Unity has received nothing yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * A line that contains part several times is still counted only once.
     */
    public static int count(List<String> lines, String part) {
        int n = 0;
        for (String line : lines) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Passing null as the target of set works only because the field is static.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
