package co.garrivik.oper.nads.adapter;

import co.garrivik.oper.ads.model.AdData;

/**
 * One ad unit of one network: loads, answers whether it is ready and shows.
 */
public abstract class AdSourceBase {
    public AdData adData;
    public String placementId;
    public AdSourceListener adListener;
    public boolean isLoading;
    public boolean isBidding;

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract void showAd(String page);

    public abstract String getNetworkName();

    public abstract boolean isPreloadable();
}
