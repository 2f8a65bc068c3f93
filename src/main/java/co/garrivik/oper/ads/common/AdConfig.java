package co.garrivik.oper.ads.common;

/**
 * Settings the ad sources pass to the ad network; read from the config file when it names them.
 */
public class AdConfig {
    public static String testDeviceId;
    public static boolean childDirected;
}
