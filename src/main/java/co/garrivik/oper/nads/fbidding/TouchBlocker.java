/*
 * Touch listener for the ad tag label built in bindView; because onTouch always returns true, it
 * consumes every touch on that label.
 */
package co.garrivik.oper.nads.fbidding;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final FbiddingNativeAd owner;

    TouchBlocker(FbiddingNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
