// Stand-in for the ads SDK's full-screen ad, which is not served here: loadAd makes it ready,
// and show() stands for the ad being shown and closed by the user.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onAdClosed at once, unlike the SDK, which calls it when the user closes the ad.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) listener.onAdClosed();
        }
    }
}
