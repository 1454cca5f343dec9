// Small working replacement for the emojicon library's grid: a fixed set of emoji; a tap reports one.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F609, 0x1F60E, 0x1F622,
            0x1F621, 0x1F44D, 0x1F44F, 0x1F64F, 0x2764, 0x1F339, 0x2B50, 0x1F389};

    OnEmojiconClickedListener listener;

    EmojiconGridView(Context context) {
        super(context);
        setNumColumns(8);
        setGravity(Gravity.CENTER);
        ArrayAdapter<Emojicon> adapter = new ArrayAdapter<Emojicon>(context,
                android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(28);
                cell.setTextColor(Color.BLACK);
                return cell;
            }
        };
        for (int codePoint : CODE_POINTS) {
            adapter.add(new Emojicon(codePoint));
        }
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
            }
        });
    }
}
