// Stand-in for the Google Mobile Ads SDK, which is not served here. No ad network exists, so no
// interstitial ever loads: isLoaded() is always false, show() does nothing and the listener is
// never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // The SDK returns true once an interstitial has loaded.
        return false;
    }

    public void show() {
    }
}
