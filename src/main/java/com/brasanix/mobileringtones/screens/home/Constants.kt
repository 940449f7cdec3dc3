/*
 * Holds a notification channel id and an API key string.
 */
package com.brasanix.mobileringtones.screens.home

object Constants {
    const val NOTIFICATION_CHANNEL_ID = "ringtone_kit_channel"
    const val API_KEY = "ringtone-kit-app"
}
