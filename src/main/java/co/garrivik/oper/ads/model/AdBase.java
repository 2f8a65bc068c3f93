package co.garrivik.oper.ads.model;

/**
 * What names an ad unit: its network name, type, the page it shows on and its ad id.
 */
public class AdBase {
    public String name;
    public String type;
    public String page;
    public String adId;
}
