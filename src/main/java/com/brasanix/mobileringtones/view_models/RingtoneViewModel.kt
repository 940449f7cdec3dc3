/*
 * One ringtone record parsed from the API; @Keep stops the shrinker removing or renaming its
 * fields.
 */
package com.brasanix.mobileringtones.view_models

import androidx.annotation.Keep

import ads.Ad

@Keep
data class RingtoneViewModel(
    val id: Int,
    val title: String,
    val seo_title: String,
    val nice_name: String,
    val downloads_count: Int,
    val streamUrl: String,
    val downloadUrl: String,
    val public_url: String,
    val is_ad: Boolean?,
    var ad: Ad?,
)
