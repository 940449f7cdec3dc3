package permissions

import androidx.activity.result.ActivityResultCallback

/** The answer to a permissions request: [onGranted] when every one was granted, else [onDenied]. */
class PermissionsCallback(
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) onGranted() else onDenied()
    }
}
