/*
 * Shows a paged list of ringtones, either one sort optionally narrowed to a subdomain, or search
 * results. Pages are fetched one at a time through RingtoneRepository. newInstance stores sort,
 * subdomain and loadNow as arguments. onCreateView wires the adapter to the shared ringtones list
 * and either loads the first page or leaves that to a caller such as HomePageChangeListener. Every
 * accepted answer goes through showPage, which appends the rows and advances page.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.brasanix.mobileringtones.view_models.RingtonesApiResponse;

import java.util.ArrayList;
import java.util.List;

import adapters.RingtoneAdapter;

import kotlin.Unit;

import repositories.ResponseCallback;
import repositories.RingtoneRepository;

import retrofit2.Call;

/**
 * A list of ringtones: of one sort (top, popular, latest), of one subdomain when it has one, or
 * the results of searchQuery when isSearch. page counts the pages loaded; scrolling to the end
 * loads the next.
 */
public final class RingtoneListFragment extends Fragment {
    public final ArrayList<RingtoneViewModel> ringtones = new ArrayList<>();
    public RingtoneAdapter adapter;
    /**
     * A page of 0 means nothing has loaded yet. The scroll listener only pages once it is above 0,
     * so the first page comes from loadNow or an outside call.
     */
    public int page;
    public boolean isSearch;
    public String searchQuery = "";

    private final RingtoneRepository repository = new RingtoneRepository();
    private ProgressBar progressBar;
    /**
     * While a request is out, loading stops scrolling from sending a second one. endReached stops
     * paging once an empty page arrives.
     */
    private boolean loading;
    private boolean endReached;

    /** subdomain: a subdomain's id, or null for all; loadNow: load the first page with the view. */
    public static RingtoneListFragment newInstance(String sort, Integer subdomain, boolean loadNow) {
        RingtoneListFragment fragment = new RingtoneListFragment();
        Bundle args = new Bundle();
        args.putString("sort", sort);
        // The key is left out rather than given a sentinel value. loadRingtones then passes null,
        // and Retrofit drops a null query parameter, so the API gets no subdomain filter.
        if (subdomain != null) {
            args.putInt("subdomain", subdomain);
        }
        args.putBoolean("loadNow", loadNow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone_list, container, false);
        progressBar = view.findViewById(R.id.progress_circular);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new RingtoneAdapter(ringtones);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (page > 0 && !loading && !endReached
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadRingtones();
                }
            }
        });
        // The view can be recreated while the fields survive, so a fetch only happens when the
        // list is still empty. A request still pending gets its spinner back on the new view.
        if (ringtones.isEmpty() && getArguments() != null && getArguments().getBoolean("loadNow")) {
            loadRingtones();
        } else if (loading) {
            showProgress();
        }
        return view;
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /** Asks for the page after the last one loaded and appends it when it comes. */
    public void loadRingtones() {
        loading = true;
        if (ringtones.isEmpty()) {
            showProgress();
        }
        // next and query are captured now because page and searchQuery may change before the
        // answer arrives. The check in the callback compares against these captured values.
        int next = page + 1;
        String query = searchQuery;
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Checking for the key first keeps getInt's default of 0 from being sent as a subdomain
        // id.
        Integer subdomain = args.containsKey("subdomain") ? args.getInt("subdomain") : null;
        Call<RingtonesApiResponse> call = isSearch
                ? repository.api.searchRingtones(query, next)
                : repository.api.getRingtones(args.getString("sort", "latest"), next, subdomain);
        call.enqueue(new ResponseCallback<>(data -> {
            // An answer for a page or query that has since been replaced is dropped.
            if (next == page + 1 && (!isSearch || query.equals(searchQuery))) {
                showPage(next, (List<RingtoneViewModel>) data);
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Runs on the main thread, because the repository posts answers there, so the list and adapter
     * are only touched from one thread.
     */
    private void showPage(int number, List<RingtoneViewModel> loaded) {
        page = number;
        loading = false;
        // Any empty page, including the first, ends scroll paging for this fragment.
        endReached = loaded.isEmpty();
        int first = ringtones.size();
        ringtones.addAll(loaded);
        // The adapter is null before onCreateView. Rows loaded then still show, because the
        // adapter is later built over the already filled list.
        if (adapter != null) {
            // Only the new range is announced. For example, 20 rows plus 20 loaded gives inserted
            // positions 20 to 39.
            adapter.notifyItemRangeInserted(first, loaded.size());
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
