/*
 * Builds a photo editor screen where a background, a text overlay and sticker images are layered
 * inside the layBg layout, then captured as a bitmap to save to the gallery or share. The
 * background comes from the launch intent, an image picker, a plain color or one of the frame
 * drawables shown in personImg. Text arrives from other activities through onActivityResult or
 * from an in-place dialog, and it is placed in the single clipart_userTxt overlay. That overlay is
 * restyled by the TextProperty presets, cycled through counter, and by the font index that
 * onResume reads from FontActivity.fontint. The text, its size, the preset index and the picked
 * image URI are written in onSaveInstanceState and reapplied in onRestoreInstanceState.
 */
package com.vellerex.textonphotos.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.navdrawer.SimpleSideDrawer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * A single onClick dispatches on the view id for every button registered with this activity: the
 * bottom bar tools, save, share, stroke and the eleven frame thumbnails.
 */
public class MainActivity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * These Bundle keys are written in onSaveInstanceState and read in onRestoreInstanceState, so
     * a renamed key must change on both sides or the restored value falls back to the Bundle
     * default (null or 0).
     */
    private static final String KEY_URI = "uri";
    private static final String KEY_TEXT_VALUE = "textval";
    private static final String KEY_TXTSIZE_VAL = "txtsize";
    private static final String KEY_PROPERTY_VAL = "property";
    /**
     * This request code is used for the image chooser started by openImageChooser. Its result is
     * shown in personImg and kept in selectedImageUri.
     */
    private static final int SELECT_PICTURE = 100;
    private SimpleSideDrawer mNavigationdrawer;
    String[] mtitle;
    String[] mdescription;
    ListView mylist;
    private  Button addFrameBnt;
    /**
     * This is the editing canvas. Every sticker and the text overlay are added as its children,
     * disableAll walks its children, and save and share capture its drawing cache.
     */
    public static RelativeLayout layBg;
    OutlinedTextView textView;
    /**
     * currentClipArt holds the sticker added most recently. clipartList keeps every sticker added,
     * in the order of insertion.
     */
    ClipArtlogo  currentClipArt;
    ArrayList<ClipArtlogo> clipartList;
    /**
     * The one text overlay, created in onCreate. It joins layBg only after text arrives, and each
     * later text replaces its content instead of adding a second overlay.
     */
    Clipart clipart_userTxt;
    Context baseContext;
    Context context;
    FrameLayout framel;
    GridView logogrid;
    GridView logogrid2;
    GridView logogrid3;
    ImageView personImg;
    Intent intent;

    private InterstitialAd mInterstitialAd;
    Uri selectedImageUri;

    ImageView galleryimg;
    ImageView fontimg;
    ImageView shariimg;
    ImageView shareimg;
    ImageView saveimg;
    ImageView writeimg;
    ImageView stickerimg;
    LinearLayout backgroundimg;
    LinearLayout bottom_bar;

    ImageView xframe1,xframe2,xframe3,xframe4,
            xframe5,xframe6,xframe7,xframe8,xframe9,xframe10,xframe11;
    private Button stroke;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;

    int mode = NONE;
    float[] lastEvent = null;
    float rotation=0.0f;
    float newRot = 0.0f;
    float width,height;
    Bitmap bitmap1;
    private Button fab, save, gallery_btn, edit_text;
    private Button presets;
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;

    /**
     * This dialog id goes to showDialog. onCreateDialog builds the dialog for it once, and
     * onPrepareDialog wires it up before each showing.
     */
    private static final int DIALOG_STROKE = 1;

     /**
      * Index of the current text style preset. Each fontimg click advances it from 1 to 16 and
      * then wraps it back to 0, and it is saved under KEY_PROPERTY_VAL so the preset survives
      * recreation.
      */
     int counter = 0;

    /**
     * The last text received from a text-entry activity. The stroke dialog also shows it as its
     * preview text.
     */
    public String  txt;
    Bitmap bp;
    /**
     * This request code is used for the gallery pick that adds a photo as a new sticker, not as
     * the background.
     */
    private static final int RESULT_LOAD_IMAGE = 5;

    /**
     * Both fields are filled by initData from the launch intent and read by setData. They keep ""
     * and null when the intent carries no "uri" extra.
     */
    String path = "";
    Uri pictureUri = null;

    /**
     * These are request codes for onActivityResult. Each must differ from SELECT_PICTURE (100) and
     * RESULT_LOAD_IMAGE (5).
     */
    static final int KEYBOARD_TEXT_INTENT  = 23;
    /**
     * Text returned for this code has each '-' turned into a line break before it is shown.
     */
    static final int SHAIRI_TEXT_INTENT = 25;

    /**
     * strokeColor and strokeWidth are state of the stroke dialog. strokeColor seeds the preview
     * stroke each time the dialog is prepared, and strokeWidth follows the seek bar until Done
     * applies it.
     */
    int strokeColor = Color.RED;
    int strokeWidth = 5;
    /**
     * Id for the next sticker. It is post-incremented, so the first sticker gets id 0, the second
     * id 1, and so on.
     */
    int count = 0;

    /**
     * Permission request codes and activity request codes come back through different callbacks,
     * so this value can equal KEYBOARD_TEXT_INTENT without the two being confused.
     */
    private static final int STORAGE_PERMISSION_CODE = 23;
    Bitmap bitmap ;


    /**
     * Request code for the batch of permissions asked for in onCreate. onRequestPermissionsResult
     * only reacts to STORAGE_PERMISSION_CODE, so the answers to this batch trigger nothing
     * further.
     */
    static final int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted. It returns true below Android M,
     * where permissions are granted at install time, and also when context or permissions is null
     * or the array is empty.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photmain_act);

        context = this;
        // The interstitial is requested at start-up so that by the time the user saves, isLoaded
        // may already be true and the ad can be shown first.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        BannerAdmob();


        // If any of these is missing the whole array is requested in one call. The user answers in
        // a system dialog, and onCreate does not wait for that answer.
        String[] PERMISSIONS = {

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED
        };

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // The tool buttons live in an inflated layout that is added to bottom_bar. Because of
        // that, the five tool images are looked up in customView, while the rest come from the
        // activity layout.
        bottom_bar=findViewById(R.id.bottom_bar);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.photcustom_imageview, null);
        bottom_bar.addView(customView);
        writeimg=customView.findViewById(R.id.writeing);
        galleryimg=customView.findViewById(R.id.galleryimg);
        fontimg=customView.findViewById(R.id.fontimg);
        shariimg=customView.findViewById(R.id.shariimg);
        stickerimg=customView.findViewById(R.id.stickerimg);
        // backgroundimg is the strip holding the frame thumbnails. Background option 1 shows it,
        // and a frame click, save or share hides it.
        backgroundimg=findViewById(R.id.backgroundimg);

        xframe1=findViewById(R.id.xframe1);
        xframe2=findViewById(R.id.xframe2);
        xframe3=findViewById(R.id.xframe3);
        xframe4=findViewById(R.id.xframe4);
        xframe5=findViewById(R.id.xframe5);
        xframe6=findViewById(R.id.xframe6);
        xframe7=findViewById(R.id.xframe7);
        xframe8=findViewById(R.id.xframe8);
        xframe9=findViewById(R.id.xframe9);
        xframe10=findViewById(R.id.xframe10);
        xframe11=findViewById(R.id.xframe11);

         saveimg=findViewById(R.id.saveimg);
        shareimg=findViewById(R.id.shareimg);
        stroke=findViewById(R.id.stoke);

        writeimg.setOnClickListener(this);
        galleryimg.setOnClickListener(this);
        fontimg.setOnClickListener(this);
        shariimg.setOnClickListener(this);
        stickerimg.setOnClickListener(this);

        saveimg.setOnClickListener(this);
        shareimg.setOnClickListener(this);
        stroke.setOnClickListener(this);

        xframe1.setOnClickListener(this);
        xframe2.setOnClickListener(this);
        xframe3.setOnClickListener(this);
        xframe4.setOnClickListener(this);
       xframe5.setOnClickListener(this);
        xframe6.setOnClickListener(this);
        xframe7.setOnClickListener(this);
        xframe8.setOnClickListener(this);
        xframe9.setOnClickListener(this);
        xframe10.setOnClickListener(this);
        xframe11.setOnClickListener(this);



        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        // The list must exist before any grid click or gallery result adds a sticker to it.
        clipartList = new ArrayList<ClipArtlogo>();


        baseContext = getBaseContext();
        layBg = findViewById(R.id.layBg);

        // clipart_userTxt must be created before initData, setData and the listeners below,
        // because onRestoreInstanceState, onResume and the text results all dereference it.
        clipart_userTxt = new Clipart(this);
        framel = findViewById(R.id.framClick);
        personImg = findViewById(R.id.personimg);
        // The drawer's hidden content is the photlist layout. The title and description arrays are
        // read from resources right after it.
        mNavigationdrawer = new SimpleSideDrawer(this);
        mNavigationdrawer.setLeftBehindContentView(R.layout.photlist);
        Resources resources = getResources();
        mtitle = resources.getStringArray(R.array.title);
        mdescription = resources.getStringArray(R.array.description);

        // initData has to run first, because setData reads the pictureUri and path it fills.
        initData();
        setData();
        // Tapping the frame area deselects every overlay through disableAll.
        framel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAll();
            }
        });
        // Each of the three sticker grids behaves the same way. A tap builds a new sticker with
        // the next id and the tapped item's drawable, appends it to clipartList and layBg, and
        // hides the grid again.
        logogrid2 = findViewById(R.id.gridview2);
        logogrid2.setAdapter(new GridAdapter2());
        logogrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A fresh adapter is used for the lookup. It reads the same static Item2.ITEMS
                // array as the adapter on display, so the position maps to the same item.
                Item2 item = new GridAdapter2().getItem(position);
                currentClipArt = new ClipArtlogo(MainActivity.this);
                currentClipArt.setId(count++);
                currentClipArt.image.setImageResource(item.image);
                clipartList.add(currentClipArt);
                layBg.addView(currentClipArt);
                invalidateOptionsMenu();
                logogrid2.setVisibility(View.GONE);
                // The listener does nothing on a tap, but setting a click listener marks the
                // sticker view as clickable.
                currentClipArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
            }
        });
        // Same flow as the grid above, using Item3.ITEMS and logogrid3.
        logogrid3 = findViewById(R.id.gridview3);
        logogrid3.setAdapter(new GridAdapter3());
        logogrid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Item3 item = new GridAdapter3().getItem(position);
                currentClipArt = new ClipArtlogo(MainActivity.this);
                currentClipArt.setId(count++);
                currentClipArt.image.setImageResource(item.image);
                clipartList.add(currentClipArt);
                layBg.addView(currentClipArt);
                invalidateOptionsMenu();
                logogrid3.setVisibility(View.GONE);
                currentClipArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
            }
        });




            // Same flow again, using Item.ITEMS and logogrid. Sticker option 1 reveals this grid.
            logogrid = findViewById(R.id.grid);
            logogrid.setAdapter(new GridAdapter());
            logogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Item item = new GridAdapter().getItem(position);
                    currentClipArt = new ClipArtlogo(MainActivity.this);
                    currentClipArt.setId(count++);
                    currentClipArt.image.setImageResource(item.image);
                    clipartList.add(currentClipArt);
                    layBg.addView(currentClipArt);
                    invalidateOptionsMenu();
                    logogrid.setVisibility(View.GONE);
                    currentClipArt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });


                }

            });



    }


    /**
     * Loads a banner request into the adviewad view of the layout, independently of the
     * interstitial.
     */
    private void BannerAdmob() {
        AdView mAdView = findViewById(R.id.adviewad);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        if (savedState != null) {
            String textValue = savedState.getString(KEY_TEXT_VALUE);
            // getInt returns 0 when the key is absent, so a missing size counts as 0 and is
            // skipped by the check below.
            int txtSize = savedState.getInt(KEY_TXTSIZE_VAL);

            if(!textValue.equals(null) && !textValue.equals("")){

                Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "fonts/jameelNaltaleq.ttf");
                clipart_userTxt.userText.setStrokeWidth(8);

                // A size is applied only above 20. For example, a saved 30 sets the text size, the
                // seek bar progress and its label to 30, while a saved 18 leaves the overlay's own
                // size alone.
                if(txtSize > 20)
                {
                    clipart_userTxt.userText.setTextSize(txtSize);
                    clipart_userTxt.seekbarVal.setText(String.valueOf(txtSize));
                    clipart_userTxt.sb.setProgress(txtSize);
                }

                clipart_userTxt.userText.setText(textValue);
                clipart_userTxt.userText.setTypeface(myCustomTypeface);
                // As in the other text paths, layGroup is removed from layBg before
                // clipart_userTxt is added.
                layBg.removeView(clipart_userTxt.layGroup);
                layBg.addView(clipart_userTxt);
            }

            // Values 1 to 15 pick the matching preset, and every other value falls to
            // TextProperty16. Because counter wraps to 0 after preset 16, a saved 0 (never cycled,
            // or just wrapped) restores with TextProperty16.
            int propertyCount = savedState.getInt(KEY_PROPERTY_VAL);

            if(propertyCount == 1){
                TextProperty1();
            } else if(propertyCount == 2){
                TextProperty2();
            } else if(propertyCount == 3){
                TextProperty3();
            } else if(propertyCount == 4){
                TextProperty4();
            }else if(propertyCount == 5){
                TextProperty5();
            } else if(propertyCount == 6){
                TextProperty6();
            } else if(propertyCount == 7){
                TextProperty7();
            } else if(propertyCount == 8){
                TextProperty8();
            }else if(propertyCount == 9){
                TextProperty9();
            } else if(propertyCount == 10){
                TextProperty10();
            } else if(propertyCount == 11){
                TextProperty11();
            } else if(propertyCount == 12){
                TextProperty12();
            } else if(propertyCount == 13){
                TextProperty13();
            } else if(propertyCount == 14){
                TextProperty14();
            } else if(propertyCount == 15){
                TextProperty15();
            }else {
                TextProperty16();
            }

            // The URI is stored only when an image was picked. A missing key leaves personImg as
            // onCreate set it.
            Uri uri = savedState.getParcelable(KEY_URI);
            if (uri != null) {
                Glide.with(this)
                        .load(uri)
                        .placeholder(R.drawable.ic_launcher)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(personImg);
                selectedImageUri = uri;
            }

            // counter and txtsize are copied back so the next fontimg click continues from the
            // restored preset instead of starting over.
            counter = propertyCount;
            clipart_userTxt.txtsize = txtSize;

        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        if (id == DIALOG_STROKE) {
            LayoutInflater factory = LayoutInflater.from(this);
            // The layout holds the preview text, the stroke seek bar, a color button and Done and
            // Cancel buttons, all looked up by id in onPrepareDialog.
            final View view = factory.inflate(R.layout.photstokedialoag, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Set Stoke");
            builder.setView(view);

            dialog = builder.create();
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {

        if (id == DIALOG_STROKE) {

            // onCreateDialog builds this dialog once per id, while onPrepareDialog runs before
            // each showing. That is why the text, stroke color and listeners are refreshed here
            // every time. create() builds the content first if it is not there yet, so the lookups
            // find their views.
            final AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.create();

            textView =alertDialog.findViewById(R.id.magicaltextview);
            textView.setText(txt);

            SeekBar seekBar =alertDialog.findViewById(R.id.strokkkkksize);
            textView.setStrokeColor(strokeColor);
            Button colorPicker =alertDialog.findViewById(R.id.pickcolor);
            Button done =alertDialog.findViewById(R.id.okk);
            Button cancel =alertDialog.findViewById(R.id.cancel);


            // Seek bar moves change only the preview and strokeWidth. For example, progress 10
            // gives a preview stroke of 10 and a text size of 30 (10 + 20).
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    strokeWidth = i;
                    textView.setStrokeWidth(i);
                    textView.setTextSize(i+20);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The color picker opens with 0 as its starting color, whatever strokeColor holds at
            // the time.
            colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // On OK the color goes to both the preview and the user text.
                            // strokeColor keeps it as the preview's starting stroke color the
                            // next time the dialog is prepared.
                            textView.setStrokeColor(color);
                            clipart_userTxt.userText.setStrokeColor(color);
                            strokeColor = color;
                            clipart_userTxt.userText.setStrokeColor(strokeColor);

                        }
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }
                    });

                    dialog.show();


                }
            });
            // Done copies the last seek value onto the user text, with the text size set to that
            // value plus 30. For example, a strokeWidth of 10 gives a stroke of 10 and a size of
            // 40.
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipart_userTxt.userText.setStrokeWidth(strokeWidth);
                    clipart_userTxt.userText.setTextSize(strokeWidth+30);
                    alertDialog.dismiss();


                }
            });
            // Cancel only dismisses the dialog. A color picked with OK has already been applied to
            // the user text, and strokeWidth keeps the last seek value for the next Done.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }

            });
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TEXT_VALUE, clipart_userTxt.userText.getText().toString());
        outState.putInt(KEY_TXTSIZE_VAL, clipart_userTxt.txtsize);
        outState.putInt(KEY_PROPERTY_VAL, counter);
        if(selectedImageUri != null){
            outState.putParcelable(KEY_URI, selectedImageUri);
        }

    }

    /**
     * Reads the launch intent. With both "uri" and "path" extras both are taken, and with only
     * "uri" the path is taken from the URI. Without "uri" both fields keep their defaults.
     */
    private void initData() {
        intent = getIntent();
        if (intent != null && intent.hasExtra("uri") && intent.hasExtra("path")) {
            pictureUri = ((Uri) intent.getExtras().get("uri"));
            path = intent.getStringExtra("path");
        } else if (intent != null && intent.hasExtra("uri")) {
            pictureUri = ((Uri) intent.getExtras().get("uri"));
            if (pictureUri != null)
                path = pictureUri.getPath();
        }
    }

    private void setData() {

        // Loading needs both a URI and a non-empty path. Otherwise personImg keeps its layout image.
        if (pictureUri != null && path != null && !path.isEmpty()) {
            // Glide shows ic_launcher while loading, skips its fade-in and caches the source data
            // on disk. The same chain is used for every background image load.
            Glide.with(this)
                    .load(pictureUri)
                    .placeholder(R.drawable.ic_launcher)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(personImg);
        }
    }

    @Override
    protected void onResume() {

        if (FontActivity.fontint == 0){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "fonts/jameelNaltaleq.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 1){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a2.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }

        if (FontActivity.fontint == 2){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a3.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 3){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a4.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 4){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a5.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 5){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a6.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 6){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a7.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 7){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a8.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 8){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a9.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 9){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a10.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 10){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a11.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }

        if (FontActivity.fontint == 11){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a12.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 12){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a13.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 13){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a14.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 14){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a15.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 15){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a16.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 16){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a17.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 17){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a18.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 18){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a19.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 19){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a20.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 20){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a21.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 21){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a22.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 22){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a23.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 23 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a24.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 24 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a25.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);

        }
        if (FontActivity.fontint == 25 ){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a26.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);

        }
        if (FontActivity.fontint == 26 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a27.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 27 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a28.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 28 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a29.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 29 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a30.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 30 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a31.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 31 ){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a32.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 32 ){

            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a33.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);

        }
        if (FontActivity.fontint == 33 ){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a34.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 34 ){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a35.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 35){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a36.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 36){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a37.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 37){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a38.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 38){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a39.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 39){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a40.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 40){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a41.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 41){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a42.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 42){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a43.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }
        if (FontActivity.fontint == 43){
            Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "a44.ttf");
            clipart_userTxt.userText.setTypeface(myCustomTypeface);
        }

        // The typeface is applied before calling the superclass. Each resume, including the return
        // from FontActivity, applies the current index.
        super.onResume();
    }



    void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {

                selectedImageUri = data.getData();

                if (null != selectedImageUri) {

                    // getPathFromURI queries the provider for a file path. The image itself is
                    // loaded by URI below, so the load does not depend on that path.
                    getPathFromURI(selectedImageUri);

                    Glide.with(this)
                            .load(selectedImageUri)
                            .placeholder(R.drawable.ic_launcher)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(personImg);
                }


            }else if (requestCode ==KEYBOARD_TEXT_INTENT)
            {
                // The text comes back in the "result" extra. It gets stroke width 8 and the
                // default font, then the overlay is placed on layBg.
                txt =data.getStringExtra("result");


                // A RuntimeException here, such as one thrown by a failed font load or a missing
                // overlay view, is only logged, and the rest of the result is skipped.
                try {
                    if(!txt.equals(null))
                    {

                        Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "fonts/jameelNaltaleq.ttf");
                        clipart_userTxt.userText.setStrokeWidth(8);
                        clipart_userTxt.userText.setText(txt);
                        clipart_userTxt.userText.setTypeface(myCustomTypeface);
                        layBg.removeView(clipart_userTxt.layGroup);
                        layBg.addView(clipart_userTxt);

                    }


                } catch (RuntimeException e) {

                    e.printStackTrace();
                }
            }
            else  if (requestCode ==SHAIRI_TEXT_INTENT)
            {

                // When the "result" extra is missing, txt is null and replace throws. The catch
                // then logs the exception and the overlay stays unchanged.
                try {


                    txt =data.getStringExtra("result");
                    // For example, "first-second" becomes the two lines "first" and "second".
                    txt = txt.replace("-","\n");
                    if(!txt.equals(null))
                    {

                        Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "fonts/jameelNaltaleq.ttf");
                        // This text gets a thinner stroke of 4 and a fixed size of 20, and then
                        // preset 1 is applied. counter is left as it was, so the next fontimg
                        // click continues from its old value.
                        clipart_userTxt.userText.setStrokeWidth(4);
                        clipart_userTxt.userText.setText(txt);
                        clipart_userTxt.userText.setTextSize(20);
                        clipart_userTxt.userText.setTypeface(myCustomTypeface);
                        layBg.removeView(clipart_userTxt.layGroup);
                        layBg.addView(clipart_userTxt);
                        TextProperty1();
                    }


                } catch (RuntimeException e) {

                    e.printStackTrace();
                }


            }
            else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                Bitmap bitmap = null;
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }

                // The image is decoded at full size. If the descriptor cannot be opened, the
                // method returns and no sticker is added.
                try {
                    bitmap =  getBitmapFromUri(selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Same sticker setup as the grids: the next id, the decoded bitmap as its image,
                // and insertion into clipartList and layBg.
                currentClipArt = new ClipArtlogo(MainActivity.this);
                currentClipArt.setId(count++);
                currentClipArt.image.setImageBitmap(bitmap);
                clipartList.add(currentClipArt);
                layBg.addView(currentClipArt);
                currentClipArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });

            }

        }
}
    /**
     * Returns the file path the provider reports in its DATA column for contentUri.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor =  getContentResolver().query(contentUri, proj, null, null, null);

        // This returns null when the query yields no cursor or no row, or the provider has no
        // DATA column.
        if (cursor == null) return res;
        if (cursor.moveToFirst()){

            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            if (column_index >= 0) res = cursor.getString(column_index);
        }
        cursor.close();

        return res;
    }

    /**
     * Writes the bitmap under a Post folder at the external storage root, which is created first
     * if needed. The name uses the current time in milliseconds, so successive saves get new
     * files. A failed write is only logged under the tag GREC, with no toast.
     */
    public void saveBitmap(Bitmap bitmap) {

        File imagePath = new File(Environment.getExternalStorageDirectory().toString()  +"/Post/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        File file = new File(imagePath,"post" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The MediaStore entry is inserted once the file is written. It records the path and
            // the image/jpeg type, which matches the JPEG data compressed above.
            galleryRefresh(file);
            Toast.makeText(getApplicationContext(), "Post save into Gallery", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Inserts a MediaStore row for the written file so gallery apps can list it without rescanning
     * storage.
     */
    private void galleryRefresh(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
           }
    private Intent createShareIntent() {
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/myImage.png"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }

    @Override
    public void onClick(View btnSelect) {
        switch (btnSelect.getId()){
            case R.id.writeing:


                // KeyboardMain returns its text under KEYBOARD_TEXT_INTENT. onActivityResult
                // places it in the overlay.
                startActivityForResult(new Intent(MainActivity.this,
                        KeyboardMain.class), KEYBOARD_TEXT_INTENT );

                break;

            case R.id.galleryimg:

                // The background menu offers three choices. Item 0 picks a plain color, item 1
                // shows the frame strip, and item 2 opens the image chooser.
                AlertDialog.Builder backgroundBuilder = new AlertDialog.Builder(this);
                backgroundBuilder.setTitle("Select Backgroud")
                        .setItems(R.array.backgroundarray, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == 0) {
                                    final AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(MainActivity.this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                                        @Override
                                        public void onCancel(AmbilWarnaDialog dialog) {

                                        }

                                        @Override
                                        public void onOk(AmbilWarnaDialog dialog, int color) {


                                            // Choosing a color clears the image and
                                            // selectedImageUri. Because onSaveInstanceState stores
                                            // the URI only when non-null, a later restore keeps
                                            // the color and does not bring the old image back.
                                            layBg.setBackgroundColor(color);
                                            personImg.setImageBitmap(null);
                                            selectedImageUri = null;


                                        }
                                    });

                                    colorDialog.show();
                                }

                                if (which == 1) {
                                    backgroundimg.setVisibility(View.VISIBLE);
                                }
                                if (which == 2) {
                                    // The plain color is cleared before the chooser opens, so the
                                    // picked image shows over a transparent background.
                                    layBg.setBackgroundColor(Color.TRANSPARENT);
                                    openImageChooser();


                                }
                            }
                        });
                backgroundBuilder.create().show();


             break;
          case R.id.stickerimg:

              // The sticker menu offers five choices. Item 0 adds a photo from the gallery, items
              // 1 to 3 show the three sticker grids, and item 4 opens FontActivity, whose choice
              // onResume applies.
              AlertDialog.Builder stickerBuilder = new AlertDialog.Builder(this);
              stickerBuilder.setTitle("Select Sticker")
                      .setItems(R.array.Stickerarray, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              if (which == 0) {

                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                      // On Android M and later the permission is always requested
                                      // first. The picker then opens from
                                      // onRequestPermissionsResult, and only when the permission
                                      // is granted.
                                      requestStoragePermission();

                                  }
                                  else {
                                      // older SDKs need no runtime permission
                                      Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                      startActivityForResult(i, RESULT_LOAD_IMAGE);

                                  }

                              }
                              if (which == 1) {
                                  // bringToFront puts the grid above the overlays in its parent so
                                  // that its items can be tapped.
                                  logogrid.bringToFront();
                                  logogrid.setVisibility(View.VISIBLE);
                              }
                              if (which == 2) {
                                  logogrid2.bringToFront();
                                  logogrid2.setVisibility(View.VISIBLE);
                              }
                              if (which == 3) {
                                  logogrid3.bringToFront();
                                  logogrid3.setVisibility(View.VISIBLE);
                              }if (which == 4) {


                                  Intent fontIntent = new Intent(MainActivity.this, FontActivity.class);
                                  startActivity(fontIntent);
                              }
                          }
                      });
              stickerBuilder.create().show();



                break;

            case R.id.xframe1:
                // Each frame button clears any plain background color, shows its drawable in
                // personImg and hides the frame strip again.
                layBg.setBackgroundColor(Color.TRANSPARENT);
                // Frame drawables a1 to a11 map one to one onto xframe1 to xframe11.
                personImg.setImageResource(R.drawable.a1);
                backgroundimg.setVisibility(View.GONE);

                break;

            case R.id.xframe2:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a2);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe3:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a3);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe4:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a4);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe5:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a5);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe6:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a6);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe7:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a7);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe8:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a8);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe9:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a9);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe10:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a10);
                backgroundimg.setVisibility(View.GONE);
                break;

            case R.id.xframe11:
                layBg.setBackgroundColor(Color.TRANSPARENT);
                personImg.setImageResource(R.drawable.a11);
                backgroundimg.setVisibility(View.GONE);
                break;
            case R.id.shariimg:

              // ShairiTabs returns text under SHAIRI_TEXT_INTENT. onActivityResult splits it on
              // '-' before showing it.
              Intent shairiIntent =new Intent(MainActivity.this, ShairiTabs.class);
              startActivityForResult(shairiIntent,SHAIRI_TEXT_INTENT );
                break;

            case R.id.fontimg:
                // Presets cycle only while the overlay has text. Starting from 0, clicks apply
                // presets 1, 2 and so on up to 15; the sixteenth click applies TextProperty16 and
                // resets counter to 0, so the next click applies preset 1 again.
                if (clipart_userTxt.userText.getText().toString() != null && !clipart_userTxt.userText.getText().toString().isEmpty()){
                    counter = counter+1;

                    if(counter == 1){
                        TextProperty1();
                    }else if(counter == 2){
                        TextProperty2();
                    }else if(counter == 3){
                        TextProperty3();
                    }else if(counter == 4){
                        TextProperty4();
                    }else if(counter == 5){
                        TextProperty5();
                    }else if(counter == 6){
                        TextProperty6();
                    }else if(counter == 7){
                        TextProperty7();
                    }else if(counter == 8){
                        TextProperty8();
                    }else if(counter == 9){
                        TextProperty9();
                    }else if(counter == 10){
                        TextProperty10();
                    }else if(counter == 11){
                        TextProperty11();
                    }else if(counter == 12){
                        TextProperty12();
                    }else if(counter == 13){
                        TextProperty13();
                    }else if(counter == 14){
                        TextProperty14();
                    }else if(counter == 15){
                        TextProperty15();
                    }else{
                        TextProperty16();
                        counter = 0;
                    }
                }

                break;


            case R.id.saveimg:

                // When an ad is ready, it is shown first and save runs from onAdClosed; otherwise
                // save runs at once. The listener is attached in the same click, before the ad can
                // close, and it also requests the next ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    save();
                }


                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        save();

                    }
                });
                break;


            case R.id.shareimg:
                share();
                break;

            case R.id.stoke:
                // showDialog builds the dialog once through onCreateDialog and then runs
                // onPrepareDialog before every showing.
                showDialog(DIALOG_STROKE);
                break;



        }
    }

    /**
     * Requests read access with STORAGE_PERMISSION_CODE. The answer arrives in
     * onRequestPermissionsResult, which opens the gallery picker when access is granted.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.READ_EXTERNAL_STORAGE)) {

        }
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    /**
     * Overlays are deselected and the frame strip is hidden before the confirmation dialog. The
     * capture itself happens only when the user taps Yes.
     */
    public void save()
    {
        disableAll();
        backgroundimg.setVisibility(View.INVISIBLE);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save drawing");
        builder.setMessage("Save drawing to device Gallery?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id)
            {
                //Save Image
                layBg.setDrawingCacheEnabled(true);
                layBg.buildDrawingCache(true);
                // The cache bitmap is copied before the cache is turned off, because disabling the
                // drawing cache destroys the bitmap that getDrawingCache returned.
                Bitmap b = Bitmap.createBitmap(layBg.getDrawingCache());
                layBg.setDrawingCacheEnabled(false);
                saveBitmap(b);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }

    File shareDir;
    File shareFile  = null;
    /**
     * Captures layBg the same way save does and writes it to a tempimage folder at the external
     * storage root, then offers it through a share chooser.
     */
    private void share() {
        disableAll();
        backgroundimg.setVisibility(View.INVISIBLE);
        Calendar c = Calendar.getInstance();
        // Only the millisecond field of the current second (0 to 999) goes into the file name. Two
        // shares at 12:00:05.250 and 12:00:09.250 would both write frm250.png, and the later file
        // overwrites the earlier one.
        final int milliSeconds = c.get(Calendar.MILLISECOND);

        layBg.setDrawingCacheEnabled(true);
        layBg.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(layBg.getDrawingCache());
        layBg.setDrawingCacheEnabled(false);
        File myDir = Environment.getExternalStorageDirectory();

        shareDir = new File(myDir, "tempimage");

        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }

        String cachePath = shareDir.getAbsolutePath() + File.separator + "frm"+milliSeconds+".png";

        shareFile  = new File(cachePath);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(shareFile);
            // PNG compression is lossless, so the quality argument of 10 has no effect on the
            // output.
            b.compress(Bitmap.CompressFormat.PNG, 10, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority must match a FileProvider declared in the manifest for this path, or
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".com.almuslim.provider", shareFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        try {
            // Any failure to start the chooser is swallowed, so the user sees nothing happen.
            startActivity(Intent.createChooser(intent, "Share photo"));

        } catch (Exception e) {

        }

    }

    /**
     * Presets set only some attributes, and whatever they leave alone carries over from earlier
     * ones. Preset 1 also clears the background and shadow, so wrapping from 16 back to 1 resets
     * both.
     */
    public void TextProperty1()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#800000"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeWidth(8);
        clipart_userTxt.userText.setBackgroundColor(Color.TRANSPARENT);
        clipart_userTxt.userText.setShadowLayer(0, 0, 0, 0);
    }


    public void TextProperty2()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#800000"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty3()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#0000A0"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty4()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty5()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    /**
     * Preset 6 is the only one that adds a shadow. Preset 7, next in the cycle, removes it again.
     */
    public void  TextProperty6()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#FFA500"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeWidth(8);
        clipart_userTxt.userText.setShadowLayer(0, 2, 4, Color.parseColor("#808080"));
    }
    public void  TextProperty7()
    {
        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setShadowLayer(0, 0, 0, 0);
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty8()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#800000"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    /**
     * This preset makes the stroke transparent but keeps the stroke width the previous preset set.
     */
    public void  TextProperty9()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeColor(Color.TRANSPARENT);
    }
    public void  TextProperty10()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#0000A0"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty11()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#ffffff"));
        clipart_userTxt.userText.setStrokeColor(Color.TRANSPARENT);
        clipart_userTxt.userText.setBackgroundColor(Color.TRANSPARENT);
    }
    public void  TextProperty12()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeColor(Color.TRANSPARENT);
        clipart_userTxt.userText.setBackgroundColor(Color.TRANSPARENT);
    }
    public void  TextProperty13()
    {


        clipart_userTxt.userText.setTextColor(Color.parseColor("#F39C12"));
        clipart_userTxt.userText.setStrokeColor(Color.parseColor("#000000"));
        clipart_userTxt.userText.setStrokeWidth(8);
    }
    public void  TextProperty14()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#F4D03F"));
        clipart_userTxt.userText.setStrokeColor(Color.TRANSPARENT);
    }
    /**
     * Only the text color changes, so the transparent stroke set by preset 14 carries over into
     * presets 15 and 16.
     */
    public void  TextProperty15()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#E74C3C"));
    }



    public void  TextProperty16()
    {

        clipart_userTxt.userText.setTextColor(Color.parseColor("#5DADE2"));
    }
    public void hideFab(){
    }

    /**
     * Toggles isFabOpen and plays the open or close animation on the five buttons. Closing also
     * deselects every overlay.
     */
    public void animateFAB() {
        if (isFabOpen) {
            edit_text.startAnimation(fab_close);
            addFrameBnt.startAnimation(fab_close);
            presets.startAnimation(fab_close);
            gallery_btn.startAnimation(fab_close);
            save.startAnimation(fab_close);
            isFabOpen = false;
            Log.d("Tomas", "close");
            disableAll();

        } else {
            edit_text.startAnimation(fab_open);
            addFrameBnt.startAnimation(fab_open);
            presets.startAnimation(fab_open);
            gallery_btn.startAnimation(fab_open);
            save.startAnimation(fab_open);
            isFabOpen = true;
            Log.d("Tomas", "open");
        }
    }




    /**
     * Makes two passes over layBg's children. The first calls disableAll on each Clipart and the
     * second on each ClipArtlogo; children of other types are skipped.
     */
    public void disableAll()
    {
        for (int i = 0; i < layBg.getChildCount(); i++)
        {

            if (layBg.getChildAt(i) instanceof Clipart)
            {
                ((Clipart) layBg.getChildAt(i)).disableAll();
            }
        }
        for (int i = 0; i < layBg.getChildCount(); i++)
        {

            if (layBg.getChildAt(i) instanceof ClipArtlogo)
            {
                ((ClipArtlogo) layBg.getChildAt(i)).disableAll();
            }
    }
    }

    /**
     * Asks for text in an EditText dialog. OK applies it the same way as the keyboard result:
     * stroke 8, default font, and the overlay placed on layBg.
     */
    public void CustomEditTxtDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Photex");

        LayoutInflater inflater = LayoutInflater.from(this);
        // The content view is passed as parent only so the layout parameters resolve. Because
        // attachToRoot is false, the view is not attached there and can be handed to the dialog.
        final View v1 = inflater.inflate(R.layout.photedit_text_layout,(ViewGroup) findViewById(android.R.id.content), false);

        final EditText input = v1.findViewById(R.id.input);

        builder.setView(v1);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Typeface myCustomTypeface = Typeface.createFromAsset(baseContext.getAssets(), "fonts/jameelNaltaleq.ttf");
                clipart_userTxt.userText.setStrokeWidth(8);
                clipart_userTxt.userText.setText(input.getText().toString());
                clipart_userTxt.userText.setTypeface(myCustomTypeface);
                layBg.removeView(clipart_userTxt.layGroup);
                layBg.addView(clipart_userTxt);


            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a three-button dialog. Yes opens the store details page for this package, No only
     * closes the dialog, and Exit finishes the activity.
     */
    private void exitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getTitle() + " Exit App");
                builder.setMessage("Do you want to rate us?");
                builder.setPositiveButton("Yes",                             new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getApplicationContext().getPackageName()));

                        startActivity(i);
                    }
                });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        builder.setNeutralButton("Exit the app", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                finish();
            }
        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent i =
                        new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);

            } else {
                Toast.makeText(this, "You Denied Permission To Access Gallery..", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Opens the URI read-only and decodes the whole image from its file descriptor, then closes
     * the descriptor. If the provider cannot open the URI, FileNotFoundException, a subclass of
     * IOException, goes to the caller.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }
    /**
     * Serves the static Item2.ITEMS array to logogrid2. An existing convertView is reused, and
     * only its image is reset for the position.
     */
    private class GridAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return Item2.ITEMS.length;
        }

        @Override
        public Item2 getItem(int position) {
            return Item2.ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photpl_item2, parent, false);
            }
            Item2 item = getItem(position);
            ImageView imgC = convertView.findViewById(R.id.imageview_item2);
            imgC.setImageResource(item.image);
            return convertView;
        }

    }
    /**
     * Same adapter pattern for logogrid3, backed by Item3.ITEMS and the photpl_item3 layout.
     */
    private class GridAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return Item3.ITEMS.length;
        }

        @Override
        public Item3 getItem(int position) {
            return Item3.ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photpl_item3, parent, false);
            }
            Item3 item = getItem(position);
            ImageView imgC = convertView.findViewById(R.id.imageview_item3);
            imgC.setImageResource(item.image);
            return convertView;
        }

    }

    /**
     * Same adapter pattern for logogrid, backed by Item.ITEMS and the photpl_item layout.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Item.ITEMS.length;
        }

        @Override
        public Item getItem(int position) {
            return Item.ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photpl_item, parent, false);
            }
            Item item = getItem(position);
            ImageView imgC = convertView.findViewById(R.id.imageview_item);
            imgC.setImageResource(item.image);
            return convertView;
        }

    }


}
