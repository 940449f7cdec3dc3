/*
 * Bottom-sheet option that sets only the phone ringtone: the first of the three flags is true, the
 * other two false.
 */
package w7;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SetAsRingtoneListener extends SetToneListener {
    public SetAsRingtoneListener(BottomSheetDialog dialog, RingtoneActivity activity) {
        super(dialog, activity, true, false, false);
    }
}
