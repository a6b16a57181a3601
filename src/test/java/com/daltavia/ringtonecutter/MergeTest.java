/*
 * Checks the merge mode of MediaActivity against real ffmpeg. Two two-second tones merge into one
 * four-second file that opens in Preview, and a single checked row is refused. An unreadable file
 * makes the merge fail without finishing the screen. The list keeps every song while putting an ad
 * row at position 9.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.ringtonecutter.screen.MediaActivity;
import com.daltavia.ringtonecutter.screen.Preview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {
    /**
     * The app's root folder, where merged files are written.
     */
    private static final File CUTTER = new File("/sdcard/Cutter");

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /** Opens the merge list, checks the given rows and presses Merge. */
    private static MediaActivity merge(int... rows) {
        MediaActivity activity = MusicListTest.open(1);
        ViewGroup list = activity.findViewById(R.id.list);
        for (int row : rows) {
            list.getChildAt(row).performClick();
        }
        TextView count = activity.findViewById(R.id.mergeCountTv);
        // The label counts the checked rows, so two rows show "Merge (2)".
        assertEquals("Merge (" + rows.length + ")", count.getText().toString());
        count.performClick();
        return activity;
    }

    private static File[] merged() {
        // listFiles gives null when the folder doesn't exist, which becomes an empty array here.
        File[] files = CUTTER.listFiles((dir, name) -> name.startsWith("Audio_merge"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void mergesTheCheckedSongsAndOpensThePreview() throws Exception {
        Phone.song("a.mp3", 2);
        Phone.song("b.mp3", 2);
        MediaActivity activity = merge(0, 1);
        Phone.await(activity::isFinishing);

        assertEquals("Merge success!", ShadowToast.getTextOfLatestToast());
        File output = merged()[0];
        // Two 2-second inputs should give about 4 seconds.
        assertEquals(4, Phone.seconds(output), 0.2);
        // No tyh.txt may remain in the folder after a merge.
        assertFalse(new File(CUTTER, "tyh.txt").exists());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringExtra("PATH"));
    }

    @Test
    public void refusesOneSongReportsAFailedRunAndShowsEverySongAroundTheAds() throws Exception {
        Phone.song("a.mp3", 2);
        File bad = new File(Phone.SDCARD, "b.mp3");
        // An empty file that is still scanned, so it is listed but ffmpeg can't read it.
        Files.write(bad.toPath(), new byte[0]);
        Phone.scan(bad);

        merge(0);
        assertEquals("The number of item must greater than 2", ShadowToast.getTextOfLatestToast());
        assertEquals(0, merged().length);

        // Checks the empty file first; the failed run must leave the list open and no tyh.txt
        // behind.
        MediaActivity failing = merge(1, 0);
        Phone.await(() -> "Merge fail!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isFinishing());
        assertFalse(new File(CUTTER, "tyh.txt").exists());

        // Adds s3 to s12; at i == 9 the list holds a, b and s3 to s9, which is nine songs in nine
        // rows with no ad yet.
        for (int i = 3; i <= 12; i++) {
            File song = new File(Phone.SDCARD, "s" + i + ".mp3");
            Files.write(song.toPath(), new byte[1]);
            Phone.scan(song);
            if (i == 9) {
                assertEquals(9, ((ViewGroup) MusicListTest.open(1).findViewById(R.id.list)).getChildCount());
            }
        }
        ViewGroup list = MusicListTest.open(1).findViewById(R.id.list);
        // With twelve songs there are thirteen rows: the ad sits at row 9, and the other twelve
        // rows show twelve different names.
        assertEquals(13, list.getChildCount());
        Set<String> names = new HashSet<>();
        for (int row = 0; row < list.getChildCount(); row++) {
            if (row == 9) {
                assertNotNull(list.getChildAt(row).findViewById(R.id.layout_ads));
            } else {
                names.add(MusicListTest.text(list.getChildAt(row), R.id.media_name));
            }
        }
        assertEquals(12, names.size());
    }
}
