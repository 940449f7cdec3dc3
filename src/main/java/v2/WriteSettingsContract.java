/*
 * Handles the return from the system write-settings screen by asking the helper about the
 * permission again, then runs exactly one of the two runnables the caller supplied.
 */
package v2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

import s7.WriteSettingsHelper;

/**
 * Back from the system's write-settings screen: checks the permission again and runs granted or
 * denied.
 */
public final class WriteSettingsContract implements ActivityResultCallback<ActivityResult> {
    private final WriteSettingsHelper helper;
    private final RingtoneActivity activity;
    private final Runnable granted;
    private final Runnable denied;

    public WriteSettingsContract(WriteSettingsHelper helper, RingtoneActivity activity, Runnable granted, Runnable denied) {
        this.helper = helper;
        this.activity = activity;
        this.granted = granted;
        this.denied = denied;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The ActivityResult passed in is never read, so the current permission state alone picks
        // the branch, whatever result code the settings screen returned.
        if (helper.canWrite(activity)) {
            granted.run();
        } else {
            denied.run();
        }
    }
}
