/*
 * Robolectric tests drive the theme screens, the keypad picker, the crop-and-effects activity and
 * the input method service through their real views. They check what each stores in the default
 * shared preferences and what it displays. Activities are built with Robolectric and driven by
 * clicks and raw touch events, and every activity result is fed back by hand through
 * ShadowActivity.receiveResult. The crop tests chain a gallery pick, a portrait CropImage run and
 * a landscape CropImage run, then the effect buttons. An effect's bitmap is not in place right
 * after its click, so waitFor polls the view until the shown bitmap object changes.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.google.android.material.tabs.TabLayout;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ChangeKey;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.InputViewSkin;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ThemepagerActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Fragments.SelectGalleryKeyn;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard.CropActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * The tests assert on this application's default preferences and also write to it beforehand
     * to set up state, such as a preset theme or a stored portrait path.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
            RuntimeEnvironment.getApplication());

    /**
     * Under Robolectric's paused main looper, posted work such as fragment commits or grid layout
     * only runs when the looper is idled, so views are read only after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id that the view's drawable was inflated from, so a shown image can be
     * compared with an R.drawable constant; it needs a non-null drawable.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themePager_showsTabs_andSkinTapStoresThemeAndPreviews() {
        // setup() takes the activity through create, start, resume and visible before the views
        // are read.
        ThemepagerActivity a = Robolectric.buildActivity(ThemepagerActivity.class).setup().get();
        idle();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Themes", tabs.getTabAt(0).getText().toString());
        assertEquals("Custom Themes", tabs.getTabAt(1).getText().toString());

        GridView grid = a.findViewById(R.id.skin_list);
        // The default-theme grid offers 28 skins; tapping the cell at index 3 must store 3 under
        // "theme" and clear "customTheme". The default values -1 and true make an unwritten key
        // fail the check.
        assertEquals(28, grid.getAdapter().getCount());
        grid.getChildAt(3).performClick();
        idle();
        assertEquals(3, prefs.getInt("theme", -1));
        assertFalse(prefs.getBoolean("customTheme", true));
        // The preview lives in the first pager fragment's view; index 3 is expected to show
        // skin_d, just as theme 5 shows skin_f in the InputViewSkin test.
        View page = a.getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(R.drawable.skin_d, resId(page.findViewById(R.id.background_view)));
        // The tapped cell is marked with apply_overlay, while cell 0, which was not tapped, has no
        // drawable at all.
        assertEquals(R.drawable.apply_overlay, resId((ImageView) grid.getChildAt(3)));
        assertNull(((ImageView) grid.getChildAt(0)).getDrawable());
    }

    @Test
    public void customTab_opensKeypadPicker_tapStoresTheme1_okCloses() {
        // The controller is kept so the pager can be paused and resumed after the picker closes,
        // which makes it show the newly stored keypad.
        ActivityController<ThemepagerActivity> c =
                Robolectric.buildActivity(ThemepagerActivity.class).setup();
        ThemepagerActivity a = c.get();
        idle();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        a.findViewById(R.id.keyboarder).performClick();
        // Robolectric only records the started intent, so the test builds ChangeKey itself from
        // that same intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeKey.class.getName(), next.getComponent().getClassName());

        ChangeKey keys = Robolectric.buildActivity(ChangeKey.class, next).setup().get();
        idle();
        GridView grid = keys.findViewById(R.id.key_list);
        assertEquals(8, grid.getAdapter().getCount());
        grid.getChildAt(2).performClick();
        // The keypad index is written during the click itself, with no looper idle needed; index 2
        // of the 8 keypads is chosen.
        assertEquals(2, prefs.getInt("theme1", -1));
        keys.findViewById(R.id.btn_ok).performClick();
        assertTrue(keys.isFinishing());

        // After pause and resume, stored index 2 is expected to appear as kb3 in the pager's
        // keyboard preview.
        c.pause().resume();
        idle();
        assertEquals(R.drawable.kb3, resId(a.findViewById(R.id.kb_view)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customTab_changeAnswersPermission_andPreviewsFirstCrop() throws Exception {
        ActivityController<ThemepagerActivity> c =
                Robolectric.buildActivity(ThemepagerActivity.class).setup();
        ThemepagerActivity a = c.get();
        ShadowActivity sa = shadowOf(a);
        idle();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // The change control is used twice, first with the permission denied and then with it
        // granted. Each round answers the recorded permission request with the name and result
        // extras that the platform permission screen returns.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // A bare ACTION_UP at (5, 5) is dispatched to the change view rather than a click.
            a.findViewById(R.id.change).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
            sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer}));
        }
        // After both rounds, the latest toast is still the denial message and a CropActivity start
        // is pending.
        assertEquals("You Denied Permission To Access Storage..", ShadowToast.getTextOfLatestToast());
        IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // A 32 × 18 blue PNG is saved and its path stored under "portraitPreferance", standing
        // where CropActivity would have saved its crop.
        Bitmap picked = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        File f = new File(a.getFilesDir(), "portrait.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString("portraitPreferance", f.getPath()).commit();
        // The pager is stopped before the result arrives and restarted afterwards, the same order
        // as a real return from another activity.
        c.pause().stop();
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("PATH_PORTRAIT", f.getPath()));
        c.restart().resume();
        idle();
        // kbBackground is a static view read directly from SelectGalleryKeyn. A width of 32 and a
        // blue pixel at (31, 17), the bottom-right corner, show the stored file was decoded at
        // full size.
        Bitmap shown = bitmap(SelectGalleryKeyn.kbBackground);
        assertEquals(32, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(31, 17));
        assertTrue(SelectGalleryKeyn.kbBackground.isShown());
    }

    @Test
    public void inputViewSkin_showsSkin_andChangeOpensCropAfterPermission() {
        // The theme is stored before the activity is created, so the initial preview must be
        // skin_f.
        prefs.edit().putInt("theme", 5).commit();
        InputViewSkin s = Robolectric.buildActivity(InputViewSkin.class).setup().get();
        idle();
        assertEquals("Select and Apply Theme", s.getSupportActionBar().getTitle().toString());
        assertEquals(R.drawable.skin_f, resId(s.findViewById(R.id.background_view)));
        assertEquals(28, ((GridView) s.findViewById(R.id.skin_list)).getAdapter().getCount());

        // The click asks for permission with request code 100, which Robolectric records as a
        // started ACTION_REQUEST_PERMISSIONS intent.
        s.findViewById(R.id.change).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(s).getNextStartedActivity().getAction());
        // The result callback is called directly; a denial must start nothing and show the toast.
        s.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("You Denied Permission To Access Storage..", ShadowToast.getTextOfLatestToast());

        // The shadow application is granted the permission before the grant is reported, so any
        // permission check the activity makes also passes; the crop screen is then started for
        // result with request code 2.
        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        s.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(2, crop.requestCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropActivity_cropsAppliesEffectsAndSavesTheTheme() throws Exception {
        // left half red, right half mid grey
        Bitmap picked = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // Columns 0–79 are red (200, 40, 40) and columns 80–159 mid grey, so after cropping, a
        // quarter of the width in falls in red and five eighths falls in grey.
        picked.eraseColor(Color.rgb(128, 128, 128));
        for (int x = 0; x < 80; x++) for (int y = 0; y < 120; y++) picked.setPixel(x, y, Color.rgb(200, 40, 40));
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Setting up CropActivity at once starts an ACTION_PICK for result, which is answered with
        // the saved file's URI.
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        // After the pick, a portrait crop with aspectX 16 is requested first and then a landscape
        // crop with aspectX 3, each answered by a real CropImage run.
        IntentForResult portrait = sa.getNextStartedActivityForResult();
        assertEquals(16, portrait.intent.getIntExtra("aspectX", 0));
        crop(sa, portrait);
        IntentForResult land = sa.getNextStartedActivityForResult();
        assertEquals(3, land.intent.getIntExtra("aspectX", 0));
        crop(sa, land);

        ImageView view = a.findViewById(R.id.croppedImageView);
        ImageView landView = a.findViewById(R.id.landscape_view);
        Bitmap cropped = bitmap(view);
        int w = cropped.getWidth(), h = cropped.getHeight();
        // Checks a 16:9 width to height ratio with one pixel of slack: for w = 160 and h = 90, 16
        // × 90 = 9 × 160 = 1440, and each pixel of height error shifts 16h by 16.
        assertEquals(16 * h, 9 * w, 16);
        // At a quarter width the crop is still in the red half, so red must exceed green by over
        // 100.
        int red = cropped.getPixel(w / 4, h / 2);
        assertTrue(Color.red(red) > Color.green(red) + 100);

        a.findViewById(R.id.grayscale_filter).performClick();
        // Grayscale swaps in a new bitmap object some time after the click, so the wait compares
        // identity with the crop.
        waitFor(() -> bitmap(view) != cropped);
        // In both the portrait and landscape views, the red-half sample and the corner must have
        // equal red, green and blue after grayscale.
        for (Bitmap b : new Bitmap[] {bitmap(view), bitmap(landView)}) {
            for (int p : new int[] {b.getPixel(b.getWidth() / 4, b.getHeight() / 2), b.getPixel(0, 0)}) {
                assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
            }
        }
        assertEquals(R.drawable.grayscale_sel, resId(a.findViewById(R.id.grayscale_filter)));

        // Normal must restore the very same cropped bitmap instance, not a recomputed copy.
        a.findViewById(R.id.normal).performClick();
        assertSame(cropped, bitmap(view));

        // The current landscape bitmap is kept so the wait also covers the landscape view being
        // replaced by vintage.
        Bitmap landBefore = bitmap(landView);
        a.findViewById(R.id.vintage_filter).performClick();
        waitFor(() -> bitmap(view) != cropped && bitmap(landView) != landBefore);
        Bitmap v = bitmap(view);
        // On the grey half, vintage must give red above green above blue, each by more than 5, and
        // both corners must fall below a third of their original channel sum.
        int mid = v.getPixel(w * 5 / 8, h / 2);
        assertTrue(Color.red(mid) > Color.green(mid) + 5 && Color.green(mid) > Color.blue(mid) + 5);
        for (int[] xy : new int[][] {{0, 0}, {w - 1, h - 1}}) {
            assertTrue(luma(v.getPixel(xy[0], xy[1])) * 3 < luma(cropped.getPixel(xy[0], xy[1])));
        }
        assertEquals(R.drawable.vintage_sel, resId(a.findViewById(R.id.vintage_filter)));

        ((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(150);
        // The expected filters fit alpha = |progress − 100| × 255 / 100: 150 gives 50 × 2.55 = 127
        // (truncated) of white over the image, and 40 gives 60 × 2.55 = 153 of black on top.
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_OVER),
                view.getColorFilter());
        ((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(40);
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP),
                view.getColorFilter());

        // The border toggle flips "border" off and shows kbword instead of kb1, then flips it back
        // on; the defaults are opposite to the expected values, so a missing key fails.
        ImageView border = a.findViewById(R.id.kb_view1);
        assertEquals(R.drawable.kb1, resId(border));
        a.findViewById(R.id.toggle1).performClick();
        assertFalse(prefs.getBoolean("border", true));
        assertEquals(R.drawable.kbword, resId(border));
        a.findViewById(R.id.toggle1).performClick();
        assertTrue(prefs.getBoolean("border", false));

        // Done is driven by an ACTION_DOWN. It must finish with result code 2, return
        // PATH_PORTRAIT equal to the stored portrait path, leave non-empty portrait and landscape
        // files, and set "customTheme".
        a.findViewById(R.id.done).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(a.isFinishing());
        assertEquals(2, sa.getResultCode());
        String path = sa.getResultIntent().getStringExtra("PATH_PORTRAIT");
        assertEquals(path, prefs.getString("portraitPreferance", ""));
        assertTrue(new File(path).length() > 0);
        assertTrue(new File(prefs.getString("landscapePreferance", "")).length() > 0);
        assertTrue(prefs.getBoolean("customTheme", false));

        // The input method service is created, given a window token by reflection so its window
        // can be shown, and started on a fresh EditText before showWindow.
        LanguageInputMethod ime = Robolectric.buildService(LanguageInputMethod.class).create().get();
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        EditorInfo info = new EditorInfo();
        im.startInput(new EditText(a).onCreateInputConnection(info), info);
        ime.showWindow(true);
        idle();
        // The keyboard view's background must be the saved portrait at the crop's width.
        View kb = find(ime.getWindow().getWindow().getDecorView(), k -> k instanceof KeyBoardView);
        Bitmap bg = ((BitmapDrawable) kb.getBackground()).getBitmap();
        assertEquals(w, bg.getWidth());
        // Black at alpha 153 over the image leaves 1 − 153/255 = 0.4 of each channel, so a saved
        // red of about 0.4 × the shown red, within 2, shows the 40 % filter was baked into the
        // file.
        int shownPixel = v.getPixel(w / 4, h / 2), saved = bg.getPixel(w / 4, h / 2);   // vintage at 40 %
        assertEquals(Color.red(shownPixel) * 0.4, Color.red(saved), 2);
        assertEquals(Color.green(shownPixel) * 0.4, Color.green(saved), 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropActivity_newPictureTakesEffectAgain_andFailedSaveIsNotDone() throws Exception {
        Bitmap picked = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(200, 40, 40));
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        ImageView view = a.findViewById(R.id.croppedImageView);
        // The second round must again allow grayscale, with no "Effect Already Applied" toast, and
        // the button must be back to its unselected drawable.
        for (int round = 0; round < 2; round++) {         // grayscale, then a new picture and grayscale again
            if (round == 1) a.findViewById(R.id.choose_img).performClick();
            sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(src)));
            crop(sa, sa.getNextStartedActivityForResult());
            crop(sa, sa.getNextStartedActivityForResult());
            assertEquals(R.drawable.grayscale, resId(a.findViewById(R.id.grayscale_filter)));
            Bitmap cropped = bitmap(view);
            a.findViewById(R.id.grayscale_filter).performClick();
            assertNotEquals("Effect Already Applied", ShadowToast.getTextOfLatestToast());
            waitFor(() -> bitmap(view) != cropped);
        }

        // A directory is created where the portrait file would go, so saving fails; done must then
        // leave the activity open and "customTheme" unset.
        assertTrue(new File(a.getFilesDir(), CropActivity.PORTRAIT_PHOTO_FILE_NAME).mkdir());   // cannot be written
        a.findViewById(R.id.done).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(a.isFinishing());
        assertFalse(prefs.getBoolean("customTheme", false));
    }

    /**
     * Runs a real CropImage with the requested intent, presses its Save button and hands its
     * result code and intent back to the waiting activity.
     */
    private static void crop(ShadowActivity sa, IntentForResult request) {
        CropImage ci = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        find(ci.getWindow().getDecorView(),
                v -> v instanceof Button && "Save".contentEquals(((Button) v).getText())).performClick();
        sa.receiveResult(request.intent, shadowOf(ci).getResultCode(), shadowOf(ci).getResultIntent());
    }

    /**
     * Depth-first, pre-order search that returns the first view the predicate accepts, or null if
     * none does.
     */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = find(((ViewGroup) v).getChildAt(i), match);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The plain sum of the three channels, 0 to 765, used only for relative brightness.
     */
    private static int luma(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    /**
     * Polls every 10 ms, idling the main looper each time, and fails with "timed out" after 10
     * seconds; the final idle runs anything the finished step posted.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        idle();
    }
}
