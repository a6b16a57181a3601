// Stand-in for Android's media provider, which Robolectric lacks: the internal and external audio
// tables of content://media in SQLite. The Robolectric side registers it; a phone has its own.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Keeps audio rows per volume in an in-memory SQLite table picked by the URI's first path segment
 * alone. Unlike Android's provider, delete and update throw and getType gives null.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String volume : new String[]{"internal", "external"}) {
            db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " title TEXT, title_key TEXT, artist TEXT, album TEXT, _size INTEGER, mime_type TEXT,"
                    + " is_music INTEGER, is_alarm INTEGER, is_notification INTEGER, is_ringtone INTEGER)");
        }
        return true;
    }

    /** The table of content://media/<volume>/audio/media. */
    private static String table(Uri uri) {
        String volume = uri.getPathSegments().get(0);
        if (!volume.equals("internal") && !volume.equals("external")) {
            throw new IllegalArgumentException("Unknown volume " + uri);
        }
        return volume;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (row.getAsString("title") != null) {
            row.put("title_key", row.getAsString("title").toLowerCase());
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, row));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
