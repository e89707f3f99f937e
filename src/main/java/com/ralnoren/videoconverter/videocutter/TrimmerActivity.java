/*
 * Parses the chosen MP4 with mp4parser and uses its longest track's length in ms as the range of
 * two seek bars. On save, it cuts every track to the chosen range and writes the result as a new
 * file. onCreate must build movie before save can run, because save reuses that parsed Movie and
 * reads only the two bars' progress. The start is first moved back to a sync frame. sample() then
 * turns each ms bound into a sample index per track for CroppedTrack.
 */
package com.ralnoren.videoconverter.videocutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shows the video of MainActivity.EXTRA_VIDEO_PATH, lets the user pick a range with two bars (in
 * ms) and saves that range as a new MP4 into Constant.BASE_DIR_PATH.
 */
public class TrimmerActivity extends AppCompatActivity {

    private Movie movie;
    private SeekBar seekStart, seekEnd;
    private TextView textRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        String path = getIntent().getStringExtra(MainActivity.EXTRA_VIDEO_PATH);
        long duration = 0;
        try {
            movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                // Converts the track length from timescale units to ms. For example, a duration of
                // 264600 at timescale 44100 gives 264600*1000/44100 = 6000 ms. The max is taken
                // because audio and video tracks can differ slightly.
                duration = Math.max(duration, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
        } catch (Exception e) {
            // a null path, a missing file or one that is no MP4: duration stays 0
        }
        // A duration of 0 covers a parse failure and a movie with no tracks. Finishing before the
        // listeners are wired means save can never run with a null movie.
        if (duration == 0) {
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((VideoView) findViewById(R.id.videoView)).setVideoPath(path);
        textRange = findViewById(R.id.textRange);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        SeekBar.OnSeekBarChangeListener showRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both bars share this listener, so the text always shows both bounds, whichever
                // bar moved.
                textRange.setText(time(seekStart.getProgress()) + " - " + time(seekEnd.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekStart.setOnSeekBarChangeListener(showRange);
        seekEnd.setOnSeekBarChangeListener(showRange);
        seekStart.setMax((int) duration);
        seekEnd.setMax((int) duration);
        // setMax must come before setProgress, or the progress is clamped to the old max. A 6000
        // ms video starts showing "00:00 - 00:06", the whole video.
        seekEnd.setProgress((int) duration);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private static String time(int ms) {
        // Minutes are ms/60000 and seconds are ms/1000%60. For example, 75500 gives "01:15".
        // Minutes are not wrapped into hours.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private void save() {
        long from = seekStart.getProgress(), to = seekEnd.getProgress();
        // Equal or reversed bounds would give an empty cut, so the screen stays open for another
        // choice.
        if (to <= from) {
            Toast.makeText(this, R.string.toast_empty_range, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A video can only start at a sync frame, so every track starts at the last one before from.
            for (Track track : movie.getTracks()) {
                // Under the MP4 standard, a track with no sync-sample table, such as audio, has
                // every sample as a sync sample, so it needs no adjustment.
                if (track.getSyncSamples() != null) {
                    // from can only move earlier. With several video tracks, each later track
                    // searches from the value already moved by the one before.
                    from = syncTime(track, from);
                }
            }
            Movie cut = new Movie();
            for (Track track : movie.getTracks()) {
                // Every track uses the same from and to, so the tracks stay aligned in time. Each
                // bound is the index of the first sample at or after that time.
                cut.addTrack(new CroppedTrack(track, sample(track, from), sample(track, to)));
            }
            Container container = new DefaultMp4Builder().build(cut);
            File dir = new File(Constant.BASE_DIR_PATH);
            // If the directory cannot be made, createTempFile throws IOException, and the catch
            // below shows it as a toast.
            dir.mkdirs();
            // A fresh random name per save keeps repeated cuts from overwriting one another.
            File file = File.createTempFile("cut_", ".mp4", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                container.writeContainer(out.getChannel());
            }
            Toast.makeText(this, getString(R.string.toast_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
            finish();
        } catch (IOException e) {
            // On failure the activity stays open, so the user can try again.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /** Index of the first sample that starts at or after ms. */
    private static int sample(Track track, long ms) {
        // Converts ms to timescale units, then adds sample durations until the running start time
        // reaches that point. For example, at timescale 1000 and 10 fps, each sample lasts 100, so
        // 2500 ms stops after 25 samples and returns 25. A time past the end returns
        // durations.length.
        long at = ms * track.getTrackMetaData().getTimescale() / 1000, now = 0;
        long[] durations = track.getSampleDurations();
        int i = 0;
        while (i < durations.length && now < at) {
            now += durations[i++];
        }
        return i;
    }

    /** Start time in ms of the last sync sample at or before ms. */
    private static long syncTime(Track track, long ms) {
        // Walks each sample whose start time now is at or before at, remembering the start of the
        // latest sync sample. Sync sample numbers are 1-based, hence i+1, and the binary search
        // relies on the standard's ascending order. For example, with a sync every 10 samples of
        // 100 at 2500 ms, sample 21 (i=20) is the last sync, so last=2000 and the method returns
        // 2000. If no sync is found, last stays 0.
        long scale = track.getTrackMetaData().getTimescale(), at = ms * scale / 1000, now = 0, last = 0;
        long[] durations = track.getSampleDurations();
        for (int i = 0; i < durations.length && now <= at; now += durations[i++]) {
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) {
                last = now;
            }
        }
        return last * 1000 / scale;
    }
}
