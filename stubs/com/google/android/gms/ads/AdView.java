// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// an ad loads at once as a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        setText("Google ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
