/*
 * Text view that uses the regular font asset, set right after super in both constructors so it
 * overrides typefaces coming from layout attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRegularMyriadPro extends AppCompatTextView {
    public TextViewRegularMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewRegularMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // createFromAsset runs on each instance creation and throws at construction time when this
        // font file is missing from assets.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        setTypeface(myTypeface);
    }

}
