/*
 * Hosts a search field above a ringtone list fragment and turns each change of the typed text into
 * a fresh search. onCreate sets up the toolbar with an up arrow, expands and focuses the search
 * field and adds the fragment. onQueryTextChange then writes the query into that fragment, resets
 * it to the first page, empties its adapter, shows its progress and starts loading.
 */
package com.brasanix.mobileringtones.screens.search;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.brasanix.mobileringtones.R;

import adapters.RingtoneAdapter;

import fragments.RingtoneListFragment;

public final class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public RingtoneListFragment currentFragment;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.search_toolbar);
        getDelegate().setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        searchView = findViewById(R.id.searchView);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
        searchView.requestFocus();
        // This instance is kept so that onQueryTextChange reaches the same fragment that is added
        // below.
        currentFragment = new RingtoneListFragment();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.ringtones_list_fragment, currentFragment)
                .commit();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("MR", String.valueOf(query));
        // Start the listing over for the new query
        currentFragment.isSearch = true;
        currentFragment.searchQuery = String.valueOf(query);
        currentFragment.page = 0;
        RingtoneAdapter adapter = currentFragment.adapter;
        // The adapter field may still be null, and then there is nothing to clear.
        if (adapter != null) {
            adapter.ringtones.clear();
            adapter.notifyDataSetChanged();
        }
        currentFragment.showProgress();
        currentFragment.loadRingtones();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since results
        // already follow every text change.
        return false;
    }
}
