/*
 * Text view that shows its text in the bold condensed font asset, set after super in both
 * constructors so it overrides typefaces from XML attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBoldCondMyriadPro extends AppCompatTextView {
    public TextViewBoldCondMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewBoldCondMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // The font is read from assets once per instance, and inflation fails with an exception if
        // this file is absent.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-BoldCond.otf");
        setTypeface(myTypeface);
    }

}
