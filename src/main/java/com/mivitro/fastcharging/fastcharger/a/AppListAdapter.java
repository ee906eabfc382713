/*
 * Lists the apps held by AppMan in a RecyclerView, with a name, size, checkbox and icon on each
 * row. The adapter keeps no copy of its own: both onBindViewHolder and getItemCount read
 * appManager.getApps() each time, so any change to that list must be followed by a notify call to
 * redraw. When a checkbox is clicked, the new state goes into the App's mChecked, the App is
 * passed to updateSelection, and then callback.onAppChecked runs so the host can react. The click
 * handler calls callback with no null check, so setCallback must be called before rows can be
 * clicked.
 */
package com.mivitro.fastcharging.fastcharger.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.model.App;
import com.mivitro.fastcharging.fastcharger.utils.AppMan;
import com.bumptech.glide.Glide;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Public, and also set through setCallback; the checkbox handler calls it after each change to
     * the selection.
     */
    public AppCheckListener callback;
    private Context context;
    private AppMan appManager;

    public interface AppCheckListener {
        void onAppChecked();
    }

    public AppListAdapter(Context context, AppMan appManager) {
        this.context = context;
        this.appManager = appManager;
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int position) {
        // position indexes straight into the manager's list, so it must match the size given by
        // getItemCount for the same list.
        App app = this.appManager.getApps().get(position);
        appViewHolder.nameView.setText(app.getName());
        appViewHolder.checkBox.setChecked(app.mChecked);
        appViewHolder.sizeView.setText(app.getSize(this.context));
        // Apps without a package take the else branch. If a package is no longer known, the error
        // is logged and the default icon is shown.
        if (app.getPackage() != null) {
            try {
                Drawable applicationIcon = this.context.getPackageManager().getApplicationIcon(app.getPackage());
                // override(70) asks Glide to decode the icon at 70 by 70 pixels, not at its full
                // size.
                Glide.with(this.context).load(applicationIcon).override(70).into(appViewHolder.iconView);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Glide.with(this.context).load(2131623936).override(70).into(appViewHolder.iconView);
            }
        } else {
            // No package: show the default launcher icon
            Glide.with(this.context).load(2131623936).override(70).into(appViewHolder.iconView);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(2131492939, viewGroup, false));
    }

    public void setCallback(AppCheckListener appCheckListener) {
        this.callback = appCheckListener;
    }

    @Override
    public int getItemCount() {
        return this.appManager.getApps().size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;
        private CheckBox checkBox;

        @Override
        public void onClick(View view) {
        }

        public AppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(2131296555);
            this.nameView = (TextView) view.findViewById(2131296893);
            this.sizeView = (TextView) view.findViewById(2131296894);
            this.checkBox = (CheckBox) view.findViewById(2131296412);
            this.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current place in the data, which stays
                    // right even when a held holder was bound at some other position.
                    int adapterPosition = AppViewHolder.this.getAdapterPosition();
                    App app = AppListAdapter.this.appManager.getApps().get(adapterPosition);
                    // A CheckBox toggles itself before its click listener runs, so isChecked
                    // already holds the state the user just chose.
                    app.mChecked = AppViewHolder.this.checkBox.isChecked();
                    AppListAdapter.this.appManager.updateSelection(app);
                    AppListAdapter.this.callback.onAppChecked();
                }
            });
        }
    }
}
