/*
 * Reads and writes files through the MediaStore "external" files collection, finding each entry
 * only by its display name. Lookups query for a matching row and build a content URI from its _ID,
 * while writes always insert a new row before opening a stream on it. If that insert returns null,
 * any row that already has the same name is deleted and the insert is tried once more. Callers get
 * null rather than an exception when no row is found or none can be created.
 */
package com.amazon.avod.fileio;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.amazon.avod.util.DLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Convenience class that allows file operations through the MediaStore, compatible with
 * scoped storage.
 */
public class MediaStoreFileUtil {
    private Uri getContentUri(final String fileName, final ContentResolver contentResolver) {
        final Uri collection = MediaStore.Files.getContentUri("external");
        final String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + "=?";
        final String[] selectionArgs = new String[] {
                fileName
        };
        final String[] projection = new String[] {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns._ID};
        // The query matches DISPLAY_NAME exactly and uses only the first row; try-with-resources
        // closes the cursor even on the early return.
        try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int idx = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                long id = cursor.getLong(idx);

                return ContentUris.withAppendedId(collection, id);
            }
        }

        // This is reached when the cursor is null or has no rows.
        return null;
    }

    /**
     * This makes at most two insert attempts, and the second one's result, possibly null, is
     * returned as it is.
     */
    private Uri getNewContentUri(final String fileName, final ContentResolver contentResolver) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);

        Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
        if (uri != null) {
            return uri;
        }

        // If no row with this name exists, nothing is deleted and the retry still runs.
        removeOrphanedMediaStoreEntry(fileName, contentResolver);

        return contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
    }

    private void removeOrphanedMediaStoreEntry(final String fileName, final ContentResolver contentResolver) {
        Uri uri = getContentUri(fileName, contentResolver);
        if (uri == null) {
            return;
        }

        contentResolver.delete(uri, null, null);
    }

    /**
     * Create a file.
     *
     * @param file Reference to a java file object
     * @param context An application context
     * @param mimeType mime type to associate with the file, can be null
     * @return boolean value indicating result
     */
    public boolean createFile(final File file, final Context context, final String mimeType) {
        final String fileName = file.getName();

        // The stream is opened only to create the entry and is closed right away.
        try (OutputStream outputStream = openOutputStream(fileName, context, mimeType)) {
            if (outputStream == null) {
                DLog.warnf("Unable to create writeable file");
                return false;
            }

            // Success is decided by the given File's path on disk, not by whether the stream
            // opened.
            return file.exists();
        } catch (IOException exec) {
            DLog.warnf("Unable to create writeable file");
            return false;
        }
    }

    public InputStream openInputStream(final String fileName, final Context context) throws FileNotFoundException {
        final ContentResolver contentResolver = context.getContentResolver();

        Uri fileUri = getContentUri(fileName, contentResolver);

        // A missing entry returns null, while a failure to open a found URI throws
        // FileNotFoundException from the resolver.
        if (fileUri == null) {
            DLog.warnf("No matching file found");
            return null;
        }

        return contentResolver.openInputStream(fileUri);
    }

    public OutputStream openOutputStream(final String fileName, final Context context, final String mimeType) throws FileNotFoundException {
        final ContentResolver contentResolver = context.getContentResolver();

        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);

        if (mimeType != null) {
            contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
        }

        // A new row is inserted on every call and is never reused from getContentUri.
        final Uri fileUri = getNewContentUri(fileName, contentResolver);
        if (fileUri == null) {
            DLog.warnf("Unable to create writeable file");
            return null;
        }

        return contentResolver.openOutputStream(fileUri);
    }
}
