/*
 * Tests PlayDialog as an activity on Robolectric's media player. It starts playing the given path
 * and toggles with its button and icon. It follows a seek with its time labels and progress,
 * rewinds at the end, and closes with a toast when the file can't be played.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltavia.ringtonecutter.screen.PlayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayDialogTest {
    /**
     * The player PlayDialog creates, caught by the create listener.
     */
    private MediaPlayer player;

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesFollowsSeeksAndRewinds() {
        String path = "/sdcard/Cutter/Ringtone/ring.mp3";
        // Registers 4000 ms of media for the path, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        PlayDialog dialog = Robolectric.buildActivity(PlayDialog.class, new Intent().putExtra("path", path)).setup().get();
        ImageView button = dialog.findViewById(R.id.imgPlay);
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.pause, icon(button));

        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play, icon(button));
        button.performClick();
        assertTrue(player.isPlaying());

        SeekBar bar = dialog.findViewById(R.id.songProgressBar);
        // 50 of 100 on 4000 ms seeks to 2000 ms; about a second later the labels read 0:03 of 0:04
        // and the bar 75, which is 3000 of 4000.
        bar.setProgress(50);
        dialog.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("0:03", ((TextView) dialog.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        assertEquals("0:04", ((TextView) dialog.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals(75, bar.getProgress());

        // Two more seconds pass the end: playback stops, rewinds to 0, and the icon turns back to
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertEquals(R.mipmap.play, icon(button));
    }

    @Test
    public void anUnreadableFileSaysSoAndCloses() {
        // No media info is registered for this path, so opening it fails.
        PlayDialog dialog = Robolectric.buildActivity(PlayDialog.class, new Intent().putExtra("path", "/sdcard/none.mp3")).setup().get();
        assertTrue(dialog.isFinishing());
        assertEquals("Can't play this file", ShadowToast.getTextOfLatestToast());
    }
}
