// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, since no ad server is asked.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The error code reported when no ad was found. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Reports the failed load on the main looper later, as a network answer would arrive. */
    static void fail(final AdListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdListenerSource {
        AdListener listener();
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
