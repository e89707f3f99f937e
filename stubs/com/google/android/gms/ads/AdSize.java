// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// an ad loads at once as a plain placeholder.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
