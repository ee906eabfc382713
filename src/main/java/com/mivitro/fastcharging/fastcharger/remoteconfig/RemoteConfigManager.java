/*
 * Wraps Firebase Remote Config as a lazily created single instance that holds ad settings.
 * Construction sets a one-hour minimum fetch interval and loads defaults from an XML resource.
 * fetchConfig fetches and activates newer values, and the getters read the active values, falling
 * back to fixed values if a read throws.
 */
package com.mivitro.fastcharging.fastcharger.remoteconfig;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.mivitro.fastcharging.fastcharger.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private static RemoteConfigManager instance = null;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSetting = new FirebaseRemoteConfigSettings.Builder();
        // 60 * 60 = 3600 seconds, so fetches within an hour of the last one are served from the
        // cached values.
        configSetting.setMinimumFetchIntervalInSeconds(60 * 60);
        remoteConfig.setConfigSettingsAsync(configSetting.build());
        remoteConfig.setDefaultsAsync(R.xml.default_config);
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig(Activity activity) {
        Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();

        // Listeners registered with an Activity are removed when it stops, so results that arrive
        // after that are not logged.
        fetchTask.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (!task.isSuccessful()) {
                    try {
                        task.getException().printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

    public String getAdsType() {
        try {
            return remoteConfig.getString("ads_type");
        } catch (Exception e) {
            // This fallback applies only when the read throws. A key absent from both the server
            // and the defaults returns an empty string instead.
            return "fb";
        }
    }

    public int getFullAdsDelayTime() {
        try {
            // A value that is not a whole number, for example "30s", fails to parse and gives 30.
            return Integer.parseInt(remoteConfig.getString("full_ads_delay_time"));
        } catch (Exception e) {
            return 30;
        }
    }

    public boolean isAdsEnabled() {
        try {
            return remoteConfig.getBoolean("ads_enable");
        } catch (Exception e) {
            return false;
        }
    }
}
