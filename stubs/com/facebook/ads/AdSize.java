// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: there is
// no ad network, so an ad loads at once as a plain placeholder.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
