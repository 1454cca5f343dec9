/*
 * Drives the entry flow and several helpers under Robolectric: the launch intent's splash screen
 * hands off after about five seconds to the enable screen, which sends the user to input-method
 * settings and moves on once this keyboard is enabled, and the select screen then moves on to the
 * post maker once this keyboard is the default. enableThisKeyboard and setDefaultKeyboard fake
 * those two system states before or between lifecycle steps. Time only moves when the main looper
 * is idled, so delayed handoffs are checked by idling for set spans on either side of the delay.
 * Further tests cover the opt-in dialog, billing, URL opening, the Roman-to-Urdu word database and
 * the gallery keyboard fragment's picker, permission and crop round trip.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ThemepagerActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.SelectGalleryKey;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.BaseActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ChangeKey;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.KeyboardSelectActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.KeyboardStartActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.Privacypolicyactivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.SplashActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dialogueexit.Utils;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dictionary.DatabaseGainAccess;
import com.vellerex.textonphotos.app.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The entry screens, the privacy opt-in dialog, billing's answer and the public calls. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * The package name serves both for the launch-intent lookup and as the prefix of this
     * keyboard's input-method id.
     */
    private static final String PKG = "com.tellanex.easyurdu.urdupostmaker.voice.vellerex";

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; delayed posts
     * never run unless the test idles past them.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Makes LanguageInputMethod in this package the only enabled input method, replacing any
     * earlier list in the shadow InputMethodManager; this is the state the enable screen waits
     * for.
     */
    private static void enableThisKeyboard() {
        ServiceInfo si = new ServiceInfo();
        si.packageName = PKG;
        si.name = LanguageInputMethod.class.getName();
        si.applicationInfo = new ApplicationInfo();
        si.applicationInfo.packageName = PKG;
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = si;
        // The InputMethodInfo is built from a ResolveInfo whose serviceInfo and applicationInfo
        // both name this package, with no subtypes.
        InputMethodInfo info = new InputMethodInfo(ri, false, null, Collections.emptyList(), 0, false);
        InputMethodManager imm = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(info));
    }

    /**
     * Writes the secure default-input-method setting that the select screen compares against; the
     * tests use the package/.Class short form, e.g. PKG + "/.LanguageInputMethod" for this
     * keyboard.
     */
    private static void setDefaultKeyboard(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    @Test
    public void splash_opensEnableScreenAfterFiveSeconds() {
        // The launch intent must name SplashActivity, so the manifest's launcher entry is checked
        // too.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing has started at 4900 ms, but after 200 ms more (5100 in all) the enable screen
        // has started and the splash is finishing, which pins the handoff delay between 4.9 and
        // 5.1 seconds.
        idleFor(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KeyboardStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enableScreen_opensSettings_thenHandsOverOnceEnabled() {
        // Kept as a controller so the pause and resume below can replay the user's return from
        // system settings.
        ActivityController<KeyboardStartActivity> c = Robolectric.buildActivity(KeyboardStartActivity.class).setup();
        KeyboardStartActivity start = c.get();
        assertFalse(start.isFinishing());
        // The button opens the input-method settings screen by action and shows a toast; the
        // expected toast text, double spaces included, must match exactly.
        start.findViewById(R.id.btn).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(start).getNextStartedActivity().getAction());
        assertEquals("Please enable  Urdu  Keyboard and press back", ShadowToast.getTextOfLatestToast());

        // Enabling alone starts nothing; the pause and resume make the screen check again, after
        // which it starts the select screen and finishes.
        enableThisKeyboard();
        c.pause().resume();
        assertEquals(KeyboardSelectActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void selectScreen_showsPicker_thenOpensPostMakerOnceDefault() {
        // With another keyboard as default the select screen stays put: neither setup nor the
        // picker button and a regained focus start anything.
        setDefaultKeyboard("com.other.ime/.Ime");
        KeyboardSelectActivity select = Robolectric.buildActivity(KeyboardSelectActivity.class).setup().get();
        assertNull(shadowOf(select).getNextStartedActivity());
        select.findViewById(R.id.btn_select).performClick();
        // Regaining window focus, as after the picker closes, is what makes the screen recheck;
        // idling 600 ms lets a recheck posted with a shorter delay run.
        select.onWindowFocusChanged(true);
        idleFor(600);
        assertNull(shadowOf(select).getNextStartedActivity());

        // Once this keyboard is the default, the same focus change opens the post maker and the
        // select screen finishes.
        setDefaultKeyboard(PKG + "/.LanguageInputMethod");
        select.onWindowFocusChanged(true);
        idleFor(600);
        assertEquals(MainActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void selectScreen_movesOnAtOnceWhenAlreadyDefault() {
        // When this keyboard is already default, setup alone starts the post maker, with no click
        // or focus change.
        setDefaultKeyboard(PKG + "/.LanguageInputMethod");
        KeyboardSelectActivity select = Robolectric.buildActivity(KeyboardSelectActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyDialog_showsOptIn_andYesClosesIt() {
        // The splash screen serves only as a FragmentActivity host for the dialog fragment.
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Privacypolicyactivity.newInstance("Privacy").show(host.getSupportFragmentManager(), "pp");
        shadowOf(Looper.getMainLooper()).idle();
        // While the dialog shows, the host is held in portrait; clicking Yes hands orientation
        // back to SCREEN_ORIENTATION_USER.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());

        // The dialog is an AlertDialog whose title, message, link text view and positive button
        // text all come from string resources.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(host.getString(R.string.optin_message), shadowOf(dialog).getMessage().toString());
        assertEquals(host.getString(R.string.privacy_link), ((TextView) dialog.findViewById(R.id.link_tv)).getText().toString());
        assertEquals(host.getString(R.string.optin_yesbtn), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The idle after the click runs any work the click queued before the dialog and
        // orientation are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, host.getRequestedOrientation());
    }

    @Test
    public void billing_reportsNothingPurchased() {
        // Setting up ChangeKey brings up its billing processor; idling lets its setup work finish
        // before isPurchased is asked.
        ChangeKey screen = Robolectric.buildActivity(ChangeKey.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing bought, the product id reports not purchased and the static adspurchase
        // flag stays false.
        assertFalse(screen.bp.isPurchased(screen.getString(R.string.product_id)));
        assertFalse(BaseActivity.adspurchase);
    }

    @Test
    public void openUrl_startsViewIntent() {
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // openUrl must start an ACTION_VIEW intent whose data equals the parsed URL that was
        // passed in.
        Utils.openUrl(host, "https://example.org/privacy");
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/privacy"), view.getData());
    }

    @Test
    public void databaseGainAccess_findsUrduSpellingsOfRomanWord() {
        // getInstance hands back the instance kept in a static field; open must come before
        // getValues, and close after.
        DatabaseGainAccess db = DatabaseGainAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // A Roman word returns one row holding its Urdu spelling; input with quote marks and an OR
        // clause must return an empty list, so the quotes are matched as text and do not change
        // the query.
        List<String> salam = db.getValues("salam");
        List<String> none = db.getValues("zzqx' OR '1'='1");
        // The lists are checked after close, so getValues must return results that no longer
        // depend on the open database.
        db.close();
        assertEquals(1, salam.size());
        assertTrue(salam.get(0), salam.get(0).contains("سلام"));
        assertTrue(none.isEmpty());
    }

    @Test
    public void selectGalleryKeyFragment_showsKeypadAndOpensPickerAndCrop() {
        // Theme index 4 with customTheme set: the fragment shows drawable kb5 as the keypad
        // picture, the default background, and a visible overlay.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("theme1", 4).putBoolean("customTheme", true).commit();
        FragmentActivity host = Robolectric.buildActivity(ThemepagerActivity.class).setup().get();
        SelectGalleryKey fragment = new SelectGalleryKey();
        // commitNow attaches the fragment synchronously so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View v = fragment.requireView();
        assertEquals(R.drawable.kb5, shadowOf(((ImageView) v.findViewById(R.id.kb_view)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.default_background,
                shadowOf(((ImageView) v.findViewById(R.id.background_view)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, v.findViewById(R.id.overlay_view).getVisibility());

        // The keyboarder view opens ChangeKey with a plain startActivity, not for a result.
        v.findViewById(R.id.keyboarder).performClick();
        assertEquals(ChangeKey.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // With storage permission already granted, an ACTION_UP touch at (1,1) on the change view
        // goes straight to CropActivity for a result; the view is driven by a touch event rather
        // than a click.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long t = SystemClock.uptimeMillis();
        v.findViewById(R.id.change).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(CropActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void selectGalleryKeyFragment_asksForStorage_thenShowsTheNewCrop() throws Exception {
        // No permission is granted in this test, so the first touch asks for storage instead of
        // opening the crop screen.
        ActivityController<ThemepagerActivity> c = Robolectric.buildActivity(ThemepagerActivity.class).setup();
        SelectGalleryKey fragment = new SelectGalleryKey();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowActivity host = shadowOf(c.get());
        View v = fragment.requireView();
        long t = SystemClock.uptimeMillis();
        v.findViewById(R.id.change).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The request is answered by granting exactly what was asked and feeding back RESULT_OK
        // with the names and a GRANTED code; only then does the crop screen start for a result.
        String[] asked = host.getLastRequestedPermission().requestedPermissions;
        shadowOf(c.get().getApplication()).grantPermissions(asked);
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        // A second pending start-for-result appears after the permission answer, and it must be
        // the crop screen.
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        // what the crop screen stores and returns on done
        File saved = new File(c.get().getFilesDir(), "portrait.png");
        // The assertion checks the path the background bitmap was created from, so an empty file
        // is enough.
        assertTrue(saved.createNewFile());
        PreferenceManager.getDefaultSharedPreferences(c.get()).edit()
                .putString("portraitPreferance", saved.getPath()).putBoolean("customTheme", true).commit();
        // The result, code 2 with a PATH_PORTRAIT extra, arrives while the host is stopped, and
        // the view refreshes on restart and resume, as on return from the crop screen.
        c.pause().stop();
        host.receiveResult(crop, 2, new Intent().putExtra("PATH_PORTRAIT", saved.getPath()));
        c.restart().resume();
        ImageView bg = v.findViewById(R.id.background_view);
        // After resume the background is a bitmap created from the saved path, and both background
        // and overlay are shown on screen.
        assertEquals(saved.getPath(), shadowOf(((BitmapDrawable) bg.getDrawable()).getBitmap()).getCreatedFromPath());
        assertTrue(bg.isShown());
        assertTrue(v.findViewById(R.id.overlay_view).isShown());
    }
}
