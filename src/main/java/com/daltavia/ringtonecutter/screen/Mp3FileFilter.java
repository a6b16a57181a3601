/*
 * Decides whether a directory entry counts as an audio track: accept returns true only for regular
 * files whose name contains "mp3", and the shared INSTANCE is passed to File.listFiles as the
 * filter.
 */
package com.daltavia.ringtonecutter.screen;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

final class Mp3FileFilter implements FileFilter {
    public static final Mp3FileFilter INSTANCE = new Mp3FileFilter();

    public final boolean accept(File it) {
        Boolean isFile = it != null ? Boolean.valueOf(it.isFile()) : null;

        if (isFile == null) {
            Intrinsics.throwNpe();
        }

        boolean accepted = false;

        if (isFile.booleanValue()) {
            String name = it.getName();

            Intrinsics.checkNotNullExpressionValue(name, "p0.name");

            // The substring test is case-sensitive and can match anywhere in the name, so
            // "song.mp3" passes but "SONG.MP3" does not.
            if (StringsKt.contains(name, "mp3", false)) {

                accepted = true;
            }
        }

        return accepted;
    }

    Mp3FileFilter() {
    }
}
