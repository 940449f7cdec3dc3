/*
 * Category screen that rebuilds a SubdomainViewModel from a JSON intent extra, uses its nice name
 * as the toolbar title, and shows three fixed tabs over a ViewPager. A CategoryPagerAdapter built
 * from the tab count and the subdomain supplies the pages. Tab selections move the pager, and page
 * selections go to a PageChangeListener. That listener reads this activity's viewPager field, so
 * the field must be set before the listener is added.
 */
package com.brasanix.mobileringtones.screens.category;

import android.os.Bundle;

import adapters.CategoryPagerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryScreenActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public SubdomainViewModel subdomain;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        // Makes the toolbar the support action bar, so getSupportActionBar below returns it.
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        // The extra holds a SubdomainViewModel serialized as JSON by the caller.
        String stringExtra = getIntent().getStringExtra("subdomain");
        if (stringExtra != null) {
            // Gson throws on malformed JSON, so a bad extra fails the screen here.
            SubdomainViewModel subdomainViewModel = new GsonBuilder().create().fromJson(stringExtra, SubdomainViewModel.class);
            this.subdomain = subdomainViewModel;
            if (actionBar != null) {
                actionBar.setTitle(subdomainViewModel.getNice_name());
            }
        }
        // Tab order sets the positions: Top is 0, Popular 1, Latest 2. These are the page indexes
        // the pager uses.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Top");
        tabLayout.addTab(tab);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Popular");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Latest");
        tabLayout.addTab(tab3);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Always 3 here; the adapter receives it as its page count.
        int tabCount = tabLayout.getTabCount();
        SubdomainViewModel subdomainViewModel2 = this.subdomain;
        // With no "subdomain" extra the field stays null. The activity then fails here with an
        // uninitialized-property exception, before any adapter exists.
        if (subdomainViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subdomain");
            throw null;
        }
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, fragmentManager, tabCount, subdomainViewModel2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(adapter, this));
        // Tab to pager direction: a tab event moves the pager to the tab's position. The other two
        // callbacks are left empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}
