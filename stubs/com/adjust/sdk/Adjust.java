// Stand-in for the Adjust attribution SDK (an outside service): a tracked event is logged with
// its token, revenue, currency and order id.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent token=" + event.eventToken + " revenue=" + event.revenue
                + " currency=" + event.currency + " orderId=" + event.orderId);
    }
}
