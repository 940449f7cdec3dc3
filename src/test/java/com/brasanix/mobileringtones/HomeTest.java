/*
 * Robolectric tests of app start and the home screen against the shared ApiServer: ad
 * initialisation, the splash timer, the paged ringtone tabs and their loading on demand, the
 * category grid, the ringtoneId hand-off and the rate and update dialogs. It also provides page,
 * titles and home, which BrowseTest reuses. Results that arrive asynchronously are awaited with
 * waitFor, which keeps idling the main looper until the condition holds or ten seconds pass.
 */
package com.brasanix.mobileringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brasanix.mobileringtones.screens.SplashScreenActivity;
import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.screens.deeplinks.RingtoneActivityWrapper;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.home.SubdomainsFragment;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;
import com.google.gson.Gson;

import fragments.RingtoneListFragment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTestBase {
    /**
     * The top tab's first page in server order; scrollingToTheEndLoadsTheNextPage shows that a
     * page holds ten entries.
     */
    static final List<String> TOP = List.of("Fur Elise", "Moonlight Sonata", "Laughing Baby", "Four Seasons Spring",
            "Ocean Waves", "Canon in D", "Goat Scream", "Retro Arcade", "Morning Birds", "Duck Quack");

    /**
     * Finds a ViewPager page by the tag FragmentPagerAdapter gives it, "android:switcher:" + pager
     * id + ":" + position, so position 3 gives "android:switcher:<viewPager id>:3". The cast is
     * unchecked, so a wrong T fails only where the result is used, and null comes back for a page
     * that was never created.
     */
    static <T> T page(androidx.fragment.app.FragmentActivity activity, int position) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    static List<String> titles(List<RingtoneViewModel> ringtones) {
        return ringtones.stream().map(RingtoneViewModel::getTitle).collect(Collectors.toList());
    }

    /**
     * Creates, starts and resumes a home screen through setup() and returns the activity.
     */
    static HomeScreenActivity home() {
        return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    @Test
    public void appStartInitialisesAds() {
        // The log line is written only after queued main-looper work runs, so the looper is idled
        // before the logs are searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MR").stream().anyMatch(log -> log.msg.startsWith("Ads initialised")));
    }

    @Test
    public void splashPulsesThenOpensHome() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Three seconds of looper time must bring the splash counter to 3, start the home screen
        // and leave the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, splash.get().counter);
        started(splash.get(), HomeScreenActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void topTabListsServedOrderAndRowOpensRingtone() {
        HomeScreenActivity activity = home();
        RingtoneListFragment top = page(activity, 0);
        waitFor(() -> !top.ringtones.isEmpty());
        // Only the first ten titles are compared, in the order the server sends them.
        assertEquals(TOP, titles(top.ringtones).subList(0, 10));
        RingtoneListFragment popular = page(activity, 1);
        // The second tab has loaded nothing while it is not shown.
        assertTrue(popular.ringtones.isEmpty());

        RecyclerView list = top.getView().findViewById(R.id.list);
        // Idled so the RecyclerView lays out its rows before getChildAt reads the first one.
        shadowOf(Looper.getMainLooper()).idle();
        TextView firstRow = (TextView) list.getChildAt(0);
        assertEquals("Fur Elise", firstRow.getText().toString());
        firstRow.performClick();
        Intent opened = started(activity, RingtoneActivity.class);
        // The clicked row passes its ringtone to RingtoneActivity as Gson JSON in the "ringtone"
        // extra; Fur Elise has id 7.
        assertEquals(7, new Gson().fromJson(opened.getStringExtra("ringtone"), RingtoneViewModel.class).getId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        HomeScreenActivity activity = home();
        RingtoneListFragment top = page(activity, 0);
        // Waits for the first page so the scroll below asks for the second rather than racing the
        // first request.
        waitFor(() -> top.page == 1);
        RecyclerView list = top.getView().findViewById(R.id.list);
        // Scrolling to the last of the ten rows must load page 2, taking the list to 20 with Synth
        // Bell at index 10, the first entry of the new page.
        list.scrollToPosition(top.ringtones.size() - 1);
        waitFor(() -> top.page == 2);
        assertEquals(20, top.ringtones.size());
        assertEquals("Synth Bell", top.ringtones.get(10).getTitle());
    }

    @Test
    public void tabsLoadWhenShownAndCategoryCellOpensItsScreen() {
        HomeScreenActivity activity = home();
        // Selecting tab 2 must move the pager, and further down moving the pager to 3 must select
        // tab 3, so tabs and pager stay in step both ways.
        activity.tabLayout.getTabAt(2).select();
        assertEquals(2, activity.viewPager.getCurrentItem());
        RingtoneListFragment latest = page(activity, 2);
        waitFor(() -> !latest.ringtones.isEmpty());
        assertEquals("Bass Drop", latest.ringtones.get(0).getTitle());

        activity.viewPager.setCurrentItem(3);
        assertEquals(3, activity.tabLayout.getSelectedTabPosition());
        SubdomainsFragment categories = page(activity, 3);
        // The categories page gets four subdomains; cell 1 is Classical, whose count is shown as
        // "6 ringtones".
        waitFor(() -> categories.subdomains.size() == 4);
        RecyclerView grid = categories.getView().findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(1);
        assertEquals("6 ringtones", ((TextView) cell.findViewById(R.id.subdomain_count)).getText().toString());
        cell.performClick();
        Intent opened = started(activity, CategoryScreenActivity.class);
        // The cell passes its subdomain as Gson JSON in the "subdomain" extra, the same form
        // BrowseTest hands to CategoryScreenActivity.
        assertEquals("Classical", new Gson().fromJson(opened.getStringExtra("subdomain"), SubdomainViewModel.class).getNice_name());

        // Leaving the categories tab and coming back must not append a second copy: once the
        // progress circle is hidden the count is still 4, not 8.
        activity.viewPager.setCurrentItem(0);
        activity.viewPager.setCurrentItem(3);
        waitFor(() -> categories.getView().findViewById(R.id.progress_circular).getVisibility() == View.INVISIBLE);
        assertEquals(4, categories.subdomains.size());
    }

    @Test
    public void ringtoneIdExtraGoesToTheWrapper() {
        // The id arrives as the string "42", yet the wrapper must receive the int 42; getIntExtra
        // with default 0 would return 0 if the extra stayed a string.
        Intent intent = new Intent().putExtra("ringtoneId", "42");
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
        Intent opened = started(activity, RingtoneActivityWrapper.class);
        assertEquals(42, opened.getIntExtra("ringtoneId", 0));
    }

    @Test
    public void rateDialogLaterDefersItForTwoDays() {
        HomeScreenActivity activity = home();
        // The first back press shows the Rate Us dialog instead of leaving the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The neutral button must store in app_prefs a defer time two days from now, within a
        // minute either way.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long deferUntil = activity.getSharedPreferences("app_prefs", 0).getLong("mr_rate_dialog_defer_until", 0);
        assertTrue(Math.abs(deferUntil - System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)) < 60_000);

        // With the dialog deferred, a second back press shows no dialog and finishes the activity.
        ShadowDialog.reset();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() throws Exception {
        home();
        // At the app's own version no dialog may appear; the real-time sleep gives the server time
        // to answer before the looper is idled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // With the server one version ahead, a fresh home screen must show the update dialog.
        api.setVersion(BuildConfig.VERSION_CODE + 1);
        try {
            home();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("New Update Available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

            ShadowDialog.reset();
            // A home screen destroyed right after create must not show the dialog when the version
            // answer arrives later.
            Robolectric.buildActivity(HomeScreenActivity.class).create().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Restores the served version for later tests that share the static server.
            api.setVersion(BuildConfig.VERSION_CODE);
        }
    }
}
