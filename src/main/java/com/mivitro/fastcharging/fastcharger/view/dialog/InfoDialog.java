/*
 * Shows a fixed layout with one button that dismisses it. Because setCancelable(false) is set, the
 * back key does not close it, so the user leaves through that button. The constructor only passes
 * the context to Dialog and stores nothing from its second argument.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class InfoDialog extends Dialog {

    public InfoDialog(Context context, String data) {
        super(context);
    }

    private void initViews() {
        ImageView infoImage = (ImageView) findViewById(2131296541);
        ((Button) findViewById(2131296386)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Window setup and the view lookup happen here, when the dialog is first shown. initViews can
     * then find the views of the layout set just before it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492926);
        getWindow().getDecorView().setBackgroundResource(17170445);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        initViews();
    }
}
