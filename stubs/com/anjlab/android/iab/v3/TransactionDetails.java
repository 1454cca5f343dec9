// Stand-in for the billing library's TransactionDetails: no purchase ever produces one.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
