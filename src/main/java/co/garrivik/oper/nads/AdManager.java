/*
 * Turns assets/ads.json into one ad source per usable unit, starts each load, and on request picks
 * the best ready source of a type. Sources report back through the AdSourceListener methods, which
 * forward to the app's AdListener when one is set, count impressions and reload a source after its
 * ad closes. Bid response handlers call onBidStart, which compares each source's best cached bid
 * and loads only the highest. showingAd, filled by onShowAd and emptied by onAdClosed, lets those
 * handlers hold the auction while an ad of the type is on screen.
 */
package co.garrivik.oper.nads;

import android.content.Context;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ads.common.AdConfig;
import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.log.Logger;
import co.garrivik.oper.nads.adapter.AdSourceBase;
import co.garrivik.oper.nads.adapter.AdSourceListener;
import co.garrivik.oper.nads.adapter.BidSource;
import co.garrivik.oper.nads.control.AdCloseControl;
import co.garrivik.oper.nads.fbidding.FbiddingInterstitial;
import co.garrivik.oper.nads.fbidding.FbiddingNativeAd;
import co.garrivik.oper.nads.fbidding.FbiddingVideo;
import co.garrivik.oper.nads.model.BidAd;
import co.garrivik.oper.nads.model.VideoAdModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * The mediation core: holds one source per ad unit of assets/ads.json, answers and shows ads by
 * type, runs the outside auction among the sources' bids and hears what the sources report.
 */
public class AdManager implements AdSourceListener {
    private static final AdManager instance = new AdManager();

    /** Per type, whether an outside bid may start: true after a bid response, false after a show. */
    public static HashMap<String, Boolean> canBid = new HashMap<>();
    /** The type hashes of the ads on screen. */
    public final Set<Integer> showingAd = new HashSet<>();
    public final List<AdSourceBase> sources = new ArrayList<>();
    /** The app's listener. */
    public AdListener adListener;

    public static AdManager getInstance() {
        return instance;
    }

    /** Reads assets/ads.json, creates a source for each unit and starts its load. */
    public void init(Context context) {
        // Clearing first makes a second init replace the sources rather than add a copy of each
        // unit; showingAd is reset with them.
        sources.clear();
        showingAd.clear();
        try (InputStream in = context.getAssets().open("ads.json")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // optString and optBoolean fall back to the current static value, so a key missing
            // from the file keeps what was set before.
            AdConfig.testDeviceId = config.optString("testDeviceId", AdConfig.testDeviceId);
            AdConfig.childDirected = config.optBoolean("childDirected", AdConfig.childDirected);
            AdCloseControl.getInstance().setConfig(config);
            JSONArray units = config.getJSONArray("ads");
            for (int i = 0; i < units.length(); i++) {
                // A unit missing name, type, adId or max_impressions throws here and ends the
                // loop: units before it stay added and loading, units after it are skipped.
                JSONObject unit = units.getJSONObject(i);
                // Every unit gets a VideoAdModel, whatever its type, because score and
                // onAdImpression cast adData to it.
                VideoAdModel adData = new VideoAdModel();
                adData.name = unit.getString("name");
                adData.type = unit.getString("type");
                adData.adId = unit.getString("adId");
                adData.current_impressions.max_impressions = unit.getInt("max_impressions");
                AdSourceBase source = createSource(adData.name, adData.type);
                if (source == null) {
                    Logger.debug("AdManager no source for " + adData.name + " " + adData.type);
                    continue;
                }
                source.adData = adData;
                source.placementId = adData.adId;
                source.adListener = this;
                sources.add(source);
                source.loadAd();
            }
        } catch (IOException | JSONException e) {
            Logger.error("AdManager ads.json", e);
        }
    }

    private static AdSourceBase createSource(String name, String type) {
        // Only units named "fbidding" get a source; any other name, or an unknown type, gives
        // null, and init logs and skips the unit.
        if (!"fbidding".equals(name)) {
            return null;
        }
        switch (type) {
            case AdType.TYPE_VIDEO:
                return new FbiddingVideo();
            case AdType.TYPE_INTERSTITIAL:
                return new FbiddingInterstitial();
            case AdType.TYPE_NATIVE:
                return new FbiddingNativeAd();
            default:
                return null;
        }
    }

    /**
     * The page is not consulted; the answer is true as soon as any source of the type says it is
     * ready.
     */
    public boolean hasAd(String type, String page) {
        for (AdSourceBase source : sources) {
            if (source.adData.type.equals(type) && source.isReady()) {
                return true;
            }
        }
        return false;
    }

    /** Shows the ready source of the type with the highest score on the page. */
    public void showAd(String type, String page) {
        AdSourceBase best = null;
        for (AdSourceBase source : sources) {
            // isReady runs before score is read, so a score refreshed by isReady counts. Example:
            // ready sources scored 2.0 then 5.0 pick the second; a later 5.0 would not replace it.
            if (source.adData.type.equals(type) && source.isReady()
                    && (best == null || score(source) > score(best))) {
                best = source;
            }
        }
        if (best == null) {
            Logger.debug("AdManager no " + type + " ready for " + page);
            if (adListener != null) {
                // Only type and page are filled in; name and adId stay null in what the app
                // receives.
                AdBase unit = new AdBase();
                unit.type = type;
                unit.page = page;
                adListener.onAdNoFound(unit);
            }
            return;
        }
        // Stored on the unit before showing, so events reported during the show carry the page the
        // app asked for.
        best.adData.page = page;
        best.showAd(page);
    }

    private static double score(AdSourceBase source) {
        return ((VideoAdModel) source.adData).score;
    }

    /** The outside auction: the type's highest bid is loaded, every other bid is told it lost. */
    public void onBidStart(String type) {
        List<BidSource> bidders = new ArrayList<>();
        List<BidAd> bids = new ArrayList<>();
        int winner = -1;
        for (AdSourceBase source : sources) {
            if (source.adData.type.equals(type) && source instanceof BidSource) {
                BidAd bid = ((BidSource) source).getBestBid();
                if (bid != null) {
                    bidders.add((BidSource) source);
                    bids.add(bid);
                    // Only a strictly higher price replaces the winner, so among equal prices the
                    // first source wins. Example: bids 2.0 then 5.0 leave winner at index 1.
                    if (winner < 0 || bid.response.getPrice() > bids.get(winner).response.getPrice()) {
                        winner = bids.size() - 1;
                    }
                }
            }
        }
        // Each bidder gets exactly one call, load or loss; sources whose getBestBid was null hear
        // nothing, and canBid is not read here.
        for (int i = 0; i < bidders.size(); i++) {
            if (i == winner) {
                bidders.get(i).loadAdFromBid(bids.get(i));
            } else {
                bidders.get(i).onBidLoss(bids.get(i));
            }
        }
    }

    public void onBidReady(String type) {
        Logger.debug("AdManager " + type + " bid ready");
    }

    public void onBidRequest(String type) {
        Logger.debug("AdManager " + type + " ad requested from its bid");
    }

    public void onBidLost(String type) {
        Logger.debug("AdManager " + type + " bid lost");
    }

    public void onShowAd(String type) {
        // Keyed by the type string's hashCode, the same value the AdType *_HASH constants hold, so
        // AdUtils.isShowing finds it.
        showingAd.add(type.hashCode());
    }

    @Override
    public void onAdLoadStarted(AdData adData) {
        Logger.debug("AdManager " + adData.type + " load started");
    }

    @Override
    public void onAdLoaded(AdData adData) {
        if (adListener != null) {
            adListener.onAdLoadSucceeded(adData);
        }
    }

    @Override
    public void onAdFailed(AdData adData, String message, Exception e) {
        if (adListener != null) {
            adListener.onAdError(adData, message, e);
        }
    }

    @Override
    public void onAdClicked(AdData adData) {
        if (adListener != null) {
            adListener.onAdClicked(adData);
        }
    }

    /**
     * The count a load compares with max_impressions; with both at 5 a load is skipped.
     */
    @Override
    public void onAdImpression(AdData adData) {
        ((VideoAdModel) adData).current_impressions.had_impressions++;
    }

    /** The ad is off screen: its type may bid again and its source loads the next one. */
    @Override
    public void onAdClosed(AdData adData) {
        // One entry per type, so closing any ad of a type clears it for every source of that type.
        showingAd.remove(adData.type.hashCode());
        for (AdSourceBase source : sources) {
            // Matched by reference, so only the source that owns this AdData object reloads.
            if (source.adData == adData) {
                source.loadAd();
            }
        }
    }

    @Override
    public void onAdCompleted(AdData adData) {
        Logger.debug("AdManager " + adData.type + " completed");
    }

    @Override
    public void onRewardVerified(AdData adData) {
        if (adListener != null) {
            adListener.onRewarded(adData);
        }
    }
}
