package co.garrivik.oper.plugin;

import android.app.Activity;
import android.os.Handler;

/**
 * The host activity, whose UI thread takes the bid responses, and a handler on the main looper
 * that runs the ad loads; both set by SDKAgent.onCreate.
 */
public class PluginHub {
    public static Activity activity;
    public static Handler mainHandler;
}
