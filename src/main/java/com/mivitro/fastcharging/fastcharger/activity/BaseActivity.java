/*
 * Base activity that applies the stored language, inflates the layout given by each subclass, and
 * keeps the window in one system UI mode. It sets that mode in onCreate, sets it again whenever
 * the system bars come back, and sets it once more each time the window regains focus. Pause and
 * resume are forwarded to IronSource. Concrete subclasses must supply getLayoutResId and an
 * onClick method, because the class declares View.OnClickListener but does not implement it.
 */
package com.mivitro.fastcharging.fastcharger.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.ironsource.mediationsdk.IronSource;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected int sdkVersion;

    /**
     * Builds a Locale from the stored language code and writes it into the context's resource
     * configuration in place. It returns the same context it was given, not a new one.
     */
    private Context applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(AppPreferences.getLanguage(context));
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        resources = context.getResources();
        configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before super.attachBaseContext, so resources are already set to the chosen locale
        // when the activity first reads them.
        context = applyLocale(context);
        super.attachBaseContext(context);
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        // Recorded after setContentView. The checks here and in onWindowFocusChanged read this
        // field.
        this.sdkVersion = Build.VERSION.SDK_INT;
        getApplicationContext().getPackageName();
        if (this.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky fullscreen flags
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Re-hide the system bars once they become visible again
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // Sets the same value as in onCreate.
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The IronSource SDK expects the activity's pause and resume to be passed on to it.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus sets the mode again, for example after a dialog closes. Losing
        // focus changes nothing.
        if (this.sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
