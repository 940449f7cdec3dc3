package com.brasanix.mobileringtones.screens.category;

import android.util.Log;

import adapters.CategoryPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import fragments.RingtoneListFragment;

/**
 * Reacts to ViewPager page selection by loading ringtones lazily. It gets the fragment for the
 * selected position from the adapter and calls loadRingtones only when that fragment's list is
 * empty. Each tab therefore fetches when first shown, not when created.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CategoryPagerAdapter adapter;
    public final CategoryScreenActivity activity;

    public PageChangeListener(CategoryPagerAdapter adapter, CategoryScreenActivity categoryScreenActivity) {
        this.adapter = adapter;
        this.activity = categoryScreenActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The item for position i comes from the adapter using the activity's pager. Items
        // that are not a RingtoneListFragment are ignored.
        Object item = this.adapter.instantiateItem(this.activity.viewPager, i);
        if (item instanceof RingtoneListFragment) {
            Log.d("MR", "Loading Ringtones for tab " + i);
            RingtoneListFragment fragment = (RingtoneListFragment) item;
            // Only an empty list triggers a load. As long as it stays empty, each time the page is
            // selected again the load is called again.
            if (fragment.ringtones.size() == 0) {
                fragment.loadRingtones();
            }
        }
    }
}
