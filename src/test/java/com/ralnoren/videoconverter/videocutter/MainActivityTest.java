/*
 * Exercises MainActivity's gallery and record buttons under Robolectric: the read-permission
 * request and its rationale dialog, the chooser or camera intent, and how a returned URI becomes
 * the path passed to TrimmerActivity. Permission requests and picks are answered by feeding
 * results back with receiveResult. The Constant ad flags are static and shared across tests, so
 * setUp resets them before each new activity. Delayed taps are advanced by idling the main looper.
 */
package com.ralnoren.videoconverter.videocutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen's two buttons, their permission flow and interstitial, on to TrimmerActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private MainActivity main;

    @Before
    public void setUp() {
        // These statics outlive each test, so they are reset to a known no-ads, no-cool-down state
        // before the activity is built.
        Constant.IS_GF_ADS = false;
        Constant.IS_FULL_ADS_RUNNABLE = "onWork";
        Constant.CHANGE_SCREEN_TIME_OUT = 1000;
        open();
    }

    /** Opens the screen and denies its launch-time write permission request, as a user may. */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launch-time permission request arrives as a started activity. Answering it here
        // leaves the next started activity free for the test's own tap.
        answer(shadowOf(main).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
    }

    /**
     * Builds the result intent that a permission dialog would return, with one result for the
     * names in the request.
     */
    private void answer(Intent request, int result) {
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Taps a button and returns the activity that it starts within 2 s. */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // 2 s is longer than the 1000 ms CHANGE_SCREEN_TIME_OUT set in setUp, so a delayed start
        // has time to happen.
        idle(Duration.ofSeconds(2));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands the video to the request's result and returns the path that reaches TrimmerActivity. */
    private String trimmerPath(Intent request, Uri video) {
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(video));
        Intent trimmer = shadowOf(main).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trimmer.getComponent().getClassName());
        return trimmer.getStringExtra(MainActivity.EXTRA_VIDEO_PATH);
    }

    @Test
    public void galleryAsksForReadPermissionThenPicksVideoForTrimmer() {
        Intent request = tap(R.id.llm_get_video);
        // 101 is the request code the gallery button uses for its read-permission request.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        // Cancelling the permission request must start no chooser.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        request = tap(R.id.llm_get_video);
        assertArrayEquals(new String[]{READ}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The permission is granted before the result is answered, so the activity finds it held
        // when it checks.
        shadowOf(main.getApplication()).grantPermissions(READ);
        answer(request, PackageManager.PERMISSION_GRANTED);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Select a video", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " video/*", pick.getAction() + " " + pick.getType());
        // A file URI passes straight through as its path.
        assertEquals("/sdcard/a.mp4", trimmerPath(chooser, Uri.parse("file:///sdcard/a.mp4")));
    }

    @Test
    public void rationaleDialogRequestsOnOkOnly() {
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        // The negative button runs first, so the last request code is still 1 from open()'s
        // launch-time request. Only the positive button moves it to 101.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            tap(R.id.llm_get_video);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.permission_read_storage_rationale),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            // Idling with zero time runs only the work already queued by the click.
            idle(Duration.ZERO);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? 101 : 1, shadowOf(main).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void contentUrisGiveTheirMediaStorePath() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "seven.mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        // Inserting a MediaStore row gives a content URI whose path the activity must look up.
        Uri row = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(main.getApplication()).grantPermissions(READ);
        Intent chooser = tap(R.id.llm_get_video);
        String path = trimmerPath(chooser, row);
        assertTrue(path, path.matches("/.*/DCIM/seven.*\\.mp4"));
        // A media-documents URI for the same row id must resolve to the same path.
        assertEquals(path, trimmerPath(chooser, DocumentsContract.buildDocumentUri(
                "com.android.providers.media.documents", "video:" + ContentUris.parseId(row))));
        // An id with no row still starts TrimmerActivity, but with a null path.
        assertNull(trimmerPath(chooser, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "99")));
    }

    @Test
    public void recordOpensCameraForAtMost59sThenTrimmer() {
        Intent camera = tap(R.id.llm_videorecord);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera is asked to stop recording at 59 seconds.
        assertEquals(59, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        assertEquals("/sdcard/DCIM/rec.mp4", trimmerPath(camera, Uri.parse("file:///sdcard/DCIM/rec.mp4")));
    }

    @Test
    public void cancelledResultStartsNothingAndMissingUriToasts() {
        Intent camera = tap(R.id.llm_videorecord);
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // RESULT_OK without a data URI shows the toast and starts nothing.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadedInterstitialShowsThenCoolsDownFor20s() {
        Constant.IS_GF_ADS = true;
        open();
        // With ads on and no cool-down, an interstitial is already loaded when the screen opens.
        assertTrue(main.fullScreenAds.isLoaded());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, tap(R.id.llm_videorecord).getAction());
        assertFalse(main.fullScreenAds.isLoaded());
        // Showing the interstitial starts a cool-down: the runnable flag turns off and the screen
        // timeout drops to 300 ms.
        assertEquals("offWork", Constant.IS_FULL_ADS_RUNNABLE);
        assertEquals(300, Constant.CHANGE_SCREEN_TIME_OUT);
        // After 20 s the cool-down ends and both values return to what setUp set.
        idle(Duration.ofSeconds(20));
        assertEquals("onWork", Constant.IS_FULL_ADS_RUNNABLE);
        assertEquals(1000, Constant.CHANGE_SCREEN_TIME_OUT);
    }

    @Test
    public void duringCoolDownNoInterstitialLoadsAndTapGoesStraightToAction() {
        Constant.IS_GF_ADS = true;
        // These values start the screen mid cool-down, so no interstitial loads.
        Constant.IS_FULL_ADS_RUNNABLE = "offWork";
        Constant.CHANGE_SCREEN_TIME_OUT = 300;
        open();
        assertFalse(main.fullScreenAds.isLoaded());
        main.findViewById(R.id.llm_videorecord).performClick();
        // Idling 300 ms, the cool-down timeout, is enough for the tap to start the camera.
        idle(Duration.ofMillis(300));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
    }
}
