/*
 * Callbacks a source sends to its adListener, which init sets to AdManager for each source;
 * AdManager forwards some to the app and reloads on close.
 */
package co.garrivik.oper.nads.adapter;

import co.garrivik.oper.ads.model.AdData;

/**
 * What an ad source reports of its unit.
 */
public interface AdSourceListener {
    void onAdLoadStarted(AdData adData);

    void onAdLoaded(AdData adData);

    void onAdFailed(AdData adData, String message, Exception e);

    void onAdClicked(AdData adData);

    void onAdImpression(AdData adData);

    void onAdClosed(AdData adData);

    void onAdCompleted(AdData adData);

    void onRewardVerified(AdData adData);
}
