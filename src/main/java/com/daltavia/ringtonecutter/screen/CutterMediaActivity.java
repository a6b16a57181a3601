/*
 * Cuts one song into a clip with ffmpeg and registers it with the media provider. onCreate fills
 * the fields from the intent and from the song's length, and the save button runs save. save
 * checks the range, picks the folder from the chosen kind, builds an ffmpeg command and shows a
 * dialog until the callbacks report back. On success, saved inserts a provider row. It then either
 * returns that row's uri to a caller that asked for content, or asks through SaveDialog whether to
 * make the clip the default alarm, notification or ringtone; music clips just finish.
 */
package com.daltavia.ringtonecutter.screen;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.a.b;
import com.github.hiteshsondhi88.libffmpeg.d;
import com.github.hiteshsondhi88.libffmpeg.e;
import com.github.hiteshsondhi88.libffmpeg.h;
import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.view.LoadingDialog;

import java.io.File;

/**
 * The editor: cuts the part between a start and an end of the song given as the intent's data into
 * a clip of the chosen kind, in that kind's folder of Studio.paths.
 */
public final class CutterMediaActivity extends AppCompatActivity {

    /**
     * The intent's data as text; it is the retriever's source, ffmpeg's input and where the clip's
     * extension comes from.
     */
    private String path;
    /**
     * True when the caller wants the clip handed back as a result; saved then skips the
     * make-default offer.
     */
    private boolean wasGetContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutter);

        Intent intent = getIntent();
        path = intent.getData().toString();
        String name = intent.getStringExtra("media_name");
        wasGetContent = intent.getBooleanExtra("was_get_content_intent", false);
        ((TextView) findViewById(R.id.textMediaName)).setText(name);
        ((EditText) findViewById(R.id.editName)).setText(name);
        ((EditText) findViewById(R.id.editStart)).setText("0");

        // The end defaults to the song's length, when the retriever gives one.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource throws a RuntimeException subclass for a path it can't open; the editor
        // still opens, just without a preset end.
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // With no duration the end field stays empty; otherwise milliseconds become seconds,
            // so "10000" shows as "10.0".
            if (duration != null) {
                ((EditText) findViewById(R.id.editEnd)).setText(String.valueOf(Long.parseLong(duration) / 1000.0));
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Reads a field as seconds; empty or non-numeric text throws NumberFormatException, which save
     * catches.
     */
    private double seconds(int id) {
        return Double.parseDouble(((EditText) findViewById(id)).getText().toString());
    }

    private void save() {
        double start;
        double end;
        try {
            start = seconds(R.id.editStart);
            end = seconds(R.id.editEnd);
        } catch (NumberFormatException ex) {
            // Any unreadable field makes both zero, so the check below refuses it: "abc" to "5"
            // gives 0 to 0 and the toast.
            start = end = 0;
        }
        // Equal times are refused as well, and nothing is created on disk before this check.
        if (end <= start) {
            Toast.makeText(this, "The end must be after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checked button's id, or -1 when none is checked; it picks the folder here and the
        // provider flags and default type in saved.
        final int kind = ((RadioGroup) findViewById(R.id.radioKind)).getCheckedRadioButtonId();
        String folder;
        if (kind == R.id.radioMusic) {
            folder = Studio.paths.getMusicDir();
        } else if (kind == R.id.radioAlarm) {
            folder = Studio.paths.getAlarmDir();
        } else if (kind == R.id.radioNotification) {
            folder = Studio.paths.getNotificationDir();
        } else {
            // Ringtone is the fallback for radioRingtone and for any other id, such as no
            // selection.
            folder = Studio.paths.getRingtoneDir();
        }
        // Creates the kind's folder before ffmpeg writes into it; an existing folder is left as it
        // is.
        new File(folder).mkdirs();
        final String name = ((EditText) findViewById(R.id.editName)).getText().toString();
        // Keeps the song's extension: name "clip" and path "/sdcard/song.mp3" give clip.mp3 in the
        // chosen folder.
        final File clip = new File(folder, name + path.substring(path.lastIndexOf('.')));
        // Seeks to start and copies the streams without re-encoding for end minus start seconds:
        // start 2 and end 5 give -ss 2.0 and -t 3.0.
        final String[] cmd = {"-ss", String.valueOf(start), "-i", path, "-t", String.valueOf(end - start), "-c", "copy", clip.getPath()};

        // It can't be cancelled, so each callback below that ends the work dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(this, "Saving");
        loadingDialog.show();
        final e ffmpeg = e.a(this);
        try {
            // The command runs only from inside d(), so the cut starts after that callback fires;
            // c() ends the attempt with a toast instead.
            ffmpeg.a(new h() {
                @Override
                public void d() {
                    ffmpeg.a(cmd, new d() {
                        @Override
                        public void a(String s) {
                            // Both outcomes close the dialog first; the success branch then goes
                            // on to saved with the clip file, name and kind.
                            loadingDialog.dismiss();
                            saved(clip, name, kind);
                        }

                        @Override
                        public void c(String s) {
                            loadingDialog.dismiss();
                            Toast.makeText(CutterMediaActivity.this, "Cut fail!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void c() {
                    loadingDialog.dismiss();
                    Toast.makeText(CutterMediaActivity.this, "This device not support", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void a() {
                }

                @Override
                public void b() {
                }
            });
        } catch (b ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the clip to the media provider, then hands it back to the app that asked for content,
     * or offers to make it the default of its kind.
     */
    private void saved(File clip, String name, int kind) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, clip.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.SIZE, clip.length());
        // Only the .mp3 suffix maps to audio/mpeg; every other name is labelled audio/x-wav.
        values.put(MediaStore.MediaColumns.MIME_TYPE, clip.getName().endsWith(".mp3") ? "audio/mpeg" : "audio/x-wav");
        // Each flag is true only for its own kind's id, so at most one is set.
        values.put(MediaStore.Audio.Media.IS_MUSIC, kind == R.id.radioMusic);
        values.put(MediaStore.Audio.Media.IS_ALARM, kind == R.id.radioAlarm);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, kind == R.id.radioNotification);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, kind == R.id.radioRingtone);
        // The returned content uri is what the caller receives and what may become the default.
        final Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, "Saved " + clip.getName(), Toast.LENGTH_SHORT).show();

        // A content request ends here with the uri as the result, and no default is offered.
        if (wasGetContent) {
            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
            return;
        }
        final int type;
        if (kind == R.id.radioAlarm) {
            type = RingtoneManager.TYPE_ALARM;
        } else if (kind == R.id.radioNotification) {
            type = RingtoneManager.TYPE_NOTIFICATION;
        } else if (kind == R.id.radioRingtone) {
            type = RingtoneManager.TYPE_RINGTONE;
        } else {
            // Music and any unmatched id have no default type here, so the editor finishes without
            // asking.
            finish();
            return;
        }
        // Runs on the main thread and reads arg1 as the id of the pressed button; only
        // button_make_default changes the system setting, and the editor finishes either way.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == R.id.button_make_default) {
                    RingtoneManager.setActualDefaultRingtoneUri(CutterMediaActivity.this, type, uri);
                    Toast.makeText(CutterMediaActivity.this, "Set as default", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        };
        // The message goes to SaveDialog, and its answer arrives in handleMessage above.
        new SaveDialog(this, Message.obtain(handler)).show();
    }
}
