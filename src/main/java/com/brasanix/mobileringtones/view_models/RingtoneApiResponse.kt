/*
 * Wraps a single ringtone returned by the API with its status code.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

@Keep
data class RingtoneApiResponse(
    val status: Int, val data: RingtoneViewModel
)
