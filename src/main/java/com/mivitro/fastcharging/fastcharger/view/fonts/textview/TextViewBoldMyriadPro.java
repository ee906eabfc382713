/*
 * Text view rendered in the bold font asset; applying the typeface after super makes it take
 * precedence over any typeface given in layout attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBoldMyriadPro extends AppCompatTextView {
    public TextViewBoldMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewBoldMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // Each instance loads its own Typeface here, and a missing asset file makes
        // createFromAsset throw.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        setTypeface(myTypeface);
    }

}
