/*
 * Bottom-sheet option that sets only the notification tone, the third flag in SetToneListener's
 * ringtone, message, notification order.
 */
package w7;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SetAsNotificationToneListener extends SetToneListener {
    public SetAsNotificationToneListener(BottomSheetDialog dialog, RingtoneActivity activity) {
        super(dialog, activity, false, false, true);
    }
}
