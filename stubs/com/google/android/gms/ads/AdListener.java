// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// an ad loads at once as a plain placeholder.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
