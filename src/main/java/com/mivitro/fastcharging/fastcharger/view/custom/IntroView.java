package com.mivitro.fastcharging.fastcharger.view.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.a.FragmentListPagerAdapter;
import com.mivitro.fastcharging.fastcharger.fragment.StatusFragment;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

/**
 * First-run introduction over the main screen: the good, normal and bad battery states as pages.
 * The button moves to the next page and, on the last one, ends the first run and hides the view.
 */
public class IntroView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private Button nextButton;
    private FragmentListPagerAdapter adapter;

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_intro, this);
        this.viewPager = (ViewPager) view.findViewById(R.id.intro_view_pager);
        this.nextButton = (Button) view.findViewById(R.id.intro_next_button);
        this.nextButton.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtonText(position);
            }
        });
    }

    private void updateButtonText(int position) {
        if (position == adapter.getCount() - 1) {
            nextButton.setText(R.string.intro_start);
        } else {
            nextButton.setText(R.string.intro_next);
        }
    }

    /**
     * Starts only from GONE. The context must be the activity, whose fragment manager holds the
     * pages.
     */
    public void show() {
        if (getVisibility() == GONE) {
            adapter = new FragmentListPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager());
            // StatusFragment reads its page from the "STATUS" argument: 1 good, 2 normal, 3 bad.
            for (int status = 1; status <= 3; status++) {
                StatusFragment fragment = new StatusFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS", status);
                fragment.setArguments(bundle);
                adapter.addFragment(fragment);
            }
            viewPager.setAdapter(adapter);
            updateButtonText(viewPager.getCurrentItem());
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            int current = viewPager.getCurrentItem();
            if (current < adapter.getCount() - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                AppPreferences.setFirstRun(context, false);
                setVisibility(GONE);
            }
        }
    }
}
