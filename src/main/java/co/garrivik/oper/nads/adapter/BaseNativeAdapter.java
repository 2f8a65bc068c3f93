package co.garrivik.oper.nads.adapter;

import android.view.ViewGroup;

/**
 * A native ad source: showing binds the ad into the container, sized width x height.
 */
public abstract class BaseNativeAdapter extends AdSourceBase {
    public ViewGroup container;
    public int width;
    public int height;
    public boolean isLoaded;

    public abstract void bindView(String page);

    @Override
    public void showAd(String page) {
        bindView(page);
    }
}
