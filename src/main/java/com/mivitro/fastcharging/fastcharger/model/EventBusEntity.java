/*
 * Message object passed through an event bus: a command string chosen from the constants here,
 * plus an optional integer position for purchase clicks. Receivers compare getCommand against
 * these constants to decide what to do.
 */
package com.mivitro.fastcharging.fastcharger.model;

import android.content.BroadcastReceiver;

public class EventBusEntity {
    public static final String ON_OPEN_VIP_VIEW = "on_open_vip_view";
    public static final String ON_CLEAN_MEMORY = "on_clean_memory";
    public static final String ON_SHOW_NOTIFICATION = "on_show_notification";
    public static final String ON_HIDE_NOTIFICATION = "on_hide_notification";
    public static final String ON_CLOSE_VIEW_CLEAN_MEMORY = "on_close_view_clean_memory";
    public static final String ON_CLOSE_VIEW_OPTIMAL = "on_close_view_optimal";
    public static final String ON_LOAD_DATA = "on_load_data";
    /**
     * The value differs from the constant name ("purchased"), so senders and receivers must use
     * the constant rather than a literal.
     */
    public static final String ON_PURCHASE_CLICKED = "on_purchased_click";
    public static final String ON_FAST_CHARGE = "on_fast_charge";
    public static final String ON_HYPOTHERMIA_CPU = "on_hypothermia_cpu";
    public static final String ON_CLOSE_VIEW_INFORMATION_CPU = "on_close_view_information_cpu";


    private String command;
    private BroadcastReceiver mBroadcastReceiver;
    private int mPositionPurchaseClick;

    public BroadcastReceiver getBroadcastReceiver() {
        return mBroadcastReceiver;
    }

    public String getCommand() {
        return command;
    }

    public int getPositionPurchaseClick() {
        return mPositionPurchaseClick;
    }

    public EventBusEntity(String command) {
        this.command = command;
    }

    public EventBusEntity(String command, int positionPurchaseClick) {
        this.command = command;
        // The one-argument constructor leaves the position at 0.
        this.mPositionPurchaseClick = positionPurchaseClick;
    }
}
