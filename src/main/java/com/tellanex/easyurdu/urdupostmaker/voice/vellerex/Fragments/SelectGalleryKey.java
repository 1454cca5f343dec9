/*
 * Shows a keyboard preview: a background image decoded from the file path stored under
 * "portraitPreferance", or default_background when that path is empty or missing, with a keypad
 * image chosen from "theme1" laid over it. The change button asks for storage permission when
 * needed and opens CropActivity with request code 2, and the keyboarder button opens ChangeKey.
 * onCreateView loads the preferences and builds the views, onStart reapplies the keypad, and
 * onResume reloads both images, so changes made in those activities show on return. It also sets
 * Tab1Fragment.currentTab to 1.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ChangeKey;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;

import java.io.File;

    /**
     * A simple {@link Fragment} subclass.
     */

    public class SelectGalleryKey extends Fragment {

        /**
         * Static, so each holds the views from the most recent onCreateView of any instance of
         * this class.
         */
        public static ImageView kbBackground,overlayView;
        String imageS;
        ImageView kbView;
        Boolean customThemePref;
        Bitmap imageB = null;
        /**
         * Request code for the storage permission dialog, kept apart from request code 2 used for
         * CropActivity.
         */
        public static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
        public static final int REQUEST_PERMISSION_SETTING = 101;
        File file;
        Drawable drawable;
        Button applyKey;
        Button change;
        private SharedPreferences mSharedPreferences;
        public SharedPreferences.Editor editor;
        /**
         * Last value read from "theme1"; keyPadTheme draws only values 0 to 7.
         */
        int keyPad;


        public SelectGalleryKey() {
            // Required empty public constructor
        }
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            getArguments();

        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-read on return, so a keypad chosen in ChangeKey and a background saved by
            // CropActivity are shown when this screen comes back.
            keyPad=mSharedPreferences.getInt("theme1",0);
            // mSharedPreferences and kbView are set in onCreateView, which the fragment lifecycle
            // runs before onResume.
            keyPadTheme();
            imageS = mSharedPreferences.getString("portraitPreferance", "");
            file = new File(imageS);
            // A file that exists but does not decode gives a null bitmap, which leaves
            // kbBackground with no image.
            if (!imageS.equals("") && file.exists()) {
                imageB = BitmapFactory.decodeFile(imageS);
                kbBackground.setImageBitmap(imageB);
            } else {
                kbBackground.setImageResource(R.drawable.default_background);

            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_select_gallery_key, container, false);
            // Marks the gallery screen as active for the currentTab checks in SkinListAdapter.
            Tab1Fragment.currentTab=1;
            kbBackground = v.findViewById(R.id.background_view);
            kbView = v.findViewById(R.id.kb_view);
            overlayView = v.findViewById(R.id.overlay_view);
            change = v.findViewById(R.id.change);

            applyKey = v.findViewById(R.id.keyboarder);
            // Preferences are first obtained here; onResume depends on this having run.
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            editor = mSharedPreferences.edit();
            imageS = mSharedPreferences.getString("portraitPreferance", "");
            customThemePref = mSharedPreferences.getBoolean("customTheme", false);
            keyPad=mSharedPreferences.getInt("theme1",0);
            keyPadTheme();
            drawable = getActivity().getResources().getDrawable(R.drawable.default_background);
            file = new File(imageS);

            // This class only ever makes the overlay visible, never hides it.
            if (customThemePref) {
                overlayView.setVisibility(View.VISIBLE);
            }
            if (!imageS.equals("") && file.exists()) {
                imageB = BitmapFactory.decodeFile(imageS);
                kbBackground.setImageBitmap(imageB);
            } else {
                kbBackground.setImageResource(R.drawable.default_background);

            }
            // ACTION_DOWN does nothing, but returning true for it keeps the later ACTION_UP of the
            // same gesture coming to this listener; the crop flow starts on release.
            change.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    final int action = arg1.getAction();
                    // Masking drops the pointer-index bits so the switch compares only the action
                    // type.
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            break;

                        case MotionEvent.ACTION_UP:

                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // When the request is answered, onRequestPermissionsResult opens
                                // the crop screen if write access was granted.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);

                            } else {
                                Intent i = new Intent(getActivity(), CropActivity.class);
                                // Request code 2 is the one onActivityResult checks.
                                startActivityForResult(i, 2);
                            }


                            break;
                    }

                    return true;
                }
            });


            applyKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On return, onResume reads "theme1" again and redraws the keypad.
                    startActivity(new Intent(getActivity(),ChangeKey.class));
                }
            });


            return v;

        }
        /**
         * Each value 0 to 7 picks one drawable, kb1 to kb8; for example a "theme1" of 3 gives kb4.
         * Any other value leaves kbView showing whatever image it already had.
         */
        private void keyPadTheme(){

            if (keyPad == 0) {
                kbView.setImageResource(R.drawable.kb1);

            }
            if (keyPad == 1) {
                kbView.setImageResource(R.drawable.kb2);

            }
            if (keyPad == 2) {
                kbView.setImageResource(R.drawable.kb3);

            }
            if (keyPad == 3) {
                kbView.setImageResource(R.drawable.kb4);

            }
            if (keyPad == 4) {
                kbView.setImageResource(R.drawable.kb5);

            }
            if (keyPad == 5) {
                kbView.setImageResource(R.drawable.kb6);

            }
            if (keyPad == 6) {
                kbView.setImageResource(R.drawable.kb7);

            }
            if (keyPad == 7) {
                kbView.setImageResource(R.drawable.kb8);

            }


        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
                // An empty result array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(getActivity(), CropActivity.class);
                    startActivityForResult(i, 2);
                } else {
                    Toast.makeText(getActivity(), "You Denied Permission To Access Storage..", Toast.LENGTH_LONG).show();
                }

            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any code but RESULT_CANCELED from the crop screen means a new background was saved
            // and applied; onResume, which runs next, shows it.
            if (resultCode != Activity.RESULT_CANCELED && requestCode == 2) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Draws the keypad again each time the fragment starts, ahead of onResume.
            keyPadTheme();
        }

    }
