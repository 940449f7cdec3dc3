/*
 * Shows the ringtone's title and downloads count, decoding the ringtone with Gson from the JSON
 * string in the fragment's arguments each time the view is created.
 */
package x7;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.google.gson.GsonBuilder;

/** The ringtone's title and downloads count, from the "ringtone" JSON argument. */
public final class TitleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title, container, false);
        // requireArguments throws if the fragment was added without arguments, and the "ringtone"
        // key must hold a RingtoneViewModel as JSON for the getters below to return values.
        RingtoneViewModel ringtone = new GsonBuilder().create()
                .fromJson(requireArguments().getString("ringtone"), RingtoneViewModel.class);
        ((TextView) view.findViewById(R.id.ringtone_title)).setText(ringtone.getTitle());
        ((TextView) view.findViewById(R.id.ringtone_downloads))
                .setText(getString(R.string.downloads_count, ringtone.getDownloads_count()));
        return view;
    }
}
