package com.ralnoren.videoconverter.videocutter.GlobalClass;

import android.os.Environment;

/**
 * Mutable statics shared by the whole app. SplashActivity and the ad timer rewrite several of them
 * at runtime, so the values here are only starting values.
 */
public class Constant {

    /**
     * Setup Variable For Share with App.
     */
    public static String directoryName = "Video Cutter";
    //external storage directory source
    public static String BASE_DIR_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/" + directoryName + "/";
    public static String IMAGES_FOLDER = "VideoKvb";

    /**
     * For Open App Into Play Store Link
     */
    public static String PACKAGE_NAME = "com.ralnoren.videoconverter.videocutter";
    public static String MY_APP_LINK = "https://play.google.com/store/apps/details?id=";


    //FOR POST DATA TO SERVER.
    public static String EXTRA_PARAM = "AppName="+PACKAGE_NAME;

    //BASE URL OF THE ADS CONFIG.
    public static String CONFIG_BASE_URL = "https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY";

    //FOR ADS REQUIRED VARIABLE GLOBALLY USED
    public static String G_BANNER_ADS = "YOUR_GOOGLE_BANNER_AD_UNIT_ID";
    public static String G_INTERSTITIAL_ADS = "YOUR_GOOGLE_INTERSTITIAL_AD_UNIT_ID";
    public static String FB_BANNER_ADS = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_RECT_BANNER_ADS = "YOUR_FB_RECT_BANNER_PLACEMENT_ID";
    //SPLASH / INTERSTITIAL COUNTY TIME OUT
    public static int SPLASH_TIME_OUT = 1000;
    /**
     * Delay in ms before the interstitial is shown. MainActivity lowers it to 300 after an ad
     * closes, and EarnCode restores 1000.
     */
    public static int CHANGE_SCREEN_TIME_OUT = 1000;
    public static int CHANGE_SCREEN_ADS_TIME_OUT = 500;
    //FLAG FOR ADS CHECK
    public static boolean IS_GB_ADS = true;
    public static boolean IS_GF_ADS = true;
    public static boolean IS_FBB_ADS = true;
    public static boolean IS_RECT= false;
    //FLAG FOR FULL SCREEN ADS  BY ONE TIME
    public static String IS_FULL_ADS_RUNNABLE = "onWork";
}
