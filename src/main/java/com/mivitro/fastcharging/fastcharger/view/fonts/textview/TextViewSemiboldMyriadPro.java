/*
 * Text view drawn in the semibold font asset; because it is applied after super, it wins over any
 * typeface from XML attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewSemiboldMyriadPro extends AppCompatTextView {
    public TextViewSemiboldMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewSemiboldMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // Every instance builds a fresh Typeface from this asset, and a missing file makes
        // construction throw.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        setTypeface(myTypeface);
    }

}
