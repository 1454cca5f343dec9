/*
 * Robolectric tests cover three library pieces: the crop activity, the outlined text view and the
 * emoji popup of the input method service. picture writes a red and blue test image, crop starts
 * the crop activity on it with the given aspect ratio and orientation and presses a button by its
 * label, and the tests then decode the saved file and check its size and colours. count draws a
 * view into a 300x150 bitmap and counts pixels of one exact colour. The emoji test starts the
 * input method by reflection on a recording input connection and checks what an emoji tap and a
 * backspace send.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.LanguageInputMethod;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

import eu.janmuller.android.simplecropimage.CropImage;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class StubsTest {

    /** A 400x400 picture: red bands 60 px high at top and bottom, blue between. */
    private static File picture() throws Exception {
        // The whole picture is first red, then rows 60 to 340 are painted blue, leaving two red
        // bands 60 px high.
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(b).drawRect(0, 60, 400, 340, blue);
        // The file is named .jpg but holds PNG data; decoding goes by the content, not the name.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo_portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static ShadowActivity crop(File f, int ax, int ay, boolean portrait, String button) {
        // scale, aspectX, aspectY and IS_PORTRAIT set how the crop activity sizes its output;
        // image-path is both the input and the file it writes to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", f.getPath()).putExtra("scale", true)
                .putExtra("aspectX", ax).putExtra("aspectY", ay).putExtra("IS_PORTRAIT", portrait);
        Activity a = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        if (button != null) {
            // The buttons are the TextViews in the second child of the layout's root, and the one
            // whose label matches is clicked.
            ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup row = (ViewGroup) root.getChildAt(1);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView t = (TextView) row.getChildAt(i);
                if (button.contentEquals(t.getText())) t.performClick();
            }
        }
        // Each case is expected to finish the activity at once, whether a button was pressed or
        // the picture could not be read.
        assertTrue(a.isFinishing());
        return shadowOf(a);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropImage_savesCentredCropOfAskedAspectRatio() throws Exception {
        File f = picture();
        ShadowActivity s = crop(f, 16, 9, true, "Save");
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(f.getPath(), s.getResultIntent().getStringExtra("image-path"));
        Bitmap out = BitmapFactory.decodeFile(f.getPath());
        // scaled to the portrait screen width (320 px), 16:9; the red bands fall outside the frame
        assertEquals(320, out.getWidth());
        assertEquals(180, out.getHeight());
        for (int y : new int[] {2, 177}) {
            int p = out.getPixel(2, y);
            assertTrue(Color.blue(p) > 200 && Color.red(p) < 60);
        }

        // landscape: 3:1 across the longer screen side (470 px)
        s = crop(picture(), 3, 1, false, "Save");
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        out = BitmapFactory.decodeFile(f.getPath());
        assertEquals(470, out.getWidth());
        // 470 / 3 is 156.67, which comes out as 156 rows.
        assertEquals(156, out.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropImage_cancelAndUnreadablePictureLeaveFileAndCancel() throws Exception {
        File f = picture();
        long size = f.length();
        assertEquals(Activity.RESULT_CANCELED, crop(f, 16, 9, true, "Cancel").getResultCode());
        // Cancel must leave the file untouched, so its size stays the same.
        assertEquals(size, f.length());

        File bad = new File(f.getParent(), "bad.jpg");
        // An empty file can't be decoded, so crop is given no button: the activity should cancel
        // on its own.
        new FileOutputStream(bad).close();
        assertEquals(Activity.RESULT_CANCELED, crop(bad, 16, 9, true, null).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outlinedTextView_drawsOutlineInStrokeColour() {
        OutlinedTextView v = new OutlinedTextView(RuntimeEnvironment.getApplication());
        v.setText("OO");
        v.setTextSize(40);
        v.setTextColor(Color.BLUE);
        v.setStrokeColor(Color.RED);
        v.setStrokeWidth(8);
        // Over 50 pixels of each colour show both the red outline and the blue fill.
        assertTrue(count(v, Color.RED) > 50);
        assertTrue(count(v, Color.BLUE) > 50);
        // width 0 draws no outline, as a plain TextView
        v.setStrokeWidth(0);
        assertEquals(0, count(v, Color.RED));
    }

    private static int count(View v, int color) {
        // An exact 300x150 size and a layout pass are needed before draw gives any output.
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 150);
        Bitmap b = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        // Only exact colour matches count; anti-aliased edge pixels blend the colours and are left
        // out, so the checks above use loose limits.
        for (int y = 0; y < 150; y++) for (int x = 0; x < 300; x++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void emojiTapAndBackspaceReachTheKeyboardService() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        List<KeyEvent> sent = new ArrayList<>();
        // Key events are recorded, not passed on, while committed text still goes through to the
        // EditText.
        InputConnection ic = new InputConnectionWrapper(edit.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return sent.add(event);
            }
        };
        LanguageInputMethod ime = Robolectric.buildService(LanguageInputMethod.class).create().get();
        // The service's window gets a token and the input is started by reflection, since
        // showWindow needs both and the start call is not public.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();

        // The emoji key is found in the service's window and opens the popup that the test then
        // reads from the service's popup field.
        ime.getWindow().getWindow().getDecorView().findViewById(R.id.emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmojiconsPopup popup = ReflectionHelpers.getField(ime, "popup");
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        GridView grid = (GridView) content.getChildAt(1);
        // Item 1 of the popup's grid is expected to commit the code point 0x1F602, which takes two
        // chars in Java.
        grid.performItemClick(null, 1, 1);
        assertEquals(new String(Character.toChars(0x1F602)), edit.getText().toString());
        // The popup's first child is its backspace, expected to send exactly one KEYCODE_DEL key
        // event.
        content.getChildAt(0).performClick();
        assertEquals(1, sent.size());
        assertEquals(KeyEvent.KEYCODE_DEL, sent.get(0).getKeyCode());
    }
}
