/*
 * Cuts a bundled 6 s MP4 through TrimmerActivity and checks the saved files' lengths, the range
 * text and the toasts. Each test copies the video into a temp folder and points BASE_DIR_PATH at a
 * subfolder that does not exist yet. This lets a test tell whether a save ever reached the point
 * of creating it.
 */
package com.ralnoren.videoconverter.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Cutting a 6 s MP4 (in.mp4: 10 fps, a sync frame each second, with sound). */
@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File saved;
    private String video;

    @Before
    public void setUp() throws Exception {
        saved = new File(folder.getRoot(), "Video Cutter");
        // The trailing slash joins the directory to the file names the activity builds.
        Constant.BASE_DIR_PATH = saved + "/";
        video = folder.getRoot() + "/in.mp4";
        try (InputStream in = getClass().getResourceAsStream("/in.mp4")) {
            Files.copy(in, new File(video).toPath());
        }
    }

    private static TrimmerActivity open(String path) {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_VIDEO_PATH, path);
        return Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
    }

    /**
     * Setting progress fires the shared listener, so the range text updates before the click runs
     * save.
     */
    private static void save(TrimmerActivity trimmer, int fromMs, int toMs) {
        ((SeekBar) trimmer.findViewById(R.id.seekStart)).setProgress(fromMs);
        ((SeekBar) trimmer.findViewById(R.id.seekEnd)).setProgress(toMs);
        trimmer.findViewById(R.id.btnSave).performClick();
    }

    private static String range(TrimmerActivity trimmer) {
        return ((TextView) trimmer.findViewById(R.id.textRange)).getText().toString();
    }

    /**
     * Reports the longest track's length in seconds, the same measure the activity uses for its
     * bars.
     */
    private static double seconds(File mp4) throws Exception {
        Movie movie = MovieCreator.build(mp4.getPath());
        double seconds = 0;
        for (Track track : movie.getTracks()) {
            seconds = Math.max(seconds, (double) track.getDuration() / track.getTrackMetaData().getTimescale());
        }
        return seconds;
    }

    @Test
    public void savesChosenRangeAsNewMp4() throws Exception {
        TrimmerActivity trimmer = open(video);
        assertEquals("00:00 - 00:06", range(trimmer));
        // 1000 ms is itself on a sync frame, so the cut runs from 1 s to 3 s, about 2 s long.
        save(trimmer, 1000, 3000);
        assertEquals("00:01 - 00:03", range(trimmer));
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        // The 0.15 s tolerance allows for sample edges, since sample() rounds each bound up to the
        // next sample start.
        assertEquals(2.0, seconds(files[0]), 0.15);
        assertEquals("Saved to " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(trimmer.isFinishing());

        File first = files[0];
        // A start of 2500 ms moves back to the sync frame at 2000 ms, so the cut up to 5000 ms
        // lasts about 3 s.
        save(open(video), 2500, 5000);
        files = saved.listFiles();
        assertEquals(2, files.length);
        // the second cut starts at the sync frame at 2 s
        assertEquals(3.0, seconds(files[0].equals(first) ? files[1] : files[0]), 0.15);
    }

    @Test
    public void endNotAfterStartSavesNothing() {
        TrimmerActivity trimmer = open(video);
        save(trimmer, 3000, 1000);
        assertEquals(trimmer.getString(R.string.toast_empty_range), ShadowToast.getTextOfLatestToast());
        // The empty-range check returns before the directory is made, so it never appears.
        assertFalse(saved.exists());
        assertFalse(trimmer.isFinishing());
    }

    @Test
    public void unreadablePathClosesWithToast() {
        // A null path and a missing file both fail to parse, leaving duration at 0.
        for (String path : new String[]{null, folder.getRoot() + "/none.mp4"}) {
            TrimmerActivity trimmer = open(path);
            assertTrue(trimmer.isFinishing());
            assertEquals(trimmer.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
        }
    }
}
