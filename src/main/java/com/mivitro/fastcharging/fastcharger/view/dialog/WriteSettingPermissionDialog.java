/*
 * A two-button prompt whose buttons close it and then call onGrant or onCancel on the
 * PermissionListener set through setListener. Because the back key cannot close it, leaving
 * through a button always triggers exactly one of those callbacks. An image is loaded with Glide
 * only while the hosting activity is still alive.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Activity;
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

import com.bumptech.glide.Glide;

public class WriteSettingPermissionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button negativeButton;
    private Button positiveButton;
    private PermissionListener listener;

    public WriteSettingPermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        positiveButton = (Button) findViewById(2131296391);
        negativeButton = (Button) findViewById(2131296390);

        // Glide throws when a load starts for a destroyed activity, so the load is skipped in that
        // case. The casts require the dialog to be built with an Activity context.
        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(2131165484)
                    .into((ImageView) findViewById(2131296540));
        }
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Each button dismisses the dialog before calling back. The listener has no null check, so it
     * must be set before either button is tapped.
     */
    public void onClick(View view) {
        if (view == positiveButton) {
            dismiss();
            listener.onGrant();
        } else if (view == negativeButton) {
            dismiss();
            listener.onCancel();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492929);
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

    public interface PermissionListener {
        void onCancel();

        void onGrant();
    }
}
