/*
 * A CPU panel that slides in, starts the scan animation, and then collects recently used apps,
 * memory use and CPU use on a background thread once the slide ends. The collected values reach
 * the screen only when scanView calls the reload listener, which builds the app list adapter and
 * fills both progress circles. The kill button opens saverView, preloads the done view's ad and
 * kills the background processes of the checked apps. When saverView reports it is done,
 * cleanDoneView is shown, and a click on it slides the panel out. Hiding is refused while a scan
 * runs or saverView shows, and a finished hide posts a close event on EventBus.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.a.AppUsageAdapter;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.utils.CpuUtils;
import com.mivitro.fastcharging.fastcharger.utils.MemStat;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.mivitro.fastcharging.fastcharger.utils.UsageStatsHelper;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CpuInformationView extends RelativeLayout implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tempText;
    private ProgressCircleBar memoryProgressBar;
    private TextView memoryValueText;
    private ProgressCircleBar cpuProgressBar;
    private TextView cpuValueText;
    private TextView headerText;
    private RecyclerView appRecyclerView;
    private Button killButton;
    private CpuScanView scanView;
    private CleanDoneView cleanDoneView;
    private CpuSaverView saverView;
    private ImageView topImageView;
    private ImageView bottomImageView;
    private AppUsageAdapter appAdapter;


    /**
     * This text is copied into tempText only when animateShow starts, so it must be set before the
     * panel is shown.
     */
    String tempCpu;
    PackageManager packageManager;
    /**
     * This is written on the AsyncTask's background thread and read on the main thread in the
     * reload callback, and it stays 0 until the first load.
     */
    int memoryPercent;
    int cpuUsage;
    /**
     * The list is replaced by the background load and by the adapter's change listener, and the
     * kill task reads whichever list is current to find checked entries.
     */
    private ArrayList<AppUsageEntity> appUsageList = new ArrayList<>();

    private Context context;

    public CpuInformationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CpuInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The task stores results in fields, and the reload listener copies whatever the fields hold
     * at the moment scanView calls it.
     */
    private void loadData()   {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                packageManager = context.getPackageManager();
                // Because of this cast, the view must be created with an Activity context.
                appUsageList = UsageStatsHelper.getRecentlyUsedApps((Activity) context);
                MemStat memStat = new MemStat(context);

                // Multiplying by 100L first keeps the fraction in integer math, for example used
                // 3000 of 4000 gives 300000 / 4000 = 75, whereas dividing first would give 0.
                memoryPercent = (int) ((memStat.getUsedMem() * 100L) / memStat.getTotalMem());
                cpuUsage = CpuUtils.getCpuUsage();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
        scanView.setReloadData(new CpuScanView.ReloadDataListener() {
            @Override
            public void onReload() {
                // new Handler() uses the Looper of the thread calling onReload, and the view
                // updates below must run on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built from the current list on every reload.
                        appAdapter = new AppUsageAdapter(context, appUsageList);

                        appAdapter.setListener(new AppUsageAdapter.UsageChangeListener() {
                            @Override
                            public void onUsageChanged(ArrayList<AppUsageEntity> entities) {
                                // The field follows the adapter's latest list so the kill task
                                // sees the user's checks.
                                appUsageList = entities;
                            }
                        });
                        appRecyclerView.setNestedScrollingEnabled(false);
                        appRecyclerView.setHasFixedSize(false);
                        appRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        appRecyclerView.setAdapter(appAdapter);

                        // Concatenating with "" turns the int into text, so setText does not treat
                        // it as a resource id.
                        memoryValueText.setText("" + memoryPercent);
                        memoryProgressBar.setValueProgress(memoryPercent);

                        cpuValueText.setText("" + cpuUsage);
                        cpuProgressBar.setValueProgress(cpuUsage);

                    }
                },5);
            }
        });
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.cpu_information_view, this);
        toolbar = rootView.findViewById(R.id.toolbar);
        tempText = rootView.findViewById(R.id.txt_tmp);
        memoryProgressBar = rootView.findViewById(R.id.memory_progress_bar);
        memoryValueText = rootView.findViewById(R.id.memory_value_text);
        cpuProgressBar = rootView.findViewById(R.id.cpu_progress_bar);
        cpuValueText = rootView.findViewById(R.id.cpu_value_text);
        headerText = rootView.findViewById(R.id.header_text_view);
        appRecyclerView = rootView.findViewById(R.id.index_recycler_view);
        killButton = rootView.findViewById(R.id.kill_button);
        scanView = rootView.findViewById(R.id.scan_view);
        cleanDoneView = rootView.findViewById(R.id.clean_done_view);
        saverView = rootView.findViewById(R.id.cpu_saver_view);
        topImageView = rootView.findViewById(R.id.top_image_view);
        bottomImageView = rootView.findViewById(R.id.bottom_image_view);

        // load the drawable into both image views
        Glide.with(this).load(R.drawable.lightning_anim).into(topImageView);
        Glide.with(this).load(R.drawable.lightning_anim).into(bottomImageView);

        killButton.setOnClickListener(this);
        // The back arrow still goes through animateHide's guard, so it does nothing during a scan
        // or while saverView shows.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateHide();
            }
        });
        memoryProgressBar.setValueProgress(0);
        cpuProgressBar.setValueProgress(0);

        saverView.setOnClearDone(new CpuSaverView.ClearDoneListener() {
            @Override
            public void onClearDone() {
                // The done view appears only if the panel is still visible when the saver
                // finishes.
                if (isShowing()) {
                    cleanDoneView.setTypeView(CleanDoneView.TYPE_TEMPERATURE);
                    cleanDoneView.show();
                }
            }
        });
        cleanDoneView.setClearDoneViewOnClickListener(new CleanDoneView.ClearDoneClickListener() {
            @Override
            public void onClearDone() {
                animateHide();
            }
        });
    }

    public void animateHide() {
        // This guard keeps a scan or a clean in progress from being slid away, and a panel that is
        // not VISIBLE is ignored.
        if (!scanView.isScanning() && !saverView.isShowing() && getVisibility() == VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Subscribers hear of the close only after the slide has finished.
                    EventBus.getDefault().post(new EventBusEntity("on_close_view_information_cpu"));
                    // The done view is cleared here so the next show starts without it.
                    if (cleanDoneView.isShowing()) {
                        cleanDoneView.hide();
                    }
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == killButton) {
            // The saver screen and the done view's ad start before the kill task, so they run
            // while processes are being killed.
            saverView.showWithAnimation();
            cleanDoneView.loadAd();
            // kill the background processes of the checked apps off the main thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // This iterates whatever list appUsageList holds when the task runs, skipping
                    // unchecked entries.
                    for (AppUsageEntity entity : appUsageList) {
                        if (entity.isCheck()) {
                            // A failure for one package is printed and the loop goes on with the
                            // rest.
                            try {
                                am.killBackgroundProcesses(entity.getPackageName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    return null;
                }
            }.execute();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void animateShow() {
        if (getVisibility() == GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The scan is reset and restarted each time before the panel becomes visible.
                    scanView.resetView();
                    scanView.startScan();
                    // If setTempCpu was never called, tempCpu is null and the TextView shows empty
                    // text.
                    tempText.setText(tempCpu);
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The data load begins only after the slide ends, keeping its start out of the
                    // animation.
                    loadData();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void setTempCpu(String tempCpu) {
        // The new value takes effect on the next animateShow, not on a panel that is already
        // showing.
        this.tempCpu = tempCpu ;
    }
}
