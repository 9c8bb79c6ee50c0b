package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service's listener: each callback does nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
