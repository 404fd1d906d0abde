// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad is fetched.
// loadAd() reports onAdLoaded on the main thread after it returns, unless destroy() came first;
// show() plays no video and reports onRewardedVideoCompleted, then onRewardedVideoClosed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean destroyed;

    /**
     * Arguments are ignored; the real ad requests its placement from the network.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public void show() {
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public void destroy() {
        destroyed = true;
    }
}
