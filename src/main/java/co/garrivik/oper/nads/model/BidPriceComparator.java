package co.garrivik.oper.nads.model;

import java.util.Comparator;

/**
 * Orders bids by price, highest first.
 */
public class BidPriceComparator implements Comparator<BidAd> {
    @Override
    public int compare(BidAd a, BidAd b) {
        return Double.compare(b.response.getPrice(), a.response.getPrice());
    }
}
