/*
 * Reports in-app purchases to Adjust. AdjustVerifyPurchase sends the purchase's SKU, token and
 * developer payload for verification, and the asynchronous callback picks one of four event tokens
 * by verification state. SendAdjustPurchaseEvent then tracks that event with the order id and a
 * USD revenue taken from GetItemPrice's fixed SKU price table.
 */
package com.unity3d.android;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.common.util.Purchase;

public class GamePurchase {

    /**
     * purchase is final because the verification callback still uses it after this method has
     * returned.
     */
    public static void AdjustVerifyPurchase(final Purchase purchase)
    {
        String productId = purchase.getSku();
        String refSign = purchase.getDeveloperPayload();
        String orderId = purchase.getOrderId();
        String purchaseToken = purchase.getToken();
        AdjustPurchase.verifyPurchase(productId, purchaseToken, refSign, new OnADJPVerificationFinished() {
            @Override
            public void onVerificationFinished(ADJPVerificationInfo info) {
                // Each of the four checked states maps to its own event token; any other state
                // sends no event.
                ADJPVerificationState state = info.getVerificationState();

                // Each verification state is tracked as its own event
                if (state == ADJPVerificationState.ADJPVerificationStatePassed) {
                    SendAdjustPurchaseEvent("326qhd", purchase);
                }
                else if (state == ADJPVerificationState.ADJPVerificationStateFailed) {
                    SendAdjustPurchaseEvent("64o07j", purchase);
                }
                else if (state == ADJPVerificationState.ADJPVerificationStateNotVerified) {
                    SendAdjustPurchaseEvent("5w2zun", purchase);
                }
                else if (state == ADJPVerificationState.ADJPVerificationStateUnknown) {
                    SendAdjustPurchaseEvent("s3v4ni", purchase);
                }
            }
        });
    }

    public static void SendAdjustPurchaseEvent(String eventId, Purchase purchase)
    {
        String productId = purchase.getSku();
        String orderId = purchase.getOrderId();
        AdjustEvent event = new AdjustEvent(eventId);
        // An unknown SKU yields 0.0, so the event is still tracked, but with zero revenue.
        double price = GetItemPrice(productId);

        event.setOrderId(orderId);
        // The revenue is always recorded in USD, whatever currency the purchase was made in.
        event.setRevenue(price, "USD");
        Adjust.trackEvent(event);
        Log.i("AdjustPurchase", "Succuess " + productId + " price " + price + " orderid " + orderId);
    }

    public static double GetItemPrice(String productId)
    {
        double price = 0.0;
        // Looks up the price by exact SKU string. For example, the SKU ending in ".coins.1999"
        // returns 19.99; any other string logs a warning and keeps 0.0.
        switch (productId)
        {
            case "g7_cpar1712005.coins.0099":
                price = 0.99;
                break;
            case "g7_cpar1712005.coins.0499":
                price = 4.99;
                break;
            case "g7_cpar1712005.coins.0999":
                price = 9.99;
                break;
            case "g7_cpar1712005.coins.1999":
                price = 19.99;
                break;
            case "g7_cpar1712005.coins.3999":
                price = 39.99;
                break;
            case "g7_cpar1712005.coins.6999":
                price = 69.99;
                break;
            default:
                Log.w("AdjustPurchase", "Can not found sku " + productId + "price");
                break;
        }
        return price;
    }
}
