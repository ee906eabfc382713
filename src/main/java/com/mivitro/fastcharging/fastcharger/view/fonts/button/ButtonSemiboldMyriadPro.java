/*
 * Button that draws its text in the semibold font asset; both constructors set it after super, so
 * it wins over any typeface from layout attributes.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonSemiboldMyriadPro extends AppCompatButton {
    public ButtonSemiboldMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public ButtonSemiboldMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // A new Typeface is built per instance, and a missing asset at this path makes
        // createFromAsset throw during construction.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        setTypeface(myTypeface);
    }
}
