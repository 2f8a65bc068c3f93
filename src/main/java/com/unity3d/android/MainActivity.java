/*
 * Makes the Unity player the whole content view, starts the ad SDK with this activity, then
 * connects CallMethod to the player; activity results and destruction go on to GoogleIab.
 */
package com.unity3d.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.garrivik.oper.SDKAgent;

import com.unity3d.player.UnityPlayer;

/**
 * The launcher: Unity's view as the content, then the ad SDK, then the bridge.
 */
public class MainActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Ad calls need this first: it sets the activity and handler and loads ads.json.
		SDKAgent.onCreate(this);
		CallMethod.init(this, mUnityPlayer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GoogleIab.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GoogleIab.onDestory();
		super.onDestroy();
	}
}
