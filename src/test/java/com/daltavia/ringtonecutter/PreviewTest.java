package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void showsPlaysPausesAndSeeks() throws Exception {
        Phone.setUp();
        File file = new File(Phone.SDCARD, "song.mp3");
        Files.write(file.toPath(), new byte[1]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");

        Preview preview = Robolectric.buildActivity(Preview.class, new Intent().putExtra("PATH", file.getPath())).setup().get();
        assertEquals("song.mp3", ((TextView) preview.findViewById(R.id.nameTv)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(file.lastModified())),
                ((TextView) preview.findViewById(R.id.infoTv)).getText().toString());
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.totalTime)).getText().toString());

        ImageView play = preview.findViewById(R.id.icPlay);
        play.performClick();
        assertTrue(preview.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar bar = preview.findViewById(R.id.seekBarTime);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, preview.getPlayer().getCurrentPosition());

        play.performClick();
        assertFalse(preview.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
