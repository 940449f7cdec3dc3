/*
 * Shows a two-column grid of subdomains, fetched from the repository's API each time the
 * fragment's view is created. onCreateView empties the shared list, binds it to a new adapter,
 * shows the progress circle and enqueues the request. The inner callback later appends the
 * received items to that same list, tells the adapter which positions were added and hides the
 * progress circle. The list and the adapter are fields so that the callback, which runs after
 * onCreateView returns, can reach them.
 */
package com.brasanix.mobileringtones.screens.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;

import java.util.ArrayList;

import adapters.SubdomainAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import repositories.ResponseCallback;
import repositories.RingtoneRepository;

public final class SubdomainsFragment extends Fragment {

    public final int columnCount;
    public final RingtoneRepository subdomainLoader;
    /**
     * Backing list that is handed to the adapter and appended to by the load callback.
     */
    public final ArrayList<SubdomainViewModel> subdomains;
    public SubdomainAdapter adapter;

    public SubdomainsFragment() {
        columnCount = 2;
        subdomainLoader = new RingtoneRepository();
        subdomains = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subdomains_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);

        final Context context = getContext();
        // A recreated view loads the list again, so the kept items are dropped first.
        subdomains.clear();
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        adapter = new SubdomainAdapter(getContext(), subdomains);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ProgressBar progressBar = view.findViewById(R.id.progress_circular);
        progressBar.setVisibility(View.VISIBLE);

        // Request the subdomains; the list is filled when they arrive
        subdomainLoader.api.getSubdomains().enqueue(new ResponseCallback(new SubdomainsLoadedCallback(view)));

        return view;
    }

    /**
     * Receives the loaded list and keeps the view it was created for, so it hides that view's
     * progress circle.
     */
    final class SubdomainsLoadedCallback extends Lambda implements Function1 {

        private final View view;

        SubdomainsLoadedCallback(View view) {
            super(1);
            this.view = view;
        }

        @Override
        public Object invoke(Object o) {
            ArrayList<SubdomainViewModel> subdomains = (ArrayList<SubdomainViewModel>) o;

            // New items go after whatever is already there; with 0 items held and 5 received,
            // positions 0 to 4 are reported as inserted.
            int firstNewSubdomainIndex = SubdomainsFragment.this.subdomains.size();

            SubdomainsFragment.this.subdomains.addAll(subdomains);

            adapter.notifyItemRangeInserted(firstNewSubdomainIndex, subdomains.size());
            ProgressBar progressBar = view.findViewById(R.id.progress_circular);
            progressBar.setVisibility(View.INVISIBLE);

            return Unit.INSTANCE;
        }
    }
}
