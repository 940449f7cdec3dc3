/*
 * Closes the bottom sheet this listener was built with when its view is clicked; the clicked view
 * itself is ignored.
 */
package w7;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CloseSheetListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;

    public CloseSheetListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
