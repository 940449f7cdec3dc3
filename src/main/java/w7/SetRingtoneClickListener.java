package w7;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

import s7.WriteSettingsHelper;

/**
 * With write-settings permission, offers the tones to set; without it, opens the system screen
 * that grants it (its result goes to WriteSettingsContract).
 */
public final class SetRingtoneClickListener implements View.OnClickListener {
    private final ActivityResultLauncher<Intent> launcher;
    private final RingtoneActivity activity;

    public SetRingtoneClickListener(ActivityResultLauncher<Intent> launcher, RingtoneActivity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (new WriteSettingsHelper().canWrite(activity)) {
            activity.showBottomSheet();
            return;
        }
        launcher.launch(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
