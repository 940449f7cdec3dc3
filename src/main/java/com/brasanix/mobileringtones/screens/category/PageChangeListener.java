package com.brasanix.mobileringtones.screens.category;

import android.util.Log;

import adapters.CategoryPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import fragments.RingtonesFragment;

import k8.h_2;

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
    public final void c(float f, int i) {
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void b(int i) {
        ViewPager viewPager = this.activity.viewPager;
        if (viewPager != null) {
            // The item for position i comes from the adapter using the activity's pager. Items
            // that are not a RingtonesFragment are ignored.
            Object item = this.adapter.d(viewPager, i);
            if (item instanceof RingtonesFragment) {
                String message = "Loading Ringtones for tab " + i;
                h_2.f(message, "msg");
                Log.d("MR", message);
                RingtonesFragment fragment = (RingtonesFragment) item;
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
        h_2.j("viewPager");
        throw null;
    }
}
