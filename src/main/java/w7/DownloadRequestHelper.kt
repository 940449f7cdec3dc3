package w7

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.brasanix.mobileringtones.view_models.RingtoneViewModel

import s7.RingtonesHelper

/** Has DownloadManager save a ringtone into the public Ringtones folder. */
object DownloadRequestHelper {
    /** Enqueues the download of the ringtone's downloadUrl and returns the download's id. */
    fun enqueue(context: Context, ringtone: RingtoneViewModel): Long {
        val request = DownloadManager.Request(Uri.parse(ringtone.downloadUrl))
            .setTitle(ringtone.title)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_RINGTONES,
                RingtonesHelper.getRingtoneFileName(ringtone)
            )
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
