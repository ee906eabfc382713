/*
 * Property names passed to ObjectAnimator.ofFloat. Each one matches a View setter, such as
 * setAlpha for alpha.
 */
package com.mivitro.fastcharging.fastcharger.b;

public class AnimationProperties {
    public static String PROPERTY_ALPHA = "alpha";
    public static String PROPERTY_ROTATION = "rotation";
    public static String PROPERTY_SCALE_X = "scaleX";
    public static String PROPERTY_SCALE_Y = "scaleY";

    public static String X = "translationX";
    public static String Y = "translationY";
}
