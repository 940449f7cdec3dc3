/*
 * Bottom-sheet option that sets only the message tone: of the three flags passed up, only the
 * second is true.
 */
package w7;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SetAsMessageToneListener extends SetToneListener {
    public SetAsMessageToneListener(BottomSheetDialog dialog, RingtoneActivity activity) {
        super(dialog, activity, false, true, false);
    }
}
