/*
 * Runnable for the refused case: shows a snackbar with the write-settings message instead of the
 * tone sheet, so the user learns why nothing opened.
 */
package w7;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

/** Write-settings permission refused: says that it is needed. */
public final class WriteSettingsDeniedCallback implements Runnable {
    private final RingtoneActivity activity;

    public WriteSettingsDeniedCallback(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSnackbar(activity.getString(R.string.write_settings_permission_needed));
    }
}
