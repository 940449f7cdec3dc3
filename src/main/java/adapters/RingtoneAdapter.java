/*
 * Binds ringtones to single-TextView rows. A tap opens RingtoneActivity with the tapped ringtone
 * as Gson JSON in the "ringtone" extra. The list is held as passed: RingtoneListFragment appends
 * pages to that same list and announces each inserted range.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.google.gson.GsonBuilder;

import java.util.List;

/** Rows of ringtone titles; tapping one opens its ringtone screen. */
public final class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> {
    /**
     * The caller owns this list. Any change to it needs a matching notify call before the rows
     * update.
     */
    public final List<RingtoneViewModel> ringtones;

    public RingtoneAdapter(List<RingtoneViewModel> ringtones) {
        this.ringtones = ringtones;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_ringtone must be a TextView, or this cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RingtoneViewModel ringtone = ringtones.get(position);
        holder.title.setText(ringtone.getTitle());
        // The listener captures this position's ringtone. Rebinding a recycled holder replaces the
        // listener, so a tap always opens the row's current item.
        holder.title.setOnClickListener(view -> {
            Context context = view.getContext();
            Intent intent = new Intent(context, RingtoneActivity.class);
            intent.putExtra("ringtone", new GsonBuilder().create().toJson(ringtone));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
