/*
 * Checks the app's start path: the splash reads the ad switches from a local spreadsheet server,
 * sets the Constant flags, and then opens MainActivity, whose banners and interstitial follow
 * those flags. Each test serves its own sheet text or stops the server, then launches the app
 * through AppStart. setUp puts the shared static flags in a known state first.
 */
package com.ralnoren.videoconverter.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import spreadsheet.ConfigServer;

/** The app's start: the splash reads the ad switches from the spreadsheet stand-in, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() {
        // These flags are static and persist between tests. Starting them all true, with IS_RECT
        // false, shows which ones a sheet actually changed.
        Constant.IS_GB_ADS = Constant.IS_GF_ADS = Constant.IS_FBB_ADS = true;
        Constant.IS_RECT = false;
        Constant.IS_FULL_ADS_RUNNABLE = "onWork";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Writes the sheet text to a temp file and serves it on a free port. CONFIG_BASE_URL must
     * point at its /tq path before the splash starts.
     */
    private void serve(String sheet) throws Exception {
        Path file = folder.newFile().toPath();
        Files.write(file, sheet.getBytes());
        server = ConfigServer.start(0, file);
        Constant.CONFIG_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/tq";
    }

    private static MainActivity start() throws Exception {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        // Waits for the splash to start its next activity, which must be MainActivity for the cast
        // to succeed.
        return (MainActivity) AppStart.next(splash);
    }

    private static void assertFlags(boolean gb, boolean gf, boolean fbb, boolean rect) {
        assertEquals(gb, Constant.IS_GB_ADS);
        assertEquals(gf, Constant.IS_GF_ADS);
        assertEquals(fbb, Constant.IS_FBB_ADS);
        assertEquals(rect, Constant.IS_RECT);
    }

    private static int facebookBannerDp(Activity main) {
        View banner = ((ViewGroup) main.findViewById(R.id.bannerFbAdsView)).getChildAt(0);
        // Converts the placeholder banner's pixel height back to dp using the screen density, so
        // the check matches a 50 or 250 dp size.
        return Math.round(banner.getHeight() / main.getResources().getDisplayMetrics().density);
    }

    @Test
    public void startShowsMainWithBothBannersAndButtons() throws Exception {
        serve("ON,ON,ON,Banner\n");
        MainActivity main = start();
        assertFlags(true, true, true, false);
        // A "Banner" fourth column gives the 50 dp banner size.
        assertEquals(50, facebookBannerDp(main));
        ViewGroup google = main.findViewById(R.id.bannerAdsView);
        assertTrue(google.isShown());
        assertEquals(1, google.getChildCount());
        assertTrue(main.findViewById(R.id.llm_get_video).isShown());
        assertTrue(main.findViewById(R.id.llm_videorecord).isShown());
        assertTrue(main.fullScreenAds.isLoaded());
    }

    @Test
    public void withoutNetworkSplashOpensMainAtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes the availability check false, so the splash skips
        // the sheet.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity splash = AppStart.launch();
        assertEquals("Try To Connect Internet...", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes at once instead of staying behind MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offRowTurnsAdsOffAndMainShowsNone() throws Exception {
        serve("OFF,OFF,OFF,Banner\n");
        MainActivity main = start();
        assertFlags(false, false, false, false);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerFbAdsView)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerAdsView)).getChildCount());
        assertFalse(main.fullScreenAds.isLoaded());
    }

    @Test
    public void rectRowOnlySetsRectAndMainShowsRectangle() throws Exception {
        serve("ON,ON,ON,Rect\n");
        // A "Rect" fourth column gives the 250 dp rectangle size.
        assertEquals(250, facebookBannerDp(start()));
        assertFlags(true, true, true, true);
    }

    @Test
    public void offInEitherRowWinsAndShortRowStopsReading() throws Exception {
        // Row 1 turns the first switch off and row 2 turns the second off; an ON in a later row
        // does not turn them back on. The two-column third row stops reading, so row 4's OFF and
        // Rect are never applied, and the third switch stays on and IS_RECT stays false.
        serve("OFF,ON,ON,Banner\nON,OFF,ON,Banner\nON,ON\nON,ON,OFF,Rect\n");
        start();
        assertFlags(false, false, true, false);
    }

    @Test
    public void stoppedStandInChangesNothingAndStillOpensMain() throws Exception {
        serve("OFF,OFF,OFF,Rect\n");
        // Stopping the server before launch makes the config request fail, so the flags keep their
        // setUp values.
        server.stop(0);
        start();
        assertFlags(true, true, true, false);
        assertEquals("RESULT For Config...Some Error Occure",
                ShadowLog.getLogsForTag("Config DATA").get(0).msg);
    }
}
