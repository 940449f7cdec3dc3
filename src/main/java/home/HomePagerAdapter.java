/*
 * Creates the home pages by position: three ringtone lists (top, popular, latest), the subdomain
 * grid, and two text pages. Only the first list loads as soon as its view is made. getCount
 * returns the tab count the activity passes, so that count decides how many of these pages exist.
 */
package home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.home.SubdomainsFragment;

import fragments.RingtoneListFragment;

/** The home pages in tab order: Top, Popular, Latest, Categories, Rate Us, FAQs. */
public final class HomePagerAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public HomePagerAdapter(HomeScreenActivity activity, FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RingtoneListFragment.newInstance("top", null, true);
            case 1:
                return RingtoneListFragment.newInstance("popular", null, false);
            case 2:
                return RingtoneListFragment.newInstance("latest", null, false);
            case 3:
                return new SubdomainsFragment();
            case 4:
                // Position 4 must stay the Rate Us page, because HomeTabSelectedListener's
                // RATE_US_TAB opens the store link for that same position.
                return TextPageFragment.newInstance(R.string.rate_us_text);
            // Every position from 5 up lands here. With a tab count of 6, the last tab shows the
            // FAQs text.
            default:
                return TextPageFragment.newInstance(R.string.faqs_text);
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
