// Stand-in for Facebook Audience Network's bidding kit (an ad service): the ad formats bid on.
package com.facebook.bidding;

public enum FBAdBidFormat {
    REWARDED_VIDEO, INTERSTITIAL, NATIVE
}
