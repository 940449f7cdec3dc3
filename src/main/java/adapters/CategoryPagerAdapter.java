/*
 * Supplies a category screen's pages: one RingtoneListFragment per tab, each listing one sort of
 * the given subdomain's ringtones. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
 * page is resumed.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;

import fragments.RingtoneListFragment;

/** A subdomain's pages in tab order: Top, Popular, Latest; the first loads at once. */
public final class CategoryPagerAdapter extends FragmentPagerAdapter {
    private static final String[] SORTS = {"top", "popular", "latest"};

    private final int tabCount;
    private final SubdomainViewModel subdomain;

    public CategoryPagerAdapter(CategoryScreenActivity activity, FragmentManager fragmentManager, int tabCount, SubdomainViewModel subdomain) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.subdomain = subdomain;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes SORTS, so tabCount must not exceed its 3 entries. For example,
        // position 1 gives sort "popular" with loadNow false, and that page waits for a
        // loadRingtones call.
        return RingtoneListFragment.newInstance(SORTS[position], subdomain.getId(), position == 0);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
