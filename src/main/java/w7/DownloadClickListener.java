/*
 * Turns a tap on the download button into a storage permission request; the answer to that
 * request, not this listener, decides whether the download starts.
 */
package w7;

import android.Manifest;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

/** Asks for storage write permission; its answer starts the download (PickResultContract). */
public final class DownloadClickListener implements View.OnClickListener {
    private final ActivityResultLauncher<String> launcher;

    public DownloadClickListener(ActivityResultLauncher<String> launcher, RingtoneActivity activity) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        // Requested on every tap, with no check here for whether the permission is already held.
        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
