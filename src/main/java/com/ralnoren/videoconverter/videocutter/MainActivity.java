/*
 * Home screen that lets the user pick a video from storage or record one, then opens
 * TrimmerActivity with its path. onCreate loads the banner and interstitial ads using the Constant
 * flags the splash screen has already set, asks for write permission, and wires two buttons. Each
 * button waits a short delay and shows the interstitial if one is loaded, reaching the picker or
 * camera directly or once the ad closes. Both sources return through onActivityResult under one
 * request code; a missing read permission is requested first, and a grant re-enters the gallery
 * pick.
 */
package com.ralnoren.videoconverter.videocutter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;
import com.ralnoren.videoconverter.videocutter.GlobalClass.EarnCode;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.video_trim.utils.FileUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared by the gallery pick and the camera capture, so onActivityResult handles both results
     * the same way.
     */
    private static final int REQUEST_VIDEO_TRIMMER = 0x01;
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    //Some required variable defiend here.
    private static final String  TAG = "MainActivity";
    /**
     * Intent extra key for the selected video's file path; package-visible so classes in this
     * package can use the same key.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    // ADS Variable
    public InterstitialAd fullScreenAds;


    /**
     * On API 23 and above asks for write access with request code 1; that code falls through to
     * super in onRequestPermissionsResult, so its result is not acted on here.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //-------------------------------------------------------Load ADS-------------------------------------------------------------------------------
        EarnCode.loadFBBannerADS(this,findViewById(R.id.bannerFbAdsView),Constant.IS_RECT);
        EarnCode.loadGoogleBannerAds(this,findViewById(R.id.bannerAdsView));
        // Kept in a field because both click handlers show the same ad object and replace its
        // listener; its load is requested only here, once per activity creation.
        fullScreenAds =  EarnCode.loadGoogleInterstitialAds(this);
        //-------------------------------------------------------Permission Request For Latest Version---------------------------------------------------------
        requestPermission();
        //-------------------------------------------------------LISTNERS---------------------------------------------------------------------------------
        LinearLayout getVideoMain = findViewById(R.id.llm_get_video);
        if (getVideoMain != null) {
            getVideoMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every click, replacing the listener from the other button, so a
                    // closed ad always continues to the action of the last button pressed.
                    fullScreenAds.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            // Closing the ad starts the cooldown: "offWork" blocks new
                            // interstitial loads, and the click delay drops to 300 ms until
                            // EarnCode's 20 s timer restores 1000 ms.
                            Constant.IS_FULL_ADS_RUNNABLE = "offWork";
                            Constant.CHANGE_SCREEN_TIME_OUT = 300;
                            EarnCode.FullScreenAdsTimer();
                            // Waits CHANGE_SCREEN_ADS_TIME_OUT (500 ms) after the ad closes before
                            // opening the gallery.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    pickFromGallery();
                                }
                            }, Constant.CHANGE_SCREEN_ADS_TIME_OUT);

                        }
                    });
                    // Waits CHANGE_SCREEN_TIME_OUT before deciding, e.g. 1000 ms on first use;
                    // with no loaded ad the gallery opens at once, otherwise it opens from
                    // onAdClosed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (fullScreenAds.isLoaded()) {
                                fullScreenAds.show();
                            }else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                                pickFromGallery();
                            }
                        }
                    }, Constant.CHANGE_SCREEN_TIME_OUT);
                }
            });
        }
        LinearLayout videoRecord = findViewById(R.id.llm_videorecord);
        if (videoRecord != null) {
            videoRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ad flow as the gallery button, ending in the camera instead.
                    fullScreenAds.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            Constant.IS_FULL_ADS_RUNNABLE = "offWork";
                            Constant.CHANGE_SCREEN_TIME_OUT = 300;
                            EarnCode.FullScreenAdsTimer();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                   openVideoCapture();
                                }
                            }, Constant.CHANGE_SCREEN_ADS_TIME_OUT);

                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (fullScreenAds.isLoaded()) {
                                fullScreenAds.show();
                            }else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                                openVideoCapture();
                            }
                        }
                    }, Constant.CHANGE_SCREEN_TIME_OUT);

                }
            });
        }
    }
    private void openVideoCapture() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The duration limit is in seconds, so recordings are capped at 59 s.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,59);
        startActivityForResult(takeVideoIntent, REQUEST_VIDEO_TRIMMER);
    }

    /**
     * Without read permission this only requests it; the result handler calls back here on a
     * grant, and the chooser opens on that second pass.
     */
    private void pickFromGallery(){
        //Check for the external storage permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //ask for the permission
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);

        } else {
            Intent intent = new Intent();
            // setTypeAndNormalize lowercases the MIME type; any video type matches, and
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_video)), REQUEST_VIDEO_TRIMMER);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VIDEO_TRIMMER) {
                final Uri selectedVideoUri = data.getData();

                // A successful result with no URI only shows a toast, and no trimmer is started.
                if (selectedVideoUri != null) {
                    startTrimActivity(selectedVideoUri);
                } else {
                    Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Start the {@link TrimmerActivity} using it's {@link Intent}
     *
     * @param uri the selected video {@link Uri}
     */
    private void startTrimActivity(@NonNull Uri uri) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        // Sends the path that FileUtils.getPath resolves for the URI, not the URI itself, under
        // EXTRA_VIDEO_PATH.
        intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(this, uri));
        startActivity(intent);
    }


    /**
     * Request the particular premission
     * @param permission the premission id
     * @param rationale the rational string
     * @param requestCode the required request code to check at runtime
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains first and only OK
        // sends the request; Cancel closes it without asking, so the picker does not open.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_title_rationale));
            builder.setMessage(rationale);
            builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
                }
            });
            builder.setNegativeButton(getString(R.string.label_cancel), null);
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because this request code always carries a single
        // permission; an interrupted request carries none.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // A denial or an empty result leaves the user on this screen without opening the
            // picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
