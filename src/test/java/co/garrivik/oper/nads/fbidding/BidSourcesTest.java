/*
 * Exercises the video, interstitial and native bid sources against the shared AdManager. One test
 * follows a video click to its Unity message; the rest drive each source with hand-built bids
 * through its response handler, loadAd, isReady and the auction. Sources built here are not added
 * to AdManager.sources unless a test does so, and each test uses its own ad id prefix.
 */
package co.garrivik.oper.nads.fbidding;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdSourceBase;
import co.garrivik.oper.nads.adapter.BidSource;
import co.garrivik.oper.nads.control.AdCloseControl;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.model.VideoAdModel;

import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidResponse;
import com.unity3d.android.AppTest;
import com.unity3d.android.CallMethod;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The video click, then the bidding rules the ads rest on, in each of the three sources. */
public class BidSourcesTest extends AppTest {

    /**
     * Wires a source as AdManager.init would, with a cap of 5 impressions, but neither adds it to
     * AdManager.sources nor calls loadAd.
     */
    private static <T extends AdSourceBase> T source(T source, String type, String adId) {
        VideoAdModel adData = new VideoAdModel();
        adData.name = "fbidding";
        adData.type = type;
        adData.adId = adId;
        adData.current_impressions.max_impressions = 5;
        source.adData = adData;
        source.placementId = adId;
        source.adListener = AdManager.getInstance();
        return source;
    }

    /**
     * One source of each type with ad ids prefix_1, _2 and _3; a distinct prefix per test keeps
     * log counts by id apart, e.g. 7_1.
     */
    private static AdSourceBase[] sources(String prefix) {
        return new AdSourceBase[] {source(new FbiddingVideo(), "video", prefix + "_1"),
                source(new FbiddingInterstitial(), "interstitial", prefix + "_2"),
                source(new FbiddingNativeAd(), "native", prefix + "_3")};
    }

    /**
     * Status 200 gives a fill with no error message; any other status carries "no fill". The
     * format is NATIVE for all three sources.
     */
    private static FBAdBidResponse response(String placementId, double price, int status) {
        return new FBAdBidResponse(placementId, FBAdBidFormat.NATIVE, price, status, status == 200 ? null : "no fill");
    }

    /**
     * A filled bid received at the given time; ad and loadedTime stay unset, so loadedTime is 0.
     */
    private static BidAd bid(AdSourceBase source, double price, long receivedTime) {
        return new BidAd(source.adData, receivedTime, response(source.placementId, price, 200));
    }

    /** The source's bid response handler of the first commit, run on a response. */
    private static void handle(AdSourceBase source, FBAdBidResponse response) {
        if (source instanceof FbiddingVideo) {
            new BidResponseHandler(new BidRequestCallback((FbiddingVideo) source), response).run();
        } else if (source instanceof FbiddingInterstitial) {
            new BidResponseTask(new BidResponseForwarder((FbiddingInterstitial) source), response).run();
        } else {
            new NativeBidResponseTask(new NativeBidResponseCallback((FbiddingNativeAd) source), response).run();
        }
    }

    private static List<BidAd> cache(AdSourceBase source) {
        return source instanceof FbiddingVideo ? ((FbiddingVideo) source).cachedBids
                : source instanceof FbiddingInterstitial ? ((FbiddingInterstitial) source).allBids
                : ((FbiddingNativeAd) source).cachedBids;
    }

    private static List<BidAd> ready(AdSourceBase source) {
        return source instanceof FbiddingVideo ? ((FbiddingVideo) source).readyBids
                : source instanceof FbiddingInterstitial ? ((FbiddingInterstitial) source).loadedBids
                : ((FbiddingNativeAd) source).readyBids;
    }

    private static List<Double> prices(List<BidAd> bids) {
        List<Double> prices = new ArrayList<>();
        for (BidAd bid : bids) {
            prices.add(bid.response.getPrice());
        }
        return prices;
    }

    @Test
    public void videoClickReachesUnityWithItsPage() {
        // After the Unity call carrying page shop, a click on the first ready video bid's ad must
        // reach Unity as ID 501 with type video and page shop.
        price(VIDEO, 2.5);
        start();
        FbiddingVideo video = (FbiddingVideo) AdManager.getInstance().sources.get(0);
        BidAd shown = video.readyBids.get(0);
        CallMethod.UnityCall(3, "{\"stringValue\":\"shop\"}");
        idle();
        video.new BidAdListener(shown).onAdClicked(shown.ad);
        assertEquals("{\"ID\":501,\"stringValue\":\"video\",\"stringValue2\":\"shop\"}", lastUnity());
    }

    @Test
    public void bidCacheKeepsTheTwoHighestPricesSorted() {
        start();
        for (AdSourceBase source : sources("2")) {
            // Trace: 1 gives [1]; 3 gives [3, 1]; 2 gives [3, 2, 1], and the trim to two drops 1.
            for (double price : new double[] {1, 3, 2}) {
                handle(source, response(source.placementId, price, 200));
            }
            assertEquals(asList(3.0, 2.0), prices(cache(source)));
        }
    }

    @Test
    public void failedResponseFallsBackToTheCacheOrStopsWhenEmpty() {
        start();
        for (AdSourceBase source : sources("3")) {
            String type = source.adData.type;
            source.isLoading = true;
            // A 204 with an empty pool: isLoading is cleared, canBid stays unset and getBestBid
            // finds nothing.
            handle(source, response(source.placementId, 0, 204));
            assertFalse(source.isLoading);
            assertNull(AdManager.canBid.get(type));
            assertNull(((BidSource) source).getBestBid());

            cache(source).add(bid(source, 2, System.currentTimeMillis()));
            // With a 2.0 bid cached, the same failure falls back to the pool and reaches the
            // auction, which sets canBid true.
            handle(source, response(source.placementId, 0, 204));
            assertEquals(Boolean.TRUE, AdManager.canBid.get(type));
        }
    }

    @Test
    public void noOutsideBidWhileAnAdOfThatTypeShows() {
        start();
        for (AdSourceBase source : sources("4")) {
            // With the type marked on screen, a filled response is still cached, but no auction
            // starts and canBid stays unset.
            AdManager.getInstance().onShowAd(source.adData.type);
            source.isLoading = true;
            handle(source, response(source.placementId, 2, 200));
            assertFalse(source.isLoading);
            assertNull(AdManager.canBid.get(source.adData.type));
            assertEquals(1, cache(source).size());
        }
    }

    @Test
    public void timedOutResponsesAndLoadedAdsAreDropped() {
        start();
        long now = System.currentTimeMillis();
        for (AdSourceBase source : sources("5")) {
            // Received 30 minutes plus 1 s ago and loaded 60 minutes plus 1 s ago, so both TTLs
            // are exceeded; fresh is not loaded.
            BidAd stale = bid(source, 5, now - BidAd.RESPONSE_TTL - 1000);
            stale.loadedTime = now - BidAd.AD_LOADED_TTL - 1000;
            BidAd fresh = bid(source, 1, now);
            cache(source).addAll(asList(stale, fresh));
            ready(source).add(stale);
            // loadAd drops the stale bid from both lists, keeping fresh in the pool.
            source.loadAd();
            assertEquals(asList(fresh), cache(source));
            assertTrue(ready(source).isEmpty());

            cache(source).add(stale);
            ready(source).add(stale);
            // isReady makes the same purge and, with nothing loaded left, answers false.
            assertFalse(source.isReady());
            assertEquals(asList(fresh), cache(source));
            assertTrue(ready(source).isEmpty());
        }
    }

    @Test
    public void isReadyPicksTheHighestPricedAdNotTimedOut() {
        start();
        long now = System.currentTimeMillis();
        for (AdSourceBase source : sources("6")) {
            BidAd expired = bid(source, 5, now);
            expired.loadedTime = now - BidAd.AD_LOADED_TTL - 1000;
            BidAd low = bid(source, 3, now);
            BidAd high = bid(source, 4, now);
            low.loadedTime = high.loadedTime = now;
            // isReady drops expired (5.0, past AD_LOADED_TTL), orders the rest high first and sets
            // score to 4.0, the best remaining price.
            ready(source).addAll(asList(expired, low, high));
            assertTrue(source.isReady());
            assertEquals(4.0, ((VideoAdModel) source.adData).score, 0);
            assertEquals(asList(high, low), ready(source));
        }
    }

    @Test
    public void impressionCapAndCloseControlsSkipTheLoad() throws Exception {
        start();
        AdSourceBase[] sources = sources("7");
        for (AdSourceBase source : sources) {
            ((VideoAdModel) source.adData).current_impressions.had_impressions = 5;
            // had_impressions equal to max_impressions (5) makes loadAd skip; it is reset after,
            // so the later phases test only the close lists.
            source.loadAd();
            ((VideoAdModel) source.adData).current_impressions.had_impressions = 0;
        }
        // close_init entries use the type_name form that isInitAllowed builds, e.g.
        // video_fbidding.
        AdCloseControl.getInstance().setConfig(new JSONObject(
                "{\"close_init\":[\"video_fbidding\",\"interstitial_fbidding\",\"native_fbidding\"]}"));
        for (AdSourceBase source : sources) {
            source.loadAd();
        }
        // setConfig clears both lists, so close_init no longer applies here; only the ad ids block
        // the load.
        AdCloseControl.getInstance().setConfig(new JSONObject("{\"close_load\":[\"7_1\",\"7_2\",\"7_3\"]}"));
        for (AdSourceBase source : sources) {
            source.loadAd();
            assertFalse(source.isLoading);
            assertEquals(0, count(logs("FBAdBidRequest"), source.placementId));
        }
        AdCloseControl.getInstance().setConfig(new JSONObject("{}"));
        for (AdSourceBase source : sources) {
            source.loadAd();
            assertTrue(source.isLoading);
            // Exactly one request per id: none of the three blocked phases sent one.
            assertEquals(1, count(logs("FBAdBidRequest"), source.placementId));
        }
    }

    @Test
    public void auctionLoadsTheHighestBidAndNotifiesTheOthersLoss() {
        start();
        AdManager manager = AdManager.getInstance();
        // Only the two video sources take part, so the auction compares just 2.0 and 5.0.
        manager.sources.clear();
        FbiddingVideo low = source(new FbiddingVideo(), "video", "8_1");
        FbiddingVideo high = source(new FbiddingVideo(), "video", "8_2");
        low.cachedBids.add(bid(low, 2, System.currentTimeMillis()));
        high.cachedBids.add(bid(high, 5, System.currentTimeMillis()));
        manager.sources.addAll(asList(low, high));
        manager.onBidStart("video");
        idle();
        assertEquals(1, high.readyBids.size());
        assertTrue(low.readyBids.isEmpty());
        // The 2.0 loser is told with a loss log; the 5.0 winner gets none and its loaded ad lands
        // in readyBids.
        assertTrue(logs("FBAdBidResponse").contains("loss 8_1 at 2.0"));
        assertEquals(0, count(logs("FBAdBidResponse"), "loss 8_2"));
    }

    @Test
    public void failedAdLoadNotifiesLossAndDropsTheBid() {
        start();
        for (AdSourceBase source : sources("9")) {
            // A bid whose response has status 204 at 3.0; loading it fails, which must log a loss
            // at 3.0 and drop it from both lists.
            BidAd unfilled = new BidAd(source.adData, System.currentTimeMillis(), response(source.placementId, 3, 204));
            cache(source).add(unfilled);
            ((BidSource) source).loadAdFromBid(unfilled);
            idle();
            assertTrue(logs("FBAdBidResponse").contains("loss " + source.placementId + " at 3.0"));
            assertTrue(cache(source).isEmpty() && ready(source).isEmpty());
        }
    }

    @Test
    public void adIdWithoutUnderscoreIsLoggedAndNotRequested() {
        start();
        for (AdSourceBase source : sources("10")) {
            // An ad id with no underscore: loadAd sends no request and writes a "loadAd error"
            // line under Logger's GarrivikSDK tag, three in all.
            source.adData.adId = "nounderscore" + source.adData.type;
            source.loadAd();
            assertEquals(0, count(logs("FBAdBidRequest"), source.adData.adId));
        }
        assertEquals(3, count(logs("GarrivikSDK"), "loadAd error"));
    }
}
