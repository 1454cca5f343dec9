/*
 * Builds a list of sample rows in code and loads each row's font from assets the first time that
 * row is drawn. A tap stores the row's position in the static fontint and finishes the activity.
 */
package com.vellerex.textonphotos.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The font picker. Each row shows a sample in its font; the chosen row's position goes into
 * fontint, which MainActivity.onResume maps to the same font file.
 */
public class FontActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and keeps its last value, 0 at first, for the rest of
     * the process.
     */
    public static int fontint;
    /**
     * One cache slot per font; the array length also sets the number of rows, 44.
     */
    private final Typeface[] typefaces = new Typeface[44];

    static String fontPath(int position) {
        // Position 0 maps to the font under fonts/, and any other position p maps to a(p+1).ttf in
        // the assets root, e.g. position 4 gives a5.ttf.
        return position == 0 ? "fonts/jameelNaltaleq.ttf" : "a" + (position + 1) + ".ttf";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        String[] names = new String[typefaces.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = (i + 1) + "  اردو Urdu";
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Loading on first draw and caching means each font file is read at most once per
                // activity instance, however often rows are recycled.
                if (typefaces[position] == null) {
                    typefaces[position] = Typeface.createFromAsset(getAssets(), fontPath(position));
                }
                row.setTypeface(typefaces[position]);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is passed back only through this static field, with no result intent.
                fontint = position;
                finish();
            }
        });
    }
}
