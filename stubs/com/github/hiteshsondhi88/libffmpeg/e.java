// Stand-in for FFmpeg for Android: hands on to the machine's ffmpeg program, run on a background
// thread, with the callbacks on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.a.b;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The instance. */
    public static e a(Context context) {
        return new e();
    }

    /** Loads the binary: succeeds where ffmpeg runs. */
    public void a(final h handler) throws b {
        handler.a();
        new Thread(() -> {
            final String[] result = run(new String[]{"-version"});
            main.post(() -> {
                if (result[0] != null) {
                    handler.d();
                } else {
                    handler.c();
                }
                handler.b();
            });
        }).start();
    }

    /** Executes ffmpeg with these arguments. */
    public void a(String[] command, final d handler) {
        handler.a();
        new Thread(() -> {
            final String[] result = run(command);
            main.post(() -> {
                if (result[0] != null) {
                    handler.a(result[0]);
                } else {
                    handler.c(result[1]);
                }
                handler.b();
            });
        }).start();
    }

    /** The output of a run as {output, null} when it succeeds, {null, output} when it fails. */
    private static String[] run(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            process.getInputStream().transferTo(output);
            String text = output.toString();
            return process.waitFor() == 0 ? new String[]{text, null} : new String[]{null, text};
        } catch (Exception ex) {
            return new String[]{null, String.valueOf(ex)};
        }
    }
}
