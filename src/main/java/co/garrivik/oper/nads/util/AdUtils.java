package co.garrivik.oper.nads.util;

import java.util.Collection;

public class AdUtils {
    /** Whether an ad of the type with this hash is on screen. */
    public static boolean isShowing(Collection<Integer> showingAd, int typeHash) {
        return showingAd != null && showingAd.contains(typeHash);
    }
}
