package com.mivitro.fastcharging.fastcharger.view.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Full-screen overlay with a spinner, shown while an ad loads. show adds it on top of the
 * activity's content and hide removes it, so each screen has at most one overlay.
 */
public class LoadingView extends RelativeLayout {
    private static LoadingView loadingView;

    public interface LoadingCallback {
        void onHidden();
    }

    /**
     * One overlay is kept for the last context asked for; another context gets a new one.
     */
    public static LoadingView getLoadingView(Context context) {
        if (loadingView == null || loadingView.getContext() != context) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    private LoadingView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        // Clickable, so touches stop here instead of reaching the screen underneath.
        setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
    }

    /**
     * context must be an Activity. A second call while the overlay is up does nothing.
     */
    public void show(Context context) {
        if (getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes the overlay at once and then calls callback, also when the overlay was not up, so
     * the caller always goes on. A null callback is allowed.
     */
    public void hide(LoadingCallback callback) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callback != null) {
            callback.onHidden();
        }
    }
}
