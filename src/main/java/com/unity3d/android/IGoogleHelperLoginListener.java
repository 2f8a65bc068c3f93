package com.unity3d.android;

/** Hears how a Google sign-in ended. */
public interface IGoogleHelperLoginListener {
	void onSignInSucceeded();

	void onSignInFailed();
}
