/*
 * Provides a billing helper for tests that answers every request with response code 0. Each of its
 * three overrides posts its listener call to mainHandler instead of calling it at once, so the
 * answer arrives only after the main looper is idled. The inventory is built once, from the
 * purchases passed in, and is keyed by SKU.
 */
package com.unity3d.android;

import android.app.Activity;

import com.common.util.IabHelper;
import com.common.util.IabResult;
import com.common.util.Inventory;
import com.common.util.Purchase;

/**
 * Tests only: a billing helper that answers paid. The purchase flow buys the SKU, consuming
 * succeeds and the inventory holds the purchases it was given.
 */
class PaidIabHelper extends IabHelper {
    private final Inventory inventory;

    PaidIabHelper(Activity activity, final Purchase... owned) {
        super(activity, "");
        // An anonymous subclass fills the inherited purchases map in its initializer; if two
        // purchases share a SKU, the later one replaces the earlier.
        inventory = new Inventory() {
            {
                for (Purchase purchase : owned) {
                    purchases.put(purchase.getSku(), purchase);
                }
            }
        };
    }

    @Override
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mainHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "ok"), inventory));
    }

    @Override
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) {
        // Every bought purchase carries the same order id and token, whatever SKU was asked for.
        mainHandler.post(() -> listener.onIabPurchaseFinished(new IabResult(0, "bought"),
                new Purchase("inapp", sku, "GPA.0001", "token-1", "payload")));
    }

    @Override
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mainHandler.post(() -> listener.onConsumeFinished(purchase, new IabResult(0, "consumed")));
    }
}
