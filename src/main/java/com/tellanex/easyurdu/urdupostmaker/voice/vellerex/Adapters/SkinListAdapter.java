/*
 * Shows one skin tile per imgId entry, like KeyListAdapter but keyed by the "theme" preference,
 * and marks the stored tile with apply_overlay only while "customTheme" is false. Tapping a tile
 * sets Tab1Fragment's static kbBackground preview and stores the position with customTheme and
 * kbbackground cleared. It then hides the overlay on whichever screen Tab1Fragment.currentTab
 * names and calls notifyDataSetChanged, so all visible tiles are redrawn from the new preferences.
 * It relies on static views held by Tab1Fragment and SelectGalleryKeyn, which must be set before a
 * tap.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.SelectGalleryKeyn;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.Tab1Fragment;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public class SkinListAdapter extends ArrayAdapter<String> {


    private final Activity context;
    private final int[] imgId;
    private SharedPreferences mSharedPreferences;
    /**
     * Both are reloaded from preferences at the start of every getView, so they reflect the last
     * write before that bind.
     */
    int savedPosition;
    boolean customTheme;

    /**
     * Takes an Activity, which getView uses for the inflater service and for loading drawables.
     */
    public SkinListAdapter(Activity context, int[] imgId, String[] strArray) {
        super(context, R.layout.skin_list, strArray);
        this.context = context;
        this.imgId = imgId;
        mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        savedPosition=mSharedPreferences.getInt("theme",0);

    }

    @Override
    public int getCount() {
        // imgId, not strArray, sets the row count, so rows past 27 exist only if imgId has more
        // than 28 entries, and those map to flag_trans on tap.
        return imgId.length;
    }
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        savedPosition=mSharedPreferences.getInt("theme",0);
        customTheme=mSharedPreferences.getBoolean("customTheme",false);

        // Recycled views keep their Holder in the tag, so the ImageView lookup runs once per
        // inflated view.
        final Holder holder;
        if (view==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.skin_list, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        }  else {

            holder = (Holder) view.getTag();
        }
        // With a custom theme active, the stored position has its overlay cleared like any other
        // row.
        if (savedPosition==position){
            if (!customTheme){
                holder.imageView.setImageResource(R.drawable.apply_overlay);
            } else {
                holder.imageView.setImageResource(0);
            }
            // setBackground is used above API 16; on that level and below the older
            // setBackgroundDrawable is called, and both branches set the same imgId drawable.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable( ContextCompat.getDrawable(context, imgId[position]) );
            } else {
                holder.imageView.setBackground( ContextCompat.getDrawable(context, imgId[position]) );
            }
        }
        else{
            // Clearing here matters because a recycled view may still show the overlay from the
            // row it showed before.
            holder.imageView.setImageResource(0);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable( ContextCompat.getDrawable(context, imgId[position]) );
            } else {
                holder.imageView.setBackground( ContextCompat.getDrawable(context, imgId[position]) );
            }
        }



        // The listener is replaced on every bind so it captures the current position and holder of
        // a recycled view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped position to the preview drawable shown in Tab1Fragment's static
                // kbBackground. This order has to line up with the order of imgId, or the preview
                // shows a different skin from the tapped tile. Positions 0–27 map to skin_a
                // through skin_zzz, and anything higher gets flag_trans. Tab1Fragment must already
                // have set its static view before any tap.
                if (position == 0)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_a);
                else if (position == 1)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_b);
                else if (position == 2)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_c);
                else if (position == 3)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_d);
                else if (position == 4)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_e);
                else if (position == 5)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_f);
                else if (position == 6)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_g);
                else if (position == 7)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_h);
                else if (position == 8)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_i);
                else if (position == 9)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_j);
                else if (position == 10)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_k);
                else if (position == 11)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_l);
                else if (position == 12)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_m);
                else if (position == 13)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_n);
                else if (position == 14)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_o);
                else if (position == 15)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_p);
                else if (position == 16)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_q);
                else if (position == 17)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_r);
                else if (position == 18)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_s);
                else if (position == 19)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_t);
                else if (position == 20)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_u);
                else if (position == 21)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_v);
                else if (position == 22)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_w);
                else if (position == 23)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_x);
                else if (position == 24)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_y);
                else if (position == 25)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_z);
                else if (position == 26)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_zz);
               else if (position==27)
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.skin_zzz);
                else
                    Tab1Fragment.kbBackground.setImageResource(R.drawable.flag_trans);

                // The tapped skin becomes the stored theme and both custom-background flags are
                // cleared. Example: with theme 3 and customTheme true, tile 3 shows no overlay;
                // tapping tile 5 stores theme 5 and customTheme false, so on rebind tile 5 gets
                // the overlay and tile 3 stays clear.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("theme",position);
                editor.putBoolean("customTheme",false);
                editor.putBoolean("kbbackground",false);
                // commit writes synchronously before the overlay is hidden and the list is
                // rebound.
                editor.commit();
                // currentTab is set to 1 by the gallery fragments' onCreateView. With currentTab 0
                // the overlay on Tab1Fragment is hidden; with currentTab 1 the one on
                // SelectGalleryKeyn is hidden.
                if (Tab1Fragment.currentTab==0){
                    // Any currentTab other than 0 or 1 hides neither overlay.
                    Tab1Fragment.overlayView.setVisibility(View.GONE);
                }
                if (Tab1Fragment.currentTab==1) {
                    SelectGalleryKeyn.overlayView.setVisibility(View.GONE);
                }

                // Shows the overlay at once; notifyDataSetChanged then rebinds every visible tile,
                // which clears it from the previous selection.
                holder.imageView.setImageResource(R.drawable.apply_overlay);
                notifyDataSetChanged();
            }
        });

        return view;
    }
    public class Holder
    {
        ImageView imageView;
        public Holder(View view)
        {
            imageView=view.findViewById(R.id.view_theme);
        }
    }
}
