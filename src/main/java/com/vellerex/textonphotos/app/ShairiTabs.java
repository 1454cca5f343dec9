/*
 * Builds one tab per name in shairi_tabs and reloads the couplet list whenever another tab is
 * selected. Tapping a row returns that couplet as a result and closes the activity.
 */
package com.vellerex.textonphotos.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * The poetry picker: one tab per poet. A couplet is stored with its lines joined by '-', shown
 * on two lines, and handed back as stored under "result".
 */
public class ShairiTabs extends AppCompatActivity {
    /**
     * Tab i reads POETS[i], so this order must match the order of the names in shairi_tabs.
     */
    private static final int[] POETS = {R.array.shairi_ghalib, R.array.shairi_iqbal, R.array.shairi_mir};
    /**
     * Holds the stored form of the couplets on screen, so a tap at position i returns couplets[i]
     * with its '-' separators intact.
     */
    private String[] couplets;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_shairi);
        TabLayout tabs = findViewById(R.id.shairi_tabs);
        list = findViewById(R.id.shairi_list);
        for (String poet : getResources().getStringArray(R.array.shairi_tabs)) {
            tabs.addTab(tabs.newTab().setText(poet));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("result", couplets[position]));
                finish();
            }
        });
        // Fills the list for the first tab at start-up, without waiting for a tab event.
        show(0);
    }

    private void show(int tab) {
        // couplets is replaced together with the adapter, so the click listener's positions always
        // refer to the tab on screen.
        couplets = getResources().getStringArray(POETS[tab]);
        String[] shown = new String[couplets.length];
        for (int i = 0; i < shown.length; i++) {
            // Every '-' becomes a line break, e.g. "a-b" shows as a and b on two lines, and a
            // couplet with more dashes gets more lines.
            shown[i] = couplets[i].replace('-', '\n');
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown));
    }
}
