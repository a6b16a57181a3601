/*
 * Tests Preview, the screen a merge opens. It shows the file's name, modified time and length, and
 * plays and pauses with icon changes. It seeks from the bar and replaces its progress timer on a
 * second play. With a file the player can't open, every control and the teardown must still do no
 * harm.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltavia.ringtonecutter.screen.Preview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void showsPlaysPausesAndSeeks() throws Exception {
        Phone.setUp();
        File file = new File(Phone.SDCARD, "song.mp3");
        Files.write(file.toPath(), new byte[1]);
        // Preview's player is keyed by the file uri, while the retriever below is keyed by the
        // plain path; both give 4000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");

        Preview preview = Robolectric.buildActivity(Preview.class, new Intent().putExtra("PATH", file.getPath())).setup().get();
        assertEquals("song.mp3", ((TextView) preview.findViewById(R.id.nameTv)).getText().toString());
        // The info line is the last-modified time formatted day first, in an English locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(file.lastModified())),
                ((TextView) preview.findViewById(R.id.infoTv)).getText().toString());
        // 4000 ms shows as 00:04.
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.totalTime)).getText().toString());

        ImageView play = preview.findViewById(R.id.icPlay);
        play.performClick();
        assertTrue(preview.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar bar = preview.findViewById(R.id.seekBarTime);
        // A user change to 50 on 4000 ms seeks to 2000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, preview.getPlayer().getCurrentPosition());

        play.performClick();
        assertFalse(preview.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Played to the end, then again: the first play's timer stops.
        play.performClick();
        // Five seconds outlast the four-second file, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(preview.getPlayer().isPlaying());
        // progressTimer is private, so it is read by reflection before the second play.
        Field timer = Preview.class.getDeclaredField("progressTimer");
        timer.setAccessible(true);
        Timer first = (Timer) timer.get(preview);
        play.performClick();
        // Scheduling on a cancelled Timer throws IllegalStateException, which shows the first
        // timer was cancelled.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void aFileThePlayerCannotOpenLeavesTheControlsIdle() throws Exception {
        Phone.setUp();
        // One byte with no media info registered, so the player can't open it.
        File file = new File(Phone.SDCARD, "broken.mp3");
        Files.write(file.toPath(), new byte[1]);
        ActivityController<Preview> controller = Robolectric.buildActivity(Preview.class, new Intent().putExtra("PATH", file.getPath())).setup();
        Preview preview = controller.get();
        // None of the controls, nor leaving the screen, may touch the missing player.
        for (int id : new int[]{R.id.icPlay, R.id.icNext, R.id.icPrev}) {
            preview.findViewById(id).performClick();
        }
        // A user seek must also pass without a player.
        SeekBar bar = preview.findViewById(R.id.seekBarTime);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        // Destroying runs the screen's teardown, which must cope with the absent player as well.
        controller.destroy();
    }
}
