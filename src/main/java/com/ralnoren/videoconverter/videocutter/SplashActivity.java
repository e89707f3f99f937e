/*
 * Splash screen that fetches an ad configuration once, updates the global ad flags in Constant
 * from it, and then moves on to MainActivity. The request goes out through JvbNetworkCall with
 * this activity as its callback, so processFinish runs on the UI thread with the response text.
 * MainActivity reads the flags in its own onCreate, so they must be settled here before the
 * delayed switch.
 */
package com.ralnoren.videoconverter.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ralnoren.videoconverter.videocutter.GlobalClass.AsyncResponse;
import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;
import com.ralnoren.videoconverter.videocutter.GlobalClass.JvbNetworkCall;
import com.ralnoren.videoconverter.videocutter.GlobalClass.isTrueMethods;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements AsyncResponse {
    JvbNetworkCall MyRequestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MyRequestData = new JvbNetworkCall(SplashActivity.this);
        // Set the String of URL The method type
        if (isTrueMethods.isNetworkAvailable(SplashActivity.this)){
            MyRequestData.delegate = this;
            // Sends EXTRA_PARAM as the POST body to the configuration URL; navigation waits for
            // processFinish.
            MyRequestData.execute(Constant.CONFIG_BASE_URL, "POST", Constant.EXTRA_PARAM);
        }else {
            // With no network the flags keep their defaults, and the app goes straight on without
            // the splash delay.
            Toast.makeText(this, "Try To Connect Internet...", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void processStart() {

    }

    @Override
    public void processFinish(String output) {
        if (output!=null) {
            Log.d("Config DATA", "RESULT For Config..." + output);
            try {
                // Keeps the text between the second '{' and the last '}'; a reply with no braces,
                // such as the fixed error text, makes substring throw, and the catch leaves every
                // flag unchanged.
                int startBraceIndex = output.indexOf("{", output.indexOf("{")+1);
                int endBraceIndex = output.lastIndexOf("}");
                // Cut the JSON body out of the response
                output = output.substring(startBraceIndex, endBraceIndex);
                // Creating a JSONObject from the string
                JSONObject jsonObject = new JSONObject(output);
                // The value of key rows is an array so we are getting that array from the main JSONObject
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                // Flags are only switched off (or Rect switched on), never restored, so one row
                // with "OFF" in the first column disables Google banners even if other rows say
                // otherwise.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject innerObj = jsonArray.getJSONObject(i);
                    JSONArray innerArray = innerObj.getJSONArray("c");
                    // Columns 0 to 3 of each row hold, in order, the Google banner, Google
                    // interstitial, Facebook banner and Facebook banner-shape settings, each read
                    // from its "v" field.
                    String GBannerADS = innerArray.getJSONObject(0).getString("v");
                    String GFullADS = innerArray.getJSONObject(1).getString("v");
                    String FBBannerADS = innerArray.getJSONObject(2).getString("v");
                    String FBRectBannerADS = innerArray.getJSONObject(3).getString("v");
                    if (GBannerADS.equals("OFF")){
                        Constant.IS_GB_ADS=false;
                        Log.d("GB ADS", "processFinish: Google Banner ADS IS OFF");
                    }
                    if (GFullADS.equals("OFF")){
                        Constant.IS_GF_ADS=false;
                        Log.d("GF ADS", "processFinish: Google FUll ADS IS OFF");
                    }
                    if (FBBannerADS.equals("OFF")){
                        Constant.IS_FBB_ADS=false;
                        Log.d("FBB ADS", "processFinish: Facebook Banner ADS IS OFF");
                    }
                    if (FBRectBannerADS.equals("Rect")){
                        Constant.IS_RECT=true;
                        Log.d("FBB ADS", "processFinish: RECT Facebook Banner ADS IS ON");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after success or failure alike, opening MainActivity after SPLASH_TIME_OUT (1000
        // ms).
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, Constant.SPLASH_TIME_OUT);
    }
}
