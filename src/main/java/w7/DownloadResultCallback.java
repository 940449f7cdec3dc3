package w7;

import androidx.activity.result.ActivityResultCallback;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

/**
 * Takes the id of the download that was started: the activity waits for it, and the download
 * button shows it is busy until the completion receiver re-enables it.
 */
public final class DownloadResultCallback implements ActivityResultCallback<Long> {
    public final RingtoneActivity activity;

    public DownloadResultCallback(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Long downloadId) {
        activity.setDownloadId(downloadId);
        activity.downloadButton.setEnabled(false);
        activity.downloadButton.setText(R.string.downloading);
    }
}
