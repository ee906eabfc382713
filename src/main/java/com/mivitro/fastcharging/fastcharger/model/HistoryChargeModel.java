/*
 * Holds the text fields of one charging record: charger type and quantity, time to full charge,
 * time spent overcharging and total charging duration. Every getter takes a Context, so that a
 * field never set, or set to null, reads back as the localized "unknown" string instead of null.
 */
package com.mivitro.fastcharging.fastcharger.model;

import android.content.Context;

import com.mivitro.fastcharging.fastcharger.R;

public class HistoryChargeModel {
    private String chargerType;
    private String chargerQuantity;
    private String fullChargeDuration;
    private String overchargedChargingTime;
    private String chargingDuration;

    /**
     * Only null triggers the fallback; an empty string is returned as is.
     */
    public String getChargerQuantity(Context context) {
        if (chargerQuantity != null) {
            return chargerQuantity;
        }
        return context.getResources().getString(R.string.unknown);
    }

    public String getChargerType(Context context) {
        if (chargerType != null) {
            return chargerType;
        }
        return context.getResources().getString(R.string.unknown);
    }

    public String getChargingDuration(Context context) {
        if (chargingDuration != null) {
            return chargingDuration;
        }
        return context.getResources().getString(R.string.unknown);
    }

    public String getFullChargeDuration(Context context) {
        if (fullChargeDuration != null) {
            return fullChargeDuration;
        }
        return context.getResources().getString(R.string.unknown);
    }

    public String getOverchargedChargingTime(Context context) {
        if (overchargedChargingTime != null) {
            return overchargedChargingTime;
        }
        return context.getResources().getString(R.string.unknown);
    }

    public void setChargerQuantity(String chargerQuantity) {
        this.chargerQuantity = chargerQuantity;
    }

    public void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public void setChargingDuration(String chargingDuration) {
        this.chargingDuration = chargingDuration;
    }

    public void setFullChargeDuration(String fullChargeDuration) {
        this.fullChargeDuration = fullChargeDuration;
    }

    public void setOverchargedChargingTime(String overchargedChargingTime) {
        this.overchargedChargingTime = overchargedChargingTime;
    }

    /**
     * Arguments are stored in this order: type, quantity, full-charge duration, overcharged time,
     * charging duration. All are strings, so swapping two still compiles without error.
     */
    public HistoryChargeModel(String chargerType, String chargerQuantity, String fullChargeDuration, String overchargedChargingTime, String chargingDuration) {
        this.chargerType = chargerType;
        this.chargerQuantity = chargerQuantity;
        this.fullChargeDuration = fullChargeDuration;
        this.overchargedChargingTime = overchargedChargingTime;
        this.chargingDuration = chargingDuration;
    }

    /**
     * Leaves every field null, so each getter returns the unknown string until its setter is
     * called.
     */
    public HistoryChargeModel() {
    }
}
