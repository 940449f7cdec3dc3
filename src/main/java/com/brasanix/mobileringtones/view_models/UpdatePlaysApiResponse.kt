/*
 * Response to a plays update; data is typed Any, so its shape is left open.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

@Keep
data class UpdatePlaysApiResponse(val status: Int, val data: Any)
