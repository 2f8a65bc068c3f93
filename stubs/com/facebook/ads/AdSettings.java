// Stand-in for Facebook Audience Network (an ad service): the settings of ad requests, logged.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
        Log.i("AdSettings", "test device " + deviceId);
    }

    public static void setIsChildDirected(boolean childDirected) {
        Log.i("AdSettings", "child directed " + childDirected);
    }
}
