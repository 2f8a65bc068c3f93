package co.garrivik.oper.nads.model;

import co.garrivik.oper.ads.model.AdData;

import com.facebook.ads.Ad;
import com.facebook.bidding.FBAdBidResponse;

/**
 * One bid response for an ad unit and, once loaded from its payload, the ad it brought.
 */
public class BidAd {
    /** How long a bid response may wait before its ad is loaded. */
    public static final long RESPONSE_TTL = 30 * 60 * 1000L;
    /** How long a loaded ad may wait to be shown. */
    public static final long AD_LOADED_TTL = 60 * 60 * 1000L;

    public AdData adData;
    public FBAdBidResponse response;
    public long receivedTime;
    public Ad ad;
    public long loadedTime;

    public BidAd(AdData adData, long receivedTime, FBAdBidResponse response) {
        this.adData = adData;
        this.receivedTime = receivedTime;
        this.response = response;
    }

    public boolean isResponseTimedOut() {
        return System.currentTimeMillis() - receivedTime > RESPONSE_TTL;
    }

    public boolean isAdLoadedTimedOut() {
        return System.currentTimeMillis() - loadedTime > AD_LOADED_TTL;
    }
}
