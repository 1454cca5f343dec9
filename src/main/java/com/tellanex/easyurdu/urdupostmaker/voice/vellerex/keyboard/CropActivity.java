/*
 * Lets the user pick a gallery picture, crop it into a portrait and a landscape keyboard
 * background, adjust and filter both, and save them as the keyboard's custom theme. Picking copies
 * the image into cache files, and onActivityResult then chains the portrait crop into the
 * landscape crop; cancelling a crop steps back one stage. The brightness bar and the grayscale,
 * vintage and normal buttons each redraw a preview and rewrite the matching cache file, and flag
 * blocks them until a crop has returned. Pressing done copies both cache files to storage, records
 * their paths and theme keys in the default shared preferences and returns them to the caller with
 * result code 2. An interstitial ad is loaded at start, reloaded whenever it closes and shown
 * after the landscape crop.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.AdsModel;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.Effects;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.IImageFilter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.Image;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Handles clicks on the three filter buttons itself; every other control gets an anonymous
 * listener in onCreate.
 */
public class CropActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "CropActivity";
	/**
	 * Filter buttons; each image switches between its plain and _sel drawable to mark which effect
	 * is applied.
	 */
	ImageView normal, grayScale, vintage;
	ImageView done;

	private ImageView kbView, mPortrait;
	private ImageView mLandscape;
	/**
	 * Final copies of the two crops, written by savePreferences; they go to external storage when
	 * it is mounted, otherwise to the app's files folder.
	 */
	private File mFilePortrait;
	private File mFileLandscape;

	private SharedPreferences mSharedPreferences;

	/**
	 * Both are created on the main thread in onCreate, so their messages run there; the worker
	 * threads post to them so that views are only touched on that thread.
	 */
	private Handler grayScaleHandler, vintageHandler;

	/**
	 * Names of the cache working files; the portrait and landscape names are reused for the final
	 * files.
	 */
	public static final String PORTRAIT_PHOTO_FILE_NAME = "photo_portrait.jpg";
	public static final String PORTRAIT_PHOTO_FILE_NAME_EXTRA = "photo_portrait_extra.jpg";
	public static final String LANDSCAPE_PHOTO_FILE_NAME = "photo_landscape.jpg";

	/**
	 * Request codes told apart in onActivityResult; REQUEST_CODE_TAKE_PICTURE is passed only by
	 * takePicture.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_CROP_IMAGE_LANDSCAPE = 4;

	private ProgressDialog progressDialog;
	ToggleButton toggleButton;
	/**
	 * Set true when a portrait or landscape crop returns and false when the portrait crop is
	 * cancelled; effects and saving refuse to run while it is false.
	 */
	Boolean flag = false;
	/**
	 * destination holds the last path given to a copy method; imageS is the saved portrait path
	 * read from preferences.
	 */
	String destination = "",imageS;
	File file;

	/**
	 * tempBitmapPortrait and tempBitmapLand keep the bitmaps decoded right after each crop so
	 * normal() can undo effects; grayScaleBitmap carries the grayscale portrait from the worker
	 * thread to grayScaleHandler.
	 */
	private Bitmap grayScaleBitmapLand,grayScaleBitmap,tempBitmapPortrait,tempBitmapLand;
	Bitmap bitmapLand,bitmapPortrait;
	Bitmap imageB = null;

	/**
	 * Records which effect is applied, so pressing the same button again only shows a message.
	 */
	private boolean isNormal, isGrayScale, isVintage;
	private SharedPreferences.Editor editor;
	Drawable drawable;
	Boolean customThemePref;
	private boolean border;
	/**
	 * Static, so every instance of this activity shares them, and each onCreate points them at the
	 * cache folder again.
	 */
	static File tempFilePortrait , tempFileLandscape, filePortraitExt;
	private InterstitialAd mInterstitialAd;
	/**
	 * Keyboard style index from the theme1 preference, used to pick the border overlay.
	 */
	int keyPad;
	@Override
	protected void onResume() {
		// Restores the border toggle from the saved preference, which defaults to on; when this
		// changes the toggle's state, its listener swaps the overlay and writes the value back.
		border = mSharedPreferences.getBoolean("border", true);
		if (border == true) {
			toggleButton.setChecked(true);
		} else
			toggleButton.setChecked(false);
		super.onResume();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_view_activity);
		// Starts loading the interstitial early, so it can be ready by the time the landscape crop
		// finishes.
		InterstitialAdmob();
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		// This editor belongs to the default preferences, and every later write in the class goes
		// through it.
		editor = mSharedPreferences.edit();
		// The gallery opens at once, but the rest of onCreate still runs first, so views and files
		// are set up before the pick result arrives.
		openGallery();
		
		findViewById(R.id.choose_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		// Runs after the worker in grayScaleEffect finishes: it shows and saves the grayscale
		// portrait, then grays the landscape on the main thread.
		grayScaleHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				mPortrait.setImageBitmap(grayScaleBitmap);
				progressDialog.dismiss();
				try {

					FileOutputStream fOut = new FileOutputStream(tempFilePortrait);

					grayScaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					fOut.flush();
					fOut.close();

				} catch (Exception e) {
				}
				grayScaleLandScape();
			}
		};

		// Posted by vintageEffect after it has started the portrait task; it starts the landscape
		// task (FLAG 1) and marks vintage as applied.
		vintageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Effects.VintageFilter vintage = new Effects.VintageFilter();
				new ProcessImageTask(CropActivity.this, vintage, mLandscape, 1)
						.execute();
				isVintage = true;
			}
		};

		// With an empty path or a missing file, setSavedImageInBackground falls back to the
		// default background.
		imageS = mSharedPreferences.getString("portraitPreferance", "");
		customThemePref = mSharedPreferences.getBoolean("customTheme", false);
		keyPad = mSharedPreferences.getInt("theme1", 0);

		drawable = this.getResources().getDrawable( R.drawable.default_background);
		file = new File(imageS);
		mPortrait = findViewById(R.id.croppedImageView);
		kbView = findViewById(R.id.kb_view1);
		mLandscape = findViewById(R.id.landscape_view);

		done = findViewById(R.id.done);

		/********************* set saved image **********************/
		setSavedImageInBackground();
		// Working files in the cache folder: the two crop targets, and filePortraitExt, an
		// untouched copy of the picked image.
		File cacheDirectory = getBaseContext().getCacheDir();
		tempFilePortrait = new File(cacheDirectory.getPath() + "/" + PORTRAIT_PHOTO_FILE_NAME);
		tempFileLandscape = new File(cacheDirectory.getPath() + "/" + LANDSCAPE_PHOTO_FILE_NAME);
		filePortraitExt = new File(cacheDirectory.getPath() + "/" + PORTRAIT_PHOTO_FILE_NAME_EXTRA);

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFilePortrait = new File(Environment.getExternalStorageDirectory(), PORTRAIT_PHOTO_FILE_NAME);
			mFileLandscape = new File(Environment.getExternalStorageDirectory(), LANDSCAPE_PHOTO_FILE_NAME);
		} else {
			mFilePortrait = new File(getFilesDir(), PORTRAIT_PHOTO_FILE_NAME);
			mFileLandscape = new File(getFilesDir(), LANDSCAPE_PHOTO_FILE_NAME);
		}

		normal = findViewById(R.id.normal);
		grayScale = findViewById(R.id.grayscale_filter);
		vintage = findViewById(R.id.vintage_filter);
		normal.setOnClickListener(this);
		grayScale.setOnClickListener(this);
		vintage.setOnClickListener(this);

		SeekBar sb = findViewById(R.id.seekBar1);

		normal.setOnClickListener(this);
		grayScale.setOnClickListener(this);
		vintage.setOnClickListener(this);

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

				// setBrightness changes only how the view draws, so the file written below gets the
				// picture shown, effect included, with the same filter drawn in. Before any crop the
				// file is written too, and the next crop replaces it.
				mPortrait.setColorFilter(setBrightness(progress));
				try {
					// If the view holds no BitmapDrawable the cast throws; the empty catch
					// swallows it and the file is left unchanged.
					Bitmap shown = ((BitmapDrawable) mPortrait.getDrawable()).getBitmap();
					// Drawing onto a new ARGB_8888 bitmap through a Paint that carries the view's
					// filter bakes the tint into pixels; each call starts from the view's
					// unfiltered bitmap, so moves of the bar do not stack.
					Bitmap bright = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
					Paint paint = new Paint();
					paint.setColorFilter(mPortrait.getColorFilter());
					new Canvas(bright).drawBitmap(shown, 0, 0, paint);

					FileOutputStream fOut = new FileOutputStream(tempFilePortrait);

					bright.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					fOut.flush();
					fOut.close();

				} catch (Exception e) {
				}

			}
		});

		done.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Saving runs on the press itself; returning true consumes the gesture, so the up
				// event also arrives here.
				int evt = event.getAction() & MotionEvent.ACTION_MASK;
				switch (evt) {
				case MotionEvent.ACTION_DOWN:
					savePreferences();
					done.setImageResource(R.drawable.done);
					break;
				case MotionEvent.ACTION_UP:
					done.setImageResource(R.drawable.done);
					break;
				}

				return true;
			}
		});

		// for picture border of keyborad
		toggleButton = findViewById(R.id.toggle1);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				if (isChecked) {
					// keyPad comes from "theme1": 0 to 7 pick kb1 to kb8, and any other value
					// picks the white overlay.
					if (keyPad == 0) {
						kbView.setImageResource(R.drawable.kb1);
					} 
					else if (keyPad == 1)
						kbView.setImageResource(R.drawable.kb2);
					else if (keyPad == 2)
						kbView.setImageResource(R.drawable.kb3);
					else if (keyPad == 3)
						kbView.setImageResource(R.drawable.kb4);
					else if (keyPad == 4)
						kbView.setImageResource(R.drawable.kb5);
					else if (keyPad == 5)
						kbView.setImageResource(R.drawable.kb6);
					else if (keyPad == 6)
						kbView.setImageResource(R.drawable.kb7);
					else if (keyPad == 7)
						kbView.setImageResource(R.drawable.kb8);
					else
						kbView.setImageResource(R.drawable.kbwhite);

					// apply writes in the background; onResume reads the value back when the
					// activity next resumes.
					editor.putBoolean("border", true);
					editor.apply();
				}
				else {
					kbView.setImageResource(R.drawable.kbword);
					editor.putBoolean("border", false);
					editor.apply();
				}
			}
		});
	}



	/**
	 * Maps progress to an overlay: at or above 100 a white layer drawn over every pixel, below 100
	 * a black layer drawn only where the pixel has alpha. Alpha grows linearly away from 100: 150
	 * gives 50*255/100 = 127 white, 40 gives 60*255/100 = 153 black, and 100 gives 0, which leaves
	 * the picture as it is.
	 */
	public static PorterDuffColorFilter setBrightness(int progress) {
		if (progress >= 100) {
			int value = (progress - 100) * 255 / 100;
			return new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), android.graphics.PorterDuff.Mode.SRC_OVER);
		}
		else {
			int value = (100 - progress) * 255 / 100;
			return new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Shows the saved portrait background when imageS names an existing file, else the bundled
	 * default.
	 */
	private void setSavedImageInBackground() {

		if(!imageS.equals("") && file.exists()){
			imageB = BitmapFactory.decodeFile(imageS);
			mPortrait.setImageBitmap(imageB);
		}else{
			mPortrait.setImageResource(R.drawable.default_background);
		}

	}

	/**
	 * Grays the landscape cache file on the calling thread, shows and rewrites it, then marks
	 * grayscale as the applied effect; grayScaleHandler calls it once the portrait is done.
	 */
	private void grayScaleLandScape() {
		
		// Reading the file rather than tempBitmapLand means the landscape grayscale builds on
		// whatever was last written there.
		Bitmap source = BitmapFactory.decodeFile(tempFileLandscape.getPath());
		grayScaleBitmapLand = doGreyscale(source);
		mLandscape.setImageBitmap(grayScaleBitmapLand);

		try {
			FileOutputStream fOut = new FileOutputStream(tempFileLandscape);

			grayScaleBitmapLand.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			fOut.flush();
			fOut.close();

		} catch (Exception e) {
		}
		grayScale.setImageResource(R.drawable.grayscale_sel);
		vintage.setImageResource(R.drawable.vintage);
		normal.setImageResource(R.drawable.normal_eff);
		isNormal = false;
		isGrayScale = true;
		isVintage = false;

	}

	/**
	 * Works only after a crop; it copies both cache files to their final places, and a failed copy
	 * stops before any preference is written.
	 */
	public void savePreferences() {
		if (flag) {

			String pathFilePortrait = tempFilePortrait.getAbsolutePath();
			String pathFileLandscape = tempFileLandscape.getAbsolutePath();

			String pathPortrait = mFilePortrait.getPath();
			String pathLandscape = mFileLandscape.getPath();

			// The || short-circuits, so the landscape copy is skipped when the portrait copy
			// fails.
			if (!copyPortraitFile(pathFilePortrait, pathPortrait)
					|| !copyLandscapeFile(pathFileLandscape, pathLandscape)) {
				showMessage("Picture could not be set to keyboard");
				return;
			}

			// Only the field changes here; editor still belongs to the default preferences, so the
			// keys below are written there.
			mSharedPreferences = getPreferences(Context.MODE_PRIVATE);
			editor.putString("portraitPreferance", mFilePortrait.getPath());
			editor.putString("landscapePreferance", mFileLandscape.getPath());
			editor.putBoolean("customTheme", true);
			editor.putBoolean("kbbackground", true);
			editor.putInt("theme", 2);
			// commit writes synchronously, so the keys are stored before the result is returned
			// and the activity finishes.
			editor.commit();

			showMessage("Picture set to keyboard succeessfully");

			Intent returnIntent = new Intent();
			returnIntent.putExtra("PATH_PORTRAIT", mFilePortrait.getPath());
			returnIntent.putExtra("PATH_LANDSCAPE", mFileLandscape.getPath());
			// The caller receives result code 2, with both final paths as extras.
			setResult(2, returnIntent);
			finish();

		}

		else
			showMessage("You don't have select an image, first choose an image");

	}

	/**
	 * Asks a camera app to write its photo to mFilePortrait, or to
	 * InternalStorageContentProvider.CONTENT_URI when external storage is not mounted; if no
	 * camera app exists, the failure is only logged.
	 */
	private void takePicture() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFilePortrait);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

		} catch (ActivityNotFoundException e) {

			Log.d(TAG, "cannot take picture", e);
		}
	}

	private void openGallery() {

		// The result comes back to onActivityResult as REQUEST_CODE_GALLERY, which starts the crop
		// chain.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/**
	 * Crops tempFilePortrait in place through CropImage at a 16:9 ratio; a failed copy is only
	 * printed, and the crop still starts.
	 */
	private void startPortraitCrop() {
		try {
			// Starting from filePortraitExt means a repeated portrait crop works on the picked
			// image, not on whatever the last crop left in tempFilePortrait.
			copyFile(filePortraitExt, tempFilePortrait);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFilePortrait.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);

		intent.putExtra("IS_PORTRAIT", true);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	/**
	 * Copies src over dst through file channels, creating dst's folders and file first; an IO
	 * error is thrown only after both opened channels are closed.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		if(!dst.getParentFile().exists())
			dst.getParentFile().mkdirs();

		if(!dst.exists())
			dst.createNewFile();

		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	/**
	 * Crops tempFileLandscape, the copy written when the picture was picked, at a 3:1 ratio.
	 */
	private void startLandScapeCrop() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFileLandscape.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 1);

		intent.putExtra("IS_PORTRAIT", false);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE_LANDSCAPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		// A cancelled portrait crop restores the saved background, reopens the gallery and clears
		// flag; a cancelled landscape crop restarts the portrait crop; any other cancelled request
		// does nothing.
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CODE_CROP_IMAGE) {
				setSavedImageInBackground();
				openGallery();
				flag = false;
			}
			if (requestCode == REQUEST_CODE_CROP_IMAGE_LANDSCAPE) {
				startPortraitCrop();
			}

			// Cancelled results return here without reaching super.
			return;
		}

		switch (requestCode) {

		case REQUEST_CODE_GALLERY:

			try {
				// The picked URI is opened twice because each copy drains its stream. The portrait
				// copy goes to filePortraitExt and the landscape copy goes straight to the file its
				// crop works on.
				InputStream inputStreamPortrait = getContentResolver().openInputStream(imageReturnedIntent.getData());
				InputStream inputStreamLandscape = getContentResolver().openInputStream(imageReturnedIntent.getData());

				FileOutputStream fileOutputStreamPortrait = new FileOutputStream(filePortraitExt);
				FileOutputStream fileOutputStreamLandscape = new FileOutputStream(tempFileLandscape);

				copyStream(inputStreamPortrait, fileOutputStreamPortrait);
				copyStream(inputStreamLandscape, fileOutputStreamLandscape);

				fileOutputStreamPortrait.close();
				fileOutputStreamLandscape.close();
				inputStreamPortrait.close();
				inputStreamLandscape.close();

				// Any exception in the copies is logged, and the crop chain does not start.
				startPortraitCrop();

			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}

			break;

		case REQUEST_CODE_CROP_IMAGE:

			// Only a non-null image-path extra counts as a finished crop; the bitmap itself is
			// read from tempFilePortrait, the file passed to the crop.
			String pathPortrait = imageReturnedIntent.getStringExtra("image-path");
			if (pathPortrait == null) {
				return;
			}

			bitmapPortrait = BitmapFactory.decodeFile(tempFilePortrait.getPath());

			mPortrait.setImageBitmap(bitmapPortrait);
			// Kept as the unfiltered portrait that normal() puts back.
			tempBitmapPortrait = bitmapPortrait;
			flag = true;

			// for reset;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			// A new crop means no effect is applied yet, so every effect button works again.
			isNormal = isGrayScale = isVintage = false;

			// The landscape crop follows straight away, so one pick yields both backgrounds.
			startLandScapeCrop();
			break;

		case REQUEST_CODE_CROP_IMAGE_LANDSCAPE:

			String pathLandScape = imageReturnedIntent.getStringExtra("image-path");
			if (pathLandScape == null) {
				return;
			}

			bitmapLand = BitmapFactory.decodeFile(tempFileLandscape.getPath());

			mLandscape.setImageBitmap(bitmapLand);
			tempBitmapLand = bitmapLand;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			flag = true;

			// InterstitialAdmob
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}


			break;
		}

		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Copies until read returns -1 and leaves both streams open for the caller to close.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Builds a new bitmap in which each pixel's red, green and blue become one luma value, with
	 * alpha kept. The weights add up to 1, so the result stays within 0 to 255: for (200, 100, 50)
	 * it is 59.8 + 58.7 + 5.7 = 124.2, stored as 124. It reads and writes one pixel at a time;
	 * grayScaleEffect runs it on a worker thread.
	 */
	public static Bitmap doGreyscale(Bitmap src) {
		// constant factors
		final double GS_RED = 0.299;
		final double GS_GREEN = 0.587;
		final double GS_BLUE = 0.114;

		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

		// pixel information
		int A, R, G, B;
		int pixel;

		// get image size
		int width = src.getWidth();
		int height = src.getHeight();

		// scan through every single pixel
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get one pixel color
				pixel = src.getPixel(x, y);

				// retrieve color of all channels
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// take conversion up to one single value
				R = G = B = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);
				// set new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final bitmap
		return bmOut;
	}

	/**
	 * Creates the interstitial and requests an ad; the listener requests a fresh one each time a
	 * shown ad is closed, so a later landscape crop can show another.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		// Defined in res/values/strings.xml
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		// Each request registers AdsModel.TEST_DEVICE_ID as a test device.
		mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdsModel.TEST_DEVICE_ID).build());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.normal:
			normal();
			break;
		case R.id.grayscale_filter:
			grayScaleEffect();
			break;
		case R.id.vintage_filter:
			vintageEffect();
			break;
		}

	}

	/**
	 * Undoes effects by putting the crop-time bitmaps back into the portrait view and into both
	 * cache files.
	 */
	private void normal() {

		if (flag) {

			if (!isNormal) {
				// for reset;
				grayScale.setImageResource(R.drawable.grayscale);
				vintage.setImageResource(R.drawable.vintage);
				normal.setImageResource(R.drawable.normal_sel);

				mPortrait.setImageBitmap(tempBitmapPortrait);

				isNormal = true;
				isGrayScale = false;
				isVintage = false;
				
				/************** for Picture portrait ****************/
				try {

					FileOutputStream fOut = new FileOutputStream(tempFilePortrait);

					tempBitmapPortrait.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					fOut.flush();
					fOut.close();

				} catch (Exception e) {
				}
				
				/************** for Picture LandScape ****************/
								
				try {

					FileOutputStream fOut = new FileOutputStream(tempFileLandscape);

					tempBitmapLand.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					fOut.flush();
					fOut.close();

				} catch (Exception e) {
				}
				

			} else
				showMessage("Effect Already Applied");

		} else
			showMessage("First Select an Image From Gallery");
	}

	/**
	 * Grays the portrait on a worker thread, reading tempFilePortrait, so any brightness already
	 * written there is kept; grayScaleHandler then shows it, saves it and handles the landscape.
	 */
	private void grayScaleEffect() {
		if (flag) {

			if (!isGrayScale) {

				progressDialog = ProgressDialog.show(CropActivity.this, "",
						"Applying..");
				Thread t1 = new Thread() {
					@Override
					public void run() {

						Bitmap source = BitmapFactory.decodeFile(tempFilePortrait.getPath());

						grayScaleBitmap = doGreyscale(source);

						grayScaleHandler.sendEmptyMessage(0);
					}
				};

				t1.start();

			} else {
				showMessage("Effect Already Applied");
			}
		} else {
			showMessage("First Select an Image From Gallery");
		}
	}

	/**
	 * Starts the portrait vintage task from a worker thread, then posts to vintageHandler, which
	 * starts the landscape task. Both tasks filter bitmapPortrait and bitmapLand, the crop-time
	 * bitmaps, so vintage replaces any brightness or grayscale in the files instead of adding to
	 * it.
	 */
	private void vintageEffect() {

		if (flag) {

			if (!isVintage) {

				progressDialog = ProgressDialog.show(CropActivity.this, "",
						"Applying..");
				Thread t1 = new Thread() {
					@Override
					public void run() {
						Effects.VintageFilter vintage = new Effects.VintageFilter();
						new ProcessImageTask(CropActivity.this, vintage, mPortrait, 0).execute();

						vintageHandler.sendEmptyMessage(0);
					}
				};

				t1.start();

			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	/**
	 * Filters bitmapPortrait when FLAG is 0 and bitmapLand otherwise. It shows the result in
	 * imageView and saves it as PNG to the matching temp file. A null result leaves the view,
	 * files and selection flags as they were; the progress dialog is dismissed either way.
	 */
	public class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {
		private IImageFilter filter;

		private Activity activity = null;
		ImageView imageView = null;
		/**
		 * 0 selects the portrait bitmap and cache file; any other value selects the landscape
		 * ones.
		 */
		private int FLAG = 0;

		public ProcessImageTask(Activity activity, IImageFilter effect,
				ImageView imageView, int flag) {
			this.filter = effect;
			this.activity = activity;
			this.imageView = imageView;
			this.FLAG = flag;
		}

		@Override
		public Bitmap doInBackground(Void... arg0) {
			Image processedImage = null;
			try {

				if (FLAG == 0) {

					processedImage = new Image(bitmapPortrait);
				} else {

					processedImage = new Image(bitmapLand);
				}
				if (filter != null) {
					processedImage = filter.process(processedImage);

					processedImage.copyPixelsFromBuffer();
					processedImage.getImage();
				}
				return processedImage.getImage();
			} catch (Exception e) {
				// clean-up
				if (processedImage != null) {
					if (!processedImage.destImage.isRecycled()) {
						processedImage.destImage.recycle();
						processedImage.destImage = null;
						System.gc();

					}
				}
				return null;
			} finally {
				if (processedImage != null) {
					if (processedImage.image.isRecycled()) {
						processedImage.image.recycle();
						processedImage.image = null;
						System.gc(); // Enforce garbage collection
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				super.onPostExecute(result);
				imageView.setImageBitmap(result);
				try {

					if (FLAG == 0) {

						FileOutputStream out = new FileOutputStream(tempFilePortrait);
						// PNG is lossless, so the quality value of 90 is ignored.
						result.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.close();
					} else {

						FileOutputStream out = new FileOutputStream(tempFileLandscape);
						result.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.close();
					}

				} catch (FileNotFoundException e) {
					Log.d(TAG, "File not found: " + e.getMessage());
				} catch (IOException e) {
					Log.d(TAG, "Error accessing file: " + e.getMessage());
				}

				// Marks vintage as selected; isVintage itself is set by vintageHandler.
				grayScale.setImageResource(R.drawable.grayscale);
				normal.setImageResource(R.drawable.normal_eff);
				vintage.setImageResource(R.drawable.vintage_sel);

				isNormal = false;
				isGrayScale = false;
			}
			// In a vintage pass both tasks reach this line, and the first to finish closes the
			// shared dialog.
			progressDialog.dismiss();
		}

	}

	public void showMessage(String msg) {
		// Concatenating with an empty string turns a null message into the text null.
		Toast.makeText(CropActivity.this, "" + msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns true whenever no exception is thrown, including when sourcePath does not exist and
	 * nothing is copied; either way the destination is handed to the media scanner so media
	 * listings pick it up.
	 */
	public boolean copyPortraitFile(String sourcePath, String destinationPath) {
		destination = destinationPath;
		try {
			if (new File(sourcePath).exists() == true) {

				try (InputStream in = new FileInputStream(sourcePath);
						OutputStream out = new FileOutputStream(destinationPath)) {

					// Transfer bytes from in to out
					byte[] buf = new byte[1444];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}

			}
			MediaScannerConnection.scanFile(this, new String[] { new File(destination).toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {

				}
			});

			return true;

		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Does the same as copyPortraitFile, used for the landscape file.
	 */
	public boolean copyLandscapeFile(String sourcePath, String destinationPath) {
		destination = destinationPath;
		try {
			if (new File(sourcePath).exists() == true) {

				try (InputStream in = new FileInputStream(sourcePath);
						OutputStream out = new FileOutputStream(destinationPath)) {

					// Transfer bytes from in to out
					byte[] buf = new byte[1444];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}

			}
			MediaScannerConnection.scanFile(this, new String[] { new File(destination).toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {

				}
			});

			return true;

		} catch (Exception e) {
			return false;
		}

	}
}
