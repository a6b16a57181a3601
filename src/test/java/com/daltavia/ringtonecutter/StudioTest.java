/*
 * Drives the studio screen under Robolectric over clip files written to /sdcard/Cutter, with
 * Phone.setUp run before each test. The main test writes one file per folder plus a top-level mp3
 * and a text file. It checks that each of the five lists shows just its own clip, then exercises
 * the search filter, playing by item click, and the popup menu's edit and delete. The second test
 * checks that having no clips, with or without an empty Music folder, shows the empty text.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.daltavia.ringtonecutter.screen.PlayDialog;
import com.daltavia.ringtonecutter.screen.Studio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    /**
     * The order matches the files array in the first test, so LISTS[i] is the list expected to
     * show files[i] alone; list_all shows only the top-level all.mp3.
     */
    private static final int[] LISTS = {R.id.list_music, R.id.list_alarm, R.id.list_notify, R.id.list_ringtone, R.id.list_all};

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /**
     * Builds every row through the adapter, reads each media_name and joins them with spaces;
     * trimming makes an empty list give the empty string.
     */
    private static String names(Studio studio, int list) {
        ListView view = studio.findViewById(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.append(MusicListTest.text(view.getAdapter().getView(i, null, view), R.id.media_name)).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Idles first so the list has laid out its rows, then opens the first row's more menu and
     * fires the chosen item straight through the popup's listener; the list needs at least one
     * row.
     */
    private static void menu(Studio studio, int list, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = studio.findViewById(list);
        view.getChildAt(0).findViewById(R.id.image_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsFiltersPlaysDeletesAndEditsTheClips() throws Exception {
        String[] files = {"Music/tune.mp3", "Alarm/wake.mp3", "Notification/ping.mp3", "Ringtone/ring.mp3", "all.mp3", "notes.txt"};
        for (String name : files) {
            File file = new File("/sdcard/Cutter/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[1]);
        }
        ActivityController<Studio> controller = Robolectric.buildActivity(Studio.class).setup();
        Studio studio = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < LISTS.length; i++) {
            assertEquals(new File(files[i]).getName(), names(studio, LISTS[i]));
        }

        Toolbar toolbar = studio.findViewById(R.id.toolbar_studio);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_filter).getActionView();
        // Upper-case RIN matching ring.mp3 shows that the filter ignores case; every other list
        // comes out empty.
        search.setQuery("RIN", false);
        for (int list : LISTS) {
            assertEquals(list == R.id.list_ringtone ? "ring.mp3" : "", names(studio, list));
        }
        search.setQuery("", false);
        assertEquals("tune.mp3", names(studio, R.id.list_music));

        ListView music = studio.findViewById(R.id.list_music);
        music.performItemClick(music.getChildAt(0), 0, 0);
        Intent play = shadowOf(studio).getNextStartedActivity();
        assertEquals(PlayDialog.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/Cutter/Music/tune.mp3", play.getStringExtra("path"));

        menu(studio, R.id.list_alarm, R.id.edit);
        Intent edit = shadowOf(studio).getNextStartedActivity();
        assertEquals("com.daltavia.ringtonecutter.screen.CutterMediaActivity", edit.getComponent().getClassName());
        assertEquals("/sdcard/Cutter/Alarm/wake.mp3", edit.getData().toString());
        assertEquals("wake.mp3", edit.getStringExtra("media_name"));

        // Deleting recreates the screen: afterwards the controller holds a new Studio whose music
        // list is empty while its alarm list keeps wake.mp3. The idle lets posted work run before
        // the file is checked.
        menu(studio, R.id.list_music, R.id.delete);
        search.setQuery("tune", false);
        assertEquals("", names(studio, R.id.list_music));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File("/sdcard/Cutter/Music/tune.mp3").exists());
        assertNotSame(studio, controller.get());
        assertEquals("", names(controller.get(), R.id.list_music));
        assertEquals("wake.mp3", names(controller.get(), R.id.list_alarm));
    }

    @Test
    public void withoutClipsShowsTheEmptyTextAndNoSearch() {
        Studio studio = Robolectric.buildActivity(Studio.class).setup().get();
        assertEquals(View.VISIBLE, studio.findViewById(R.id.text_null).getVisibility());
        assertEquals(View.GONE, studio.findViewById(R.id.layout_studio).getVisibility());

        // An empty Music folder still counts as no clips: the empty text stays visible and the
        // search box is not shown.
        new File("/sdcard/Cutter/Music").mkdirs();
        studio = Robolectric.buildActivity(Studio.class).setup().get();
        Toolbar toolbar = studio.findViewById(R.id.toolbar_studio);
        assertEquals(View.VISIBLE, studio.findViewById(R.id.text_null).getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.action_search_filter).getActionView().isShown());
    }
}
