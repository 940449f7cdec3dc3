package repositories

import com.brasanix.mobileringtones.view_models.RingtoneApiResponse
import com.brasanix.mobileringtones.view_models.RingtoneViewModel

/** Hands the ringtone of a single-ringtone answer to [onData]; failures as [ResponseCallback]. */
class RingtoneCallback(onData: (RingtoneViewModel) -> Unit) :
    ResponseCallback<RingtoneApiResponse>({ onData(it as RingtoneViewModel) })
