package co.garrivik.oper.ads.model;

/**
 * An ad unit with the times of its last load attempt.
 */
public class AdData extends AdBase {
    public long adStartLoadTime;
    public long adLoadedTime;
    public long lastLoadFailedTime;
}
