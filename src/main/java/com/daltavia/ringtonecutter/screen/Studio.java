/*
 * Lists the audio files kept in fixed folders under /sdcard/Cutter and opens any tapped file in
 * PlayDialog. onResume reads four category folders plus the root folder, with the root filtered by
 * Mp3FileFilter, binds each listing to its ListView through a FileListAdapter, or shows the
 * empty-state text when nothing is found. The search field in the options menu filters all five
 * adapters at once. An "empty" broadcast, received between onStart and onStop, recreates the
 * activity so every list is rebuilt.
 */
package com.daltavia.ringtonecutter.screen;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.adapter.FileListAdapter;
import com.daltavia.ringtonecutter.utils.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"SdCardPath"})
public final class Studio extends AppCompatActivity {
    // Absolute folder paths set once in the static initializer; onResume lists them, and Paths and
    // the static getters expose all of them except cutterDir.
    private static String musicDir;
    private static String alarmDir;
    private static String notificationDir;
    private static String ringtoneDir;
    private static String cutterDir;
    private SearchView searchView;
    private FileListAdapter musicAdapter;
    private FileListAdapter alarmAdapter;
    private FileListAdapter notificationAdapter;
    private FileListAdapter ringtoneAdapter;
    private FileListAdapter allAdapter;
    // Banner kept from onCreate so onDestroy can destroy it; onDestroy checks it for null first.
    private AdView adView;

    // onStart registers this receiver with a filter for the "empty" action only; the action check
    // below still ignores anything else.
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                Intrinsics.throwNpe();
            }

            if ("empty".equals(intent.getAction())) {
                // recreate rebuilds this activity, so onCreate and onResume run again and every
                // list is re-read from disk.
                recreate();
            }
        }
    };

    static {
        musicDir = "/sdcard/Cutter/Music";
        alarmDir = "/sdcard/Cutter/Alarm";
        notificationDir = "/sdcard/Cutter/Notification";
        ringtoneDir = "/sdcard/Cutter/Ringtone";
        cutterDir = "/sdcard/Cutter";
    }

    // Lets callers read the folder paths through an instance; each getter forwards to the matching
    // static getter of Studio, and the private constructor leaves this field as the only instance.
    public static final Paths paths = new Paths();

    public static final class Paths {
        public final String getMusicDir() {
            return Studio.getMusicDir();
        }

        public final String getAlarmDir() {
            return Studio.getAlarmDir();
        }

        public final String getNotificationDir() {
            return Studio.getNotificationDir();
        }

        public final String getRingtoneDir() {
            return Studio.getRingtoneDir();
        }

        private Paths() {
        }
    }

    // Each adapter accessor returns null until onResume has built the lists, and the adapters stay
    // null when onResume takes an empty-state branch.
    public static final FileListAdapter getMusicAdapter(Studio studio) {
        return studio.musicAdapter;
    }

    public static final FileListAdapter getAlarmAdapter(Studio studio) {
        return studio.alarmAdapter;
    }

    public static final FileListAdapter getNotificationAdapter(Studio studio) {
        return studio.notificationAdapter;
    }

    public static final FileListAdapter getRingtoneAdapter(Studio studio) {
        return studio.ringtoneAdapter;
    }

    public static final FileListAdapter getAllAdapter(Studio studio) {
        return studio.allAdapter;
    }

    public static final String getMusicDir() {
        return musicDir;
    }

    public static final String getAlarmDir() {
        return alarmDir;
    }

    public static final String getNotificationDir() {
        return notificationDir;
    }

    public static final String getRingtoneDir() {
        return ringtoneDir;
    }

    /**
     * Set the layout and load the banner
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);

        RelativeLayout bannerContainer = (RelativeLayout) this.findCachedView(R.id.bannerStudioScreen);

        adView = AdManager.adLoader.loadBanner(this, bannerContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Register the receiver that recreates the screen when the content needs a refresh
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregisterReceiver in onStop, so the receiver is live only between start and
        // stop; unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter refreshAction = new IntentFilter("empty");
        this.registerReceiver(this.refreshReceiver, refreshAction);
    }

    /**
     * Setting the main layout to display contents
     */
    @Override
    protected void onResume() {
        super.onResume();

        File arrayProject[];
        File AlarmProject[];
        File NotifyProject[];
        File RingtoneProject[];
        File Project[];

        // Runs on every resume, so files added or removed while the screen was hidden appear
        // without a restart. listFiles returns null for a missing or unreadable folder, which is
        // why each array is null-checked below.
        arrayProject = (new File(musicDir)).listFiles();
        AlarmProject = (new File(alarmDir)).listFiles();
        NotifyProject = (new File(notificationDir)).listFiles();
        RingtoneProject = (new File(ringtoneDir)).listFiles();
        // Only the root listing goes through Mp3FileFilter; the category folders keep every entry,
        // subfolders included.
        Project = (new File(cutterDir)).listFiles(Mp3FileFilter.INSTANCE);

        // The root result alone decides this branch: null shows the empty-state text and hides the
        // studio layout, while an existing root with no mp3 files still reaches the else branch.
        if (Project == null) {

            TextView textNull = (TextView) findCachedView(R.id.text_null);
            textNull.setVisibility(View.VISIBLE);

            LinearLayout layoutStudio = (LinearLayout) findCachedView(R.id.layout_studio);
            layoutStudio.setVisibility(View.GONE);

        } else {

            TextView textNull = (TextView) findCachedView(R.id.text_null);
            textNull.setVisibility(View.GONE);

            LinearLayout layoutStudio = (LinearLayout) findCachedView(R.id.layout_studio);
            layoutStudio.setVisibility(View.VISIBLE);

            Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar_studio);
            setSupportActionBar(toolbar);

            ActionBar actionbar = getSupportActionBar();

            if (actionbar == null) {
                Intrinsics.throwNpe();
            }

            actionbar.b(true);
            actionbar = getSupportActionBar();

            if (actionbar == null) {
                Intrinsics.throwNpe();
            }

            actionbar.a(true);
            // Each category list starts empty and stays empty when its folder listing was null, so
            // a missing subfolder yields an empty ListView instead of a crash.
            final ArrayList arrMusic = new ArrayList();

            if (arrayProject != null) {
                CollectionsKt.addAll(arrMusic, arrayProject);
            }

            final ArrayList arrAlarm = new ArrayList();

            if (AlarmProject != null) {
                CollectionsKt.addAll(arrAlarm, AlarmProject);
            }

            final ArrayList arrNotify = new ArrayList();

            if (NotifyProject != null) {
                CollectionsKt.addAll(arrNotify, NotifyProject);
            }

            final ArrayList arrRingtone = new ArrayList();

            if (RingtoneProject != null) {
                CollectionsKt.addAll(arrRingtone, RingtoneProject);
            }

            final ArrayList arrAll = new ArrayList();
            CollectionsKt.addAll(arrAll, Project);

            // The empty-state view returns only when all five lists are empty; for example, a root
            // holding no mp3 files plus four missing subfolders lands in the else branch below.
            if (!(arrAlarm.isEmpty() && arrMusic.isEmpty() && arrNotify.isEmpty() && arrRingtone.isEmpty() && arrAll.isEmpty())) {

                // The third argument is a per-list constant, 1 for music through 5 for the root
                // list; what FileListAdapter does with it is not decided here.
                this.musicAdapter = new FileListAdapter(this, arrMusic, 1);
                ListView arrMusicLV = (ListView) findCachedView(R.id.list_music);
                arrMusicLV.setAdapter(musicAdapter);
                // The listener captures the final list, looks up the tapped position in it and
                // opens PlayDialog with that file's path under the "path" extra; the other four
                // lists repeat this with their own list.
                arrMusicLV.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", ((File) arrMusic.get(position)).getPath()));
                    }
                }));

                this.alarmAdapter = new FileListAdapter(this, arrAlarm, 2);
                ListView arrAlarmLV = (ListView) findCachedView(R.id.list_alarm);
                arrAlarmLV.setAdapter(alarmAdapter);
                arrAlarmLV.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", ((File) arrAlarm.get(position)).getPath()));
                    }
                }));

                this.notificationAdapter = new FileListAdapter(this, arrNotify, 3);
                ListView arrNotifyLV = (ListView) findCachedView(R.id.list_notify);
                arrNotifyLV.setAdapter(notificationAdapter);
                arrNotifyLV.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", ((File) arrNotify.get(position)).getPath()));
                    }
                }));

                this.ringtoneAdapter = new FileListAdapter(this, arrRingtone, 4);
                ListView arrRingtoneLV = (ListView) findCachedView(R.id.list_ringtone);
                arrRingtoneLV.setAdapter(ringtoneAdapter);
                arrRingtoneLV.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", ((File) arrRingtone.get(position)).getPath()));
                    }
                }));

                this.allAdapter = new FileListAdapter(this, arrAll, 5);
                ListView arrAllLV = (ListView) findCachedView(R.id.list_all);
                arrAllLV.setAdapter(allAdapter);
                arrAllLV.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", ((File) arrAll.get(position)).getPath()));
                    }
                }));

            } else {

                textNull = (TextView) findCachedView(R.id.text_null);
                textNull.setVisibility(View.VISIBLE);

                layoutStudio = (LinearLayout) findCachedView(R.id.layout_studio);
                layoutStudio.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Unregister Broadcast Receiver
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Balances registerReceiver in onStart, so no broadcast can trigger recreate while the
        // activity is stopped.
        this.unregisterReceiver(this.refreshReceiver);
    }

    /**
     * Inflate the menu and filter the lists while searching
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.select_options, menu);

        if (menu == null) {
            Intrinsics.throwNpe();
        }

        // searchView is set only when the action view really is a SearchView; otherwise it stays
        // null and no query listener is installed.
        MenuItem item = menu.findItem(R.id.action_search_filter);
        View itemView = item.getActionView();
        searchView = itemView instanceof SearchView ? (SearchView) itemView : null;

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Returns false without acting on the query.
                public boolean a(String query) {
                    return false;
                }

                // Empty or null text, since TextUtils.isEmpty covers both, resets every adapter
                // with an empty filter and clears each ListView's own text filter. Any other text
                // goes unchanged to all five adapters, so one query narrows every list together.
                // Both paths return true.
                public final boolean b(String newText) {

                    if (TextUtils.isEmpty(newText)) {

                        musicAdapter.filter("");
                        alarmAdapter.filter("");
                        notificationAdapter.filter("");
                        ringtoneAdapter.filter("");
                        allAdapter.filter("");

                        ListView arrMusicLV = (ListView) findCachedView(R.id.list_music);
                        arrMusicLV.clearTextFilter();

                        ListView arrAlarmLV = (ListView) findCachedView(R.id.list_alarm);
                        arrAlarmLV.clearTextFilter();

                        ListView arrNotifyLV = (ListView) findCachedView(R.id.list_notify);
                        arrNotifyLV.clearTextFilter();

                        ListView arrRingtoneLV = (ListView) findCachedView(R.id.list_ringtone);
                        arrRingtoneLV.clearTextFilter();

                        ListView arrAllLV = (ListView) findCachedView(R.id.list_all);
                        arrAllLV.clearTextFilter();

                    } else {

                        musicAdapter.filter(newText);
                        alarmAdapter.filter(newText);
                        notificationAdapter.filter(newText);
                        ringtoneAdapter.filter(newText);
                        allAdapter.filter(newText);
                    }
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intrinsics.checkNotNullParameter(item, "item");

        // android.R.id.home is the id the action bar gives its home button; pressing it finishes
        // the activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) { // close the activity

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // Lazily created map from view id, boxed as Integer, to the View found for it; each activity
    // instance has its own, so recreate starts with a fresh cache.
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {

            viewCache = new HashMap();
        }

        // A null result from findViewById is stored as null, so get returns null again and that id
        // is looked up afresh on the next call.
        View view = (View) viewCache.get(id);

        if (view == null) {

            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
