/*
 * Shows a splash screen, starts loading an interstitial ad, and after 5000 ms either shows the ad
 * if it has loaded or goes straight to KeyboardStartActivity. Closing the ad also leads to
 * KeyboardStartActivity.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences mSharedPreferences;
    /**
     * Read from the "Enable" preference in onCreate, false when the key is absent.
     */
    boolean enable;
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so onDestroy can cancel the delayed task it holds.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId( getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        enable= mSharedPreferences.getBoolean("Enable",false);
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            // Checked only once, at 5 s. An ad that is still loading by then is not waited for.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(SplashActivity.this, KeyboardStartActivity.class));
                finish();
            }
            // This is set after show() but still on the main thread, before the user can close the
            // ad, so onAdClosed still reaches this listener.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(SplashActivity.this, KeyboardStartActivity.class));
                    finish();
                }
            });
        }
    },5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with back before the delay ends drops the pending task, so no screen or ad
        // follows.
        handler.removeCallbacksAndMessages(null);
    }

}
