// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad is fetched.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
