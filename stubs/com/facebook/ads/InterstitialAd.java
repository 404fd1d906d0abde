// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad is fetched.
// loadAd() reports onAdLoaded on the main thread after it returns, unless destroy() came first;
// show() reports onInterstitialDisplayed, then onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    /**
     * Arguments are ignored; the real ad requests its placement from the network.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
