/*
 * List response pairing a status code with ringtone records in an ArrayList.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class RingtonesApiResponse(
    val status: Int,
    val data: ArrayList<RingtoneViewModel>
)
