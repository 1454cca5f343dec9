/*
 * Onboarding screen that gets the user to make this app's input method the system default, then
 * moves on to MainActivity. If the default input method already belongs to this package, it
 * forwards at once. Otherwise the select button plays an entry animation, and tapping it opens the
 * system input method picker and sets pickerOpened. When the window regains focus while
 * pickerOpened is set, CheckImeRunnable re-reads the default input method after 500 ms and
 * forwards if it now matches. The inner classes write the activity's fields directly, so
 * pickerOpened, defaultInputMethod and inputMethodParts are shared state.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.vellerex.textonphotos.app.MainActivity;

import java.util.Locale;

public class KeyboardSelectActivity extends Activity implements Animation.AnimationListener {

    ImageView selectButton;
    /**
     * Set by each tap and cleared only when the check succeeds. Every later focus gain re-checks
     * until the keyboard is switched.
     */
    Boolean pickerOpened = false;
    Animation bottomAnimation;
    InputMethodManager inputMethodManager;

    private String[] inputMethodParts;
    private String defaultInputMethod;

    Typeface nastaliqTypeface;
    Typeface gilroyTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_select);

        // finish() does not return, so the rest of onCreate still runs before the activity closes.
        if (isDefaultInputMethod()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        selectButton = findViewById(R.id.btn_select);

        // Typeface.createFromAsset throws if a font file is missing from assets/fonts, so both
        // files must ship with the app.
        AssetManager am = this.getApplicationContext().getAssets();
        gilroyTypeface = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "gilroy.otf"));
        nastaliqTypeface = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "PDMS_NastaliqNafees_iphone.ttf"));

        bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom);
        bottomAnimation.setAnimationListener(this);
        selectButton.startAnimation(bottomAnimation);

        selectButton.setOnClickListener(new ImeSelectClickListener(this));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus comes back when the picker dialog closes. The setting is then read after a 500 ms
        // delay rather than immediately.
        if (hasFocus && pickerOpened) {
            Handler handler = new Handler();
            Runnable runnable = new CheckImeRunnable(this);
            handler.postDelayed(runnable, 500);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Only the entry animation reports here, because the bounce animation gets its own
        // listener. The fade runnable is scheduled at 400 ms and the bounce at 600 ms, and the
        // bounce does not restart this chain.
        if (animation == bottomAnimation) {

            Handler fadeInHandler = new Handler();
            Runnable fadeInRunnable = new FadeInRunnable(this);
            fadeInHandler.postDelayed(fadeInRunnable, 400);

            Handler bounceHandler = new Handler();
            Runnable bounceHandlerRunnable = new BounceRunnable(this);
            bounceHandler.postDelayed(bounceHandlerRunnable, 600);
        }

        Handler idleHandler = new Handler();
        Runnable idleHandlerRunnable = new IdleRunnable(this);
        idleHandler.postDelayed(idleHandlerRunnable, 700);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * DEFAULT_INPUT_METHOD holds a component id of the form "package/class". The text before the
     * first "/" is compared with this app's package name; for "com.example.ime/.Service" that is
     * "com.example.ime". A value without "/" is compared whole.
     */
    private boolean isDefaultInputMethod() {
        defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        inputMethodParts = defaultInputMethod.split("/");
        String pkgName = inputMethodParts[0];
        if (getPackageName().equals(pkgName)) {
            return true;
        } else {
            return false;
        }
    }

    class ImeSelectClickListener implements View.OnClickListener {

        final KeyboardSelectActivity activity;

        ImeSelectClickListener(KeyboardSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            activity.pickerOpened = true;
            // The picker dialog covers this activity and takes window focus, which is what later
            // triggers onWindowFocusChanged.
            activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.inputMethodManager.showInputMethodPicker();

        }
    }

    class CheckImeRunnable implements Runnable {

        final KeyboardSelectActivity activity;

        CheckImeRunnable(KeyboardSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.defaultInputMethod = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            activity.inputMethodParts = activity.defaultInputMethod.split("/");

            String pkgName = activity.inputMethodParts[0];

            // The flag is cleared before finishing, so a focus change that arrives afterwards does
            // not start MainActivity a second time.
            if (activity.getPackageName().equals(pkgName)) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.pickerOpened = false;
                activity.finish();
            }
        }
    }

    class IdleRunnable implements Runnable {

        final KeyboardSelectActivity activity;

        IdleRunnable(KeyboardSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
        }
    }

    class FadeInRunnable implements Runnable {

        final KeyboardSelectActivity activity;

        FadeInRunnable(KeyboardSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
            fadeInAnimation.setFillAfter(true);

        }
    }

    class BounceRunnable implements Runnable {

        final KeyboardSelectActivity activity;

        BounceRunnable(KeyboardSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            Animation bounceAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce);
            // setFillAfter keeps the button at the animation's final transform once the bounce
            // ends.
            bounceAnimation.setFillAfter(true);
            bounceAnimation.setAnimationListener(new BounceAnimationListener(this));
            activity.selectButton.startAnimation(bounceAnimation);
        }

        class BounceAnimationListener implements Animation.AnimationListener {

            final BounceRunnable outerRunnable;

            BounceAnimationListener(BounceRunnable outerRunnable) {
                this.outerRunnable = outerRunnable;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Schedules BounceDelayRunnable 200 ms after the bounce begins.
                Handler handler = new Handler();
                Runnable runnable = new BounceDelayRunnable(this);
                handler.postDelayed(runnable, 200);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            class BounceDelayRunnable implements Runnable {

                final BounceAnimationListener listener;

                BounceDelayRunnable(BounceAnimationListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {

                }
            }
        }
    }
}
