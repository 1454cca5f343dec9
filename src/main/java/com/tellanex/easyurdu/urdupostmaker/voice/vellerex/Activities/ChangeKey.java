/*
 * Shows the keypad designs as a grid of eight images through KeyListAdapter, each paired with a
 * "_" placeholder label. The OK button just closes the screen.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Adapters.KeyListAdapter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public class ChangeKey extends BaseActivity {

    GridView key_list;
    Button btn_ok;
    SharedPreferences mSharedPreferences1;

    int[] imgid1 = {
            R.drawable.keypad1,
            R.drawable.keypad2,
            R.drawable.keypad3,
            R.drawable.keypad4,
            R.drawable.keypad5,
            R.drawable.keypad6,
            R.drawable.keypad7,
            R.drawable.keypad8,};
    /**
     * One placeholder per keypad image, so both arrays have eight entries at matching positions.
     */
    String[] empty1 = {
            "_",
            "_",
            "_",
            "_",
            "_",
            "_",
            "_",
            "_"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set directly and loadBannerAd is never called, so the base class's banner
        // forwarding does nothing on this screen.
        setContentView(R.layout.changekey);
        KeyListAdapter adapter1 = new KeyListAdapter(this, imgid1, empty1);
        key_list = findViewById(R.id.key_list);
        key_list.setAdapter(adapter1);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.changekey;
    }
}
