package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The README's start command: Robolectric plays Android. It launches the launcher activity, follows
 * each activity that is started with no input, then types a few keys through the keyboard service
 * into a real EditText. It starts the app and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // as Android does: create the service, give its window a token, start input, show the window
        LanguageInputMethod ime = Robolectric.buildService(LanguageInputMethod.class).create().get();
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        EditText editText = new EditText(app);
        EditorInfo info = new EditorInfo();
        im.startInput(editText.onCreateInputConnection(info), info);
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
        for (int code : new int[] {0x0633, 0x0644, 0x0627, 0x0645, ' '}) {   // س ل ا م, space
            ime.onKey(code, new int[] {code});
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("keyboard service typed: " + editText.getText());
    }
}
