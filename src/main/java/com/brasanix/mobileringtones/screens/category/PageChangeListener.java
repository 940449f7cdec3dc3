package com.brasanix.mobileringtones.screens.category;

import android.util.Log;

import adapters.CategoryPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import fragments.RingtoneListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Triggers the first ringtone load for a page when it becomes current, instead of loading every
 * tab up front.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CategoryPagerAdapter adapter;
    public final CategoryScreenActivity activity;

    public PageChangeListener(CategoryPagerAdapter adapter, CategoryScreenActivity categoryScreenActivity) {
        this.adapter = adapter;
        this.activity = categoryScreenActivity;
    }

    @Override
    public final void onPageScrolled(int position, float f, int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        ViewPager viewPager = this.activity.viewPager;
        if (viewPager != null) {
            // The item for position i comes from the adapter using the activity's pager. Items
            // that are not a RingtoneListFragment are ignored.
            Object item = this.adapter.instantiateItem(viewPager, i);
            if (item instanceof RingtoneListFragment) {
                String message = "Loading Ringtones for tab " + i;
                Intrinsics.checkNotNullParameter(message, "msg");
                Log.d("MR", message);
                RingtoneListFragment fragment = (RingtoneListFragment) item;
                // Only an empty list triggers a load, so revisiting a page does not refetch. A
                // page whose load produced no ringtones loads again on every visit.
                if (fragment.ringtones.size() == 0) {
                    fragment.loadRingtones();
                    return;
                }
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }
}
