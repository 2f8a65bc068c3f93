/*
 * Interstitial ad source base, adding a flag for being on screen.
 */
package co.garrivik.oper.nads.adapter;

public abstract class BaseInterstitialAd extends AdSourceBase {
    public boolean isShowing;
}
