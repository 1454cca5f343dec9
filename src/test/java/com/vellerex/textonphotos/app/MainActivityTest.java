/*
 * Robolectric tests drive MainActivity through its menus, dialogs and started activities, then
 * check the canvas, the text clip-art, saved files and the intents sent out. setUp grants
 * permissions, registers the Media provider so PICTURE and other media URIs resolve to a PNG in
 * the cache folder, and builds the activity. The helpers click a view, pick a dialog item or press
 * OK, then drain the main looper, and answer hands a chosen result back to the activity. Static
 * state is shared across tests: Media's fields are reset in setUp and FontActivity.fontint in
 * tearDown, and stickers and texts are read from the static MainActivity.layBg.
 */
package com.vellerex.textonphotos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Plays the media store: one picture row, its file, and the rows that saves insert. */
    public static class Media extends ContentProvider {
        /**
         * Points at a file in the cache folder that setUp sets for each test; tests that load a
         * picture must call writePicture first, or openFile fails with FileNotFoundException.
         */
        static File picture;
        /** A document or cloud provider gives no file path, only a name. */
        static boolean noPaths;
        /**
         * Static and so shared across tests, which is why setUp clears it; the save tests read the
         * DATA and MIME_TYPE values that the activity inserted.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and order, and always returns one row with one column
         * holding the picture's path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The column is DATA, or DISPLAY_NAME when noPaths is set, so in the second case a
            // lookup of the DATA column finds nothing and the picture can only be read through
            // openFile.
            MatrixCursor c = new MatrixCursor(new String[] {noPaths ? OpenableColumns.DISPLAY_NAME : MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {picture.getPath()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { inserted.add(v); return Uri.withAppendedPath(u, "9"); }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Its authority "media" is the one Media is registered under, so queries and openFile on this
     * URI reach Media.
     */
    static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Granted before the activity is built, so the app's permission checks pass in every test
        // unless a test reports a denial itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED);
        Media.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Media.inserted.clear();
        Media.noPaths = false;
        // Registered before the activity starts, so any media query it makes, including the insert
        // on save, goes to Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // setup() runs create, start, resume and makes the window visible, so the views get laid
        // out and have real sizes.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs work the activity posted while starting, before any test touches it.
        idle();
    }

    @After
    public void tearDown() {
        // The chosen font index is static, so without this reset a font picked in one test would
        // still be applied in the next.
        FontActivity.fontint = 0;
    }

    static void idle() {
        // Runs every task now due on the main looper, including work that clicks and dialogs
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        // The idle after the click lets handlers posted by the click run before the test asserts
        // anything.
        main.findViewById(id).performClick();
        idle();
    }

    /** Picks item `which` from the list dialog that the last click opened. */
    static void choose(int which) {
        // Item indexes count from 0 in the list the dialog shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    static void okLatestDialog() {
        // Presses the dialog's positive button, the way a user confirms a colour, a text or a
        // save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the activity started last for a result the given answer, as the system would. */
    void answer(Class<?> expected, int resultCode, Intent data) {
        // Takes the oldest started-for-result intent that no earlier call consumed.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A null expected class skips the check, for implicit intents such as the gallery pick,
        // which carry no component.
        if (expected != null) assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // The request code is looked up from the intent, so the activity's onActivityResult gets
        // the same code it started with.
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        idle();
    }

    static void writePicture() throws Exception {
        // A 24x12 solid blue bitmap saved as PNG; the quality value 100 has no effect on PNG
        // output.
        Bitmap b = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(Media.picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits for Glide to put the picture, in place of its placeholder, into the image view. */
    static Bitmap awaitPicture(ImageView view) throws Exception {
        // Tries up to 500 times with 10 ms sleeps, about 5 s in all, because Glide decodes off the
        // main thread and draining the looper alone does not wait for it.
        for (int i = 0; i < 500; i++) {
            idle();
            // The placeholder is a different drawable type, so only a GlideBitmapDrawable means
            // the decoded picture arrived.
            if (view.getDrawable() instanceof GlideBitmapDrawable) return ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
            Thread.sleep(10);
        }
        throw new AssertionError("picture not shown: " + view.getDrawable());
    }

    /** The next gallery pick started, past the system's permission request. */
    ShadowActivity.IntentForResult nextPick() {
        // Discards started-for-result intents until one with ACTION_PICK shows up, and gives null
        // once none are left.
        ShadowActivity.IntentForResult next;
        do next = shadowOf(main).getNextStartedActivityForResult();
        while (next != null && !Intent.ACTION_PICK.equals(next.intent.getAction()));
        return next;
    }

    List<ClipArtlogo> stickers() {
        List<ClipArtlogo> found = new ArrayList<>();
        // Counts only ClipArtlogo children, in the order they were added; texts and other views on
        // the canvas are skipped.
        for (int i = 0; i < MainActivity.layBg.getChildCount(); i++) {
            if (MainActivity.layBg.getChildAt(i) instanceof ClipArtlogo) found.add((ClipArtlogo) MainActivity.layBg.getChildAt(i));
        }
        return found;
    }

    void typeWithDialog(String text) {
        // The edit dialog's EditText has the id input; OK applies the text typed into it.
        click(R.id.editimg);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        okLatestDialog();
    }

    @Test
    public void opensWithCanvasAndBottomBar() {
        assertSame(main.findViewById(R.id.layBg), MainActivity.layBg);
        // The sizes are above 0 only because setup() made the activity visible and a layout pass
        // ran.
        assertTrue(MainActivity.layBg.getWidth() > 0 && MainActivity.layBg.getHeight() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.stickerimg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void backgroundColourReplacesThePhoto() {
        ((ImageView) main.findViewById(R.id.personimg)).setImageResource(R.drawable.a1);
        // Item 0 of the photo menu is a background colour; pressing OK on the colour dialog
        // untouched gives opaque black, and the test expects the photo's bitmap to be dropped.
        click(R.id.galleryimg);
        choose(0);
        okLatestDialog();
        assertEquals(0xFF000000, ((ColorDrawable) MainActivity.layBg.getBackground()).getColor());
        assertNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.personimg)).getDrawable()).getBitmap());
    }

    @Test
    public void frameFromTheStripShowsAndStripCloses() {
        // Item 1 shows the frame strip, and the test expects a frame tap to show that frame and
        // hide the strip again.
        click(R.id.galleryimg);
        choose(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.backgroundimg).getVisibility());
        click(R.id.xframe3);
        Drawable shown = ((ImageView) main.findViewById(R.id.personimg)).getDrawable();
        assertEquals(R.drawable.a3, shadowOf(shown).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.backgroundimg).getVisibility());
    }

    @Test
    public void pickedPictureShows() throws Exception {
        writePicture();
        // Item 2 starts the gallery pick, so the result is delivered without a class check.
        click(R.id.galleryimg);
        choose(2);
        answer(null, Activity.RESULT_OK, new Intent().setData(PICTURE));
        awaitPicture((ImageView) main.findViewById(R.id.personimg));
        assertEquals(PICTURE, main.selectedImageUri);
    }

    @Test
    public void picturesFromAProviderWithoutFilePathsShow() throws Exception {
        writePicture();
        // The provider then returns only a display name, so the picture has to be read as a stream
        // both for the photo and for the sticker below.
        Media.noPaths = true;
        click(R.id.galleryimg);
        choose(2);
        answer(null, Activity.RESULT_OK, new Intent().setData(PICTURE));
        awaitPicture((ImageView) main.findViewById(R.id.personimg));
        click(R.id.stickerimg);
        choose(0);
        // Delivers the grant by hand, with 23 as the request code, as the system would after its
        // permission prompt.
        main.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(main).receiveResult(nextPick().intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
        idle();
        assertNotNull(stickers().get(0).image.getDrawable());
    }

    @Test
    public void aStickerFromEachGridLandsOnTheCanvas() {
        // Menu items 1 to 3 each open their own grid; the test expects a tap to place that grid's
        // image as a sticker whose view id is its index in the order added, 0 to 2.
        int[] grids = {R.id.grid, R.id.gridview2, R.id.gridview3};
        int[] expected = {Item.ITEMS[1].image, Item2.ITEMS[0].image, Item3.ITEMS[2].image};
        int[] positions = {1, 0, 2};
        for (int g = 0; g < 3; g++) {
            click(R.id.stickerimg);
            choose(g + 1);
            GridView grid = main.findViewById(grids[g]);
            assertEquals(View.VISIBLE, grid.getVisibility());
            grid.performItemClick(null, positions[g], 0);
            idle();
            assertEquals(View.GONE, grid.getVisibility());
            ClipArtlogo added = stickers().get(g);
            assertEquals(g, added.getId());
            assertEquals(expected[g], shadowOf(added.image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void stickerDragsSidewaysAndDownAndTopBarFits() {
        // Each of these top bar items is expected to be at least 64 px wide and to end inside the
        // top bar's width.
        for (int id : new int[] {R.id.stoke, R.id.editimg, R.id.saveimg, R.id.shareimg}) {
            View item = main.findViewById(id);
            assertTrue(item.getWidth() >= 64 && item.getRight() <= main.findViewById(R.id.top_bar).getWidth());
        }
        click(R.id.stickerimg);
        choose(1);
        ((GridView) main.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        idle();
        ClipArtlogo sticker = stickers().get(0);
        // The finger goes down at (10,10) and moves to (170,90), a shift of (160,80); the sticker
        // starts at (0,0), so it should end at x 160 and y 80.
        sticker.image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 170, 90, 0));
        assertEquals(160, sticker.getX(), 0);
        assertEquals(80, sticker.getY(), 0);
    }

    @Test
    public void galleryStickerLandsOnTheCanvas() throws Exception {
        writePicture();
        click(R.id.stickerimg);
        choose(0);
        main.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = nextPick();
        assertNotNull(pick);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
        idle();
        assertEquals(1, stickers().size());
        assertNotNull(stickers().get(0).image.getDrawable());
    }

    @Test
    public void deniedGalleryPermissionOnlyWarns() {
        click(R.id.stickerimg);
        choose(0);
        // A denial is expected to give only a toast, with no pick started.
        main.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("You Denied Permission To Access Gallery..", ShadowToast.getTextOfLatestToast());
        assertNull(nextPick());
    }

    @Test
    public void textTypedInKeyboardMainComesBack() {
        click(R.id.writeing);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Builds the keyboard from the intent MainActivity started, so the extras it was sent are
        // there.
        KeyboardMain kb = Robolectric.buildActivity(KeyboardMain.class, started.intent).setup().get();
        kb.onKey('س', null);
        kb.onKey('ب', null);
        kb.findViewById(R.id.btn_done).performClick();
        // The keyboard's own result code and intent are carried back, just as the system would.
        shadowOf(main).receiveResult(started.intent, shadowOf(kb).getResultCode(), shadowOf(kb).getResultIntent());
        idle();
        assertEquals("سب", main.clipart_userTxt.userText.getText().toString());
        // The typed text goes into the text clip-art, which the test expects to be added to the
        // canvas.
        assertSame(MainActivity.layBg, main.clipart_userTxt.getParent());
    }

    @Test
    public void cancelledKeyboardLeavesTheCanvasAlone() {
        click(R.id.writeing);
        answer(KeyboardMain.class, Activity.RESULT_CANCELED, null);
        // Cancelling is expected to leave the text clip-art off the canvas and empty.
        assertNull(main.clipart_userTxt.getParent());
        assertEquals("", main.clipart_userTxt.userText.getText().toString());
    }

    @Test
    public void coupletFromShairiTabsComesBackInTwoLines() {
        click(R.id.shariimg);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShairiTabs poetry = Robolectric.buildActivity(ShairiTabs.class, started.intent).setup().get();
        TabLayout tabs = poetry.findViewById(R.id.shairi_tabs);
        // Tab 1 lists couplets; tapping row 1 is expected to finish the activity with the couplet
        // as its result.
        tabs.getTabAt(1).select();
        idle();
        ListView list = poetry.findViewById(R.id.shairi_list);
        list.performItemClick(null, 1, 0);
        assertTrue(poetry.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(poetry).getResultCode(), shadowOf(poetry).getResultIntent());
        idle();
        // The two lines of the couplet come back joined by a newline.
        String[] lines = main.clipart_userTxt.userText.getText().toString().split("\n");
        assertEquals(2, lines.length);
        assertEquals("ستاروں سے آگے جہاں اور بھی ہیں", lines[0]);
        assertEquals("ابھی عشق کے امتحاں اور بھی ہیں", lines[1]);
    }

    @Test
    public void fontChosenInFontActivityIsApplied() {
        click(R.id.stickerimg);
        choose(4);
        // The font list is started without asking for a result, so the choice reaches MainActivity
        // only through the static FontActivity.fontint.
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<FontActivity> fonts = Robolectric.buildActivity(FontActivity.class, started).setup();
        ListView list = (ListView) ((android.view.ViewGroup) fonts.get().findViewById(android.R.id.content)).getChildAt(0);
        // Position 5 is expected to select the font file a6.ttf.
        list.performItemClick(null, 5, 0);
        assertTrue(fonts.get().isFinishing());
        // Pausing and resuming is what makes MainActivity apply the chosen font.
        controller.pause().resume();
        idle();
        assertEquals("a6.ttf", shadowOf(main.clipart_userTxt.userText.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void styleButtonCyclesSixteenStyles() {
        // With no text yet, the click leaves the style counter at 0.
        click(R.id.fontimg);
        assertEquals(0, main.counter);
        typeWithDialog("سلام");
        click(R.id.fontimg);
        assertEquals(Color.parseColor("#800000"), main.clipart_userTxt.userText.getCurrentTextColor());
        // Together with the click above, that makes 16 clicks after typing: the 16th wraps the
        // counter to 0 with the last colour, and the 17th starts the cycle again at 1.
        for (int i = 2; i <= 16; i++) click(R.id.fontimg);
        assertEquals(0, main.counter);
        assertEquals(Color.parseColor("#5DADE2"), main.clipart_userTxt.userText.getCurrentTextColor());
        click(R.id.fontimg);
        assertEquals(1, main.counter);
        assertEquals(Color.parseColor("#800000"), main.clipart_userTxt.userText.getCurrentTextColor());
    }

    @Test
    public void strokeDialogAppliesColourWidthAndSize() {
        click(R.id.writeing);
        answer(KeyboardMain.class, Activity.RESULT_OK, new Intent().putExtra("result", "سلام"));
        click(R.id.stoke);
        android.app.Dialog stroke = ShadowDialog.getLatestDialog();
        assertTrue(stroke.isShowing());
        assertEquals("سلام", ((android.widget.TextView) stroke.findViewById(R.id.magicaltextview)).getText().toString());
        ((SeekBar) stroke.findViewById(R.id.strokkkkksize)).setProgress(10);
        // The colour dialog, confirmed untouched, gives opaque black as the stroke colour.
        stroke.findViewById(R.id.pickcolor).performClick();
        idle();
        okLatestDialog();
        stroke.findViewById(R.id.okk).performClick();
        idle();
        assertFalse(stroke.isShowing());
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        // The test expects a text size of 40 sp after the stroke dialog, which is 40 times
        // scaledDensity in pixels.
        assertEquals(40 * density, main.clipart_userTxt.userText.getTextSize(), 0.01);
        // The outline's width and colour are private fields of the text view, so they are read by
        // reflection.
        assertEquals(10f, (float) ReflectionHelpers.getField(main.clipart_userTxt.userText, "strokeWidth"), 0);
        assertEquals(0xFF000000, (int) ReflectionHelpers.getField(main.clipart_userTxt.userText, "strokeColor"));
    }

    @Test
    public void editDialogSetsTextAndKeepsOneTextOnCanvas() {
        typeWithDialog("پہلا");
        // A second edit is expected to reuse the one text clip-art, not add another Clipart.
        typeWithDialog("دوسرا");
        int texts = 0;
        for (int i = 0; i < MainActivity.layBg.getChildCount(); i++) {
            if (MainActivity.layBg.getChildAt(i) instanceof Clipart) texts++;
        }
        assertEquals(1, texts);
        assertEquals("دوسرا", main.clipart_userTxt.userText.getText().toString());
    }

    @Test
    public void saveWritesAPictureUnderPostWithAMediaStoreEntry() {
        typeWithDialog("سلام");
        click(R.id.saveimg);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save drawing to device Gallery?", shadowOf(confirm).getMessage().toString());
        okLatestDialog();
        // The picture goes into a Post folder under external storage, and exactly one file is
        // expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Post").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(1, Media.inserted.size());
        // The media row must point at that file by absolute path and say image/jpeg.
        assertEquals(saved[0].getAbsolutePath(), Media.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", Media.inserted.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Post save into Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndShareThatCannotWriteClaimNothing() throws Exception {
        // a file stands where each folder should go, so no picture can be written
        new File(Environment.getExternalStorageDirectory(), "Post").createNewFile();
        new File(Environment.getExternalStorageDirectory(), "tempimage").createNewFile();
        typeWithDialog("سلام");
        click(R.id.saveimg);
        okLatestDialog();
        // The test expects a failed write to skip the success toast, any media insert and any
        // share intent.
        assertFalse("Post save into Gallery".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Media.inserted.isEmpty());
        click(R.id.shareimg);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareOffersAContentUriFromTheFileProvider() {
        click(R.id.shareimg);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI from the app's file provider, not a file URI, and its path
        // begins with the tempimage folder and frm.
        assertEquals("com.tellanex.easyurdu.urdupostmaker.voice.vellerex.com.almuslim.provider", stream.getAuthority());
        assertTrue(stream.getPath().startsWith("/tempimage/frm"));
    }

    @Test
    public void textSizeStyleAndPictureSurviveRecreation() throws Exception {
        writePicture();
        typeWithDialog("سلام");
        // A text size of 50 and three style clicks, which give counter 3 and colour #0000A0, must
        // all survive recreation.
        main.clipart_userTxt.sb.setProgress(50);
        for (int i = 0; i < 3; i++) click(R.id.fontimg);
        click(R.id.galleryimg);
        choose(2);
        answer(null, Activity.RESULT_OK, new Intent().setData(PICTURE));
        awaitPicture((ImageView) main.findViewById(R.id.personimg));

        // recreate() destroys the activity and builds a new one, so main has to be read again from
        // the controller.
        main = controller.recreate().get();
        idle();
        assertEquals("سلام", main.clipart_userTxt.userText.getText().toString());
        assertEquals(50, main.clipart_userTxt.txtsize);
        assertEquals("50", main.clipart_userTxt.seekbarVal.getText().toString());
        assertEquals(3, main.counter);
        assertEquals(Color.parseColor("#0000A0"), main.clipart_userTxt.userText.getCurrentTextColor());
        awaitPicture((ImageView) main.findViewById(R.id.personimg));
    }
}
