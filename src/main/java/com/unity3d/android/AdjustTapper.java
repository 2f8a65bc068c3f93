/*
 * Reports one event to the Adjust SDK by wrapping the given event token.
 */
package com.unity3d.android;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustTapper {

	public static void trackEvent(String eventID) {
		AdjustEvent adjustEvent = new AdjustEvent(eventID);
		Adjust.trackEvent(adjustEvent);
	}
	
}
