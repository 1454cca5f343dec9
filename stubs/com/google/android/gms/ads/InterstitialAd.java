// Stand-in for Google Mobile Ads' interstitial: it never loads, so there is never anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fail(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown and no close is reported. */
    public void show() {
    }
}
