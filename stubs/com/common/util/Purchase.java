// Stand-in for the Google Play billing helper (a billing service): one purchase.
package com.common.util;

/**
 * Takes its fields directly, unlike the real class, which parses them from signed purchase JSON.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    public Purchase(String itemType, String sku, String orderId, String token, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + sku + " order " + orderId;
    }
}
