/*
 * When the home pager settles on a page, this selects the matching tab. If the page is a ringtone
 * list with no rows yet, it also starts that list's first load.
 */
package home;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;

import fragments.RingtoneListFragment;

/** Keeps the tab in step with the page and loads a ringtone list the first time its page is shown. */
public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    private final HomeScreenActivity activity;
    private final HomePagerAdapter adapter;

    public HomePageChangeListener(HomeScreenActivity activity, HomePagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab also fires HomeTabSelectedListener, which sets the pager to this same
        // position.
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position));
        // instantiateItem returns the fragment the pager already holds for this position, or
        // creates one through HomePagerAdapter.getItem. This is how the Popular and Latest lists,
        // made with loadNow false, get loaded.
        Object item = adapter.instantiateItem(activity.viewPager, position);
        if (item instanceof RingtoneListFragment && ((RingtoneListFragment) item).ringtones.isEmpty()) {
            Log.d("MR", "Loading Ringtones for tab " + position);
            ((RingtoneListFragment) item).loadRingtones();
        }
    }
}
