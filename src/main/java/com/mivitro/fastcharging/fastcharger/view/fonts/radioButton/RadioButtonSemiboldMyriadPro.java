/*
 * Radio button whose label is drawn in the semibold font asset; the typeface is set after the
 * superclass constructor, so it replaces whatever the XML attributes supplied.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.radioButton;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonSemiboldMyriadPro extends AppCompatRadioButton {
    public RadioButtonSemiboldMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public RadioButtonSemiboldMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // createFromAsset is called on each construction, with no caching, and throws when this
        // asset path is not bundled.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        setTypeface(myTypeface);
    }

}
