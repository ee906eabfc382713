// Stand-in for AdMob's AdError: the error handed to failure callbacks; the app reads nothing from it.
package com.google.android.gms.ads;

/**
 * The library's AdError carries a code, message and domain; this one carries none.
 */
public class AdError {
}
