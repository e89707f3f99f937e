/*
 * Creates and loads banner and interstitial ads, each gated by the global flags in Constant, and
 * runs a cooldown that re-enables interstitial loading. The banner loaders attach a new ad view to
 * a caller-supplied layout. The interstitial loader returns an ad object whose load depends on
 * IS_GF_ADS and IS_FULL_ADS_RUNNABLE. FullScreenAdsTimer is the other half of that gate: after an
 * activity marks the flag "offWork", the timer restores "onWork" 20 seconds later.
 */
package com.ralnoren.videoconverter.videocutter.GlobalClass;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnoren.videoconverter.videocutter.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EarnCode {
    public static void loadGoogleBannerAds(Context context, final LinearLayout  adsLayout) {
        // check GBanner ADS is ON OR OFF
        if (Constant.IS_GB_ADS) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.G_BANNER_ADS);
            AdRequest adRequest = new AdRequest.Builder().build();
            adsLayout.addView(adView);
            // The container stays hidden until the ad loads; onAdFailedToLoad does nothing, so a
            // failed load leaves the layout GONE and no empty banner space shows.
            adsLayout.setVisibility(View.GONE);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                   adsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                }

            });

            adView.loadAd(adRequest);
        } else {
            Log.d("GBannerADS", "Google Banner Ads is Off ");
        }
    }

    /**
     * Always returns a non-null ad with its unit ID set, but requests an ad only when IS_GF_ADS is
     * true and IS_FULL_ADS_RUNNABLE equals "onWork"; otherwise the caller's isLoaded() stays
     * false.
     */
    public  static InterstitialAd loadGoogleInterstitialAds(Context context) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Constant.G_INTERSTITIAL_ADS);
        // check GFUlL is ON OR OFF
        if (Constant.IS_GF_ADS) {
            Log.d("ADS FLAG", "FULL SCREEN ADS MODE:" + Constant.IS_FULL_ADS_RUNNABLE);
            if (Constant.IS_FULL_ADS_RUNNABLE.equals("onWork")) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        return  mInterstitialAd;
    }
    public  static void loadFBBannerADS(Context context, View view, boolean isRect) {
        // check RectAds GBanner ADS is ON OR OFF
        if (Constant.IS_FBB_ADS) {
            // isRect picks both the placement ID and the size: the rectangle placement at height
            // 250, otherwise the standard placement at height 50.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,isRect?Constant.FB_RECT_BANNER_ADS:Constant.FB_BANNER_ADS, isRect?com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250:com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // View.findViewById also matches the view itself, so the caller may pass either the
            // container or an ancestor holding bannerFbAdsView.
            LinearLayout adContainer= view.findViewById(R.id.bannerFbAdsView);
            adContainer.addView(adView);
            adView.loadAd();
            // Set a listener to get notified on changes or when the user interact with the ad.
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        } else {
            Log.d("FBRectBannerADS", "GB Rect Banner Ads is Off ");
        }
    }
    /**
     * Does nothing unless the flag is "offWork"; then, 20000 ms later, it sets "onWork" and
     * restores the 1000 ms screen-change delay, ending the cooldown that starts when an
     * interstitial closes.
     */
    public static void FullScreenAdsTimer() {
        // Check For Full Screen ADS is ON on OFF
            if (Constant.IS_FULL_ADS_RUNNABLE.equals("offWork")) {
                new CountDownTimer(20000, 2000) {
                    public void onTick(long millisUntilFinished) {
                        // Ticks every 2000 ms and logs the remaining two-second steps, e.g. 18000
                        // ms left logs 9.
                        Log.d("ADS FLAG", "run Ads Within:" + millisUntilFinished / 2000);
                    }

                    public void onFinish() {
                        Constant.IS_FULL_ADS_RUNNABLE = "onWork";
                        Constant.CHANGE_SCREEN_TIME_OUT = 1000;
                        Log.d("DONE ADS Start", "Process : done!" + Constant.IS_FULL_ADS_RUNNABLE);
                    }
                }.start();
            }
        }
}
