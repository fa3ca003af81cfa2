package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the error that a failed load reports.
 */
public class LoadAdError {
}
