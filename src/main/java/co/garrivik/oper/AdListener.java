/*
 * The app subclasses this to hear AdManager's ad events; each callback gets the affected unit's
 * AdBase, and none fire while no listener is set.
 */
package co.garrivik.oper;

import co.garrivik.oper.ads.model.AdBase;

/**
 * What the app hears of the SDK's ads.
 */
public abstract class AdListener {
    public abstract void onAdNoFound(AdBase adBase);

    public abstract void onAdError(AdBase adBase, String message, Exception e);

    public abstract void onAdClicked(AdBase adBase);

    public abstract void onRewarded(AdBase adBase);

    public abstract void onAdLoadSucceeded(AdBase adBase);
}
