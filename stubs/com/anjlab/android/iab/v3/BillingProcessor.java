// Stand-in for the billing library's BillingProcessor: it answers unpaid; nothing is ever purchased.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Initialisation is reported on the main looper later, as once a billing service connects. */
    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    /** There is no store to buy from: nothing completes and nothing is reported. */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
