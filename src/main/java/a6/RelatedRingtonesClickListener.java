/*
 * On a click, fetches every subdomain and opens the category screen of the first one whose
 * nice_name equals the ringtone's nice_name. The ringtone comes from the activity at click time,
 * and the call goes through the activity's repository. The matching subdomain travels as Gson JSON
 * in the "subdomain" extra, which is the same extra that SubdomainAdapter fills.
 */
package a6;

import android.content.Intent;
import android.view.View;

import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;
import com.google.gson.GsonBuilder;

import java.util.List;

import kotlin.Unit;

import repositories.ResponseCallback;

/** Opens the category screen of the ringtone's category: the subdomain with its nice_name. */
public final class RelatedRingtonesClickListener implements View.OnClickListener {
    private final RingtoneActivity activity;

    /** kind: the ringtone screen passes 1; it selects nothing else. */
    public RelatedRingtonesClickListener(int kind, RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Read when the click happens, so the comparison uses the ringtone the screen holds at
        // that moment.
        RingtoneViewModel ringtone = activity.getRingtoneModel();
        activity.getRepository().api.getSubdomains().enqueue(new ResponseCallback<>(data -> {
            for (SubdomainViewModel subdomain : (List<SubdomainViewModel>) data) {
                // When no name matches, or the answer is refused so that ResponseCallback never
                // calls this lambda, nothing opens.
                if (subdomain.getNice_name().equals(ringtone.getNice_name())) {
                    Intent intent = new Intent(activity, CategoryScreenActivity.class);
                    intent.putExtra("subdomain", new GsonBuilder().create().toJson(subdomain));
                    activity.startActivity(intent);
                    break;
                }
            }
            return Unit.INSTANCE;
        }));
    }
}
