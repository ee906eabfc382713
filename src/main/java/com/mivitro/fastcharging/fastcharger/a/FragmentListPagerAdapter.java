package com.mivitro.fastcharging.fastcharger.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are kept in insertion order. addFragment skips a fragment already present, as judged by
 * equals.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList();

    public FragmentListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * position must be between 0 and size minus 1, or get throws IndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public void addFragment(Fragment fragment) {
        if (!this.fragments.contains(fragment)) {
            this.fragments.add(fragment);
        }
    }

    // Always report the item as moved so pages get rebuilt
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
