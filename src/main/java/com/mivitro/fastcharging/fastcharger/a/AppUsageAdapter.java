/*
 * Shows a caller's list of AppUsageEntity objects and looks up each package's label and icon in
 * the PackageManager while the row is bound. The list passed to the constructor is used and
 * changed in place. Toggling a row's checkbox sets that entity's check flag and then hands the
 * whole list to the UsageChangeListener. A listener must be set through setListener first, because
 * the change handler calls it directly.
 */
package com.mivitro.fastcharging.fastcharger.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.AppUsageViewHolder> {
    private Context context;
    UsageChangeListener listener;
    /**
     * Fetched once in the constructor and reused on every bind.
     */
    PackageManager packageManager;
    private ArrayList<AppUsageEntity> entities;

    public interface UsageChangeListener {
        void onUsageChanged(ArrayList<AppUsageEntity> entities);
    }

    public class AppUsageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private CheckBox checkBox;

        public AppUsageViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(2131296556);
            this.nameView = (TextView) view.findViewById(2131296895);
            this.checkBox = (CheckBox) view.findViewById(2131296413);
            // An OnCheckedChangeListener runs on any change of state, including the setChecked
            // call in onBindViewHolder. So binding a reused holder whose checkbox flips also
            // writes to the entity at that holder's position and notifies the listener.
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int adapterPosition = AppUsageViewHolder.this.getAdapterPosition();
                    AppUsageAdapter.this.entities.get(adapterPosition)
                            .setCheck(isChecked);
                    // The whole shared list is passed, not just the entity that changed, so the
                    // listener sees every flag as it stands now.
                    AppUsageAdapter.this.listener.onUsageChanged(AppUsageAdapter.this.entities);
                }
            });
        }
    }
    public AppUsageAdapter(Context context, ArrayList<AppUsageEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public void onBindViewHolder(AppUsageViewHolder appUsageViewHolder, int position) {
        AppUsageEntity appUsageEntity = this.entities.get(position);
        // The checkbox shows the stored flag on each bind, because holders are reused across rows.
        appUsageViewHolder.checkBox.setChecked(appUsageEntity.isCheck());
        try {
            // If the package is no longer installed, the row shows "(unknown)" and the default
            // icon.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appUsageEntity.getPackageName(), 0);
            appUsageViewHolder.nameView.setText(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
            // The icon is looked up by the package name from the ApplicationInfo and can throw
            // NameNotFoundException, which the catch below handles.
            Drawable applicationIcon = this.packageManager.getApplicationIcon(applicationInfo.packageName);
            // Unlike AppListAdapter, no override size is set, so Glide sizes the icon to the
            // target view.
            Glide.with(this.context).load(applicationIcon).into(appUsageViewHolder.iconView);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appUsageViewHolder.nameView.setText("(unknown)");
            Glide.with(this.context).load(2131623936).into(appUsageViewHolder.iconView);
        }
    }

    @Override
    public AppUsageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppUsageViewHolder(LayoutInflater.from(this.context).inflate(2131492940, viewGroup, false));
    }

    public void setListener(UsageChangeListener usageChangeListener) {
        this.listener = usageChangeListener;
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }
}
