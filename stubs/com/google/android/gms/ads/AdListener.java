// Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks, which no ad ever fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
