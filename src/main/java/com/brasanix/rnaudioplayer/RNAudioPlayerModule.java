/*
 * Plays audio files through one shared MediaPlayer for React Native JavaScript, and writes audio
 * files into MediaStore so they become the system default ringtone, notification or alarm sound.
 * The player lives in a static field, so every module instance shares it and replaces the same
 * one. Callers run setUpPlayer, then setOnPreparedCallback, then preparePlayer, and can start
 * playback with togglePlay once the prepared callback fires. Play and pause changes reach
 * JavaScript as playbackStateChanged device events, while position queries and the settings check
 * answer through promises. Many player methods catch and drop exceptions, so a call made in the
 * wrong state has no visible effect.
 */
package com.brasanix.rnaudioplayer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RNAudioPlayerModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

  /**
   * Null means no player is set up; methods either check for null or rely on their surrounding
   * catch.
   */
  private static MediaPlayer mediaPlayer = null;


  public RNAudioPlayerModule(ReactApplicationContext reactContext) {
    super(reactContext);

    //add activity lifecycle event listeners from react native
    reactContext.addLifecycleEventListener(this);
  }

  @Override
  public String getName() {
    // JavaScript reaches the module by this name.
    return "RNAudioPlayer";
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    return constants;
  }

  @ReactMethod
  public void setUpPlayer(String file){
    try {
      // The old player is released before the field is overwritten, so repeated setup calls free
      // each earlier player's native resources.
      if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
      }
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      setOnCompleteEvent();
      // This only sets the source, and the player stays unprepared until preparePlayer runs.
      mediaPlayer.setDataSource(file);
      mediaPlayer.setLooping(false);
    } catch (Exception e){}
  }

  @ReactMethod
  public void releasePlayer() {
    try {
      if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (Exception e){}
  }

  @ReactMethod
  public void preparePlayer() {
    try {
      // Preparation is asynchronous: the listener from setOnPreparedCallback fires when it ends.
      mediaPlayer.prepareAsync();
    } catch (Exception e){}
  }

  /**
   * Sends a named event with its map to JavaScript through the device event emitter.
   */
  private void sendEvent(ReactContext reactContext,
                         String eventName,
                         WritableMap params) {
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @ReactMethod
  public void setOnPreparedCallback(final Callback onPlayCallback) {
    try {
      // This registers on the current player, so it must follow setUpPlayer and be repeated after
      // each new setup.
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer player) {
          try {
            WritableMap params = Arguments.createMap();
            // Duration in milliseconds, readable once the player is prepared.
            params.putInt("duration", player.getDuration());
            onPlayCallback.invoke(params);
          } catch (Exception e){}
        }
      });
    } catch (Exception e){}
  }

  /**
   * This is not exposed to JavaScript; setUpPlayer attaches it to each new player, so completion
   * reports state false through the same event that togglePlay uses.
   */
  public void setOnCompleteEvent() {
    try {
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          try {
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", false);
            sendEvent(getReactApplicationContext(), "playbackStateChanged", params);
          } catch (Exception e) {}
        }
      });
    } catch (Exception e){}
  }

  @ReactMethod
  public void togglePlay() {
    try {
      if (mediaPlayer != null) {
        WritableMap params = Arguments.createMap();
        // Flips between playing and paused and reports the new state. Starting an unprepared
        // player throws, and the catch drops it, so no event is sent.
        if (!mediaPlayer.isPlaying()) {
          mediaPlayer.start();
          params.putBoolean("state", true);
        } else {
          mediaPlayer.pause();
          params.putBoolean("state", false);
        }
        sendEvent(getReactApplicationContext(), "playbackStateChanged", params);
      }
    } catch (Exception e){}
  }

  @ReactMethod
  public void seekTo(float percent) {
    try {
      if (mediaPlayer != null) {
        int total = mediaPlayer.getDuration();
        // percent runs from 0 to 100 of the duration; a 200000 ms track at 25 gives 200000 * 25 /
        // 100 = 50000 ms, then rounds to an int.
        float position = total * percent / 100;
        mediaPlayer.seekTo(Math.round(position));
      }
    } catch (Exception e){}
  }

  @ReactMethod
  public void getCurrentPosition(Promise promise) {
    try {
      if (mediaPlayer != null) {
        WritableMap params = Arguments.createMap();
        // Both values are in milliseconds.
        params.putInt("elapsedTime", mediaPlayer.getCurrentPosition());
        params.putInt("totalTime", mediaPlayer.getDuration());
        promise.resolve(params);
      } else {
        promise.reject("The player is not set up");
      }
    } catch (Exception e) {
      promise.reject(e.getMessage());
    }
  }

  @ReactMethod
  public void pause() {
    try {
      // Unlike togglePlay, this sends no playbackStateChanged event.
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    } catch (Exception e) {}
  }

  @ReactMethod
  public void setRingtone(String uri, String name, String mimeType, String artist, boolean isRingtone, boolean isNotification, boolean isAlarm, final Callback callback, final Callback errCallback) {
    Cursor cursor = null;
    try {
      // uri is treated as a file system path, not a content URI.
      File file = new File(uri);
      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
      values.put(MediaStore.MediaColumns.SIZE, file.length());
      // Duration is stored as a fixed 30, whatever the file's real length.
      values.put(MediaStore.Audio.Media.DURATION, 30);
      values.put(MediaStore.Audio.Media.ARTIST, artist);
      values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
      values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
      values.put(MediaStore.Audio.Media.IS_MUSIC, false);

      // Picks the internal or external audio table URI from the path.
      Uri n_uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

      // Reuse an existing MediaStore entry for this file, otherwise insert a new one
      String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID};
      cursor = getReactApplicationContext().getContentResolver().query(
              n_uri,
              projection,
              MediaStore.MediaColumns.DATA + " = ?",
              new String[] { uri },
              null);

      final Uri newUri;
      // When a row matches, its URI is the table URI plus a slash and the row id, for example
      // table URI + "/42".
      if (cursor != null && cursor.moveToFirst()) {
        int column_index = cursor.getColumnIndex(projection[0]);
        long id = cursor.getLong(column_index);
        newUri = Uri.parse(n_uri.toString() + "/" + id);
      } else {
        newUri= getReactApplicationContext().getContentResolver().insert(n_uri, values);
        // A null insert result becomes an exception, so the outer catch reports it through
        // errCallback.
        if (newUri == null) throw new IllegalStateException("MediaStore insert failed");
      }

      int type;
      // Only one default is set even when several flags are true. Ringtone wins over notification,
      // and alarm is used when neither is set, even if isAlarm is false.
      if (isRingtone) {
        type = RingtoneManager.TYPE_RINGTONE;
      } else if (isNotification) {
        type = RingtoneManager.TYPE_NOTIFICATION;
      } else {
        type = RingtoneManager.TYPE_ALARM;
      }
      try {
        RingtoneManager.setActualDefaultRingtoneUri(getReactApplicationContext(), type, newUri);
        callback.invoke(newUri.toString());
      } catch (Exception err) {
        // This error path passes the table URI and the matched row count, which is zero when the
        // row was just inserted, instead of an exception string.
        errCallback.invoke(n_uri.toString(), cursor != null ? cursor.getCount() : 0);
      }
    } catch (Exception e){
      errCallback.invoke(e.toString());
    } finally {
      // The cursor is closed on every path, including the thrown insert failure.
      if (cursor != null) cursor.close();
    }

  }

  @ReactMethod
  public void requestSettingsPermission() {
    ReactApplicationContext context = getReactApplicationContext();
    // Below API 23 nothing is checked or opened.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean canWrite = Settings.System.canWrite(context);
      if (!canWrite) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // This flag is required because the activity is started from an application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns at once without reporting the user's choice, so callers confirm it with
        // canWriteSettings.
        context.startActivity(intent);
      }
    }
  }

  @ReactMethod
  public void canWriteSettings(Promise promise) {
    ReactApplicationContext context = getReactApplicationContext();
    try {
      WritableMap params = Arguments.createMap();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        boolean canWrite = Settings.System.canWrite(context);
        if (!canWrite) {
          params.putBoolean("canWrite", false);
        } else {
          params.putBoolean("canWrite", true);
        }
      } else {
        // Below API 23 the result is true without any check.
        params.putBoolean("canWrite", true);
      }
      promise.resolve(params);
    } catch (Exception e) {
      promise.reject(e.getMessage());
    }
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    // Frees the shared player when the host is destroyed. Pause and resume leave playback
    // untouched.
    releasePlayer();
  }
}
