/*
 * Every URI maps to the same file in the app's files directory, named by
 * CropActivity.PORTRAIT_PHOTO_FILE_NAME. Only openFile and getType do work, and the table
 * operations return null or 0.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the camera picture kept in internal storage, for when no external storage is mounted.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard/");

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load, and nothing is prepared ahead of openFile.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri argument is not read, so any path under this authority opens this one file.
        File file = new File(getContext().getFilesDir(), CropActivity.PORTRAIT_PHOTO_FILE_NAME);
        try {
            // createNewFile does nothing if the file already exists. An I/O failure is rethrown as
            // FileNotFoundException, the only checked exception openFile may throw.
            file.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        // parseMode turns the caller's mode string, such as "r" or "rw", into open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
