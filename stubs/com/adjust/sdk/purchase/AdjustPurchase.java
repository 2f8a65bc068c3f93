// Stand-in for Adjust's purchase verification (an outside service). Its server cannot be reached
// from here, so every purchase answers NotVerified, through the main looper.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdjustPurchase {
    public static void verifyPurchase(String itemSku, String itemToken, String developerPayload,
                                      final OnADJPVerificationFinished callback) {
        Log.i("AdjustPurchase", "verify " + itemSku + ": verification server unreachable");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVerificationFinished(
                        new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateNotVerified));
            }
        });
    }
}
