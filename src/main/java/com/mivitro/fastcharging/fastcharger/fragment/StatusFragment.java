/*
 * Shows one of three status screens, chosen by an integer passed in the fragment arguments under
 * "STATUS". onCreate reads the value. Once BaseFragment has bound the two images and two texts,
 * initData loads the matching top and bottom drawables through Glide and sets the title and
 * description strings.
 */
package com.mivitro.fastcharging.fastcharger.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivitro.fastcharging.fastcharger.R;
import com.bumptech.glide.Glide;

public class StatusFragment extends BaseFragment {

    private TextView titleText;
    private TextView descriptionText;
    private ImageView imageTop;
    private ImageView imageBottom;
    /**
     * Stays 0 when the fragment has no arguments bundle; initData then matches no branch, and the
     * layout keeps its own content.
     */
    private int status = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Values 1, 2 and 3 pick the good, normal and bad resources; any other value leaves the
        // views untouched.
        if (status == 1) {
            Glide.with(context).load(R.drawable.i1).into(imageTop);
            Glide.with(context).load(R.drawable.p1).into(imageBottom);
            titleText.setText(context.getResources().getString(R.string.status_good));
            descriptionText.setText(context.getResources().getString(R.string.status_des_good));
        } else if (status == 2) {
            Glide.with(context).load(R.drawable.i2).into(imageTop);
            Glide.with(context).load(R.drawable.p2).into(imageBottom);
            titleText.setText(context.getResources().getString(R.string.status_nomal));
            descriptionText.setText(context.getResources().getString(R.string.status_des_nomal));
        } else if (status == 3) {
            Glide.with(context).load(R.drawable.i3).into(imageTop);
            Glide.with(context).load(R.drawable.p3).into(imageBottom);
            titleText.setText(context.getResources().getString(R.string.status_bad));
            descriptionText.setText(context.getResources().getString(R.string.status_des_bad));
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View view) {
        this.imageTop = view.findViewById(R.id.image_top_status);
        this.imageBottom = view.findViewById(R.id.image_bottom_status);
        this.titleText = view.findViewById(R.id.text_status_title);
        this.descriptionText = view.findViewById(R.id.text_status_description);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_status;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key yields 1, so an empty arguments bundle shows the good
            // state.
            status = bundle.getInt("STATUS", 1);
        }
    }
}
