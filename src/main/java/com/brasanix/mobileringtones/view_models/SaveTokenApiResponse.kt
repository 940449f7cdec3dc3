/*
 * Result of saving a token; status here is a Boolean, unlike the Int elsewhere.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

@Keep
data class SaveTokenApiResponse(val status: Boolean, val message: String)
