// Stand-in for the Google Play billing helper (a billing service): the items the user owns.
package com.common.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    protected final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
