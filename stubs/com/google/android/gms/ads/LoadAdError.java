// Stand-in for AdMob's LoadAdError: the error every stand-in load ends with (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
