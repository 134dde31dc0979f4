// Stand-in for Google Mobile Ads (not served here): the error type of the ad callbacks.
package com.google.android.gms.ads;

public class AdError {
}
