package com.daltavia.ringtonecutter.screen;

import a.c.a.b;
import a.e.e;

import java.io.File;
import java.io.FileFilter;

/**
 * Used by Studio for the root folder. Directories and other non-files are rejected before the name
 * is tested against "mp3".
 */
final class Mp3FileFilter implements FileFilter {
    public static final Mp3FileFilter INSTANCE = new Mp3FileFilter();

    public final boolean accept(File it) {
        Boolean isFile = it != null ? Boolean.valueOf(it.isFile()) : null;

        if (isFile == null) {
            b.a();
        }

        boolean accepted = false;

        if (isFile.booleanValue()) {
            String name = it.getName();

            b.a(name, "p0.name");

            if (e.a((CharSequence) name, (CharSequence) "mp3", false, 2, (Object) null)) {

                accepted = true;
            }
        }

        return accepted;
    }

    Mp3FileFilter() {
    }
}
