package s7;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may change system settings, which setting a default ringtone needs. */
public final class WriteSettingsHelper {
    public boolean canWrite(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }
}
