/*
 * Builds the skin-picker tab: it inflates the layout, stores its views (several in static fields
 * shared by every instance), reads the saved portrait path and custom-theme flag, and fills the
 * grid with a SkinListAdapter over fixed drawable ids and placeholder labels. Granting storage
 * permission, either through the dialog or after returning from settings, launches CropActivity
 * with request code 2. Its returned file path is decoded into the keyboard background, and the
 * overlay is shown. Each resume resets the background from imageB, rebuilds the grid adapter and
 * deletes the app's cache directory.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Adapters.SkinListAdapter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;

import java.io.File;

public class Tab1Fragment extends Fragment {
    /**
     * Request code for the storage permission dialog; onRequestPermissionsResult reacts only to
     * this value.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code checked in onActivityResult: coming back with it re-checks the permission
     * before continuing to the crop screen.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * Static, so one adapter is shared by all instances of the fragment; onCreateView replaces it
     * each time.
     */
    public static SkinListAdapter adapter;
    public static ImageView overlayView;
    public static GridView list;
    FrameLayout customTheme;
    public static ImageView kbBackground;
    ImageView kbView;
    public static int currentTab;
    Button apply;
    String imageS;
    Boolean customThemePref;
    Drawable drawable;
    private OnFragmentInteractionListener mListener;

    File file;
    private boolean sentToSettings = false;
    Bitmap imageB = null;

    /**
     * Drawable ids of the 28 skin thumbnails, handed to SkinListAdapter together with empty.
     */
    int[] imgid = {R.drawable.skin_a, R.drawable.skin_b, R.drawable.skin_c, R.drawable.skin_d, R.drawable.skin_e,
            R.drawable.skin_f, R.drawable.skin_g, R.drawable.skin_h, R.drawable.skin_i, R.drawable.skin_j,
            R.drawable.skin_k, R.drawable.skin_l, R.drawable.skin_m, R.drawable.skin_n, R.drawable.skin_o,
            R.drawable.skin_p, R.drawable.skin_q, R.drawable.skin_r, R.drawable.skin_s, R.drawable.skin_t,
            R.drawable.skin_u, R.drawable.skin_v, R.drawable.skin_w, R.drawable.skin_x, R.drawable.skin_y,
            R.drawable.skin_z, R.drawable.skin_zz, R.drawable.skin_zzz};

    /**
     * Twelve placeholder labels passed to the adapter alongside imgid.
     */
    String empty[] = {"_", "_", "_", "_", "_", "_", "_", "_", "_", "-", "-", "-"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);

        // The skins tab is marked current again each time its view is rebuilt.
        currentTab=0;
        list = view.findViewById(R.id.skin_list);
        customTheme = view.findViewById(R.id.custome_theme);
        kbBackground = view.findViewById(R.id.background_view);
        kbView = view.findViewById(R.id.kb_view1);
        overlayView = view.findViewById(R.id.overlay_view);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = mSharedPreferences.edit();

        // Missing keys fall back to an empty path and false.
        imageS = mSharedPreferences.getString("portraitPreferance", "");
        customThemePref = mSharedPreferences.getBoolean("customTheme",false);

        drawable = getActivity().getResources().getDrawable(R.drawable.default_background);

        customTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        adapter = new SkinListAdapter(getActivity(), imgid, empty);

            list = view.findViewById(R.id.skin_list);
            list.setAdapter(adapter);

        return view;

    }

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item finishes the host activity; true is returned for every item, so every
        // selection is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return true;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The answer arrives in onRequestPermissionsResult under EXTERNAL_STORAGE_PERMISSION_CONSTANT.
     */
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            // An empty grantResults array means the request was interrupted, and it is handled as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            } else {
                Toast.makeText(getActivity(), "You Denied Permission To Access Storage..",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void proceedAfterPermission() {
        Intent intent = new Intent(getActivity(), CropActivity.class);
        // Code 2 is the one onActivityResult matches to read the cropped image path.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No grant result is delivered when the user returns from settings, so the permission is
        // checked directly.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }

        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 2) {

                // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                // leaves the view without an image.
                Bitmap selectedBitmap = BitmapFactory.decodeFile(data.getStringExtra("PATH_PORTRAIT"));
                kbBackground.setImageBitmap(selectedBitmap);
                overlayView.setVisibility(View.VISIBLE);

            }
        }
    }
    @Override
    public void onResume() {

        // imageB starts out null and is not assigned anywhere else in this class.
        BitmapDrawable background = new BitmapDrawable(getResources(), imageB);

        // The older setBackgroundDrawable call is used up to Jelly Bean; later versions use
        // setBackground.
        if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.JELLY_BEAN) {
            kbBackground.setBackgroundDrawable(background);
        }else {
            kbBackground.setBackground(background);
        }

        super.onResume();

        // This local adapter shadows the static field, which keeps the instance created in
        // onCreateView.
        SkinListAdapter adapter = new SkinListAdapter(getActivity(), imgid, empty);

            list.setAdapter(adapter);

        try {
            // The whole cache directory is emptied and removed on every resume.
            trimCache(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exceptions are swallowed, so a failed cleanup never interrupts onResume.
     */
    private void trimCache(FragmentActivity activity) {
        try {
            File dir = activity.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. For cache/a/b.txt
     * it deletes b.txt, then a, then cache. It stops at the first failure and returns false,
     * leaving the remaining entries in place. A plain file skips the loop and is deleted directly.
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

}
