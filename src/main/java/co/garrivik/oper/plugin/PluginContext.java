package co.garrivik.oper.plugin;

import android.content.Context;

/**
 * The context the ad sources create their ads and views with; set by SDKAgent.onCreate.
 */
public class PluginContext {
    public static Context context;
}
