/*
 * Moves the home pager to whichever tab is picked. Picking the Rate Us tab also tries to open the
 * app's store listing in another app.
 */
package home;

import android.content.Intent;
import android.net.Uri;

import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.google.android.material.tabs.TabLayout;

/** Moves the pager to the selected tab; the Rate Us tab also opens the app's store page. */
public final class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    /**
     * Must match the Rate Us position in HomePagerAdapter.getItem.
     */
    private static final int RATE_US_TAB = 4;

    private final HomeScreenActivity activity;

    public HomeTabSelectedListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == RATE_US_TAB) {
            String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // resolveActivity returns null when no installed app handles the link. Then nothing
            // starts, and the pager just shows the Rate Us text page.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
