/*
 * Theme picker that previews the keyboard background and lists 28 skin images in a grid through
 * SkinListAdapter. It reads the default SharedPreferences: the image path "portraitPreferance",
 * the flags "customTheme" and "kbbackground", and the skin index "theme". The change button asks
 * for storage permission on API 23+ and then opens CropActivity. The cropped image path that comes
 * back is shown in the preview with the overlay. onResume rebuilds the preview from preferences,
 * recreates the grid adapter and wipes the app cache directory each time the screen returns.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Adapters.SkinListAdapter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.AdsModel;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;

import java.io.File;

public class InputViewSkin extends BaseActivity{

    /**
     * Position in this array is the skin index stored under "theme": 0 is skin_a and 27 is
     * skin_zzz. The chain in onResume uses the same order.
     */
    int[] imgid = {
            R.drawable.skin_a,
            R.drawable.skin_b,
            R.drawable.skin_c,
            R.drawable.skin_d,
            R.drawable.skin_e,
            R.drawable.skin_f,
            R.drawable.skin_g,
            R.drawable.skin_h,
            R.drawable.skin_i,
            R.drawable.skin_j,
            R.drawable.skin_k,
            R.drawable.skin_l,
            R.drawable.skin_m,
            R.drawable.skin_n,
            R.drawable.skin_o,
            R.drawable.skin_p,
            R.drawable.skin_q,
            R.drawable.skin_r,
            R.drawable.skin_s,
            R.drawable.skin_t,
            R.drawable.skin_u,
            R.drawable.skin_v,
            R.drawable.skin_w,
            R.drawable.skin_x,
            R.drawable.skin_y,
            R.drawable.skin_z,
            R.drawable.skin_zz,
            R.drawable.skin_zzz
    };
    String[] empty = {
            "_",
            "_",
            "_",
            "_",
            "_",
            "_",
            "_",
            "_",
            "_"
    };
    GridView list;
    Bitmap imageB = null;
    Drawable drawable;
    Button apply, change;
    FrameLayout customTheme;
    File file;

    private InterstitialAd mInterstitialAd;
    /**
     * Request codes: 100 tags the permission dialog and 101 is matched in onActivityResult.
     * CropActivity is started with the literal code 2.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private SharedPreferences mSharedPreferences;
    String imageS;
    AdView adView;
    int count;
    public SharedPreferences.Editor editor;
    /**
     * Static fields, so they hold the views of the most recently created instance and can be
     * reached without an instance.
     */
    public static ImageView kbBackground, kbView, overlayView;
    Boolean customThemePref;
    private boolean kbBackgroundPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must provide an action bar; these calls are not null-checked and would throw
        // NullPointerException otherwise.
        getSupportActionBar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.colorPrimaryDark)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Select and Apply Theme");
        // The layout must be set before loadBannerAd and the findViewById calls below, or they
        // find no views.
        setContentView(R.layout.input_view_skin);
        loadBannerAd();
        mInterstitialAd = loadInterstitialAd();
        customTheme= findViewById(R.id.custome_theme);
        kbBackground = findViewById(R.id.background_view);
        kbView = findViewById(R.id.kb_view);
        overlayView = findViewById(R.id.overlay_view);
        apply = findViewById(R.id.apply);
        change = findViewById(R.id.change);
        mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        editor = mSharedPreferences.edit();
        // An empty default means no custom image. new File("") does not exist, so the image branch
        // below is skipped.
        imageS = mSharedPreferences.getString("portraitPreferance", "");
        customThemePref = mSharedPreferences.getBoolean("customTheme", false);
        // The skin index defaults to 0, which maps to skin_a in onResume.
        count = mSharedPreferences.getInt("theme", 0);
        drawable = getResources().getDrawable(R.drawable.default_background);
        file = new File(imageS);
        if(customThemePref){
            overlayView.setVisibility(View.VISIBLE);
        }
        // The image is used only when the path is non-empty and the file exists; otherwise
        // flag_trans is shown. onResume runs right after onCreate and replaces this preview
        // whenever "kbbackground" is false.
        if(!imageS.equals("") && file.exists()) {
            imageB = BitmapFactory.decodeFile(imageS);
            kbBackground.setImageBitmap(imageB);
        }
        else {
            kbBackground.setImageResource(R.drawable.flag_trans);
        }
        customTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        SkinListAdapter adapter = new SkinListAdapter(this, imgid, empty);
        list = findViewById(R.id.skin_list);
        list.setAdapter(adapter);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime storage permission exists from API 23 (M). Older versions grant it at
                // install time, so those go straight to the cropper.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    InputViewSkin.this.requestStoragePermission();
                }else {
                    InputViewSkin.this.proceedAfterPermission();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Overrides the base handler: every item is reported as consumed by returning true, and only
     * home closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Builds a separate interstitial that requests a fresh ad each time one is closed. Its
     * requests carry the test device id and do not check adspurchase.
     */
    public void InterstitialAdmob() {
        //ADMOB DEFINE
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


    }

    protected void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdsModel.TEST_DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user's answer arrives in onRequestPermissionsResult with code 100.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            // An empty grantResults array, which the platform gives when the request is
            // interrupted, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }else
                Toast.makeText(this, "You Denied Permission To Access Storage..", Toast.LENGTH_LONG).show();
        }
    }

    private void proceedAfterPermission() {
        Intent i = new Intent(this, CropActivity.class);
        startActivityForResult(i, 2);
    }

    public void BannerAdmob() {

        // Uses the view R.id.adsmain, not the base class's R.id.adView. It shows the view on load
        // and hides it on failure.
        final AdView adView = findViewById(R.id.adsmain);

        //Load AdsModel
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdsModel.TEST_DEVICE_ID)
                .build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                adView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Checked in onPostResume: when true and the permission is now granted, the cropper is opened.
     */
    private boolean sentToSettings = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the billing processor in BaseActivity can consume its own results.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }


        // Any non-cancelled result with code 2 is read, so data must carry the "PATH_PORTRAIT"
        // extra. If decodeFile cannot read the path it returns null, which clears the preview.
        // onResume runs after this and sets the background again from preferences, unless
        // "kbbackground" is true and the saved path is missing.
        if (resultCode != RESULT_CANCELED && requestCode ==2) {
            String myPath = data.getStringExtra("PATH_PORTRAIT");
            Bitmap bitmap = BitmapFactory.decodeFile(myPath);
            kbBackground.setImageBitmap(bitmap);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        // Only this flag is re-read on each resume. imageS, file and count were read once in
        // onCreate, so changes to those preferences show only after the activity is recreated.
        kbBackgroundPref = mSharedPreferences.getBoolean("kbbackground", false);
        if(kbBackgroundPref){
            if(!imageS.equals("") && file.exists()) {
                imageB = BitmapFactory.decodeFile(imageS);
                kbBackground.setImageBitmap(imageB);
            }
        }else {
            // Maps the stored index to the same drawable as imgid; for example, count 3 gives
            // skin_d. Negative values or values of 28 and above fall through to flag_trans.
            if(count == 0) {
                kbBackground.setImageResource(R.drawable.skin_a);
            }else if(count == 1){
                kbBackground.setImageResource(R.drawable.skin_b);
            }else if(count == 2){
                kbBackground.setImageResource(R.drawable.skin_c);
            }else if(count == 3){
                kbBackground.setImageResource(R.drawable.skin_d);
            }else if(count == 4){
                kbBackground.setImageResource(R.drawable.skin_e);
            }else if(count == 5){
                kbBackground.setImageResource(R.drawable.skin_f);
            }else if(count == 6){
                kbBackground.setImageResource(R.drawable.skin_g);
            }else if(count == 7){
                kbBackground.setImageResource(R.drawable.skin_h);
            }else if(count == 8){
                kbBackground.setImageResource(R.drawable.skin_i);
            }else if(count == 9){
                kbBackground.setImageResource(R.drawable.skin_j);
            }else if(count == 10){
                kbBackground.setImageResource(R.drawable.skin_k);
            }else if(count == 11){
                kbBackground.setImageResource(R.drawable.skin_l);
            }else if(count == 12){
                kbBackground.setImageResource(R.drawable.skin_m);
            }else if(count == 13){
                kbBackground.setImageResource(R.drawable.skin_n);
            }else if(count == 14){
                kbBackground.setImageResource(R.drawable.skin_o);
            }else if(count == 15){
                kbBackground.setImageResource(R.drawable.skin_p);
            }else if(count == 16){
                kbBackground.setImageResource(R.drawable.skin_q);
            }
            else if(count == 17){
                kbBackground.setImageResource(R.drawable.skin_r);
            }
            else if(count == 18){
                kbBackground.setImageResource(R.drawable.skin_s);
            }
            else if(count == 19){
                kbBackground.setImageResource(R.drawable.skin_t);
            }
            else if(count == 20){
                kbBackground.setImageResource(R.drawable.skin_u);
            }
            else if(count == 21){
                kbBackground.setImageResource(R.drawable.skin_v);
            }
            else if(count == 22){
                kbBackground.setImageResource(R.drawable.skin_w);
            }
            else if(count == 23){
                kbBackground.setImageResource(R.drawable.skin_x);
            }
            else if(count == 24){
                kbBackground.setImageResource(R.drawable.skin_y);
            }
            else if(count == 25){
                kbBackground.setImageResource(R.drawable.skin_z);
            }else if(count == 26){
                kbBackground.setImageResource(R.drawable.skin_zz);
            }
            else if(count == 27){
                kbBackground.setImageResource(R.drawable.skin_zzz);
            }
            else {
                kbBackground.setImageResource(R.drawable.flag_trans);
            }
        }
        // super.onResume runs after the preview is set; the base class then resumes the banner if
        // one was loaded.
        super.onResume();
        // The adapter is rebuilt on each resume, so the grid is rebound every time the screen
        // comes back.
        SkinListAdapter adapter = new SkinListAdapter(this, imgid, empty);
        list = findViewById(R.id.skin_list);
        list.setAdapter(adapter);
        try {
            // Clears the whole cache directory on every resume. Any failure is printed and does
            // not stop the screen.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the cache directory itself, not just its contents. Exceptions are swallowed, so a
     * partial delete goes unreported.
     */
    private void trimCache(InputViewSkin context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
     * rest in place. For cache/a/b.png it removes b.png, then a, then cache. A plain file skips
     * the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.input_view_skin;
    }
}
