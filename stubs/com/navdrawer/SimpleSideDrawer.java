// Small working replacement for the SimpleSideDrawer library: a closed left panel behind the content.
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SimpleSideDrawer {
    private final Activity activity;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the layout into the activity's content frame beneath its content, so that the
     * activity's findViewById finds its views. The drawer starts closed: the panel is not shown.
     */
    public void setLeftBehindContentView(int layoutId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View behind = activity.getLayoutInflater().inflate(layoutId, content, false);
        behind.setVisibility(View.INVISIBLE);
        content.addView(behind, 0);
    }
}
