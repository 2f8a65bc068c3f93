/*
 * Holds sign-in listeners in the order added and tells each of a success or failure; they stay
 * registered until RemoveAllListeners.
 */
package com.unity3d.android;

import java.util.ArrayList;

/** The listeners waiting for a sign-in to end. */
public class GoogleHelperLoginSubject {
	private final ArrayList<IGoogleHelperLoginListener> listeners = new ArrayList<>();

	public void AddListener(IGoogleHelperLoginListener listener) {
		listeners.add(listener);
	}

	public void NotifyOnSignInSucceeded() {
		// Iterates a copy, so a listener may add or remove listeners while being notified.
		for (IGoogleHelperLoginListener listener : new ArrayList<>(listeners)) {
			listener.onSignInSucceeded();
		}
	}

	public void NotifyOnSignInFailed() {
		for (IGoogleHelperLoginListener listener : new ArrayList<>(listeners)) {
			listener.onSignInFailed();
		}
	}

	public void RemoveAllListeners() {
		listeners.clear();
	}
}
