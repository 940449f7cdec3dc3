package u2;

import android.os.Build;

import androidx.activity.result.ActivityResultCallback;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;

import w7.DownloadRequestHelper;
import w7.DownloadResultCallback;

/**
 * The answer to the storage permission request: starts the download when it was granted, or on
 * Android 10 and later, where DownloadManager writes the public folders without it.
 */
public final class PickResultContract implements ActivityResultCallback<Boolean> {
    private final DownloadRequestHelper helper;
    private final DownloadResultCallback callback;

    public PickResultContract(DownloadRequestHelper helper, DownloadResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        RingtoneActivity activity = callback.activity;
        if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onActivityResult(helper.enqueue(activity, activity.getRingtoneModel()));
        } else {
            activity.showSnackbar(activity.getString(R.string.storage_permission_needed));
        }
    }
}
