/*
 * SQLiteAssetHelper copies the prepackaged urdu_editor.db from the app's assets on first open and
 * opens it at version 1.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dictionary;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "urdu_editor.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper( Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


}
