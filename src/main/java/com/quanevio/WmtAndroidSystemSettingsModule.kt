/*
 * Lets JavaScript gain permission to modify system settings and make a sound file the default
 * ringtone, notification or alarm. requestSettingsPermission stores its promise and, on API 23 and
 * later when writing is not allowed, opens the system screen for this package. The module listens
 * for activity results and settles the stored promise by rechecking the permission. setRingtone
 * finds or inserts a MediaStore audio entry for the file, sets it as the default for one type, and
 * resolves with its URI under the key "URI".
 */
package com.quanevio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

class WmtAndroidSystemSettingsModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext),
        ActivityEventListener {
    private val TAG = "WmtAndroidSystemSettings"
    private val URI_KEY = "URI"
    /**
     * Holds the one pending permission request; a new request replaces it. It is cleared after
     * settling, so a later activity result finds nothing to settle.
     */
    private var hasSettingsPermissionPromise: Promise? = null

    /**
     * Registering here is what routes activity results to onActivityResult.
     */
    init {
        reactContext.addActivityEventListener(this)
    }

    override fun getName() = TAG

    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * requestCode and resultCode are ignored. Any activity result settles a pending promise from a
     * fresh permission check, and with nothing pending the ?. calls do nothing.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        resolveRejectSettingsPermissionPromise(checkWriteSettingsPermission())
    }

    /**
     * Resolves with null when writing is allowed, otherwise rejects with a message, then clears
     * the field either way.
     */
    private fun resolveRejectSettingsPermissionPromise(writePermissionEnabled: Boolean) {
        if (writePermissionEnabled) hasSettingsPermissionPromise?.resolve(null)
        else hasSettingsPermissionPromise?.reject("Don't have permissions")
        hasSettingsPermissionPromise = null
    }

    @ReactMethod
    fun requestSettingsPermission(promise: Promise) {
        val context = reactApplicationContext
        hasSettingsPermissionPromise = promise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                val packageName = context.packageName
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivityForResult(intent, 1, null)
            } else {
                // Permission is already granted, so the promise settles immediately without
                // opening any screen.
                resolveRejectSettingsPermissionPromise(checkWriteSettingsPermission())
            }
        } else {
            resolveRejectSettingsPermissionPromise(checkWriteSettingsPermission())
        }
    }

    /**
     * Before API 23 there is no runtime check, so this reports true.
     */
    private fun checkWriteSettingsPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(reactApplicationContext)
        } else true
    }

    @ReactMethod
    fun setRingtone(
        ringtonePath: String,
        ringtoneName: String,
        ringtoneMimeType: String,
        ringtoneArtist: String,
        isRingtone: Boolean,
        isNotification: Boolean,
        isAlarm: Boolean,
        promise: Promise
    ) {
        var cursor: Cursor? = null
        try {
            val file = File(ringtonePath)
            val values = ContentValues()
            values.apply {
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
                put(MediaStore.MediaColumns.TITLE, ringtoneName)
                put(MediaStore.MediaColumns.MIME_TYPE, ringtoneMimeType)
                put(MediaStore.MediaColumns.SIZE, file.length())
                // The duration column is set to the constant 30 rather than read from the file.
                put(MediaStore.Audio.AudioColumns.DURATION, 30)
                put(MediaStore.MediaColumns.ARTIST, ringtoneArtist)
                put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone)
                put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification)
                put(MediaStore.Audio.Media.IS_ALARM, isAlarm)
                put(MediaStore.Audio.Media.IS_MUSIC, false)
            }
            // Picks the audio content table for the file's location; the same URI is used for both
            // the lookup and the insert.
            val contentUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            val projection = arrayOf(MediaStore.MediaColumns._ID)
            // Reuse an existing media entry for this file, otherwise insert a new one
            cursor = reactApplicationContext.contentResolver.query(
                contentUri,
                projection,
                "${MediaStore.MediaColumns.DATA} = ?",
                arrayOf(ringtonePath),
                null
            )
            // A matching row is reused as its content URI plus id, for example id 42 gives
            // "<contentUri>/42". The values above then go unused and that row is not updated.
            // Otherwise a new row is inserted; if insert returns null, the call is rejected.
            val uri = when {
                cursor != null && cursor.moveToFirst() -> {
                    val id = cursor.getLong(cursor.getColumnIndex(projection[0]))
                    Uri.parse("$contentUri/$id")
                }
                else -> reactApplicationContext.contentResolver?.insert(contentUri, values)
                    ?: throw IllegalStateException("MediaStore insert failed")
            }
            // Only one default is set, with priority ringtone, then notification, then alarm. For
            // example isRingtone false, isNotification true and isAlarm true gives
            // TYPE_NOTIFICATION, and all three false still gives TYPE_ALARM.
            val type = when {
                isRingtone -> RingtoneManager.TYPE_RINGTONE
                isNotification -> RingtoneManager.TYPE_NOTIFICATION
                else -> RingtoneManager.TYPE_ALARM
            }
            // Requires the write-settings permission from requestSettingsPermission; without it
            // this call throws and the catch rejects the promise.
            RingtoneManager.setActualDefaultRingtoneUri(reactApplicationContext, type, uri)
            val map = Arguments.createMap()
            map.putString(URI_KEY, uri.toString())
            promise.resolve(map)
        } catch (e: Exception) {
            // The reject code is the exception's string form, with the exception attached as the
            // cause.
            promise.reject(e.toString(), e)
        } finally {
            // Runs on both success and rejection, so the query cursor never outlives the call.
            cursor?.close()
        }
    }
}
