/*
 * Base screen for the app's activities, combining in-app billing with ad loading. onCreate builds
 * a BillingProcessor wired to billingHandler. The handler sets the static adspurchase flag when
 * the product is bought or is found owned once billing initializes. loadBannerAd and
 * loadInterstitialAd read that flag to decide whether to request ads. Activity results go to the
 * billing processor first. Pause, resume and destroy are passed on to the banner once loadBannerAd
 * has stored it.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public abstract class BaseActivity extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Static, so one value is shared by every activity in the process. It starts false at each
     * process start, so ads are requested until billing reports the product. Nothing here sets it
     * back to false.
     */
    public static Boolean adspurchase = false;
    private InterstitialAd mInterstitialAd;

    /// BillingProcessor


    public BillingProcessor bp;

    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            // handle purchase successful
            if (getResources().getString(R.string.product_id).equals(productId)) {
                // Sets the flag before reloading the banner, so loadBannerAd takes its hide
                // branch. The current layout must contain R.id.adView.
                adspurchase = true;
                loadBannerAd();
            }
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            // handle error
            switch (errorCode) {
                // Only codes 0 and 1 produce a toast; any other error code is ignored.
                case 0:
                    showToast("Successful purchase this item!");
                    break;
                case 1:
                    showToast("Transaction cancel!");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onBillingInitialized() {
            // handle initialized Billing...
            if (bp.isPurchased(getString(R.string.product_id))) {
                adspurchase = true;
                Log.d("BillingInitializing", "Please Perchase RemoveAds");
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product and key both come from string resources, so the purchase, init check and
        // purchase callback all match on the same R.string.product_id.
        bp = new BillingProcessor(getApplicationContext(), getString(R.string.in_app_purchase_key), billingHandler);
    }

    protected void perchaseNow() {
        // The purchase flow is launched from this activity, and its result comes back through
        // onActivityResult below.
        bp.purchase(BaseActivity.this, getString(R.string.product_id));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract int getLayoutResourceId();


    /**
     * getSupportActionBar returns null when the theme supplies no action bar, so the title is then
     * silently skipped.
     */
    protected void setToolbarTitle(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        }
    }

    protected void setToolbarHomeNavigation(boolean isEnable) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isEnable);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes the screen instead of navigating to a parent; other items fall
        // through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Each call builds a new interstitial and replaces mInterstitialAd. When adspurchase is true,
     * the returned ad has no load request, so callers get an ad that never loads.
     */
    protected InterstitialAd loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));

        if (adspurchase == false) {

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.d("Perchases_fullScreen", "with AdsModel");
        } else {
            Log.d("Perchases_fullScreen", "AdsModel Free");
        }
        return mInterstitialAd;

    }


    /**
     * Needs setContentView to have run with a layout holding R.id.adView. The banner becomes
     * VISIBLE only when onAdLoaded fires.
     */
    protected void loadBannerAd() {
        mAdView = (AdView) findViewById((R.id.adView));

        if (adspurchase == false) {

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);

            AdRequest adRequest1 = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest1);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    mAdView.setVisibility(View.VISIBLE);


                }
            });
            Log.d("Perchases_Banner", "with AdsModel");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.d("Perchases_Banner", "AdsModel Free");
        }


    }

    @Override
    protected void onPause() {
        // mAdView stays null until loadBannerAd runs, so screens that never load a banner skip
        // this forwarding.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
