// Stand-in for Facebook Audience Network (an ad service): what a rewarded video reports.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
