/*
 * Runs as a foreground service that keeps an ongoing notification of battery details. On each
 * ACTION_BATTERY_CHANGED broadcast it copies the battery extras into PowerUtils static fields,
 * posts an EventBus event and rebuilds that notification. When the charger is freshly plugged in,
 * it either shows a full-screen overlay asking what to do or opens the optimizer in MainActivity,
 * depending on a saved AppPreferences choice. onCreate must run before the other methods, because
 * it sets notificationManager, overlayView, windowManager and the dot animators they use. Bound
 * clients reach the instance through ChargeBinder and call the public methods directly, and
 * overlayVisible records whether the overlay is currently shown.
 */
package com.mivitro.fastcharging.fastcharger.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.receiver.BatteryReceiver;
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChargeService extends Service
{
    /**
     * Returned by onBind for every binding; its getService hands out this instance.
     */
    private IBinder binder = new ChargeBinder();
    /**
     * The three dots filled in by initOverlayViews. A dot's index also sets its animation start
     * delay.
     */
    private List<View> dotViews = new ArrayList();
    private CheckBox rememberCheckBox;
    private TextView detailText;
    private TextView doNothingButton;
    private TextView autoOptimizeButton;
    private TextView levelText;
    private View overlayView;
    private RemoteViews remoteViews;
    /**
     * True from showOverlay until hideOverlay; refreshOverlayText writes nothing while it is
     * false.
     */
    public boolean overlayVisible;
    private WindowManager windowManager;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dotContainer;
    /**
     * Set in createForegroundNotification during onCreate and again in showNotification. The alert
     * methods rely on it already being set.
     */
    NotificationManager notificationManager;
    BroadcastReceiver batteryReceiver;
    /**
     * One set per dot, built once. The first showOverlay starts them; after that they are paused
     * and resumed, not rebuilt.
     */
    private List<AnimatorSet> animatorSets = new ArrayList();

    public ChargeService() {}

        /**
         * Builds the sets but does not start them. Each set fades its dot from opaque to
         * transparent while scaling it to 1.6 times its size, repeating forever on a 6000 ms
         * cycle. A null interpolator gives linear timing. Start delays are i * 2000, so 0, 2000
         * and 4000 ms, which staggers the three dots by a third of a cycle each.
         */
        private void startDotAnimations()
        {
            for (int i = 0; i < this.dotViews.size(); i++)
            {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(this.dotViews.get(i), AnimationProperties.PROPERTY_ALPHA, 1.0F, 0.0F);
                alpha.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.dotViews.get(i), AnimationProperties.PROPERTY_SCALE_X, 1.0F, 1.6F);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.dotViews.get(i), AnimationProperties.PROPERTY_SCALE_Y, 1.0F, 1.6F);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                animatorSet.play(alpha).with(scaleX).with(scaleY);
                animatorSet.setInterpolator(null);
                animatorSet.setStartDelay(i * 2000);
                animatorSet.setDuration(6000L);
                this.animatorSets.add(animatorSet);
            }
        }

    /**
     * Sets the locale saved by AppPreferences.getLanguage on the context's resources, then
     * returns the same context object.
     */
    private Context applyLocale(Context context)
    {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Built from the saved language code alone, with no country part.
        Locale appLocale = new Locale(AppPreferences.getLanguage(context));
        configuration.setLocale(appLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        Resources appResources = context.getResources();
        Configuration appConfiguration = appResources.getConfiguration();
        appConfiguration.setLocale(appLocale);
        appResources.updateConfiguration(appConfiguration, appResources.getDisplayMetrics());

        return context;
    }

    /**
     * Turns the view off for 1000 ms so a quick second tap is ignored. The no-argument Handler
     * uses the calling thread's looper, which is the main thread for the click listeners that call
     * this.
     */
    private void disableTemporarily(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    /**
     * Called first in onCreate so startForeground runs promptly after a startForegroundService
     * call. It uses notification id 1 and channel "1", the same as showNotification, so the later
     * custom notification replaces this plain one.
     */
    private void createForegroundNotification() {
        this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            this.notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setSmallIcon(2131165408);
        builder.setChannelId("1");
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setContentText(getResources().getString(2131755122));
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setAutoCancel(false);
        startForeground(1, builder.build());
    }

    /**
     * Applies the saved locale to the base context's resources before attaching them, so getString
     * in onCreate and later calls return text in that language. The return value of applyLocale is
     * not needed because it changes the context in place.
     */
    protected void attachBaseContext(Context baseContext)
    {
        applyLocale(baseContext);
        super.attachBaseContext(baseContext);
    }

    public void hideOverlay() {
        // removeView on a view that is not attached would throw, so this check makes repeated
        // hides harmless.
        if (this.overlayView.getParent() != null) {
            this.windowManager.removeView(this.overlayView);
        }
        // Pausing keeps each set's position so showOverlay can resume it. Pausing a set that has
        // never started does nothing.
        pauseAnimations();
        this.overlayVisible = false;
    }

    /**
     * Shows the "do nothing / auto optimize" overlay over other apps (TYPE_PHONE before API 26),
     * with its dots pulsing and the current percent and charge state.
     */
    public void showOverlay() {
        // Adding a view that is already attached would throw, so a second show only restarts the
        // animations and refreshes the texts. Flags of 0 leave the window focusable and touchable,
        // so it takes the touches over the whole screen.
        if (this.overlayView.getParent() == null) {
            this.windowManager.addView(this.overlayView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSLUCENT));
        }
        // On the first show each set starts after its staggered delay; on later shows the paused
        // sets resume where they stopped.
        for (AnimatorSet animatorSet : this.animatorSets) {
            if (animatorSet.isStarted()) {
                animatorSet.resume();
            } else {
                animatorSet.start();
            }
        }
        // Set before refreshOverlayText, which writes nothing unless this is true.
        this.overlayVisible = true;
        refreshOverlayText();
    }

    /** Opens the app on the optimizer, as the notification's optimize button does. */
    public void startOptimizer() {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        startActivity(new Intent(this, MainActivity.class).setAction("notification_optimal")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void cancelNotification() {
        // Removes notification id 1, the ongoing one posted by createForegroundNotification and
        // showNotification.
        this.notificationManager.cancel(1);
    }

    public void refreshOverlayText() {
        if (this.overlayVisible) {
            // Shows the values the battery receiver stored last; for example, batteryPercent 57
            // becomes "57%".
            this.levelText.setText(PowerUtils.batteryPercent + "%");
            this.detailText.setText(PowerUtils.getChargeStatusName(PowerUtils.chargeStatus));
        }
    }

    /**
     * Writes the current PowerUtils values into remoteViews, which showNotification creates just
     * before calling this. Nothing appears on screen until a notification is built from these
     * views.
     */
    public void updateNotificationViews(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("notification_optimal");
        // With FLAG_UPDATE_CURRENT, repeat calls update the one PendingIntent under
        // request code 1 instead of adding new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.remoteViews.setOnClickPendingIntent(2131296393, pendingIntent);
        this.remoteViews.setTextViewText(2131296899, PowerUtils.getPowerText(context));
        // A zero count hides its views with GONE, so no "0" hour or minute slot is shown.
        if (PowerUtils.hoursLeft == 0)
        {
            this.remoteViews.setViewVisibility(2131296896, View.GONE);
            this.remoteViews.setViewVisibility(2131296901, View.GONE);
        }
        else
        {
            this.remoteViews.setViewVisibility(2131296896, View.VISIBLE);
            this.remoteViews.setViewVisibility(2131296901, View.VISIBLE);
        }
        if (PowerUtils.minutesLeft == 0)
        {
            this.remoteViews.setViewVisibility(2131296898, View.GONE);
            this.remoteViews.setViewVisibility(2131296902, View.GONE);
        }
        else
        {
            this.remoteViews.setViewVisibility(2131296898, View.VISIBLE);
            this.remoteViews.setViewVisibility(2131296902, View.VISIBLE);
        }
        if (AppPreferences.isOptimized(context)) {
            // INVISIBLE hides the view but keeps its layout space.
            this.remoteViews.setViewVisibility(2131296393, View.INVISIBLE);
        } else {
            this.remoteViews.setViewVisibility(2131296393, View.VISIBLE);
        }
        this.remoteViews.setTextViewText(2131296896, PowerUtils.hoursLeft + "");
        this.remoteViews.setTextViewText(2131296898, PowerUtils.minutesLeft + "");
        // The percent is recomputed with integer division; for example, level 150 with scale 200
        // gives "75%".
        remoteViews.setTextViewText(
                R.id.txt_battery_percent,
                PowerUtils.level * 100 / PowerUtils.scale + "%"
        );
        // rawTemperature holds the "temperature" extra in tenths of a degree, for example 312 becomes
        // "31.2 °C".
        this.remoteViews.setTextViewText(2131296900, PowerUtils.rawTemperature / 10.0F + " °C");
    }

    /**
     * Must run once, after overlayView is inflated. A second call would add the dots again and
     * build a second set of animators. Both buttons first block a double tap and, if the box is
     * checked, save their choice as the plug-in preference. They then hide the overlay, and the
     * optimize button also opens the optimizer. A saved "do_nothing" or "auto_optimize" no longer
     * matches "show_ask_dialog" in onReceive, so the overlay stops appearing on later plug-ins.
     */
    public void initOverlayViews()
    {
        this.dot1 = overlayView.findViewById(2131296354);
        this.dot2 = overlayView.findViewById(2131296355);
        this.dot3 = overlayView.findViewById(2131296356);
        this.dotContainer = overlayView.findViewById(2131296353);
        this.dotViews.add(dot1);
        this.dotViews.add(dot2);
        this.dotViews.add(dot3);
        startDotAnimations();
        this.levelText = ((TextView)this.overlayView.findViewById(2131296849));
        this.detailText = ((TextView)this.overlayView.findViewById(2131296850));
        this.doNothingButton = ((TextView)this.overlayView.findViewById(2131296851));
        this.autoOptimizeButton = ((TextView)this.overlayView.findViewById(2131296852));
        this.rememberCheckBox = ((CheckBox)this.overlayView.findViewById(2131296407));
        this.doNothingButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ChargeService.this.disableTemporarily(ChargeService.this.doNothingButton);
                if (ChargeService.this.rememberCheckBox.isChecked()) {
                    AppPreferences.setWhenPlugCharger(ChargeService.this, "do_nothing");
                }
                ChargeService.this.hideOverlay();
            }
        });
        this.autoOptimizeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ChargeService.this.disableTemporarily(ChargeService.this.autoOptimizeButton);
                if (ChargeService.this.rememberCheckBox.isChecked()) {
                    AppPreferences.setWhenPlugCharger(ChargeService.this, "auto_optimize");
                }
                ChargeService.this.hideOverlay();
                ChargeService.this.startOptimizer();
            }
        });
    }

    /**
     * Pauses every set in place so that showOverlay can resume it.
     */
    public void pauseAnimations()
    {
        Iterator<AnimatorSet> iterator = this.animatorSets.iterator();
        while (iterator.hasNext())
        {
            AnimatorSet animatorSet = iterator.next();
            animatorSet.pause();
        }
    }

    /**
     * Runs on every battery broadcast. Each time it makes a fresh RemoteViews, fills it, and
     * re-posts it as foreground notification id 1, replacing the previous one. Tapping the
     * notification opens MainActivity. The button inside the custom view opens MainActivity with
     * the "notification_optimal" action. Both PendingIntents use request code 1 but differ in
     * action, so they stay separate.
     */
    public void showNotification()
    {
        this.remoteViews = new RemoteViews(getPackageName(), 2131492944);
        updateNotificationViews(this);
        this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            this.notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setSmallIcon(2131165408);
        builder.setContentIntent(pendingIntent);
        builder.setChannelId("1");
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setCustomContentView(this.remoteViews);
        builder.setOngoing(true);
        builder.setContentText("");
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setAutoCancel(false);
        startForeground(1, builder.build());
    }

    public IBinder onBind(Intent intent)
    {
        return this.binder;
    }

    /**
     * The order matters: the foreground notification comes first, then the overlay is inflated and
     * the window manager fetched. initOverlayViews needs both, and the receiver is registered
     * last. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
     * battery state at once and fills PowerUtils.
     */
    public void onCreate()
    {
        super.onCreate();
        createForegroundNotification();
        this.overlayView = View.inflate(this, 2131492895, null);
        this.windowManager = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
        initOverlayViews();
        this.batteryReceiver = new BatteryReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                // Runs BatteryReceiver's handling, which starts this service only if it is not
                // found running.
                super.onReceive(context, intent);
                // Read before the fields below are overwritten, so that the check further down
                // sees a change from unplugged to plugged.
                boolean wasPlugged = PowerUtils.isPlugged();
                PowerUtils.batteryPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                PowerUtils.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // The defaults of -1 for plug type, scale and level apply when the intent lacks
                // these extras.
                PowerUtils.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                PowerUtils.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                PowerUtils.batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                PowerUtils.chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                PowerUtils.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                PowerUtils.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                PowerUtils.rawTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                PowerUtils.chargeCounter = intent.getIntExtra("charge_counter", 0);
                PowerUtils.capacity = intent.getIntExtra("capacity", 0);
                // Integer percent; for example, level 45 with scale 100 gives 45.
                PowerUtils.batteryPercent = PowerUtils.level * 100 / PowerUtils.scale;
                // Tells EventBus subscribers that fresh battery data has been stored.
                EventBus.getDefault().post(new EventBusEntity("on_load_data"));
                ChargeService.this.showNotification();
                // The charger was just plugged in (not the state delivered on registering).
                if (!wasPlugged && PowerUtils.isPlugged() && !isInitialStickyBroadcast()) {
                    // Only "show_ask_dialog" and "auto_optimize" trigger anything. Any other saved
                    // value, such as "do_nothing", leaves the plug-in unanswered.
                    String whenPlugged = AppPreferences.getWhenPlugCharger(ChargeService.this);
                    if (whenPlugged.equals("show_ask_dialog")) {
                        ChargeService.this.showOverlay();
                    } else if (whenPlugged.equals("auto_optimize")) {
                        ChargeService.this.startOptimizer();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.batteryReceiver, filter);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Stops the battery broadcasts registered in onCreate from reaching this destroyed
        // instance.
        unregisterReceiver(this.batteryReceiver);
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // Not sticky: if the system kills the service, it is not recreated until
        // something starts it again, such as BatteryReceiver.
        return START_NOT_STICKY;
    }

    /**
     * Posts notification id 2 on its own high-importance channel "2" with the default notification
     * sound, so it does not replace the ongoing id-1 notification. Tapping opens MainActivity and
     * dismisses it, and a handler removes it after 60 seconds in any case. It relies on
     * notificationManager having been set in onCreate.
     */
    public void showAlertNotification(String message)
    {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("2", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            this.notificationManager.createNotificationChannel(channel);
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setSmallIcon(2131623936);
        builder.setContentIntent(pendingIntent);
        builder.setChannelId("2");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(soundUri);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        this.notificationManager.notify(2, notification);
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                ChargeService.this.notificationManager.cancel(2);
            }
        }, 60000L);
    }

    /**
     * Works like showAlertNotification but uses channel and id 3 and sets no tap action. It too is
     * removed after 60 seconds.
     */
    public void showSecondAlert(String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "3",
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel);
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setSmallIcon(2131623936);
        builder.setContentIntent(null);
        builder.setChannelId("3");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(soundUri);
        builder.setContentText(message);
        builder.setAutoCancel(true);

        Notification notification = builder.build();

        notificationManager.notify(3, notification);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notificationManager.cancel(3);
            }
        }, 60000);
    }

    /**
     * A local binder: a client in the same process casts the IBinder from onBind to this class and
     * calls getService to use the running instance.
     */
    public class ChargeBinder extends Binder
    {
        public ChargeBinder() {}

        public ChargeService getService()
        {
            return ChargeService.this;
        }
    }
}
