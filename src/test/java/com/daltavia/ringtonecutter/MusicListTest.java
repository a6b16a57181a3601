/*
 * Tests the song list in its plain mode. It shows only scanned mp3 and wav files that still exist,
 * with their sizes, filters them by search, and opens the editor with the song's path and name.
 * Read-only storage gets a dialog that closes the screen, and having no songs shows the empty text
 * instead of the list.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.ringtonecutter.screen.MediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /**
     * Idling the main looper lets the list's posted work finish before the test reads rows.
     */
    static MediaActivity open(int mode) {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class,
                new Intent().putExtra("MODE", mode)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The search box lives in the toolbar's menu as the filter item's action view.
     */
    static SearchView search(MediaActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search_filter).getActionView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSupportedSongsSearchesAndOpensTheEditor() throws Exception {
        // gamma.ogg is scanned but has no supported extension, so it stays out of the list.
        for (String name : new String[]{"alpha.mp3", "beta.wav", "gamma.ogg"}) {
            File file = new File(Phone.SDCARD, name);
            Files.write(file.toPath(), new byte[2048]);
            Phone.scan(file);
        }
        // Scanned and then deleted, so its provider row points at no file and must not be listed.
        File gone = new File(Phone.SDCARD, "gone.mp3");
        Files.write(gone.toPath(), new byte[10]);
        Phone.scan(gone);
        gone.delete();

        MediaActivity activity = open(0);
        ViewGroup list = activity.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        assertEquals("alpha", text(list.getChildAt(0), R.id.media_name));
        // 2048 bytes read as "2 KB".
        assertEquals("2 KB", text(list.getChildAt(0), R.id.media_size));
        assertEquals("beta", text(list.getChildAt(1), R.id.media_name));

        // Filters without submitting: "bet" leaves only beta.
        search(activity).setQuery("bet", false);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("com.daltavia.ringtonecutter.screen.CutterMediaActivity", editor.getComponent().getClassName());
        assertEquals("/sdcard/beta.wav", editor.getData().toString());
        assertEquals("beta", editor.getStringExtra("media_name"));
        // The default here is true, so false must come from the extra itself.
        assertEquals(false, editor.getBooleanExtra("was_get_content_intent", true));
    }

    @Test
    public void storageFailuresAndNoSongs() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        MediaActivity readOnly = open(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The storage is read-only.", shadowOf(dialog).getMessage().toString());
        // The positive button of the read-only dialog finishes the activity once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(readOnly.isFinishing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaActivity empty = open(0);
        // With storage mounted but no songs, the empty text shows and the list layout is gone.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_null_media).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.layout_media).getVisibility());
    }
}
