/*
 * Shows an animated button that opens the system input method settings, and moves on to
 * KeyboardSelectActivity once this app's keyboard is among the enabled input methods. onCreate
 * starts the move animation with the activity as its own listener. When that animation ends,
 * onAnimationEnd queues three runnables at 400, 600 and 700 ms, and the one at 600 ms fades the
 * button in. onResume reruns the enabled-keyboard check each time, so the forward happens as soon
 * as the user comes back from settings with the keyboard turned on.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

import java.util.List;
import java.util.Locale;

/**
 * Implements the animation listener so the end of the move animation can schedule the follow-up
 * steps.
 */
public class KeyboardStartActivity extends Activity implements Animation.AnimationListener {
    Typeface typeface;
    ImageView buttonView;
    Animation moveAnimation;

    /**
     * Refreshed on each onResume from InputMethodManager and read only there.
     */
    private List<InputMethodInfo> enabledInputMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_start);

        this.buttonView = findViewById(R.id.btn);

        this.moveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // The listener is attached before starting, so onAnimationEnd receives this animation's
        // end.
        this.moveAnimation.setAnimationListener(this);
        this.buttonView.startAnimation(this.moveAnimation);

        // Locale.US keeps the formatted asset path fixed at fonts/gilroy.otf, whatever the device
        // locale.
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "gilroy.otf"));
        this.buttonView.setOnClickListener(new InputSettingsClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is rechecked on every resume, so coming back from the system input settings picks
        // up a newly enabled keyboard.
        this.enabledInputMethods = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        boolean isEnabled = false;
        int i = 0;
        while (i < this.enabledInputMethods.size()) {
            // The match uses contains, not equals, so an enabled method whose package name only
            // includes this app's package name as a substring also counts.
            if (this.enabledInputMethods.get(i).getPackageName().contains(getPackageName())) {
                isEnabled = true;
                break;
            }
            i++;
        }
        if (isEnabled) {
            startActivity(new Intent(this, KeyboardSelectActivity.class));
            // Finishing removes this screen from the back stack, so pressing back from the select
            // screen does not land here again.
            finish();
        }
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The identity check limits the scheduling to the move animation; other animations on the
        // button have no listener set here.
        if (animation == this.moveAnimation) {
            // All three delays count from the same moment, the end of the move, so they fire 400,
            // 600 and 700 ms after it on the UI thread's looper.
            new Handler().postDelayed(new FadeInPrepareRunnable(this), 400);
            new Handler().postDelayed(new FadeInButtonRunnable(this), 600);
            new Handler().postDelayed(new IdleAnimationRunnable(this), 700);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Slides the view by 30% of the screen width, for example 1080 px wide gives 324 px. "LEFT"
     * makes it -324, and any other string slides right. Fill-after keeps the view drawn at the end
     * position once the second-long animation finishes.
     */
    private void slideView(View view, String rightOrLeft) {
        float newPos;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        if (rightOrLeft.equals("LEFT")) {
            newPos = ((float) (((double) dm.widthPixels) * 0.3d)) * -1.0f;
        } else {
            newPos = (float) (((double) dm.widthPixels) * 0.3d);
        }
        // Passing true makes the set's linear interpolator apply to both children. In the scale,
        // the height grows from 0 to full about 50% across and 20% down the parent, while the
        // width stays 1.0.
        Animation slide = new AnimationSet(true);
        slide.setFillAfter(true);
        slide.setDuration(1000);
        slide.setInterpolator(new LinearInterpolator());
        ((AnimationSet) slide).addAnimation(new TranslateAnimation(0.0f, newPos, 0.0f, 0.0f));
        ((AnimationSet) slide).addAnimation(new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.2f));
        view.startAnimation(slide);
    }

    /**
     * Queued last, at 700 ms after the move animation ends.
     */
    class IdleAnimationRunnable implements Runnable {
        final KeyboardStartActivity activity;

        IdleAnimationRunnable(KeyboardStartActivity keyboardStartActivity) {
            this.activity = keyboardStartActivity;
        }

        public void run() {
            new AnimationDrawable();

        }
    }

    /**
     * Opens the system input method settings so the user can enable the keyboard there.
     */
    class InputSettingsClickListener implements View.OnClickListener {
        final KeyboardStartActivity activity;

        InputSettingsClickListener(KeyboardStartActivity keyboardStartActivity) {
            this.activity = keyboardStartActivity;
        }

        public void onClick(View arg0) {
            // Request code 0 is not handled here. The check after returning from settings happens
            // in onResume.
            this.activity.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            Toast.makeText(this.activity, "Please enable  Urdu  Keyboard and press back", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs at 600 ms and replaces the finished move animation on the button with fade_in.
     * Fill-after keeps the button in its faded-in end state.
     */
    class FadeInButtonRunnable implements Runnable {
        final KeyboardStartActivity activity;

        FadeInButtonRunnable(KeyboardStartActivity keyboardStartActivity) {
            this.activity = keyboardStartActivity;
        }

        public void run() {
            Animation fadeAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in);
            fadeAnimation.setFillAfter(true);
            this.activity.buttonView.startAnimation(fadeAnimation);
        }
    }

    /**
     * Runs at 400 ms and loads fade_in with fill-after.
     */
    class FadeInPrepareRunnable implements Runnable {
        final KeyboardStartActivity activity;

        FadeInPrepareRunnable(KeyboardStartActivity keyboardStartActivity) {
            this.activity = keyboardStartActivity;
        }

        public void run() {
            Animation fadeAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in);
            fadeAnimation.setFillAfter(true);
        }
    }

}
