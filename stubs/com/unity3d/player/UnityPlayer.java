// Stand-in for the Unity engine's player view: the engine is not part of this project. Its view
// is an empty FrameLayout, and a message for the game is logged (tag "UnitySendMessage"), which is
// what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + " " + message);
    }
}
