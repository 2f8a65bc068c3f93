/*
 * Type names that match the "type" field of ads.json units, with their String hash codes, which
 * AdManager.showingAd stores to mark a type on screen.
 */
package co.garrivik.oper.ads.common;

public class AdType {
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_NATIVE = "native";
    public static final int TYPE_VIDEO_HASH = TYPE_VIDEO.hashCode();
    public static final int TYPE_INTERSTITIAL_HASH = TYPE_INTERSTITIAL.hashCode();
    public static final int TYPE_NATIVE_HASH = TYPE_NATIVE.hashCode();
}
