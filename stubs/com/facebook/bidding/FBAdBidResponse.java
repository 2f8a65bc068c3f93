// Stand-in for Facebook Audience Network's bidding kit (an ad service): one bid answer. A bid's
// payload is JSON holding the placement, the price and the texts of its ad; the win and loss
// notices are logged.
package com.facebook.bidding;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload is built afresh from this object's own fields on each call, where the real kit hands
 * back the payload its auction server sent; any status other than 200 gives null.
 */
public class FBAdBidResponse {
    private final String placementId;
    private final FBAdBidFormat format;
    private final double price;
    private final int httpStatusCode;
    private final String errorMessage;

    public FBAdBidResponse(String placementId, FBAdBidFormat format, double price, int httpStatusCode,
                    String errorMessage) {
        this.placementId = placementId;
        this.format = format;
        this.price = price;
        this.httpStatusCode = httpStatusCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return httpStatusCode == 200;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getPayload() {
        if (!isSuccess()) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("placementId", placementId)
                    .put("price", price)
                    .put("title", "Sponsor of " + placementId)
                    .put("body", format + " ad won at " + price + " USD")
                    .put("callToAction", "Open")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void notifyWin() {
        Log.i("FBAdBidResponse", "win " + placementId + " at " + price);
    }

    public void notifyLoss() {
        Log.i("FBAdBidResponse", "loss " + placementId + " at " + price);
    }
}
