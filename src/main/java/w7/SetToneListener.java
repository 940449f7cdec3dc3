/*
 * Shared click handling for the three tone options: each subclass fixes which of three flags is
 * true, and a click copies them onto the activity before starting the download-and-set step.
 */
package w7;

import android.view.View;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Chooses which tone the ringtone becomes, then downloads it and sets it. */
abstract class SetToneListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;
    private final RingtoneActivity activity;
    private final boolean ringtone;
    private final boolean messageTone;
    private final boolean notificationTone;

    SetToneListener(BottomSheetDialog dialog, RingtoneActivity activity, boolean ringtone, boolean messageTone, boolean notificationTone) {
        this.dialog = dialog;
        this.activity = activity;
        this.ringtone = ringtone;
        this.messageTone = messageTone;
        this.notificationTone = notificationTone;
    }

    @Override
    public void onClick(View view) {
        // All three setters run on every click, so a flag left by an earlier choice is overwritten
        // rather than kept.
        activity.setSetAsRingtone(ringtone);
        activity.setSetAsMessageTone(messageTone);
        activity.setSetAsNotificationTone(notificationTone);
        // Gets only the dialog and the activity, so the chosen tone reaches it solely through the
        // flags set above.
        RingtoneActivity.downloadAndSetTone(dialog, activity);
    }
}
