package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.PreferenceActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ThemepagerActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.VoiceTyping;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dictionary.DatabaseGainAccess;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class LanguageInputMethod extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * onStartCommand compares an incoming intent's action with this string and shows a toast when
     * they match.
     */
    public static final String ACTION_HANDLE_DATA = "ndmsnd";
    public static final String EXTRA_DATA = "data";

    /**
     * Being a compile-time true constant, this lets onKeyDown and onKeyUp always run their
     * hardware-key translation and meta tracking.
     */
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * enableMike and startVoiceInput open this private preferences file, but they only apply an
     * empty edit to it.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Recreated in createInputView for each newly inflated mInputView, so it always belongs to the
     * view currently on screen; emojiKeyboardPopUp shows it.
     */
    EmojiconsPopup popup;
    /**
     * Replaced every time onStartInputView runs, because that calls onCreateInputView again. Every
     * layout switch in this class calls setKeyboard on whichever instance is current.
     */
    private KeyBoardView mInputView;
    private int mInputViewHeight;
    private LinearLayout mCandidateViewContainer, mCustomViewContainer;
    /**
     * All built in onInitializeInterface. The names ending in 1 are the alternates used when
     * themeIndex is 9. The handlers decide the next layout by comparing mInputView.getKeyboard()
     * against these fields by identity, so a layout missing from such a comparison cannot be left
     * through that handler.
     */
    private RomanKeyboard mTellaNex, mTellaNexC, mTellaNex1, mTellaNexC1,
            urSymbolsKeyboard1, urSymbolsCKeyboard1, enSymbolsKeyboard1,
            enSymbolsCKeyboard1, mEngKeyboard1, mEngKeyboardC1,
            mEngKeyboardShift1, urSymbolsKeyboard, urSymbolsCKeyboard,
            enSymbolsKeyboard, enSymbolsCKeyboard, mEngKeyboard,
            mEngKeyboardC, mEngKeyboardShift, mGuftar, mGuftar1,
            custom;
    /**
     * Chosen in onStartInput from the editor's input class and lngCode and reset to the Urdu base
     * layout in onFinishInput. In this class it only receives the editor's imeOptions; the view is
     * driven separately through setKeyboard.
     */
    private RomanKeyboard mCurKeyboard;
    /**
     * Loaded once from a string resource. isWordSeparator casts a key code to char and tests
     * whether this string contains it, and a match sends the key down onKey's separator path.
     */
    private String mWordSeparators;
    private String mSpecialSeparators;
    /**
     * Built in onCreate from the raw dictionary stream. updatePredictions asks it for completions
     * of the lowercased composing word.
     */
    private Dictionary mDictionary;
    /**
     * Opened just before each use and closed straight after. addWordToDictionary and
     * deleteWordFromDictionary replace it with a new instance before opening it.
     */
    private UserDictionary dict;
    private String[] enWords, urWords;
    /**
     * Set per field in onStartInput from the editor's input type. It decides whether letters are
     * composed with suggestions or committed one by one, and whether hardware keys are translated.
     */
    private boolean mPredictionOn;
    /**
     * Mirrors the "prefPrediction" preference, default false. Even when mPredictionOn is true,
     * updatePredictions looks up dictionaries only while this is set, unless the easy-Urdu path
     * applies.
     */
    private boolean mPredictionOnPref;
    /**
     * True only when the editor asks for auto-complete and the IME is fullscreen. Then
     * onDisplayCompletions feeds the strip, and updateCandidates leaves it alone.
     */
    private boolean mCompletionOn;
    /**
     * Mirrors "prefAutoComplate", default false. When set, a non-alphanumeric key in
     * handleCharacter commits the strip's first suggestion rather than the raw composing text.
     */
    private boolean mAutoCompletionOn;
    /**
     * Kept so pickSuggestionManually can commit the editor's own CompletionInfo by index.
     */
    private CompletionInfo[] mCompletions;
    /**
     * The word being typed, mirrored into the editor's composing region. It is emptied when a word
     * is committed, when the cursor leaves it, and when input starts or finishes.
     */
    private StringBuilder mComposing = new StringBuilder();
    private ImageView theme, emoji, mike;
    private SuggestionView mCandidateView;
    private LinearLayout mToggleLayout;
    /**
     * mCapsLock is true while the English shift layout from handleEngShift is active, and
     * updateShiftKeyState also sets it. urShift is true while the shifted Urdu layout from
     * handleChange is showing, so the next character sends the view back to the base Urdu layout.
     */
    private boolean mCapsLock, urShift = false, mCapsLocked;
    /**
     * Meta-key state for hardware keys, kept with MetaKeyKeyListener. It is zeroed when a new
     * input starts fresh and is updated on every key down and key up while predictions are on.
     */
    private long mMetaState;
    private Vibrator vibrator;
    /**
     * Read from the "theme" preference. It indexes both THE_LAYOUTS and themes, and the value 9
     * also selects the alternate keyboard set everywhere in this class.
     */
    private int themeIndex = 0;
    /**
     * Position i is the view layout for theme i, and themes[i] is that theme's background
     * drawable.
     */
    static final int[] THE_LAYOUTS = {R.layout.input, R.layout.input1, R.layout.input2, R.layout.input3, R.layout.input4,
            R.layout.input5, R.layout.input6, R.layout.input7, R.layout.input8, R.layout.input9, R.layout.input10,
            R.layout.input11, R.layout.input12, R.layout.input13, R.layout.input14, R.layout.input15,
            R.layout.input16, R.layout.input_17, R.layout.input18, R.layout.input19, R.layout.input20,
            R.layout.input21, R.layout.input22, R.layout.input23, R.layout.input24, R.layout.input25,
            R.layout.input26, R.layout.input27};
    /**
     * setPortraitKbThemes and setLandscapeKbThemes take the background from here by themeIndex
     * whenever no custom image theme is set.
     */
    private int[] themes = {R.drawable.flag_a, R.drawable.flag_b, R.drawable.flag_c, R.drawable.flag_d,
            R.drawable.flag_e, R.drawable.falg_f, R.drawable.flag_g, R.drawable.flag_h, R.drawable.flag_i,
            R.drawable.flag_j, R.drawable.flag_k, R.drawable.flag_l, R.drawable.flag_m, R.drawable.flag_n,
            R.drawable.flag_o, R.drawable.flag_p, R.drawable.flag_q, R.drawable.flag_r, R.drawable.flag_s,
            R.drawable.flag_t, R.drawable.flag_u, R.drawable.flag_v, R.drawable.flag_w, R.drawable.flag_x,
            R.drawable.flag_y, R.drawable.flag_z, R.drawable.flag_zz, R.drawable.flag_zzz};
    /**
     * Loaded from "INPUT_LANGUAGE", default 0. The value 0 shows the R.string.label_urdu label, 1
     * shows eng_ime and 2 shows arabic. setLanguageCode writes it back, and the no-argument
     * setSuggestions re-reads it.
     */
    private int lngCode = 0;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The width onInitializeInterface last built keyboards for, which lets it skip rebuilding when
     * getMaxWidth has not changed.
     */
    private int mLastDisplayWidth;
    List<String> suggestions;
    /**
     * commitTyped falls back to this list when there is no SuggestionView, and updateCandidates
     * copies from it.
     */
    private List<String> mPredictions;

    /**
     * Drives the settings popup toggle in addCustomView: false means the next press opens the
     * popup, and true means it closes it. onStartInputView resets it to false.
     */
    Boolean customViewShown = false;
    /**
     * candidates chooses the half of the strip that changeCandidateLayout shows: true shows the
     * suggestion scroller, false the custom view row. Character keys set it to true, while
     * commits, deletes and spaces set it to false.
     */
    private Boolean mEasyUrdu = false, candidates = false, inputViewCreated = false;
    private TextView languageText;
    ToggleButton easyUrdu;
    SharedPreferences.Editor voicePrefsEditor;
    TextView toggleText;
    ImageView addCustomViewButton;

    InputMethodManager imm;
    PopupWindow popupWindow;
    ImageView settings, rateUs, kbTheme,customAd;
    TextView settingsText, rateUsText, themeText;

    private static final int KEYCODE_HUSNEGUFTAR = -199;
    private static final int KEYCODE_ENGLISH = -259;
    /**
     * Loaded from preferences with these defaults: key preview on, sound on, vibration off.
     * onPress and handleCharacter read them on every key.
     */
    private boolean mPreview, mSound, mVibrate;
    Drawable mSavedTheme, mDrawableTheme;
    Bitmap mCustomTheme = null;
    /**
     * Starts as true and is updated only by onConfigurationChanged. onStartInputView uses it to
     * choose between the portrait and landscape background.
     */
    private boolean isPortrait = true;
    /**
     * pickSuggestionManually sets this to "ADD_SPACE" so that the following commitTyped appends a
     * space to the chosen suggestion and then clears it back to "".
     */
    private String mAutoSpace = "";
    private String portraitThemePreference,landscapeThemePreference;
    /**
     * The "MyPref" file. onFinishInput reads the "myvoice" text and the "yess" marker from it, and
     * onDestroy removes "myvoice".
     */
    SharedPreferences voicePrefs;
    String voiceText;
    // for speech results
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * The list the strip last received from updatePredictions: user-dictionary words first, then
     * bundled completions. searchList checks it so that a word already offered is not added to the
     * user dictionary again.
     */
    List<String> mSuggestions = new ArrayList<String>();
    /**
     * Static and only ever appended to. It collects every user-dictionary suggestion seen, and
     * removeWordFromDictionary offers the removal dialog only for words found here.
     */
    private static List<String> wordContainsList = new ArrayList<String>();
    Context mContext;

    // for item to be typed:
    private String mUserComposing = "";
    AdView mAdView;
    /**
     * keyPad comes from the "theme1" preference and selects the bordered custom-theme layout in
     * createInputView.
     */
    int screenHeight, keyPad;
    /**
     * Both come from preferences in createInputView. customTheme swaps the themed layout for a
     * custom one, and border picks between the keyPad-based layouts and inputb.
     */
    Boolean customTheme, border;

    /**
     * The ad most recently requested. onAdLoaded compares the loaded ad with this field so that a
     * load finishing late is ignored.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    /**
     * Registering the change listener makes onSharedPreferenceChanged run for every key written to
     * the default preferences, including the language and toggle keys this service writes itself.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        popupWindow = new PopupWindow();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        voicePrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        voicePrefsEditor = voicePrefs.edit();
        voicePrefsEditor.apply();
        voicePrefsEditor.commit();

        // Missing keys fall back to Urdu (0) and easy-Urdu off.
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        mEasyUrdu = mSharedPreferences.getBoolean("easy_urdu", false);
        mWordSeparators = getResources().getString(R.string.word_separators);
        mSpecialSeparators = getResources().getString(R.string.special_separators);

        mDictionary = Dictionary.getInstance(getResources().openRawResource(
                R.raw.dict_en_ur));

        enWords = getResources().getStringArray(R.array.en_words);
        // mContext must be assigned before UserDictionary is constructed two lines down; it is
        // later used for toasts and for the new dictionaries built on add and delete.
        mContext = this;
        urWords = getResources().getStringArray(R.array.ur_words);
        dict = new UserDictionary(mContext);

    }

    /**
     * On the first call mTellaNex is null, so every layout is built without the width check and
     * mLastDisplayWidth stays 0. The next call therefore rebuilds once and records the width, for
     * example 1080. After that, calls that report the same width return early, and only a
     * different width rebuilds all layouts.
     */
    @Override
    public void onInitializeInterface() {
        // for configuration change screen
        if (mTellaNex != null) {
            int dispWidth = getMaxWidth();
            if (dispWidth == mLastDisplayWidth) {
                return;
            }
            mLastDisplayWidth = dispWidth;
        }

        mTellaNex = new RomanKeyboard(this, R.xml.qwerty_ur);
        mTellaNexC = new RomanKeyboard(this, R.xml.qwerty_ur_c);
        urSymbolsKeyboard = new RomanKeyboard(this, R.xml.symbols_ur);
        urSymbolsCKeyboard = new RomanKeyboard(this, R.xml.symbols_ur2);
        enSymbolsKeyboard = new RomanKeyboard(this, R.xml.symbols_eng);
        enSymbolsCKeyboard = new RomanKeyboard(this, R.xml.symbols_eng2);
        mEngKeyboard = new RomanKeyboard(this, R.xml.qwerty_eng);
        mEngKeyboardC = new RomanKeyboard(this, R.xml.qwerty_eng_c);
        mEngKeyboardShift = new RomanKeyboard(this, R.xml.qwerty_eng_shift);
        custom = new RomanKeyboard(this, R.xml.custom);
        mGuftar = new RomanKeyboard(this, R.xml.specialwords);
        mGuftar1 = new RomanKeyboard(this, R.xml.specialwords1);

        // alternate layouts used by theme 9
        mTellaNex1 = new RomanKeyboard(this, R.xml.qwerty_ur1);
        mTellaNexC1 = new RomanKeyboard(this, R.xml.qwerty_ur_c1);
        urSymbolsKeyboard1 = new RomanKeyboard(this, R.xml.symbols_ur1);
        urSymbolsCKeyboard1 = new RomanKeyboard(this, R.xml.symbols_ur3);
        enSymbolsKeyboard1 = new RomanKeyboard(this, R.xml.symbols_eng1);
        enSymbolsCKeyboard1 = new RomanKeyboard(this, R.xml.symbols_eng3);
        mEngKeyboard1 = new RomanKeyboard(this, R.xml.qwerty_eng1);
        mEngKeyboardC1 = new RomanKeyboard(this, R.xml.qwerty_eng_c1);
        mEngKeyboardShift1 = new RomanKeyboard(this, R.xml.qwerty_eng_shift1);

    }

    /**
     * Inflates a fresh view on every call. onStartInputView calls this method too, so the keyboard
     * view is rebuilt whenever input starts.
     */
    @Override
    public View onCreateInputView() {
        createInputView();

        return mInputView;
    }

    /**
     * Reads the theme preferences, inflates the themed view and attaches listeners, optionally
     * replaces the view with a custom-theme layout, and then loads flags, picks the language
     * layout, paints the background and rebuilds the emoji popup. setKeyboardLanguage and
     * setPortraitKbThemes run after the final inflation because both act on the mInputView field
     * as it stands at that point.
     */
    private void createInputView() {


        themeIndex = mSharedPreferences.getInt("theme", 0);
        customTheme=mSharedPreferences.getBoolean("customTheme",false);
        border=mSharedPreferences.getBoolean("border",false);
        keyPad = mSharedPreferences.getInt("theme1", 0);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // themeIndex indexes both THE_LAYOUTS and themes, and each has 28 entries. A stored "theme"
        // outside 0 to 27 throws here.
        mInputView = (KeyBoardView) getLayoutInflater().inflate(
                THE_LAYOUTS[themeIndex], null);


        mInputView.setOnKeyboardActionListener(this);
        // Each touch-down closes any popup the view has open, and returning false still lets the
        // view process the touch as a key press.
        mInputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInputView.closing();
                }
                return false;
            }
        });
        // setPortraitKbThemes and setLandscapeKbThemes do nothing until this flag is true.
        inputViewCreated = true;

        // With a custom theme, the themed layout above is replaced. With border set, keyPad 0 to
        // 7 picks the layout; any other value falls back to input2. Without border, inputb is
        // always used.
        if(customTheme){
            if(border){

                if(keyPad==0){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inputa, null);
                }else if(keyPad==1){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inputc, null);
                }else if(keyPad==2){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inputd, null);
                }else if(keyPad==3){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inpute, null);
                }else if(keyPad==5){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inputf, null);
                }
                else if(keyPad==7){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.inputg, null);
                }else if(keyPad==6){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.input25, null);
                }else if(keyPad==4){
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.input23, null);
                }else {
                    mInputView = (KeyBoardView) getLayoutInflater().inflate(
                            R.layout.input2, null);
                }

            }else {
                mInputView = (KeyBoardView) getLayoutInflater().inflate(
                        R.layout.inputb, null);
            }
        }

        // These are the same flag groups that onSharedPreferenceChanged reloads, read again here
        // so a freshly built view starts from the current values.
        loadPreferences(mSharedPreferences);
        loadPreviewPreferences(mSharedPreferences);
        loadAutocompletionPreferences(mSharedPreferences);
        loadPredictionPreferences(mSharedPreferences);

        setKeyboardLanguage();
        setPortraitKbThemes();

        // Preview starts off, and onPress enables it for each ordinary key when mPreview is set.
        mInputView.setPreviewEnabled(false);

        // A settings popup opened by addCustomView on the previous view is closed before the new
        // view is used.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The emoji popup is tied to the root view just inflated, so it must be recreated after
        // every inflation; it is sized to fill its parent.
        popup = new EmojiconsPopup(mInputView, this);
        popup.setSizeForSoftKeyboard();
        popup.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the strip above the keys: the language label, emoji and mike buttons, settings
     * button, easy-Urdu switch, the native ad container and a SuggestionView placed inside the
     * scroll container. Which half of the strip shows depends on candidates through
     * changeCandidateLayout.
     */
    @Override
    public View onCreateCandidatesView() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View candidateView = inflater.inflate(R.layout.candidates, null);
        // The ad request is asynchronous, and inflateAd fills the container only when the listener
        // reports a load.
        loadNativeAd(candidateView);

        emoji = candidateView.findViewById(R.id.emoji);
        mike = candidateView.findViewById(R.id.mike);
        languageText = candidateView.findViewById(R.id.input_language_text);
        mToggleLayout = candidateView.findViewById(R.id.toggle_layout);

        if(lngCode==0){
            languageText.setText(R.string.label_urdu);

        }else if(lngCode==1){
            languageText.setText(R.string.eng_ime);

        }else if(lngCode==2){
            mToggleLayout.setVisibility(View.INVISIBLE);
            languageText.setText(R.string.arabic);

        }

        addCustomViewButton = candidateView
                .findViewById(R.id.add_custom_view);
        customAd = candidateView
                .findViewById(R.id.custom_ad);
        easyUrdu = candidateView
                .findViewById(R.id.easy_urdu);

        toggleText = candidateView.findViewById(R.id.toggle_text);
        // The switch's initial state is set before the listener is attached below, so restoring it
        // does not fire onCheckedChanged or rewrite the preferences.
        easyUrdu.setChecked(switchCompatPreferences());
        emoji.setOnClickListener(this);
        mike.setOnClickListener(this);
        addCustomViewButton.setOnClickListener(this);
        customAd.setOnClickListener(this);

        easyUrdu.setOnCheckedChangeListener(this);

        mCandidateViewContainer = candidateView
                .findViewById(R.id.candidates_scroll);
        mCustomViewContainer = candidateView
                .findViewById(R.id.custome_view);

        // Both containers must be found first, since changeCandidateLayout toggles their
        // visibility.
        changeCandidateLayout();

        // This overrides the visibility chosen above. The language toggle is visible only for code
        // 1 or any code other than 0 and 2, that is for English.
        if(lngCode==0) {
            mToggleLayout.setVisibility(View.INVISIBLE);
        }else if(lngCode==2){
            mToggleLayout.setVisibility(View.INVISIBLE);
        }else {
            mToggleLayout.setVisibility(View.VISIBLE);
        }

        mCandidateView = new SuggestionView(this);
        mCandidateView.setService(this);
        setCandidatesViewShown(true);
        mCandidateView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCandidateViewContainer.addView(mCandidateView);

        return candidateView;
    }

    /**
     * Returns the stored "switch_compat" flag and labels the toggle "Urdu" or "English" to match.
     * A switch toggled on at runtime is instead labelled "Easy Urdu" by onCheckedChanged.
     */
    private boolean switchCompatPreferences() {

        boolean options = mSharedPreferences.getBoolean(
                "switch_compat", false);
        if (options) {
            toggleText.setText("Urdu");
            toggleText.setTextColor(getResources().getColor(R.color.White));
        } else {
            toggleText.setTextColor(getResources().getColor(R.color.White));
            toggleText.setText("English");
        }

        return options;
    }

    /**
     * Exactly one of the two containers is visible afterwards. Callers set candidates first, and
     * both containers come from onCreateCandidatesView, so the strip must exist before this runs.
     */
    public void changeCandidateLayout() {
        if (candidates) {
            mCustomViewContainer.setVisibility(View.GONE);
            mCandidateViewContainer.setVisibility(View.VISIBLE);
        } else {
            mCandidateViewContainer.setVisibility(View.GONE);
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the theme keys each time. With a custom theme, the image whose path is stored under
     * "portraitPreferance" is used if that file exists, and default_background otherwise. Without
     * one, themes[themeIndex] is used. An OutOfMemoryError while decoding is caught and leaves the
     * previous background in place.
     */
    private void setPortraitKbThemes() {

        themeIndex = mSharedPreferences.getInt("theme", 0);
        customTheme=mSharedPreferences.getBoolean("customTheme",false);
        portraitThemePreference=mSharedPreferences.getString("portraitPreferance","");

        File imgFile = new File(portraitThemePreference);
        if (inputViewCreated) {
            try {
                mDrawableTheme = getResources().getDrawable(themes[themeIndex]);
                mCustomTheme= BitmapFactory.decodeFile(portraitThemePreference);
                Drawable drawable = new BitmapDrawable(getResources(), mCustomTheme);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if(customTheme){
                        if (imgFile.exists()) {
                            mInputView.setBackgroundDrawable(drawable);
                        } else {
                            mSavedTheme = getResources().getDrawable(R.drawable.default_background);
                            mInputView.setBackgroundDrawable(mSavedTheme);
                        }
                    }else {
                        mInputView.setBackground(mDrawableTheme);
                    }

                } else{
                    if(customTheme){
                        if (imgFile.exists()) {
                            mInputView.setBackgroundDrawable(drawable);
                        } else {
                            mSavedTheme = getResources().getDrawable(R.drawable.default_background);
                            mInputView.setBackgroundDrawable(mSavedTheme);
                        }
                    }else {
                        mInputView.setBackgroundDrawable(mDrawableTheme);
                    }
                }
            } catch (OutOfMemoryError e) {

            }
        }

    }

    /**
     * Same choice as setPortraitKbThemes but with the "landscapePreferance" path, and
     * setBackgroundDrawable is used on every branch.
     */
    private void setLandscapeKbThemes() {

        themeIndex = mSharedPreferences.getInt("theme", 0);
        customTheme=mSharedPreferences.getBoolean("customTheme",false);
        landscapeThemePreference=mSharedPreferences.getString("landscapePreferance","");

        File imgFile = new File(landscapeThemePreference);

        if (inputViewCreated) {
            try {
                mDrawableTheme = getResources().getDrawable(themes[themeIndex]);
                mCustomTheme=BitmapFactory.decodeFile(landscapeThemePreference);
                Drawable drawable = new BitmapDrawable(getResources(), mCustomTheme);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if(customTheme){
                        if (imgFile.exists()) {
                            mInputView.setBackgroundDrawable(drawable);

                        } else {
                            mSavedTheme = getResources().getDrawable(R.drawable.default_background);
                            mInputView.setBackgroundDrawable(mSavedTheme);
                        }

                    }else {
                        mInputView.setBackgroundDrawable(mDrawableTheme);
                    }

                } else{
                    if(customTheme){
                        if (imgFile.exists()) {
                            mInputView.setBackgroundDrawable(drawable);
                        } else {
                            mSavedTheme = getResources().getDrawable(R.drawable.default_background);
                            mInputView.setBackgroundDrawable(mSavedTheme);
                        }
                    }else {
                        mInputView.setBackgroundDrawable(mDrawableTheme);
                    }
                }
            } catch (OutOfMemoryError e) {

            }
        }

    }


    /**
     * Code 0 shows the Urdu base layout, while code 1 and any code other than 0 and 2 show
     * mEngKeyboardC. Code 2 leaves the current layout unchanged. With theme 9, the alternates
     * ending in 1 are used instead.
     */
    private void setKeyboardLanguage() {

        if (themeIndex == 9) {
            if (lngCode == 0) {
                mInputView.setKeyboard(mTellaNex1);
            } else if (lngCode == 2) {

            } else if (lngCode == 1) {
                mInputView.setKeyboard(mEngKeyboardC1);
            } else {

                    mInputView.setKeyboard(mEngKeyboardC1);
            }


        } else {

            if (lngCode == 0) {

                mInputView.setKeyboard(mTellaNex);
            } else if (lngCode == 2) {

            } else if (lngCode == 1) {
                mInputView.setKeyboard(mEngKeyboardC);
            } else {
                   mInputView.setKeyboard(mEngKeyboardC);
            }


        }
    }

    /**
     * Resets per-field state and chooses a layout and prediction mode from the editor's input
     * class. Number, date and phone fields get English symbols with no prediction. Text fields get
     * the language layout with prediction. Any other class gets the language layout without
     * prediction.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        // Any composing text left from the previous field is dropped, not committed.
        mComposing.setLength(0);
        updateCandidates();
        if (!restarting) {
            mMetaState = 0;
        }

        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;

        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:

                if (themeIndex == 9) {
                    mCurKeyboard = enSymbolsKeyboard1;
                } else {
                    mCurKeyboard = enSymbolsKeyboard;
                }
                mPredictionOn = false;
                break;

            case InputType.TYPE_CLASS_TEXT:
                if (themeIndex == 9) {
                    if (lngCode == 0) {
                        mCurKeyboard = mTellaNex1;
                    } else if (lngCode == 1) {
                        mCurKeyboard = mEngKeyboardC1;
                    } else if (lngCode == 2) {

                    } else {
                        mCurKeyboard = mEngKeyboardC1;
                    }
                } else {
                    if (lngCode == 0) {
                        mCurKeyboard = mTellaNex;
                    } else if (lngCode == 1) {
                        mCurKeyboard = mEngKeyboardC;
                    } else if (lngCode == 2) {

                    } else {
                        mCurKeyboard = mEngKeyboardC;
                    }
                }
                loadPredictionPreferences(mSharedPreferences);
                mPredictionOn = true;

                // The checks run in order, so later ones override earlier ones. For example, a
                // password variation turns prediction off, but the same field with
                // TYPE_TEXT_FLAG_AUTO_COMPLETE set turns it back on at the flag check. Completion
                // mode is entered only in fullscreen.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mPredictionOn = false;
                }


                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mPredictionOn = true;
                }


                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = true;

                    mCompletionOn = isFullscreenMode();
                }


                updateShiftKeyState(attribute);
                break;

            default:
                if (themeIndex == 9) {
                    if (lngCode == 0) {
                        mCurKeyboard = mTellaNex1;
                    } else if (lngCode == 1) {
                        mCurKeyboard = mEngKeyboardC1;
                    } else if (lngCode == 2) {

                    } else {

                        mCurKeyboard = mEngKeyboardC1;
                    }
                } else {
                    mCurKeyboard = mEngKeyboardC;

                }
                updateShiftKeyState(attribute);
                break;
        }

        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    /**
     * Outside fullscreen, the content inset is moved up to the visible top, so the application
     * lays out above the whole IME window including the strip.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * If the "yess" marker in voicePrefs equals "123", the saved "myvoice" text is committed to
     * the editor being left, and the marker is then removed so it is not committed twice. The
     * method then clears composing, hides the strip and resets mCurKeyboard to the Urdu base
     * layout.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();

        clearCandidateView();

        voiceText = voicePrefs.getString("myvoice", "");
        if (voicePrefs.getString("yess", "").equals("123")) {

            InputConnection ic = getCurrentInputConnection();
            ic.commitText(voiceText, 1);

        }

        // getString returns the "" default when the key is missing, so voiceText is never null
        // here and the marker is removed on every finish.
        if (voiceText != null) {
            voicePrefsEditor.remove("yess");
            voicePrefsEditor.apply();
            voicePrefsEditor.commit();
        }

        mComposing.setLength(0);
        updateCandidates();

        setCandidatesViewShown(false);

        if (themeIndex == 9) {
            mCurKeyboard = mTellaNex1;
        } else {

            mCurKeyboard = mTellaNex;
        }
        if (mInputView != null) {
            mInputView.closing();
        }

    }

    /**
     * Rebuilds the keyboard view for every field. It paints the background for the last known
     * orientation, shows the strip and empties it through setSuggestions(), which also re-reads
     * lngCode. It then applies the language layout and resets the settings button so the next
     * press opens the popup.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {

        super.onStartInputView(attribute, restarting);

        setInputView(onCreateInputView());
        inputViewCreated = true;
        if (isPortrait) {
            setPortraitKbThemes();
        } else {
            setLandscapeKbThemes();
        }

        setCandidatesViewShown(true);
        // The framework's fullscreen area takes the candidates' visibility only when it re-evaluates
        // the extract frame, so hiding and showing the extract view makes it do so now.
        setExtractViewShown(false);
        setExtractViewShown(true);

        // setSuggestions() runs before setKeyboardLanguage so that lngCode is re-read from
        // preferences before the layout is chosen from it.
        setSuggestions();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        setKeyboardLanguage();

        addCustomViewButton.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_settings_black_24dp));
        customViewShown = false;
        mInputView.closing();
    }

    /**
     * A composing word survives only while the cursor sits at its end. For example, if "ab" is
     * composing over 10 to 12, a cursor at 12 keeps it, but a tap moving the cursor to 5 clears
     * the buffer and finishes composing, leaving "ab" in the editor as typed.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {

        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        if (mComposing.length() > 0
                && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Only in completion mode. The array is kept for index lookup in pickSuggestionManually, the
     * text of each non-null entry is passed to the strip, and a null array empties the strip.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, null, false, false);
                return;
            }

            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) stringList.add(ci.getText().toString());
            }
            setSuggestions(stringList, null, true, true);
        }
    }

    /**
     * The saved voice text is deleted when the service ends.
     */
    @Override
    public void onDestroy() {

        voicePrefsEditor.remove("myvoice");
        voicePrefsEditor.commit();
        voicePrefsEditor.apply();
        super.onDestroy();

    }

    /**
     * Pending composing text is committed before the configuration change so it is not lost while
     * views are rebuilt. Afterwards the background matching the new orientation is applied and
     * remembered. Orientations other than portrait and landscape change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        InputConnection conn = getCurrentInputConnection();

        if (mComposing.length() > 0 && conn != null) {
            conn.commitText(mComposing, 1);
        }

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeKbThemes();
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitKbThemes();
            isPortrait = true;
        }

    }

    /**
     * Turns a hardware key event into the same onKey path the soft keys use. A result of 0 from
     * getUnicodeChar, or no connection, returns false so the framework handles the key. A
     * dead-accent flag is stripped to leave the bare accent character.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        // handleKeyDown records shift or alt presses, getMetaState applies them to the character
        // lookup, and adjustMetaAfterKeypress then clears one-shot meta states once they have been
        // used.
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener
                .getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;

        }

        // If the last composed char is an accent that combines with c, both are replaced by the
        // composed char. For example, a dead acute followed by 'e' yields 'é', and the accent is
        // removed from the buffer. A composed char equal to the last char itself (a doubled letter,
        // or a space) is no combination, so c is typed as it is.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0 && composed != accent) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }

        }


        onKey(c, null);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The InputMethodService already takes care of the back
                // key for us, to dismiss the input method if it is shown.
                // However, our keyboard could be showing a pop-up window
                // that back should dismiss, so we first allow it to do that.
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }

                break;

            case KeyEvent.KEYCODE_DEL:
                // Special handling of the delete key: if we currently are
                // composing text for the user, we want to modify that instead
                // of let the application to the delete itself.
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;

            default:
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (PROCESS_HARD_KEYS) {

                    // Alt+Space types "android"
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_SPACE
                            && (event.getMetaState() & KeyEvent.META_ALT_MASK) != 0) {

                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.clearMetaKeyStates(KeyEvent.META_ALT_MASK);
                            keyDownUp(KeyEvent.KEYCODE_A);
                            keyDownUp(KeyEvent.KEYCODE_N);
                            keyDownUp(KeyEvent.KEYCODE_D);
                            keyDownUp(KeyEvent.KEYCODE_R);
                            keyDownUp(KeyEvent.KEYCODE_O);
                            keyDownUp(KeyEvent.KEYCODE_I);
                            keyDownUp(KeyEvent.KEYCODE_D);

                            return true;
                        }
                    }
                    // Hardware characters are rerouted into soft-key handling only when this field
                    // has predictions on; otherwise the framework's default handling applies.
                    if (mPredictionOn
                            && translateKeyDown(keyCode, event)) {
                        return true;
                    }
                }


        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If we want to do transformations on text being entered with a hard
        // keyboard, we need to process the up events to update the meta key
        // state we are tracking.
        if (PROCESS_HARD_KEYS) {
            if (mPredictionOn) {
                mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,
                        keyCode, event);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits the first suggestion, or the raw composing text when there is no suggestion.
     */
    private void commitTyped(InputConnection inputConnection) {
        commitTyped(inputConnection, 0);
    }

    /**
     * Reads the list from the SuggestionView, or from mPredictions when there is none, and commits
     * the entry at position, adding a trailing space if mAutoSpace was set. For example, composing
     * "kit" with list ["kite", "kitten"] and position 1 commits "kitten". If the list is missing
     * or too short, the raw composing text is committed. The buffer is then cleared and the strip
     * switches back to the custom view.
     */
    private void commitTyped(InputConnection inputConnection, int position) {
        if (mComposing.length() >= 0) {
            List<String> list;
            if (mCandidateView != null) {
                list = mCandidateView.getSuggestions();
            } else {
                list = mPredictions;
            }

            if (list != null && list.size() > position) {
                // Get user pressed composing string
                String userPress = list.get(position);
                if (mAutoSpace == "ADD_SPACE") {
                    inputConnection.commitText(userPress + " ", 1);
                    mAutoSpace = "";
                } else {
                    inputConnection.commitText(userPress, 1);
                }
            } else {

                inputConnection.commitText(mComposing, 1);
            }
            mComposing.setLength(0);
            candidates=false;
            changeCandidateLayout();
            updateCandidates();
        }
    }

    /**
     * Shift follows the editor's cursor caps mode only while the Urdu base layout is showing:
     * mTellaNex1 under theme 9, or mTellaNex otherwise. A non-zero caps mode, for example at the
     * start of a sentence, shifts the view. English layouts are left alone here.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (themeIndex == 9) {
            if (attr != null && mInputView != null && mTellaNex1 == mInputView.getKeyboard()) {
                int caps = 0;
                EditorInfo ei = getCurrentInputEditorInfo();
                if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                    caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                }

                mCapsLock = mCapsLocked || (caps != 0);
                mInputView.setShifted(mCapsLock);
            }
        }
        if (attr != null && mInputView != null && mTellaNex == mInputView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }

            mCapsLock = mCapsLocked || (caps != 0);
            mInputView.setShifted(mCapsLock);
        }
    }


    /**
     * Uses Unicode letter and digit classes, so Urdu letters count as alphanumeric and join the
     * composing word just as Latin letters do.
     */
    private boolean isAlphabet(int code) {
        if (Character.isLetter(code)
                || (Character.isDigit(code))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a matched down and up pair, so the editor sees one complete key stroke.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * A newline becomes a real Enter key event so the editor can run its action. Digits become key
     * events by offset: '7' (55) gives 55 - 48 + KEYCODE_0, which is KEYCODE_7. Anything else is
     * committed as a single character.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(
                            String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Dispatches each key code from the view or from translateKeyDown. Separators are tested
     * first, so a code whose character appears in the separator string never reaches any other
     * branch. Specific negative codes switch layouts or language, and every remaining code is
     * treated as a character. Branches that end in return skip nothing else here; they return only
     * because nothing follows.
     */
    public void onKey(int primaryCode, int[] keyCodes) {

        // Before the separator is sent, the pending word is committed through commitTyped, which
        // prefers the strip's first suggestion.
        if (isWordSeparator(primaryCode)) {

            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }

            // Space key must handle specially
            if (primaryCode == ' ') {

                // composingPredictions is null until updateCandidates has run with text composed.
                if (composingPredictions != null) {
                    clearCandidateView();
                }
            }

            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            candidates = false;
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();


        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
            return;
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            handleModeChange();

            // After the Urdu symbol toggle, the label shows Urdu whatever layout was showing
            // before.
            languageText.setText(R.string.label_urdu);
        } else if (primaryCode == -11) {
            handleEngShift();
            return;
        } else if (primaryCode == -12) {
            handleEngBack();
            return;
        } else if (primaryCode == -15) {
            enableEnglish();
            languageText.setText(R.string.eng_ime);
            return;
        } else if (primaryCode == -14) {
            enableUrdu();
            languageText.setText(R.string.label_urdu);
            return;
        } else if (primaryCode == -786) {
            enableMike();
            return;

        } else if (primaryCode == -700) {
            mInputView.setKeyboard(mGuftar1);
        } else if (primaryCode == -701) {
            mInputView.setKeyboard(mGuftar);
        } else if (primaryCode == -704) {

            enableEnglish();
            languageText.setText(R.string.eng_ime);
        } else if (primaryCode == -705) {

            enableEnglish();
            languageText.setText(R.string.eng_ime);
        } else if (primaryCode == -99998) {

            // Switches the system to the voice input method that voiceExists finds, using this IME
            // window's token. Nothing happens if none is installed.
            String voiceImeId = voiceExists(imm);
            if (voiceImeId != null) {
                IBinder token = getWindow().getWindow().getAttributes().token;
                imm.setInputMethod(token, voiceImeId);
            }
        } else if (primaryCode == -5555) {

            startVoiceTyping();
        } else if (primaryCode == -702) {
            enableUrdu();
            languageText.setText(R.string.label_urdu);
            return;
        } else if (primaryCode == -100) {
            handleChange();
        } else if (primaryCode == -200) {
            handleEngSymbols();
        } else if (primaryCode == KEYCODE_HUSNEGUFTAR) {
            mInputView.setKeyboard(mGuftar);
        } else if (primaryCode == KEYCODE_ENGLISH) {
            mInputView.setKeyboard(mTellaNex);
            languageText.setText(R.string.label_urdu);
            return;

        } else {
            // character


            candidates = true;

            // Codes 65 to 90 are A to Z. After handleShift moves mEngKeyboard to mEngKeyboardC it
            // clears mCapsLock, so typing 'A' sends the view back to mEngKeyboard and shift acts
            // once. After handleEngShift sets mCapsLock, capitals keep coming. urShift gives the
            // shifted Urdu layout the same one-shot behaviour.
            if (primaryCode >= 65 && primaryCode <= 90) {

                if (!mCapsLock) {
                    handleEngBack();
                }
            }

            if (urShift) {
                handleUrBack();
            }

            handleCharacter(primaryCode, keyCodes);
        }
    }

    /**
     * Returns the id of the first installed input method whose id contains the voice search
     * package name, or null when none matches.
     */
    private String voiceExists(final InputMethodManager imm) {
        final List<InputMethodInfo> inputMethods = imm.getInputMethodList();
        for (final Iterator<InputMethodInfo> it = inputMethods.iterator(); it.hasNext(); ) {
            final String imeId = it.next().getId();
            if (imeId.contains("com.google.android.voicesearch"))
                return imeId;
        }
        return null;
    }

    /**
     * A service has no activity task of its own, so the settings screen is started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openSettings() {
        Intent intent = new Intent(this, PreferenceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns to the lowercase English layout and ends caps lock.
     */
    private void handleEngBack() {
        if (themeIndex == 9) {
            mInputView.setKeyboard(mEngKeyboard1);
        } else {
            mInputView.setKeyboard(mEngKeyboard);
        }
        mCapsLock = false;
    }

    /**
     * Returns to the base Urdu layout and ends the one-shot Urdu shift.
     */
    private void handleUrBack() {

        if (themeIndex == 9) {
            mInputView.setKeyboard(mTellaNex1);
        } else {
            mInputView.setKeyboard(mTellaNex);
        }
        urShift = false;
    }

    /**
     * The batch edit makes the editor apply the pending word and the inserted text as one update.
     */
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        ic.beginBatchEdit();

        commitTyped(ic);

        // A cursor position of 1 places the cursor after the inserted text.
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Does nothing in completion mode. With text composed, composingPredictions is rebuilt from
     * mPredictions, or the composing word is appended to suggestions when mPredictions is empty.
     * With nothing composed, the strip is emptied.
     */
    private void updateCandidates() {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {

                composingPredictions = new ArrayList<>();
                if (mPredictions != null && mPredictions.size() > 0) {
                    for (int i = 0; i < mPredictions.size(); i++) {
                        composingPredictions.add(mPredictions.get(i));
                    }
                } else {
                    suggestions.add(mComposing.toString());
                }

            } else {
                setSuggestions(null, null, true, true);
            }
        }
    }

    /**
     * Returns true only when predictions were on and this call turned them off.
     */
    public boolean turnOffPredictionsIfNeeded() {
        if (mPredictionOn) {
            mPredictionOn = false;
            return true;
        }

        return false;
    }

    public void enablePredictions(boolean enabled) {
        mPredictionOn = enabled;
    }

    /**
     * Pushes the buffer to the editor as composing text and looks up its lowercased form, so "Hel"
     * is looked up as "hel". With easy-Urdu on, language 1 and prediction on, the database is
     * queried. Otherwise, if the prediction preference is on, user-dictionary words come first,
     * followed by bundled completions passed through StringUtil.normalizeWordCasePreserve with the
     * composing text. An empty result switches the strip back to the custom view.
     */
    private void updatePredictions() {
        InputConnection ic = getCurrentInputConnection();
        ic.setComposingText(mComposing, 1);
        String word = mComposing.toString().toLowerCase();
        if (mEasyUrdu && lngCode == 1 && mPredictionOn) {

            changeCandidateLayout();
            databaseAccess(word);

        } else {
            if (mPredictionOnPref) {

                changeCandidateLayout();
                suggestions = mDictionary.complete(word);
                dict.open();
                mSuggestions = dict.getSuggestions(word);

                // User-dictionary words are recorded so that removeWordFromDictionary can later
                // offer to delete them.
                wordContainsList.addAll(mSuggestions);

                dict.close();
                for (int row = 0; row < suggestions.size(); row++) {

                    suggestions.set(
                            row,
                            StringUtil.normalizeWordCasePreserve(
                                    mComposing.toString(),suggestions.get(row)));
                }
                mSuggestions.addAll(suggestions);
                if (mSuggestions.isEmpty()) {
                    candidates=false;
                    changeCandidateLayout();
                    setSuggestions(null, null, true, true);
                    return;
                } else {

                    setSuggestions(mSuggestions, null, true, true);
                }

            }
        }
    }

    /**
     * Each returned row is a comma-separated list, and setSuggestions runs once per row, so the
     * strip ends up showing the last row. For example, rows "a,b" and "c,d" leave c and d visible.
     * No rows leaves the strip as it was.
     */
    private void databaseAccess(String word) {
        DatabaseGainAccess db = DatabaseGainAccess.getInstance(this);
        db.open();
        db.setString(word);
        suggestions = db.getValues(word);
        db.close();

        for (int y = 0; y < suggestions.size(); y++) {
            List<String> arraySuggestions = Arrays
                    .asList(suggestions.get(y).split(","));
            setSuggestions(arraySuggestions, null, true, true);
        }

        for (int w = 0; w < suggestions.size(); w++) {
            Log.e("dbvalues", "dbvalues" + suggestions.get(w));
        }
    }


    /**
     * The candidate area is shown when there are suggestions, or when the extract view is up so
     * the strip stays visible in fullscreen. The list, together with the current composing text,
     * is then passed to the SuggestionView if it exists.
     */
    public void setSuggestions(List<String> suggestions, String[][] word,
                               boolean completions, boolean typedWordValid) {


        if (suggestions != null && suggestions.size() > 0) {

            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            changeCandidateLayout();
            setCandidatesViewShown(true);
        }
        if (mCandidateView != null) {
            mCandidateView.setSuggestions(suggestions, word,
                    mComposing.toString(), completions, typedWordValid
            );

        }

    }

    private void handleBackspace() {

        int length = mComposing.length();
        // Two or more characters: drop the last one and recompute predictions. Exactly one: clear
        // it and its suggestions, and commit an empty string, which ends the composing region.
        // Zero: send a real delete to the editor.
        if (length > 1) {
            mComposing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updatePredictions();
        } else if (length > 0) {
            mComposing.setLength(0);
            updateCandidates();
            getCurrentInputConnection().commitText("", 0);
            changeCandidateLayout();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Only English layouts respond: lowercase goes to mEngKeyboardC and clears caps lock, and the
     * two English symbol pages swap. On any other layout, including mEngKeyboardC itself, this key
     * does nothing; the Urdu shift goes through handleChange.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }
        if (themeIndex == 9) {
            RomanKeyboard currentKeyboard = mInputView.getKeyboard();
            if (currentKeyboard == mEngKeyboard1) {
                mInputView.setKeyboard(mEngKeyboardC1);
                mCapsLock = false;
            } else if (currentKeyboard == enSymbolsKeyboard1) {
                mInputView.setKeyboard(enSymbolsCKeyboard1);

            } else if (currentKeyboard == enSymbolsCKeyboard1) {
                mInputView.setKeyboard(enSymbolsKeyboard1);
            }
        } else {
            RomanKeyboard currentKeyboard = mInputView.getKeyboard();
            if (currentKeyboard == mEngKeyboard) {
                mInputView.setKeyboard(mEngKeyboardC);
                mCapsLock = false;
            } else if (currentKeyboard == enSymbolsKeyboard) {
                mInputView.setKeyboard(enSymbolsCKeyboard);

            } else if (currentKeyboard == enSymbolsCKeyboard) {
                mInputView.setKeyboard(enSymbolsKeyboard);
            }
        }

    }

    /**
     * The shift layout stays until a key sends the view back, and mCapsLock set here stops capital
     * letters from returning it to lowercase.
     */
    private void handleEngShift() {

        if (themeIndex == 9) {
            mInputView.setKeyboard(mEngKeyboardShift1);
        } else {
            mInputView.setKeyboard(mEngKeyboardShift);
        }
        mCapsLock = true;

    }

    /**
     * Toggles the Urdu base and shifted layouts, or the two Urdu symbol pages. urShift records the
     * shifted state so the next character returns to the base layout. The theme-9 branch and the
     * second branch both compare against the keyboard captured before any change, so at most one
     * switch happens.
     */
    private void handleChange() {
        if (mInputView == null) {
            return;
        }

        RomanKeyboard currentKeyboard = mInputView.getKeyboard();
        if (themeIndex == 9) {
            if (currentKeyboard == mTellaNex1) {
                mInputView.setKeyboard(mTellaNexC1);
                urShift = true;
            } else if (currentKeyboard == mTellaNexC1) {
                mInputView.setKeyboard(mTellaNex1);
                urShift = false;
            } else if (currentKeyboard == urSymbolsKeyboard1) {
                mInputView.setKeyboard(urSymbolsCKeyboard1);

            } else if (currentKeyboard == urSymbolsCKeyboard1) {
                mInputView.setKeyboard(urSymbolsKeyboard1);
            }
        }
        if (currentKeyboard == mTellaNex) {
            mInputView.setKeyboard(mTellaNexC);
            urShift = true;
        } else if (currentKeyboard == mTellaNexC) {
            mInputView.setKeyboard(mTellaNex);
            urShift = false;
        } else if (currentKeyboard == urSymbolsKeyboard) {
            mInputView.setKeyboard(urSymbolsCKeyboard);

        } else if (currentKeyboard == urSymbolsCKeyboard) {
            mInputView.setKeyboard(urSymbolsKeyboard);
        }
    }

    /**
     * Gives click and vibration feedback, then uppercases the code while the view is shifted; Urdu
     * code points have no case and pass through unchanged. With prediction on, letters and digits
     * extend the word and refresh suggestions, while any other key ends the word before the key
     * itself is committed. Shift state is refreshed last because the committed text may change the
     * editor's caps mode.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {

        if (mVibrate) {
            vibrateOnChars((char) primaryCode);
        }
        if (mSound) {
            soundOnChars((char) primaryCode);
        }
        if (isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }


        if (mPredictionOn) {

            if (this.isAlphabet(primaryCode)) {

                mComposing.append((char) primaryCode);

                updatePredictions();
            } else {
                // check auto complation
                if (mAutoCompletionOn) {

                    commitTyped(getCurrentInputConnection());
                    commitTextAsIs(primaryCode);
                } else if (mEasyUrdu && lngCode == 1) {
                    commitTyped(getCurrentInputConnection());
                    commitTextAsIs(primaryCode);
                } else {
                    InputConnection conn = getCurrentInputConnection();

                    conn.commitText(mComposing, 1);
                    commitTextAsIs(primaryCode);
                    mComposing.setLength(0);
                    updateCandidates();

                }
            }
        } else {
            commitTextAsIs(primaryCode);

        }

        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * A space (32) ends a word: the strip returns to the custom view, and a composing word longer
     * than one character is learned. Learning only happens when mComposing still holds the word.
     * In handleCharacter's last branch it is cleared after this call, but commitTyped has already
     * cleared it in the other two.
     */
    private void commitTextAsIs(int primaryCode) {

        if (primaryCode == 32) {
            candidates=false;
            changeCandidateLayout();
            String text = mComposing.toString();

            if (text.length() > 1) {
                addWordToDictionary(text);
            }
        }
        getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);

    }

    /**
     * Words already in mSuggestions are not added again. New words are stored with frequency 100,
     * and the strip is emptied afterwards.
     */
    private void addWordToDictionary(String word) {
        boolean alreadySuggested = searchList(word);
        dict = new UserDictionary(mContext);
        dict.open();
        if (word.length() != 0 && !alreadySuggested) {
            dict.addWord(word, 100);
        }
        dict.close();
        setSuggestions(null, null, true, true);
    }

    /**
     * Matches only the exact string, so a word differing only in case counts as new.
     */
    private boolean searchList(String word) {
        if (mSuggestions.contains(word)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Plays the standard key click at half volume.
     */
    private void soundOnChars(char code) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, .5f);
    }

    /**
     * A 15 ms pulse for each character key.
     */
    private void vibrateOnChars(char code) {
        vibrator.vibrate(15);
    }

    /**
     * Asks the framework to hide the IME, then closes any popups the keyboard view has open.
     */
    private void handleClose() {
        requestHideSelf(0);
        mInputView.closing();
    }

    /**
     * Opens the VoiceTyping screen in a new task, since the start comes from a service.
     */
    private void startVoiceTyping() {

        Intent intent = new Intent(this, VoiceTyping.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Switches to English only from Urdu, special-word or English symbol layouts. Outside theme 9
     * the final layout is lowercase mEngKeyboard, because mEngKeyboardC is replaced straight away.
     * setLanguageCode commits synchronously before setSuggestions() re-reads "INPUT_LANGUAGE", so
     * lngCode becomes 1 at once.
     */
    private void enableEnglish() {

        if (mInputView == null) {
            return;
        }

        RomanKeyboard currentKeyboard = mInputView.getKeyboard();

        if (themeIndex == 9) {
            if (currentKeyboard == mTellaNex1 || currentKeyboard == mGuftar1 || currentKeyboard == mGuftar
                    || currentKeyboard == mTellaNexC1
                    || currentKeyboard == urSymbolsKeyboard1
                    || currentKeyboard == urSymbolsCKeyboard1
                    || currentKeyboard == enSymbolsKeyboard1
                    || currentKeyboard == enSymbolsCKeyboard1) {
                mInputView.setKeyboard(mEngKeyboard1);
                setLanguageCode(1);
                mToggleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (currentKeyboard == mTellaNex
                    || currentKeyboard == mGuftar || currentKeyboard == mGuftar1
                    || currentKeyboard == mTellaNexC
                    || currentKeyboard == urSymbolsKeyboard
                    || currentKeyboard == urSymbolsCKeyboard
                    || currentKeyboard == enSymbolsKeyboard
                    || currentKeyboard == enSymbolsCKeyboard) {

                mInputView.setKeyboard(mEngKeyboardC);
                mInputView.setKeyboard(mEngKeyboard);
                setLanguageCode(1);
                mToggleLayout.setVisibility(View.VISIBLE);
            }
        }
        setSuggestions();

    }

    /**
     * Switches to the base Urdu layout only from English, special-word or English symbol layouts,
     * stores code 0 and hides the easy-Urdu toggle. Pressing the key again on an Urdu layout
     * changes nothing.
     */
    private void enableUrdu() {

        if (mInputView == null) {
            return;
        }

        RomanKeyboard currentKeyboard = mInputView.getKeyboard();

        if (themeIndex == 9) {
            if (currentKeyboard == mEngKeyboard1 || currentKeyboard == mGuftar1 || currentKeyboard == mGuftar
                    || currentKeyboard == mEngKeyboardC1
                    || currentKeyboard == mEngKeyboardShift1
                    || currentKeyboard == enSymbolsKeyboard1
                    || currentKeyboard == enSymbolsCKeyboard1) {
                mInputView.setKeyboard(mTellaNex1);
                setLanguageCode(0);
                mToggleLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (currentKeyboard == mEngKeyboard || currentKeyboard == mGuftar || currentKeyboard == mGuftar1
                    || currentKeyboard == mEngKeyboardC || currentKeyboard == mEngKeyboardShift
                    || currentKeyboard == enSymbolsKeyboard || currentKeyboard == enSymbolsCKeyboard) {
                mInputView.setKeyboard(mTellaNex);
                setLanguageCode(0);
                mToggleLayout.setVisibility(View.INVISIBLE);
            }
        }

        setSuggestions();
    }

    /**
     * Builds a speech recognition intent asking for "ur-PK" and passes it to this class's
     * startActivityForResult; a missing recognizer is reported with a toast.
     */
    private void enableMike() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);

        prefs.edit().apply();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }

    }

    // speech callback method
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                }
                break;

            }
        }
    }

    /**
     * Paints the custom_background drawable, shows the custom layout and hides the language
     * toggle. An OutOfMemoryError while loading the drawable leaves the old background.
     */
    private void showCustom() {

        if (mInputView == null) {
            return;
        }

        try {
            mDrawableTheme = getResources().getDrawable(
                    R.drawable.custom_background);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mInputView.setBackground(mDrawableTheme);
            } else {
                mInputView.setBackgroundDrawable(mDrawableTheme);
            }

        } catch (OutOfMemoryError e) {

        }

        RomanKeyboard currentKeyboard = mInputView.getKeyboard();

        mInputView.setKeyboard(custom);

        mToggleLayout.setVisibility(View.INVISIBLE);

        customViewShown = true;

    }

    private void hideCustom() {

        if (mInputView == null) {
            return;
        }

        RomanKeyboard currentKeyboard = mInputView.getKeyboard();
        if (lngCode == 1) {
            mToggleLayout.setVisibility(View.VISIBLE);
            if (themeIndex == 9) {
                mInputView.setKeyboard(mEngKeyboard1);
            } else {
                mInputView.setKeyboard(mEngKeyboard);
            }

        }
        if (themeIndex == 9) {
            mInputView.setKeyboard(mTellaNex1);
            mToggleLayout.setVisibility(View.INVISIBLE);
        }
        mInputView.setKeyboard(mTellaNex);
        mToggleLayout.setVisibility(View.INVISIBLE);

        customViewShown = false;

    }

    /**
     * Re-reads lngCode from preferences, switches the strip to the custom view and empties the
     * suggestions. Language switches and onStartInputView call it.
     */
    private void setSuggestions() {
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        candidates=false;
        changeCandidateLayout();
        setSuggestions(null, null, true, true);
    }

    /**
     * From either Urdu symbol page this returns to the Urdu base layout. From any other layout it
     * opens the first Urdu symbol page, unshifted. For example, mEngKeyboard goes to
     * urSymbolsKeyboard, and onKey then sets the label to Urdu.
     */
    private void handleModeChange() {
        if (mInputView == null) {
            return;
        }
        RomanKeyboard current = mInputView.getKeyboard();
        if (themeIndex == 9) {
            RomanKeyboard urKeyboard = urSymbolsKeyboard1;
            if (current == urSymbolsKeyboard1 || current == urSymbolsCKeyboard1) {
                urKeyboard = mTellaNex1;
            }
            if (urKeyboard == urSymbolsKeyboard1) {
                urKeyboard.setShifted(false);
            }
            mInputView.setKeyboard(urKeyboard);
        } else {
            RomanKeyboard urKeyboard = urSymbolsKeyboard;
            if (current == urSymbolsKeyboard || current == urSymbolsCKeyboard) {
                urKeyboard = mTellaNex;
            }
            if (urKeyboard == urSymbolsKeyboard) {
                urKeyboard.setShifted(false);
            }
            mInputView.setKeyboard(urKeyboard);
        }
    }

    /**
     * Opens English symbols only from the three English letter layouts, so the key does nothing on
     * Urdu or symbol layouts.
     */
    private void handleEngSymbols() {
        if (mInputView == null) {
            return;
        }
        RomanKeyboard current = mInputView.getKeyboard();
        if (themeIndex == 9) {
            if (current == mEngKeyboard1 || current == mEngKeyboardC1
                    || current == mEngKeyboardShift1) {
                mInputView.setKeyboard(enSymbolsKeyboard1);
            }
        } else {
            if (current == mEngKeyboard || current == mEngKeyboardC
                    || current == mEngKeyboardShift) {
                mInputView.setKeyboard(enSymbolsKeyboard);
            }
        }

    }

    /**
     * commit writes synchronously, so an immediate read sees the new code. The write also fires
     * onSharedPreferenceChanged.
     */
    public void setLanguageCode(int code) {

        editor = mSharedPreferences.edit();

        editor.putInt("INPUT_LANGUAGE", code);
        editor.commit();
    }

    /**
     * The code is cast to char before the lookup, so Enter (10) matches only if '\n' is in the
     * separator string.
     */
    public boolean isWordSeparator(int code) {
        return (mWordSeparators.contains(String.valueOf((char) code)));
    }

    public boolean isSpecialSeparator(int code) {
        return (mSpecialSeparators.contains(String.valueOf((char) code)));
    }

    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    /**
     * In completion mode, the editor's own completion at index is committed and the strip cleared.
     * Otherwise the strip's entry at index is committed through commitTyped, with a space added
     * after it.
     */
    public void pickSuggestionManually(int index) {
        if (mCompletionOn && mCompletions != null && index >= 0
                && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (mComposing.length() >= 0) {
            mAutoSpace = "ADD_SPACE";
            commitTyped(getCurrentInputConnection(), index);
        }
    }

    /**
     * Helper to update the filtered composing text in the text edit control.
     */
    public void updateComposingTextFromUserCorrections(String value) {
        // Only the editor's composing region and mUserComposing change; mComposing keeps its
        // earlier text.
        if (value != null) {
            getCurrentInputConnection().setComposingText(value, 1);
            mUserComposing = value;
        }
    }

    /**
     * A right swipe picks the first suggestion only in completion mode; otherwise it does nothing.
     */
    public void swipeRight() {
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    public void swipeLeft() {
        handleBackspace();
    }

    public void swipeDown() {
        handleClose();
    }

    public void swipeUp() {
    }

    /**
     * Preview bubbles appear only for ordinary character keys, and only when the preview
     * preference is on. Shift, mode change, space (32), Enter (10) and the listed layout-switching
     * codes always have preview turned off.
     */
    public void onPress(int primaryCode) {
        if (primaryCode != Keyboard.KEYCODE_SHIFT
                && primaryCode != Keyboard.KEYCODE_MODE_CHANGE
                && primaryCode != -12 && primaryCode != -11
                && primaryCode != -14 && primaryCode != -17
                && primaryCode != -15
                && primaryCode != 10
                && primaryCode != 32
                && primaryCode != -100
                && primaryCode != -200 && primaryCode != -16
                && primaryCode != -700
                && primaryCode != -701
                && primaryCode != -702
                && primaryCode != -704
                && primaryCode != -705
                && primaryCode != 19) {
            try {
                if (mPreview) {
                    mInputView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mInputView.setPreviewEnabled(false);
        }
    }

    /**
     * Turning preview off after each release lets the next onPress decide again for its own key.
     */
    public void onRelease(int primaryCode) {
        mInputView.setPreviewEnabled(false);
    }

    /**
     * Every change to the default preferences reloads all four flag groups, whichever key changed.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        loadPreferences(sharedPreferences);
        loadPreviewPreferences(sharedPreferences);
        loadAutocompletionPreferences(sharedPreferences);
        loadPredictionPreferences(sharedPreferences);
    }

    /**
     * The prediction preference defaults to false when the key is unset.
     */
    private void loadPredictionPreferences(SharedPreferences sharedPreferences) {

        mPredictionOnPref = mSharedPreferences.getBoolean("prefPrediction",
                false);
    }

    private void loadAutocompletionPreferences(
            SharedPreferences sharedPreferences) {
        mAutoCompletionOn = mSharedPreferences.getBoolean(
                "prefAutoComplate", false);
    }

    /**
     * Key preview defaults to on when unset.
     */
    private void loadPreviewPreferences(SharedPreferences sharedPreferences) {

        mPreview = mSharedPreferences.getBoolean("prefKeyPreview",
                true);
    }

    private void loadPreferences(SharedPreferences sharedPreferences) {

        mVibrate = sharedPreferences.getBoolean("prefVibrate", false);
        mSound = mSharedPreferences.getBoolean("prefSound", true);
    }

    /**
     * Opens the confirmation dialog only for words that have appeared as user-dictionary
     * suggestions. It returns true in every case.
     */
    @SuppressWarnings("unused")
    public boolean removeWordFromDictionary(String word) {
        String message = "'" + word + "'\n will be removed from user dictionary words.";

        if (wordContainsList.contains(word)) {
            removeWordDialog(message, word);
        }

        return true;
    }

    /**
     * A service has no activity window, so the dialog borrows mInputView's window token and the
     * attached-dialog window type to appear above the keyboard. FLAG_ALT_FOCUSABLE_IM stops the
     * dialog from becoming a text target for this input method.
     */
    private void removeWordDialog(String message, final String word) {

        AlertDialog.Builder panelDialog = new AlertDialog.Builder(this);
        View panelView = getLayoutInflater().inflate(R.layout.remove_word_dialog, null);

        panelDialog.setView(panelView);
        final AlertDialog alert = panelDialog.create();

        TextView cancel = panelView.findViewById(R.id._cancel);
        TextView remove = panelView.findViewById(R.id._remove);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });
        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteWordFromDictionary(word);
                alert.dismiss();

            }
        });

        TextView removeWordText = panelView
                .findViewById(R.id.remove_word);

        removeWordText.setText(message);

        Window window = alert.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.token = mInputView.getWindowToken();

        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alert.show();
    }

    /**
     * On a successful delete, the strip is emptied and a toast confirms. Exceptions from
     * deleteWord are swallowed, and the dictionary is still closed afterwards.
     */
    protected void deleteWordFromDictionary(String word) {
        dict = new UserDictionary(mContext);
        dict.open();
        try {
            boolean deleted = dict.deleteWord(word);
            if (deleted) {
                setSuggestions();
            Toast.makeText(mContext, "Removed", Toast.LENGTH_LONG).show();

            } else {
                Log.e(word, "Not deleted..");
            }
        } catch (Exception ex) {
            // ignore
        }
        dict.close();
    }

    /**
     * Routes clicks from the strip and the settings popup. The mike button shows the mGuftar
     * layout; speech input is reached through key codes instead.
     */
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.emoji:
                emojiKeyboardPopUp();
                break;
            case R.id.mike:
                mInputView.setKeyboard(mGuftar);
                break;
            case R.id.themes:

                Intent intent = new Intent(this,

                        ThemepagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // start the theme screen through the alarm manager
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 6, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                        .getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);

                break;
            case R.id.add_custom_view:
                addCustomView();
                break;

            case R.id.settings:
                openSettings();
                break;
            case R.id.settings_text:
                openSettings();
                break;
            case R.id.theme_text:
                Intent intent1 = new Intent(this,
                        ThemepagerActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.rate_us:


                rateUs();

                break;

            case R.id.rate_us1:
                rateUs();
                break;


        }

    }

    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdsModel.TEST_DEVICE_ID).build();
    }

    /**
     * Opens this package's store page in a new task, since the start comes from a service.
     */
    private void rateUs() {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void customAdDialog() {
        AlertDialog.Builder panelDialog = new AlertDialog.Builder(this);
        View panelView = getLayoutInflater().inflate(R.layout.ad_dialoge, null);

        panelDialog.setView(panelView);
        final AlertDialog alert = panelDialog.create();

        Button download = panelView.findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert.dismiss();

            }
        });


        Window window = alert.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.token = mInputView.getWindowToken();

        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alert.show();
    }

    /**
     * Works as a toggle. The first press builds a new popup, loads a banner ad into it, wires its
     * items to onClick, shows it under the settings button and swaps that button's icon. The next
     * press dismisses it and restores the icon.
     */
    private void addCustomView() {
        if (!customViewShown) {


            LayoutInflater inflater = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.custom_layout, null);

            popupWindow = new PopupWindow(popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            popupWindow.setClippingEnabled(true);

            kbTheme = popupView.findViewById(R.id.themes);
            settings = popupView.findViewById(R.id.settings);
            rateUs = popupView.findViewById(R.id.rate_us);
            settingsText = popupView.findViewById(R.id.settings_text);
            rateUsText = popupView.findViewById(R.id.rate_us1);
            themeText = popupView.findViewById(R.id.theme_text);

            AdView mAdView = popupView.findViewById(R.id.mmmmmmm);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            kbTheme.setImageDrawable(getResources().getDrawable(R.drawable.theme1));
            settings.setImageDrawable(getResources().getDrawable(R.drawable.setting1));
            rateUs.setImageDrawable(getResources().getDrawable(R.drawable.rateus));

            kbTheme.setOnClickListener(this);
            settings.setOnClickListener(this);
            rateUs.setOnClickListener(this);
            themeText.setOnClickListener(this);
            rateUsText.setOnClickListener(this);
            settingsText.setOnClickListener(this);
            popupWindow.showAsDropDown(addCustomViewButton, 0, 0);
            addCustomViewButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.key1));
            customViewShown = true;
        } else if (customViewShown) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            addCustomViewButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_settings_black_24dp));
            customViewShown = false;
        }

    }

    private void startVoiceInput() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);

        prefs.edit().apply();

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");

        try {

            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Measures on every layout pass: the root view height minus the visible frame height. For
     * example, a root of 1920 with a visible frame from 0 to 1200 gives 720.
     */
    private void getInputViewHeight() {
        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        mInputView
                                .getWindowVisibleDisplayFrame(r);
                        screenHeight = mInputView.getRootView()
                                .getHeight();

                        System.out.println("screenHeight >>" + screenHeight);
                        mInputViewHeight = screenHeight
                                - (r.bottom - r.top);
                    }
                });
    }

    /**
     * Both "switch_compat" and "easy_urdu" are written, so the strip's switch and the prediction
     * path agree after a restart. mEasyUrdu is updated directly, and the commit also fires
     * onSharedPreferenceChanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        editor = mSharedPreferences.edit();
        switch (buttonView.getId()) {
            case R.id.easy_urdu:
                if (isChecked) {
                    toggleText.setText("Easy Urdu");
                    toggleText.setTextColor(getResources().getColor(
                            R.color.White));

                    editor.putBoolean("switch_compat", true);
                    editor.putBoolean("easy_urdu", true);
                    mEasyUrdu = true;
                } else {

                    toggleText.setText("English");
                    toggleText.setTextColor(getResources().getColor(
                            R.color.White));

                    editor.putBoolean("switch_compat", false);
                    editor.putBoolean("easy_urdu", false);
                    mEasyUrdu = false;

                }

                editor.commit();
                break;

            default:
                break;
        }
    }

    /**
     * The listeners are attached again each time the popup is shown. An emoji is committed
     * together with any pending composing text, which is then cleared, so the typed word is not
     * lost. The popup's backspace sends a single soft-keyboard DEL key-down event, and the popup
     * closes when the keyboard closes.
     */
    private void emojiKeyboardPopUp() {
        popup.showAtBottom();
        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    InputConnection conn = getCurrentInputConnection();
                    conn.commitText(mComposing + emojicon.getEmoji(), 1);
                    mComposing.setLength(0);
                    updateCandidates();
                }
            }
        });

        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                InputConnection conn = getCurrentInputConnection();
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                conn.sendKeyEvent(event);
            }
        });

        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }

            @Override
            public void onKeyboardClose() {
                if (popup.isShowing())
                    popup.dismiss();
            }
        });


    }

    /**
     * START_NOT_STICKY means the system does not restart the service on its own after killing it
     * for this command.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_HANDLE_DATA.equals(action)) {
                Toast.makeText(mContext,"ddd",Toast.LENGTH_SHORT).show();
            }


        }
        return START_NOT_STICKY;
    }


    /**
     * The listener keeps the strip view that was passed in, so a late load still fills that same
     * strip's container. Load errors are ignored, and the container simply stays empty.
     */
    private void loadNativeAd(View candidateView) {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fbnative));

        // Set a listener to get notified on changes or when the native ad is loaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                // Race condition, load() called again before last ad was displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd,candidateView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked.
            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        };



        // Request an ad.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * The ad is first detached from any view it was registered with, and a fresh ad layout is then
     * added to the container. Only the title and the call-to-action button are registered as
     * clickable, together with the media and icon views.
     */
    private void inflateAd(NativeAd nativeAd,View candidateView) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = candidateView.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Empties composingPredictions but keeps the list object, so onKey's null check still passes
     * afterwards.
     */
    public void clearCandidateView() {
        // clear suggestions data
        if (composingPredictions != null) {
            composingPredictions.clear();
        }

    }

    // a service cannot start an activity for a result, so speech requests go nowhere
    private void startActivityForResult(Intent intent, int requestCode) {
    }

    /**
     * Null until updateCandidates first runs with text composed; clearCandidateView and onKey
     * check for that.
     */
    private ArrayList<String> composingPredictions;

}
