/*
 * Drives the editor end to end under Robolectric, with a real ten-second tone made by ffmpeg. One
 * test cuts a ringtone and checks its length, its provider row and the default it becomes. The
 * other checks that a reversed range is refused, and that a clip picked for a content request
 * travels back through MediaActivity.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.daltavia.ringtonecutter.screen.CutterMediaActivity;
import com.daltavia.ringtonecutter.screen.MediaActivity;
import com.daltavia.ringtonecutter.screen.SaveDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {
    /**
     * A ten-second tone rebuilt for each test, since Phone.setUp empties /sdcard first.
     */
    private File song;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        song = Phone.song("song.mp3", 10);
    }

    /**
     * Fills the fields, checks a kind and presses save; the cut itself finishes later, so callers
     * wait on its effects.
     */
    private static CutterMediaActivity cut(Intent intent, String start, String end, int kind) {
        CutterMediaActivity editor = Robolectric.buildActivity(CutterMediaActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.editStart)).setText(start);
        ((EditText) editor.findViewById(R.id.editEnd)).setText(end);
        ((EditText) editor.findViewById(R.id.editName)).setText("clip");
        ((RadioGroup) editor.findViewById(R.id.radioKind)).check(kind);
        editor.findViewById(R.id.buttonSave).performClick();
        return editor;
    }

    /**
     * The song's plain path serves as the data uri, as the list passes it, with the extras the
     * editor reads.
     */
    private Intent edit(boolean getContent) {
        return new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()))
                .putExtra("media_name", "song").putExtra("was_get_content_intent", getContent);
    }

    @Test
    public void cutsARingtoneAndMakesItTheDefault() throws Exception {
        CutterMediaActivity editor = cut(edit(false), "2", "5", R.id.radioRingtone);
        // The SaveDialog appears only after the background cut succeeds and saved has run.
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof SaveDialog);

        File clip = new File("/sdcard/Cutter/Ringtone/clip.mp3");
        // Cutting from 2 to 5 should leave about 3 seconds, within 0.2.
        assertEquals(3, Phone.seconds(clip), 0.2);
        Cursor row = editor.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "is_ringtone"}, "_data = ?", new String[]{clip.getPath()}, null);
        assertTrue(row.moveToFirst());
        // Column 1 is is_ringtone, set because the Ringtone kind was checked.
        assertEquals(1, row.getInt(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing make default finishes the editor; the default must then equal the content uri
        // built from the row's id.
        dialog.findViewById(R.id.button_make_default).performClick();
        Phone.await(editor::isFinishing);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)),
                RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void refusesAnEndBeforeTheStartAndHandsAPickedClipBack() throws Exception {
        cut(edit(false), "5", "2", R.id.radioRingtone);
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the folder is created, so none exists.
        assertFalse(new File("/sdcard/Cutter/Ringtone").exists());

        MediaActivity list = Robolectric.buildActivity(MediaActivity.class, new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        ((android.view.ViewGroup) list.findViewById(R.id.list)).getChildAt(0).performClick();
        // The first row's click starts the editor with the content-request flag set.
        Intent started = shadowOf(list).getNextStartedActivity();
        CutterMediaActivity editor = cut(started, "0", "1", R.id.radioMusic);
        // With that flag the editor finishes straight after saving, and its result carries the
        // provider uri.
        Phone.await(editor::isFinishing);
        Uri clip = shadowOf(editor).getResultIntent().getData();
        assertTrue(clip.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/"));

        // Feeding that result back to the list shows that it finishes and forwards the same uri.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(clip, shadowOf(list).getResultIntent().getData());
    }
}
