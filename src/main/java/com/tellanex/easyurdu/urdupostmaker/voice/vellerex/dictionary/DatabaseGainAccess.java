/*
 * Lazily created singleton around an asset-backed SQLite helper. open() must run before getValues,
 * and close() releases the connection. It also holds one shared string.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseGainAccess {
    private SQLiteDatabase database;
    private DatabaseOpenHelper openHelper;

    private static DatabaseGainAccess instance;
    String text;

    private DatabaseGainAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Only the context from the first call builds the helper; contexts passed later are ignored.
     */
    public static DatabaseGainAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseGainAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    public List<String> getValues(String word) {
        List<String> list = new ArrayList<>();
        String whereClause = " WHERE ZWORD=?";
        // Parameterized lookup of the ZWORD column. Each matching row adds its SUGGESTIONS value,
        // and no match returns an empty list.
        Cursor  cursor= database.rawQuery("Select * from ZTRANSLITERATEDDATA " + whereClause, new String[]{String.valueOf(word)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            list.add(cursor.getString(cursor.getColumnIndex("SUGGESTIONS")));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    /**
     * The singleton lets any caller pass this string to another.
     */
    public void setString(String input) {
      text = input;
    }

    public String getStr(){
      return text;
    }


}
