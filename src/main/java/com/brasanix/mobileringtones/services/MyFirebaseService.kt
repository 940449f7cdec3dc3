/*
 * Turns incoming Firebase Cloud Messaging messages into a tappable notification that opens
 * RingtoneActivityWrapper with the message's ringtone id as an Int extra. onMessageReceived merges
 * data and notification fields, makes sure the "ringtone_channel" channel exists on Android 8.0
 * and later, then builds and posts the notification. onNewToken only logs the token.
 */
package com.brasanix.mobileringtones.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brasanix.mobileringtones.R
import com.brasanix.mobileringtones.screens.deeplinks.RingtoneActivityWrapper

class MyFirebaseService : FirebaseMessagingService() {

    // notification

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("MR", "Notification Received")
        Log.d("MR", remoteMessage.data.toString())
        Log.d("MR", remoteMessage.notification?.body.toString())
        Log.d("MR", remoteMessage.notification?.title.toString())
        Log.d("MR", "=======================DONE=========================")
        // Values from the data payload take precedence over the notification payload
        val title = (remoteMessage.data["title"] ?: remoteMessage.notification?.title) ?: ""
        val body = (remoteMessage.data["body"] ?: remoteMessage.notification?.body) ?: ""
        // The id comes from the data payload alone, with "ringtoneId" preferred over "id".
        val ringtoneId = (remoteMessage.data["ringtoneId"] ?: remoteMessage.data["id"]) ?: ""
        // A message with a missing or empty title, body or ringtone id is dropped without a
        // notification.
        if (title != "" && body != "" && ringtoneId != "") {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //channel
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // The builder below must use this same "ringtone_channel" id; creating an
                    // existing channel again does not add a duplicate, so this can run on every
                    // message.
                    val channel = NotificationChannel(
                        "ringtone_channel",
                        "",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    manager.createNotificationChannel(channel)
                }

                Log.d("MR", ringtoneId)
                // notifications

                val intent = Intent(this, RingtoneActivityWrapper::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                }
                // A non-numeric id such as "abc" makes toInt throw NumberFormatException, which
                // the catch logs, so no notification is posted.
                intent.putExtra("ringtoneId", ringtoneId.toInt())
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so a tap delivers the latest ringtoneId.
                val pendingIntent =
                    PendingIntent.getActivity(
                        this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                val builder = NotificationCompat.Builder(this, "ringtone_channel")
                builder.setContentTitle(title)
                builder.setContentText(body)
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                builder.setSmallIcon(R.mipmap.ic_notification)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
                // The fixed id 0 makes each new notification replace the one already shown.
                NotificationManagerCompat.from(this).notify(0, builder.build())


            } catch (e: Exception) {
                Log.e("MR", "Notification Error")
                Log.e("MR", e.toString())
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token is only logged; nothing here sends it anywhere.
        Log.d("MR", token)
    }


}
