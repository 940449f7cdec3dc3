package com.brasanix.mobileringtones.screens.category;

import android.os.Bundle;

import adapters.CategoryPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one subdomain in three tabs (Top, Popular, Latest), with pages supplied by
 * CategoryPagerAdapter and kept in step with the tabs by two listeners.
 */
public final class CategoryScreenActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public SubdomainViewModel subdomain;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        getDelegate().setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Object findViewById2 = findViewById(R.id.tabLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tabLayout)");
        this.tabLayout = (TabLayout) findViewById2;
        Object findViewById3 = findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.viewPager)");
        this.viewPager = (ViewPager) findViewById3;
        // The extra must hold a SubdomainViewModel as JSON. Without it, subdomain stays null and
        // the check before the adapter is built throws.
        String stringExtra = getIntent().getStringExtra("subdomain");
        if (stringExtra != null) {
            Object b = new GsonBuilder().create().fromJson(stringExtra, SubdomainViewModel.class);
            Intrinsics.checkNotNullExpressionValue(b, "gson.fromJson(data, Subd…ainViewModel::class.java)");
            SubdomainViewModel subdomainViewModel = (SubdomainViewModel) b;
            this.subdomain = subdomainViewModel;
            androidx.appcompat.app.ActionBar actionBar2 = getSupportActionBar();
            if (actionBar2 != null) {
                if (subdomainViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subdomain");
                    throw null;
                }
                // The toolbar title becomes the subdomain's nice name and is only set when an
                // action bar exists.
                actionBar2.setTitle(subdomainViewModel.getNice_name());
            }
        }
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        // Tabs are added in this order, so their positions are 0 Top, 1 Popular, 2 Latest. Adding
        // or reordering tabs changes the page count and order given to the adapter.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Top");
        tabLayout.addTab(tab);
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        TabLayout.Tab tab2 = tabLayout2.newTab();
        tab2.setText("Popular");
        tabLayout2.addTab(tab2);
        TabLayout tabLayout3 = this.tabLayout;
        if (tabLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        TabLayout.Tab tab3 = tabLayout3.newTab();
        tab3.setText("Latest");
        tabLayout3.addTab(tab3);
        TabLayout tabLayout4 = this.tabLayout;
        if (tabLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        // 0 is TabLayout.GRAVITY_FILL, so the tabs share the full width.
        tabLayout4.setTabGravity(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "this.supportFragmentManager");
        TabLayout tabLayout5 = this.tabLayout;
        if (tabLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        // Read after all three tabs are added, so the adapter is built with a page count of 3.
        int tabCount = tabLayout5.getTabCount();
        SubdomainViewModel subdomainViewModel2 = this.subdomain;
        if (subdomainViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subdomain");
            throw null;
        }
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, fragmentManager, tabCount, subdomainViewModel2);
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        viewPager.setAdapter(adapter);
        ViewPager viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // Pager to tab direction: page changes go to PageChangeListener, which loads a tab's
        // ringtones on demand.
        viewPager2.addOnPageChangeListener(new PageChangeListener(adapter, this));
        TabLayout tabLayout6 = this.tabLayout;
        if (tabLayout6 != null) {
            // Tab to pager direction: a tab event moves the pager to the tab's position. The other two
            // callbacks are left empty.
            tabLayout6.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public final void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public final void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public final void onTabSelected(TabLayout.Tab tab) {
                    ViewPager viewPager = CategoryScreenActivity.this.viewPager;
                    if (viewPager != null) {
                        Intrinsics.checkNotNull(tab);
                        viewPager.setCurrentItem(tab.getPosition());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
    }
}
