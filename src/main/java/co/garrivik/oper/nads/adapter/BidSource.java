package co.garrivik.oper.nads.adapter;

import co.garrivik.oper.nads.model.BidAd;

/**
 * A source that takes part in the outside auction with its best cached bid.
 */
public interface BidSource {
    BidAd getBestBid();

    void loadAdFromBid(BidAd bid);

    void onBidLoss(BidAd bid);
}
