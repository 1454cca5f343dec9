/*
 * Runs a full-screen text-entry screen whose on-screen keyboard is a CustomKeyboardView loaded
 * from Keyboard XML layouts, and returns the typed text to the caller as the "result" extra. Key
 * presses arrive in onKey, which either swaps the current layout for a negative control code or
 * inserts the code as a character into mEditText, then gives click and vibration feedback as the
 * settings allow. Settings live in the default SharedPreferences: "key", "key1" and "key2" hold
 * the sound, vibration and preview booleans, "kb" holds the chosen layout, and "spinnerSelection"
 * holds the sound index. onCreate reads them before init and CheckKeyBoard, and the settings
 * dialog writes them. The instance and its EditText are also kept in static fields, which
 * getKbContext exposes.
 */
package com.vellerex.textonphotos.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class KeyboardMain extends Activity implements KeyboardView.OnKeyboardActionListener, View.OnKeyListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Negative codes mark control keys in the keyboard layouts, so they never collide with
	 * characters that onKey inserts as (char) primaryCode.
	 */
	public static final int CodeAlpBack = -10;
	public static final int CodeAlpNext = -9;
	public static final int CodeBackKB = -6;
	public static final int CodeDelete = -5;
	public static final int CodeEngBack = -4;
	public static final int CodeEngNext = -3;
	public static final int CodeEngShift = -1000;
	public static final int CodeEngSym = -100;
	public static final int CodeLanguages = -1;
	public static final int CodeSymKB = -2;
	public static final int CodeUrAlSymKB = -900;
	public static final int CodeUrBack = -8;
	public static final int CodeUrNext = -7;
	public static final int CodeUrSymKB = -800;

	/**
	 * These are the Hindi control codes. onKey swaps between hindi1, hindishft and hindisystm for
	 * them, and onPress keeps the key preview off for them.
	 */
	public static final int CodeHindiBack = -12;
	public static final int CodeHindiSymBack = -14;
	public static final int CodeHindiSymKB = -13;
	public static final int CodeHindiShift = -11;
    ImageView setting;
    LinearLayout defaultKb;
    LinearLayout englishKb;
    LinearLayout hindiKb;
    LinearLayout pashto;
    LinearLayout urAlphKb;
    LinearLayout urPhoneticKb;
    Button cancel;
    Button done;
    PopupWindow languages;
	/**
	 * onCreate sets this to the most recently created instance, and getKbContext returns it.
	 * mEditText is static as well, so both refer to the last screen created.
	 */
	static    KeyboardMain 		context;
	static EditText mEditText;
    CheckBox previewCheckBox;
    CheckBox soundCheckBox;
    CheckBox vibCheckBox;
    SharedPreferences.Editor editor;
    EditText message;
    SharedPreferences preferences;
	/**
	 * kbLanguage is the stored "kb" value. Values 1 to 4 pick a layout in CheckKeyBoard, and any
	 * other value keeps the urdu_qwerty layout set in init. kbSound is the stored index into
	 * sounds.
	 */
	int kbLanguage;
	int kbSound;
	/**
	 * loaded becomes true once SoundPool reports any sample load as complete, and sound() plays
	 * nothing before that. defaultSound selects the system click instead of a SoundPool sample.
	 */
	boolean 			loaded 				=false;
	boolean			defaultSound		=true;

	/**
	 * engKeyboard is set when the English layout is chosen and is never reset to false in this
	 * class. shiftEnabled stays true after the shift or symbol English layouts, which stops the
	 * automatic return to eng_qwerty after a capital letter.
	 */
	boolean 			engKeyboard			= false;
	boolean			shiftEnabled 		= false;
    RelativeLayout rLayout;
    /**
     * This is read once in init. isDeleteChar uses a local variable of the same name instead.
     */
    int cursorPosition;
    boolean previewState;
    boolean soundState;
    boolean vibState;
    Vibrator vibe;
	private Keyboard keyboard;
	private CustomKeyboardView mKeyboardView;
	private SoundPool     		 soundPool;
	/**
	 * The array is indexed by the spinner position stored as "spinnerSelection". Entry 0 means the
	 * system key click, and entries 1 to 5 are raw sounds loaded into the SoundPool. The six
	 * spinner labels in keyBoardSetting line up with these six entries.
	 */
	private int[] sounds={0,R.raw.sound001,R.raw.sound002,R.raw.sound003,R.raw.sound004,R.raw.sound005};
	private int soundID;

    Spinner spinner;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. Preferences must be read before init and CheckKeyBoard, because
		// CheckKeyBoard uses kbLanguage to replace the layout init sets. The SoundPool must also
		// exist before loadSound uses kbSound.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.photkeyboard_main);

		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// With nothing stored, each getter returns true, so sound, vibration and preview all start
		// enabled.
		soundState = getSoundFromSP("key");
		vibState = getVibrationFromSP("key1");
		previewState = getPreviewFromSP("key2");
		kbLanguage=preferences.getInt("kb",0);
		kbSound=preferences.getInt("spinnerSelection", 0);
		setting = findViewById(R.id.setting);
		setting.setOnClickListener(this);
		cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
		done = findViewById(R.id.btn_done);
		done.setOnClickListener(this);
		init();
		CheckKeyBoard();

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The pool allows up to 10 streams at once on the music stream, which matches the volume
		// control stream set above. The completion listener is attached before loadSound runs.
		soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool,	int sampleId, int status) {
				loaded = true;
			}
		});
		loadSound();

	}

	/**
	 * For example, kbSound 3 loads R.raw.sound003 and keeps its id in soundID for sound(), while
	 * kbSound 0 loads nothing and onKey plays the system click. Each call loads a new sample into
	 * the pool. kbSound outside 0 to 5 makes the array access throw.
	 */
	private void loadSound(){
		// check if it is the default system click or a bundled raw sound
		if(sounds[kbSound]==0){
			defaultSound=true;
		}else
		{
			defaultSound=false;
			soundID = soundPool.load(getApplication(), sounds[kbSound],1);
		}
	}

	public static KeyboardMain getKbContext() {
		return context;
	}

	private void init() {

		mKeyboardView = findViewById(R.id.keyboardView);
		// urdu_qwerty is the starting layout, and CheckKeyBoard may replace it right after init
		// returns.
		keyboard = new Keyboard(this, R.xml.urdu_qwerty);
		mKeyboardView.setKeyboard(keyboard);
		mKeyboardView.setEnabled(true);
		mKeyboardView.setPreviewEnabled(false);// disable default preview
		mKeyboardView.setOnKeyListener(this);
		mKeyboardView.setOnKeyboardActionListener(this);

        mEditText = findViewById(R.id.mEText);
        mEditText.setCursorVisible(true);
        cursorPosition = mEditText.getSelectionStart();
        mEditText.setTextColor(Color.BLACK);
        mEditText.setTextSize(30);
        // disabling default keyboard and enable custom keyboard
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setTextIsSelectable(true);
        } else {
            mEditText.setRawInputType(InputType.TYPE_NULL);
            mEditText.setFocusable(true);
        }
	}


	/**
	 * Control codes are all negative, so every branch except the last only swaps the layout, and
	 * the final else treats the code as a character. Sound and vibration follow only inserted
	 * characters. Delete gets vibration alone, and only when the cursor is past position 0.
	 */
	@Override
	public void onKey(int primaryCode, final int[] keyCodes) {

		Editable editable = mEditText.getText();
		int start = mEditText.getSelectionStart();
		if (primaryCode == CodeDelete) {
			if (vibState == true) {
				if (start > 0) {
					vibration();
				}
			}
			isDeleteChar();
		} else if (primaryCode == CodeEngNext) {
			// CodeEngNext loads eng_qwertyc without touching shiftEnabled. CodeEngBack and
			// CodeSymKB load eng_qwerty_shift and eng_sym_qwerty and set shiftEnabled. CodeEngSym
			// and CodeEngShift return to eng_qwerty and clear it.
			keyboard = new Keyboard(this, R.xml.eng_qwertyc);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeEngBack) {
			keyboard = new Keyboard(this, R.xml.eng_qwerty_shift);
			mKeyboardView.setKeyboard(keyboard);
			shiftEnabled = true;
		} else if (primaryCode == CodeSymKB) {
			keyboard = new Keyboard(this, R.xml.eng_sym_qwerty);
			mKeyboardView.setKeyboard(keyboard);
			shiftEnabled = true;

		} else if (primaryCode == CodeEngSym || primaryCode == CodeEngShift) {
			keyboard = new Keyboard(this, R.xml.eng_qwerty);
			mKeyboardView.setKeyboard(keyboard);
			shiftEnabled = false;
		}

		else if (primaryCode == CodeUrNext) {
			keyboard = new Keyboard(this, R.xml.urdu_qwertyc);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeUrBack) {
			keyboard = new Keyboard(this, R.xml.urdu_qwerty);
			mKeyboardView.setKeyboard(keyboard);
		}

		else if (primaryCode == CodeHindiShift) {
			keyboard = new Keyboard(this, R.xml.hindishft);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeHindiBack) {
			keyboard = new Keyboard(this, R.xml.hindi1);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeHindiSymKB) {
			keyboard = new Keyboard(this, R.xml.hindisystm);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeHindiSymBack) {
			keyboard = new Keyboard(this, R.xml.hindi1);
			mKeyboardView.setKeyboard(keyboard);
		}

		else if (primaryCode == CodeLanguages) {

			// This opens the layout chooser popup, whose items are handled in onClick.
			selectLanguage();

		} else
			if (primaryCode == CodeAlpNext) {
			keyboard = new Keyboard(this, R.xml.urdu_alp_qwertyc);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeAlpBack) {
			keyboard = new Keyboard(this, R.xml.urdu_alp_qwerty);
			mKeyboardView.setKeyboard(keyboard);
		} else if (primaryCode == CodeUrSymKB) {
			keyboard = new Keyboard(this, R.xml.ur_sym_qwerty);
			mKeyboardView.setKeyboard(keyboard);

		} else if (primaryCode == CodeUrAlSymKB) {
			keyboard = new Keyboard(this, R.xml.ural_sym_qwerty);
			mKeyboardView.setKeyboard(keyboard);
		} else {
			// The character is inserted at the selection start without removing a selected range.
			// For example, text "ab" with the cursor at 1 and code 99 gives "acb".
			editable.insert(start, Character.toString((char) primaryCode));
			// Codes 65 to 90 are 'A' to 'Z'. While the English layout is in use and shiftEnabled
			// is false, typing one reloads eng_qwerty, so a layout reached through CodeEngNext
			// lasts for one capital letter.
			if ((primaryCode >= 65) && (primaryCode <= 90)
					&& (shiftEnabled == false) && (engKeyboard == true)) {
				keyboard = new Keyboard(this, R.xml.eng_qwerty);
				mKeyboardView.setKeyboard(keyboard);
			}

			if(soundState==true){
				if(defaultSound==true)
				{ defaultSound(); }else
				{ sound(); }
			}
			if (vibState == true) {
				vibration();
			}
		}
	}


	/**
	 * Each call builds a new popup and stores it in languages, which onClick and onBackPressed
	 * dismiss. setOutsideTouchable together with the background drawable lets a tap outside close
	 * the popup. The five items route to onClick by view id.
	 */
	private void selectLanguage() {

		LayoutInflater layoutInflater
                = (LayoutInflater)getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.photlanguages_popup, null);
        languages = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        languages.setOutsideTouchable(true);
        languages.setBackgroundDrawable(new BitmapDrawable());
        languages.showAtLocation(mKeyboardView, Gravity.BOTTOM | Gravity.LEFT, 25, 20);
		defaultKb=popupView.findViewById(R.id.default_kb);
		englishKb=popupView.findViewById(R.id.english_kb);
		urPhoneticKb=popupView.findViewById(R.id.urPh_kb);
		urAlphKb=popupView.findViewById(R.id.urAlph_kb);
		hindiKb=popupView.findViewById(R.id.hindi);
		defaultKb.setOnClickListener(this);
		englishKb.setOnClickListener(this);
		urPhoneticKb.setOnClickListener(this);
		hindiKb.setOnClickListener(this);
		urAlphKb.setOnClickListener(this);

	}


	/**
	 * This removes the selected range if there is one, and otherwise the character before the
	 * cursor. For example, with no selection, "abc" with the cursor at 2 gives cursorPosition 1
	 * and the text "a" + "c" = "ac", and the cursor goes back to 1. With the cursor at 0, nothing
	 * changes.
	 */
	private void isDeleteChar() {
		int startSelection = mEditText.getSelectionStart();
		int endSelection = mEditText.getSelectionEnd();

		String originalString = mEditText.getText().toString();

		String removeString = originalString.substring(startSelection,
				endSelection);
		if (!removeString.isEmpty()) {
			String result = originalString.substring(0, startSelection)
					.concat(originalString.substring(endSelection));
			// setText moves the cursor, so the selection is placed afterwards at the point where
			// the removed range began.
			mEditText.setText(result);
			mEditText.setSelection(startSelection);

		} else {
			if (mEditText.getText().toString().length() > 0) {
				int cursorPosition = mEditText.getSelectionEnd() - 1;

				if (cursorPosition >= 0) {

					mEditText.setText(mEditText.getText().toString()
                            .substring(0, mEditText.getSelectionEnd() - 1)
                            .concat(mEditText
                                            .getText()
                                            .toString()
                                            .substring(mEditText.getSelectionEnd(),
                                                    mEditText.getText().length())));

					mEditText.setSelection(cursorPosition);

				}
			}

		}

	}
  /**
   * The Vibrator is fetched on each call and pulses for 15 ms.
   */
  public void vibration(){
	  vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibe.vibrate(15);
  }
		
	public void sound(){
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The click is scaled to the current music volume. For example, level 7 of 15 gives about
		// 0.47 for both channels.
		float volume = actualVolume / maxVolume;
        // Playback is skipped silently until the SoundPool load callback has fired.
        if (loaded) {
            soundPool.play(soundID, volume, volume, 1, 0, 1f);
        }

	}

	public void defaultSound(){
		AudioManager  mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// This plays the platform key-click effect at half volume and does not depend on the
		// SoundPool.
		mgr.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f/2);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
			// Hands hardware key-downs to super, so back reaches onBackPressed and volume keys work.
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * Returning true for every hardware key sent to the keyboard view keeps those keys from the
	 * view's own handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		return true;
	}

	@Override
	public void onPress(int primaryCode) {

		// The preview is enabled only for ordinary character keys, and only when previewState is
		// on. All control codes are excluded, along with 10 (newline) and 32 (space). onRelease
		// turns the preview off again, so each press enables it anew.
		if (primaryCode != CodeLanguages && primaryCode !=CodeSymKB && primaryCode != CodeEngNext && primaryCode != CodeEngBack && primaryCode != CodeDelete && primaryCode != CodeUrNext && primaryCode != CodeUrBack && primaryCode != 10 && primaryCode != CodeAlpNext && primaryCode!= CodeAlpBack && primaryCode != CodeHindiShift &&primaryCode != CodeHindiBack && primaryCode != CodeHindiSymKB && primaryCode != CodeHindiSymBack && primaryCode != CodeEngSym && primaryCode != CodeUrSymKB && primaryCode != CodeUrAlSymKB && primaryCode != 32 && primaryCode != CodeEngShift) {
			if (previewState == true)
				mKeyboardView.setPreviewEnabled(true);
		}

	}

	@Override
	public void onRelease(int primaryCode) {
		mKeyboardView.setPreviewEnabled(false);
	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void onClick(View v) {
		// Each language item loads its layout and writes its number to "kb", so CheckKeyBoard
		// restores it on the next onCreate: 1 for English, 2 for urPh_kb, 3 for urAlph_kb and 4
		// for hindi. The default_kb item writes nothing. The settings icon and the cancel and done
		// buttons share this handler.
		switch (v.getId()){

		case R.id.default_kb :
			// languages is non-null here, because these items exist only inside the popup that
			// selectLanguage built.
			CallDefaultKeyBoard();
			languages.dismiss();
			break;

			case R.id.english_kb:
				keyboard = new Keyboard(this, R.xml.eng_qwerty);
				mKeyboardView.setKeyboard(keyboard);
				engKeyboard=true;
				editor = preferences.edit();
				editor.putInt("kb", 1);
				editor.commit();
				languages.dismiss();
				break;

				case R.id.urPh_kb:
					keyboard = new Keyboard(this, R.xml.urdu_qwerty);
					mKeyboardView.setKeyboard(keyboard);
					editor = preferences.edit();
					editor.putInt("kb", 2);
					editor.commit();
					languages.dismiss();
					break;

                 case R.id.urAlph_kb:
					 keyboard = new Keyboard(this, R.xml.urdu_alp_qwerty);
					 mKeyboardView.setKeyboard(keyboard);

					 editor = preferences.edit();
					 editor.putInt("kb", 3);
					 editor.commit();
					 languages.dismiss();
					 break;

                case R.id.hindi:
					keyboard = new Keyboard(this, R.xml.hindi1);
					mKeyboardView.setKeyboard(keyboard);

					editor = preferences.edit();
					editor.putInt("kb", 4);
					editor.commit();
					languages.dismiss();
					break;


		case R.id.setting:
		    keyBoardSetting();
			break;

        case R.id.btn_cancel:
            finish();
            break;

		case R.id.btn_done:

			String text = mEditText.getText().toString();
			// Empty text keeps the screen open with a toast. Otherwise the text goes back to the
			// caller as the "result" extra with RESULT_OK.
			if (text.equals(null) || text.equals("")) {
				Toast.makeText(context, "No Text entered", Toast.LENGTH_SHORT)
						.show();
			} else {

				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", text);
				setResult(RESULT_OK, returnIntent);

				finish();

			}
			break;

		}
		
	}
	/**
	 * The current text moves into a full-screen dialog whose EditText uses the system soft
	 * keyboard, which is forced visible. The hide button appends the dialog text back to mEditText
	 * and closes the dialog. Cancel closes the dialog and finishes the activity. Done shows a
	 * toast and closes the dialog without copying the text back, which leaves mEditText empty.
	 */
	private void CallDefaultKeyBoard() {
		final Dialog defaultKbDialog = new Dialog(this);
		defaultKbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		defaultKbDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		defaultKbDialog.setCanceledOnTouchOutside(false);
		defaultKbDialog.setContentView(R.layout.photdefault_keyboard_dialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(defaultKbDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		Button done=defaultKbDialog.findViewById(R.id.dialog_done);
		Button cancel=defaultKbDialog.findViewById(R.id.dialoge_cancel);
		ImageView hide=defaultKbDialog.findViewById(R.id.btn_hidekeyboard);
		message=defaultKbDialog.findViewById(R.id.et_dialouge);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Temprary Disable", Toast.LENGTH_SHORT).show();
				defaultKbDialog.cancel();
			}
		});


		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultKbDialog.cancel();
				finish();	
			}
		});
		hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
               mEditText.append(message.getText().toString());
               message.setText("");
				defaultKbDialog.cancel();
				
			}
		});
		defaultKbDialog.show();

		defaultKbDialog.getWindow().setAttributes(lp);
		// The text is moved, not copied: the dialog field receives mEditText's text and mEditText
		// is cleared, so only the hide button puts it back.
		message.append(mEditText.getText().toString());
		mEditText.setText("");
		defaultKbDialog.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	// check kb selected in languages
	private void CheckKeyBoard() {
		// The stored "kb" value maps onto the same layouts the popup items load. A value of 0
		// (nothing stored) or any unknown value keeps urdu_qwerty from init. Only 1 sets
		// engKeyboard.
		if (kbLanguage == 1) {
			keyboard = new Keyboard(this, R.xml.eng_qwerty);
			mKeyboardView.setKeyboard(keyboard);
			engKeyboard=true;
		} else if (kbLanguage == 2) {
			keyboard = new Keyboard(this, R.xml.urdu_qwerty);
			mKeyboardView.setKeyboard(keyboard);
		} else if (kbLanguage == 3) {
			keyboard = new Keyboard(this, R.xml.urdu_alp_qwerty);
			mKeyboardView.setKeyboard(keyboard);
		} else if (kbLanguage == 4) {
			keyboard = new Keyboard(this, R.xml.hindi1);
			mKeyboardView.setKeyboard(keyboard);
		}

	}
	/**
	 * This builds a settings dialog with a sound spinner and three checkboxes. Each checkbox
	 * writes its preference at once through onCheckedChanged, and spinner selections write
	 * "spinnerSelection" through onItemSelected. The fields that onKey reads are refreshed only by
	 * the save button.
	 */
	private void keyBoardSetting() {
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.photsetting);
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dialog.getWindow().getAttributes());
	
		

		spinner = dialog.findViewById(R.id.spinner1);
		spinner.setOnItemSelectedListener(this);
		// The spinner is clickable only while sound is on. saveSoundInSp keeps it in step when the
		// sound box changes.
		if (soundState == false) {

			spinner.setClickable(false);
		} else {
			spinner.setClickable(true);
		}
		List<String> list = new ArrayList<String>();
		list.add("Default Sound");
		list.add("Sound_001");
		list.add("Sound_002");
		list.add("Sound_003");
		list.add("Sound_004");
		list.add("Sound_005");
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
        spinner.setSelection(preferences.getInt("spinnerSelection", 0));
        soundCheckBox = dialog.findViewById(R.id.sound_);
		soundCheckBox.setChecked(!soundCheckBox.isChecked());
		// getSoundFromSP ignores its argument, so this reads "key". The same holds for "vibration" and
		// "preview" below.
		soundCheckBox.setChecked(getSoundFromSP("sound"));
		// The listener is attached after the stored value is set, so opening the dialog does not
		// write the preference back.
		soundCheckBox.setOnCheckedChangeListener(this);

		vibCheckBox = dialog.findViewById(R.id.vib_);
		vibCheckBox.setChecked(!vibCheckBox.isChecked());
		vibCheckBox.setChecked(getVibrationFromSP("vibration"));
		vibCheckBox.setOnCheckedChangeListener(this);

		previewCheckBox = dialog.findViewById(R.id.preview_);
		previewCheckBox.setChecked(!previewCheckBox.isChecked());
		previewCheckBox.setChecked(getPreviewFromSP("preview"));
		previewCheckBox.setOnCheckedChangeListener(this);

        Button save = dialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every setting is reloaded from preferences into the fields that onKey and
                // onPress use, and then the sound is reloaded. Preview is only switched on here,
                // and onRelease switches it off after each key.
                preferences = PreferenceManager.getDefaultSharedPreferences(KeyboardMain.this);
                soundState = getSoundFromSP("key");
                vibState = getVibrationFromSP("key1");
                previewState = getPreviewFromSP("key2");
                if (previewState == true)
                    mKeyboardView.setPreviewEnabled(true);
                kbSound = preferences.getInt("spinnerSelection", 0);
                if (kbSound == 0){
                    defaultSound=true;}
                // Each save loads the chosen sample again, even if it was already loaded.
                loadSound();
                dialog.dismiss();
            }
        });

        Button defaultButton = dialog.findViewById(R.id.default_button);
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This resets the sound index to 0 and checks all three boxes. Where a box changes
                // state, its listener stores true for that setting. The fields onKey reads change
                // only after save.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("spinnerSelection", 0);
                editor.commit();
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                spinner.setSelection(preferences.getInt("spinnerSelection", 0));
                vibCheckBox.setChecked(true);
                previewCheckBox.setChecked(true);
                soundCheckBox.setChecked(true);
            }
        });

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	   
	}
	/**
	 * All three getters read fixed keys with true as the default.
	 */
	private boolean getSoundFromSP(String key) {

		return preferences.getBoolean("key", true);// True is a default value
	}
	private boolean getVibrationFromSP(String key1){
	
	return preferences.getBoolean("key1", true);
	}
	private boolean getPreviewFromSP(String key2){
		
		return preferences.getBoolean("key2", true);
		}
	
	/**
	 * The value is written under the fixed key "key" whatever key is passed in, and the spinner is
	 * enabled to match. spinner must already be assigned, which holds when this is reached from
	 * the settings dialog.
	 */
	private void saveSoundInSp(String key, boolean value) {
		if (value == true) {

			spinner.setClickable(true);
		} else {

			spinner.setClickable(false);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("key", value);
		editor.commit();
	}

	/**
	 * Vibration and preview follow the same pattern, under the fixed keys "key1" and "key2".
	 */
	private void saveVibrationInSp(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("key1", value);
		editor.commit();
	}
	private void savePreviewInSp(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("key2", value);
		editor.commit();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
			// The position is read from the spinner field, which is the dialog's spinner and the
			// only view this listener is attached to.
			int selectedPosition = spinner.getSelectedItemPosition();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("spinnerSelection", selectedPosition);
			editor.commit();
		}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {


	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each box's change is written to preferences at once. The names passed in are not used as
		// keys.
		switch (buttonView.getId()) {
		case R.id.sound_:

			saveSoundInSp("sound", isChecked);
			break;
		case R.id.vib_:
			saveVibrationInSp("vibration", isChecked);
			break;
			
		case R.id.preview_:
			savePreviewInSp("preview", isChecked);
			break;
			
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This frees the loaded samples, so sound() must not run after this point.
		soundPool.release();
	}

	@Override
	public void onBackPressed() {
	    // Back first closes the language popup if it is showing. Only a further press leaves the
	    // activity.
	    if(languages!=null&&languages.isShowing()){
            languages.dismiss();
        }else
        super.onBackPressed();
		
	}
	
	
}
