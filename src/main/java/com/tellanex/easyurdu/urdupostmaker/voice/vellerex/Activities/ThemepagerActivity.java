/*
 * Hosts two tabs, "Themes" and "Custom Themes", in a ViewPager linked to a TabLayout. A static
 * context lets the static requestStoragePermission ask for write access with code 100. When it is
 * granted, CropActivity starts with code 2. Its result path in "PATH_PORTRAIT" is decoded into
 * SelectGalleryKey's static background view, and the overlay is then shown. Request code 101 leads
 * to the same crop launch once a fresh permission check passes.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Adapters.ThemepagerAdapter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.SelectGalleryKey;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.SelectGalleryKeyn;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.Tab1Fragment;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;

public class ThemepagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ThemepagerAdapter adapter;
    /**
     * Set in onCreate and cleared in onDestroy. requestStoragePermission casts it to Activity, so
     * that method is only valid while this activity exists.
     */
    public static Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themepager);
        // requestStoragePermission casts this to Activity
        context = this;

       viewPager=findViewById(R.id.viewPager);
        tabLayout=findViewById(R.id.tabLayout);

        // Pages follow the addFragment order: position 0 is Themes and 1 is Custom Themes. Each
        // title is passed alongside its fragment.
        adapter = new ThemepagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Tab1Fragment(), "Themes");
        adapter.addFragment(new SelectGalleryKeyn(), "Custom Themes");

        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and stay in sync
        // with swipes.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }
        /**
         * The request is made whether or not a rationale is due. Code 100 must match the case in
         * onRequestPermissionsResult.
         */
        public static void requestStoragePermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
                }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {    //getting result from the requested permission
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Only one permission is requested, so only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    // The static context is this same activity while it exists, so the Intent
                    // targets CropActivity from here.
                    Intent intent = new Intent(context, CropActivity.class);
                    startActivityForResult(intent, 2);

                } else {
                    // If request is cancelled, the result arrays are empty.
                    Toast.makeText(this, "You Denied Permission To Access Storage..",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 101, the current permission state is checked directly instead of using
        // resultCode, and the crop launches only if write access is now held.
        if (requestCode == 101) {

            //Checking the permission is given or not
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(context, CropActivity.class);
                startActivityForResult(intent, 2);
            }
        }
        // Any result other than cancelled is used. For code 2, data must carry the "PATH_PORTRAIT"
        // file path.
        if (resultCode != Activity.RESULT_CANCELED){
            if(requestCode == 2){
                // decodeFile returns null when the file cannot be decoded, so the background would
                // then be cleared.
                Bitmap b = BitmapFactory.decodeFile(data.getStringExtra("PATH_PORTRAIT"));
                // Writes straight into SelectGalleryKey's static views, so they must already be
                // set when this result arrives.
                SelectGalleryKey.kbBackground.setImageBitmap(b);
                SelectGalleryKey.overlayView.setVisibility(View.VISIBLE);
            }
        }

    }

}
