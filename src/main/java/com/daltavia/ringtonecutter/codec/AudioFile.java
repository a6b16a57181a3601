package com.daltavia.ringtonecutter.codec;

/**
 * The audio files the app lists, cuts and merges.
 */
public final class AudioFile {
    /**
     * Extensions are lower case and have no dot. An .ogg file is not listed, as MusicListTest
     * checks.
     */
    private static final String[] supportedExtensions = {"mp3", "wav"};

    /**
     * Returns the shared array itself, so a caller that changes an entry changes it for every
     * caller.
     */
    public static String[] getSupportedExtensions() {
        return supportedExtensions;
    }
}
