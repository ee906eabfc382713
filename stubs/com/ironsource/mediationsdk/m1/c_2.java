// Stand-in for IronSource's error type (minified name m1.c_2): handed to failure callbacks; the app
// reads nothing from it.
package com.ironsource.mediationsdk.m1;

public class c_2 {
}
