/*
 * One subdomain record from the API; @Keep stops its fields being removed or renamed.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

@Keep
data class SubdomainViewModel(
    val id: Int,
    val title: String,
    val name: String,
    val nice_name: String,
    val ringtones_count: Int
)
