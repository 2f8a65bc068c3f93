package co.garrivik.oper.nads.model;

import co.garrivik.oper.ads.model.AdData;

/**
 * The data of every ad unit: its score (the price of its best bid) and its impression cap.
 */
public class VideoAdModel extends AdData {
    public double score;
    public Impressions current_impressions = new Impressions();

    public static class Impressions {
        public int max_impressions;
        public int had_impressions;
    }
}
