/*
 * Fills grid cells from a list of subdomains. Each cell shows the subdomain's nice_name and its
 * ringtone count, formatted through the ringtones_count string. Tapping a cell opens
 * CategoryScreenActivity with the subdomain as Gson JSON in the "subdomain" extra.
 * RelatedRingtonesClickListener sends that same extra, so the category screen gets one format from
 * both paths.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;
import com.google.gson.GsonBuilder;

import java.util.List;

/** Grid cells of subdomains with their ringtone counts; tapping one opens its category screen. */
public final class SubdomainAdapter extends RecyclerView.Adapter<SubdomainAdapter.ViewHolder> {
    /**
     * This constructor context, not the parent's, inflates the cells, formats the count and starts
     * the category screen.
     */
    private final Context context;
    private final List<SubdomainViewModel> subdomains;

    public SubdomainAdapter(Context context, List<SubdomainViewModel> subdomains) {
        this.context = context;
        this.subdomains = subdomains;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subdomain, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubdomainViewModel subdomain = subdomains.get(position);
        holder.name.setText(subdomain.getNice_name());
        // The count fills the string's format argument; for example, 12 is placed into the
        // ringtones_count text.
        holder.count.setText(context.getString(R.string.ringtones_count, subdomain.getRingtones_count()));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, CategoryScreenActivity.class);
            intent.putExtra("subdomain", new GsonBuilder().create().toJson(subdomain));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return subdomains.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            // Both ids must exist in item_subdomain. Otherwise these fields are null and setText
            // fails on bind.
            name = view.findViewById(R.id.subdomain_name);
            count = view.findViewById(R.id.subdomain_count);
        }
    }
}
