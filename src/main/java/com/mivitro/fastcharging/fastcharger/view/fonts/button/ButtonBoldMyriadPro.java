/*
 * Button whose text uses the bold font asset from construction; applying it after super means it
 * overrides any typeface the XML attributes chose.
 */
package com.mivitro.fastcharging.fastcharger.view.fonts.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonBoldMyriadPro extends AppCompatButton {
    public ButtonBoldMyriadPro(Context context) {
        super(context);
        applyTypeface(context);
    }

    public ButtonBoldMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // createFromAsset reads the font file again for every instance and throws if the asset
        // path is not in the app's assets.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        setTypeface(myTypeface);
    }

}
