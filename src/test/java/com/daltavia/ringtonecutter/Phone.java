package com.daltavia.ringtonecutter;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of a run: external storage mounted at /sdcard, emptied first, and the media
 * provider.
 */
public final class Phone {
    public static final File SDCARD = new File("/sdcard");

    public static void setUp() {
        // Wipes the previous test's songs and clips before the folder is made again.
        delete(SDCARD);
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider under "media", the authority MediaStore URIs use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Adds a file to the media provider's external table, as the phone's scanner would. */
    public static void scan(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        // The title is the name without its last extension. For example, "song.mp3" becomes "song"
        // and "a.b.mp3" becomes "a.b". A name with no dot stays as it is.
        values.put(MediaStore.Audio.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A scanned mp3 of a tone, made with ffmpeg. */
    public static File song(String name, int seconds) throws Exception {
        File file = new File(SDCARD, name);
        // Needs ffmpeg on the host's PATH. It makes a 440 Hz sine of the given length, and
        // -nostdin keeps it from waiting on input.
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        scan(file);
        return file;
    }

    /** The length of a file, from ffprobe. */
    public static double seconds(File file) throws Exception {
        // csv=p=0 prints the bare number, like "3.000000".
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim());
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        // Stdout is read to the end before waitFor. Stderr is read only when the exit code is not
        // 0.
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + new String(process.getErrorStream().readAllBytes()));
        }
        return out;
    }

    /** Runs the main looper until the condition holds, as the app's background work reports back. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives background work 30 seconds of real time.
        long end = System.currentTimeMillis() + 30000;
        // Idle once first, so that work already posted counts before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Background threads run in real time, so this polls every 20 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void delete(File file) {
        // null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
