/*
 * Wraps one SQLite table keyed by word. open must be called before getSuggestions, addWord or
 * deleteWord, because they all use the handle it stores, and close drops that handle again.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The words the user has typed, with their frequency, in their own database. */
public class UserDictionary extends SQLiteOpenHelper {

    private static final String TABLE = "words";
    private SQLiteDatabase mDb;

    public UserDictionary(Context context) {
        // The database is user_dictionary.db at version 1, and onCreate builds the table the first
        // time it is opened.
        super(context, "user_dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (word TEXT PRIMARY KEY, frequency INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        mDb = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
        mDb = null;
    }

    /** Learned words starting with prefix (any case), most frequent first, as a new list. */
    public List<String> getSuggestions(String prefix) {
        List<String> words = new ArrayList<String>();
        // SQLite's LIKE ignores case only for ASCII letters, and a prefix containing % or _ acts
        // as a wildcard. Ties in frequency are ordered alphabetically.
        Cursor cursor = mDb.rawQuery("SELECT word FROM " + TABLE
                        + " WHERE word LIKE ? ORDER BY frequency DESC, word",
                new String[]{prefix + "%"});
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    public void addWord(String word, int frequency) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", frequency);
        // CONFLICT_REPLACE overwrites an existing word's frequency rather than adding to it, e.g.
        // adding "kal" with 3 and then with 5 leaves 5.
        mDb.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Returns whether the word was there and is now deleted. */
    public boolean deleteWord(String word) {
        // delete returns the number of rows removed, and the primary key keeps that at 0 or 1.
        return mDb.delete(TABLE, "word = ?", new String[]{word}) > 0;
    }
}
