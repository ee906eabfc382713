/*
 * Text view rendered in the light font asset, applied after the superclass constructor so it
 * replaces any typeface picked by XML attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewLightMyriadPro extends AppCompatTextView {
    public TextViewLightMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewLightMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // No caching: every construction reads this asset again, and createFromAsset throws if the
        // path does not exist.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light.otf");
        setTypeface(myTypeface);
    }

}
