package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;

/**
 * Scan screen laid over the CPU information while its figures are gathered. startScan turns the
 * icon for two seconds, then hides this view and asks the listener to reload the figures.
 */
public class CpuScanView extends RelativeLayout {
    private Context context;
    private ImageView scanIcon;
    private ReloadDataListener listener;
    private boolean scanning = false;

    public CpuScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_cpu_scan, this);
        this.scanIcon = (ImageView) view.findViewById(R.id.cpu_scan_icon);
    }

    /**
     * Read when the scan ends, so it may be set while the scan runs.
     */
    public void setReloadData(ReloadDataListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Shows the view again with the icon upright, ready for the next scan.
     */
    public void resetView() {
        scanIcon.setRotation(0);
        setVisibility(VISIBLE);
    }

    public void startScan() {
        scanning = true;
        ObjectAnimator scanAnimator = ObjectAnimator.ofFloat(scanIcon, AnimationProperties.PROPERTY_ROTATION, 0.0f, 720.0f);
        scanAnimator.setDuration(2000);
        scanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanning = false;
                setVisibility(GONE);
                if (listener != null) {
                    listener.onReload();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scanAnimator.start();
    }

    public interface ReloadDataListener {
        void onReload();
    }
}
