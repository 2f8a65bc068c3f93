// Stand-in for Umeng's game analytics (an outside service): each call logs its event and values
// under the tag "UMGameAgent".
package com.umeng.analytics.game;

import android.util.Log;

/**
 * Nothing is stored or sent to Umeng's analytics service, unlike the real SDK, and setDebugMode
 * only logs its flag instead of changing the SDK's behaviour.
 */
public class UMGameAgent {
    private static void log(String event) {
        Log.i("UMGameAgent", event);
    }

    public static void setDebugMode(boolean debug) {
        log("debugMode " + debug);
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void bonus(double coin, int trigger) {
        log("bonus " + coin + " trigger " + trigger);
    }

    public static void buy(String item, int number, double price) {
        log("buy " + item + " number " + number + " price " + price);
    }

    public static void use(String item, int number, double price) {
        log("use " + item + " number " + number + " price " + price);
    }

    public static void pay(double money, double coin, int source) {
        log("pay " + money + " coin " + coin + " source " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay " + money + " item " + item + " number " + number + " price " + price + " source " + source);
    }
}
