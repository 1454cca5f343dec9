/*
 * Binds one row per entry of imgId, drawing that drawable as the row background and putting
 * apply_overlay on top of the row whose position equals the "theme1" preference. A tap stores the
 * row's position under "theme1" and calls notifyDataSetChanged, so every visible row is rebound
 * against the new value and the previous row loses its overlay. The same "theme1" value is what
 * SelectGalleryKey and SelectGalleryKeyn turn into a keypad image in keyPadTheme.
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

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public class KeyListAdapter extends ArrayAdapter<String>
{
    private final Activity context;
    private final int[] imgId;
    private SharedPreferences mSharedPreferences;
    private int savedPosition;


    public KeyListAdapter(Context context, int[] imgId, String[] keys) {
        super(context, R.layout.key_list, keys);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        this.imgId = imgId;
        mSharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        savedPosition=mSharedPreferences.getInt("theme1",0);

    }

    @Override
    public int getCount() {
        // The row count comes from imgId, not from keys, so imgId decides how many rows exist.
        return imgId.length;
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent)
    {


        // Read again on every bind, so rows rebound after a tap see the position just stored.
        savedPosition=mSharedPreferences.getInt("theme1",0);

        final Holder holder;
        if (view==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.key_list, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        }  else {

            holder = (Holder) view.getTag();
        }
        if (savedPosition==position){
            holder.imageView.setImageResource(R.drawable.apply_overlay);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable( ContextCompat.getDrawable(context, imgId[position]) );
            } else {
                holder.imageView.setBackground( ContextCompat.getDrawable(context, imgId[position]) );
            }
        }
        else{
            // Clears an overlay that a recycled view may still carry from an earlier selected row.
            holder.imageView.setImageResource(0);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable( ContextCompat.getDrawable(context, imgId[position]) );
            } else {
                holder.imageView.setBackground( ContextCompat.getDrawable(context, imgId[position]) );
            }
        }



        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("theme1",position);
                // apply updates the in-memory value at once, so the getView calls that follow read
                // the new position.
                editor.apply();


                holder.imageView.setImageResource(R.drawable.apply_overlay);
                notifyDataSetChanged();
            }
        });
        return view;
    }


    public class Holder
    {
        ImageView imageView;
        Holder(View view)
        {
            imageView=view.findViewById(R.id.key_list1);

        }
    }


}
