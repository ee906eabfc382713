/*
 * Shows a prompt with an animated image, two images loaded through Glide and a message that puts
 * the app name between two strings. onCreate sets up the window and content first and then calls
 * initViews, because the views exist only after setContentView. Cancel only closes the dialog.
 * Confirm closes it and then notifies the ConfirmListener given to setListener.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivitro.fastcharging.fastcharger.R;

public class ActionUsageAccessSettingPermissionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView animationImage;
    /**
     * Set through setListener. onClick calls it on confirm with no null check, so it must be set
     * before the confirm button can be pressed.
     */
    private ConfirmListener listener;
    private TextView messageText;
    private ImageView topImage;
    private ImageView bottomImage;

    public ActionUsageAccessSettingPermissionDialog(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    private void initViews() {
        cancelButton = (Button) findViewById(2131296383);
        confirmButton = (Button) findViewById(2131296382);
        animationImage = (ImageView) findViewById(2131296538);
        messageText = (TextView) findViewById(2131296861);
        topImage = (ImageView) findViewById(2131296539);
        bottomImage = (ImageView) findViewById(2131296537);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The drawable is cast to AnimationDrawable, so the layout's image must hold one or the
        // cast throws ClassCastException.
        if (animationImage != null) {
            animationImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) animationImage.getDrawable()).start();
        }

        Glide.with(context)
                .load(2131165484)
                .into(topImage);

        Glide.with(context)
                .load(2131623936)
                .into(bottomImage);

        // Joins three strings with single spaces: first resource, app name, second resource. For
        // example "A", "App" and "B" give "A App B".
        messageText.setText(
                context.getResources().getString(2131755125) + " "
                        + context.getResources().getString(R.string.app_name) + " "
                        + context.getResources().getString(2131755039)
        );
    }

    public void setListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // The branch is picked by comparing references against the stored buttons. Clicks from any
        // other view fall through and do nothing.
        if (v == cancelButton) {
            dismiss();
            return;
        }
        if (v == confirmButton) {
            // The dialog is dismissed before the callback runs, so the listener can open another
            // screen straight away.
            dismiss();
            listener.onConfirm();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content. Otherwise Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492922);
        getWindow().getDecorView().setBackgroundResource(17170445);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears only the blur flag and keeps every other window flag.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // Full width, height sized to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key can close the dialog, and then neither button branch runs and the listener
        // is not called.
        setCancelable(true);
        initViews();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
