// Stand-in for Facebook Audience Network's AdError: what a failed load reports.
package com.facebook.ads;

public class AdError {
    AdError() {
    }
}
