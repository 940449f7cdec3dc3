/*
 * Robolectric tests of browsing beyond the home list: a category screen's tabs, search, and the
 * home screen's rate and FAQ tabs. Each runs against the ApiServer that AppTestBase starts, and
 * reuses HomeTest's page and titles helpers to reach ViewPager pages and compare lists by title.
 * Tabs after the first are checked empty before they are selected, which shows that they load only
 * when shown.
 */
package com.brasanix.mobileringtones;

import static com.brasanix.mobileringtones.HomeTest.page;
import static com.brasanix.mobileringtones.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.search.SearchActivity;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;
import com.google.gson.Gson;

import fragments.RingtoneListFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseTest extends AppTestBase {
    @Test
    public void categoryTabsListTheSubdomainsRingtonesWhenShown() {
        // The subdomain reaches the activity as Gson JSON in the "subdomain" extra; the six titles
        // expected on the first tab match its last argument, 6.
        String classical = new Gson().toJson(new SubdomainViewModel(2, "Classical Ringtones", "classical", "Classical", 6));
        CategoryScreenActivity activity = Robolectric.buildActivity(CategoryScreenActivity.class,
                new Intent().putExtra("subdomain", classical)).setup().get();
        // The bar shows the fourth constructor argument, "Classical", not the longer second one.
        assertEquals("Classical", activity.getSupportActionBar().getTitle());
        // The up arrow leads home (Robolectric does not carry out navigateUpTo itself).
        assertEquals(HomeScreenActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        RingtoneListFragment top = page(activity, 0);
        // The list is filled asynchronously from the server, so the main looper is idled until
        // rows arrive.
        waitFor(() -> !top.ringtones.isEmpty());
        assertEquals(List.of("Fur Elise", "Moonlight Sonata", "Four Seasons Spring", "Canon in D", "Ode to Joy", "Turkish March"),
                titles(top.ringtones));

        RingtoneListFragment popular = page(activity, 1);
        // Checked before the tab is selected: the popular page already exists but has fetched
        // nothing.
        assertTrue(popular.ringtones.isEmpty());
        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> !popular.ringtones.isEmpty());
        // Only the first three are compared; their order differs from the top tab's, so the second
        // tab's list is not a copy of the first.
        assertEquals(List.of("Fur Elise", "Canon in D", "Moonlight Sonata"), titles(popular.ringtones).subList(0, 3));
    }

    @Test
    public void searchListsMatchesOfTheLatestQuery() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Two queries in a row: only matches for the second, "bell", may be listed, so a late
        // answer for "sea" must not replace or join them.
        activity.searchView.setQuery("sea", false);
        activity.searchView.setQuery("bell", false);
        waitFor(() -> !activity.currentFragment.ringtones.isEmpty());
        assertEquals(List.of("Thunder Bell", "Synth Bell"), titles(activity.currentFragment.ringtones));
    }

    @Test
    public void rateUsTabOpensTheStoreAndFaqsShowAnswers() {
        HomeScreenActivity activity = HomeTest.home();
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Registers an activity for the Play Store details link so Robolectric's package manager
        // resolves the view intent that the rate tab sends.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);

        // Tab 4 starts the store instead of showing a page, and the started intent's data must be
        // the details link for this package.
        activity.tabLayout.getTabAt(4).select();
        assertEquals(Uri.parse(link), shadowOf(activity).getNextStartedActivity().getData());
        activity.tabLayout.getTabAt(5).select();
        // Tab 5's fragment is found by its ViewPager tag, and its page_text view must begin with
        // the first FAQ question.
        TextView faqs = ((androidx.fragment.app.Fragment) page(activity, 5)).getView().findViewById(R.id.page_text);
        assertTrue(faqs.getText().toString().startsWith("Q: How do I set a ringtone?"));
    }
}
