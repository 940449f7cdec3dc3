package ads

import androidx.annotation.Keep

/** The ad a ringtone list row may carry (RingtoneViewModel.ad). */
@Keep
class Ad
