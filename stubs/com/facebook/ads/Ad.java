// Stand-in for Audience Network's Ad: the ad handed back to listeners (compared by identity).
package com.facebook.ads;

public interface Ad {
}
