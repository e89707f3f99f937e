// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: there is
// no ad network, so an ad loads at once as a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        setText("Facebook ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
