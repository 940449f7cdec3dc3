/*
 * Runnable for the granted case, opening the same tone bottom sheet that SetRingtoneClickListener
 * shows when the permission is already held.
 */
package w7;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

/** Write-settings permission granted: offers the tones to set. */
public final class WriteSettingsCallback implements Runnable {
    private final RingtoneActivity activity;

    public WriteSettingsCallback(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showBottomSheet();
    }
}
