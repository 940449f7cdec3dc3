/*
 * Wraps one Android MediaPlayer for React Native and lets JavaScript set it up, prepare it, play,
 * pause, seek, read timing and release it, with state changes reported as device events.
 * setUpPlayer creates the player and attaches the completion listener. setOnPreparedCallback and
 * preparePlayer then prepare it asynchronously, and the remaining bridge methods all act on the
 * same mediaPlayer field. While playing, a timer sends a "TimeUpdate" event every 500 ms on the UI
 * thread and stops once playback is no longer active. Completion sends "PlaybackStateChanged" with
 * playing false, followed by a last "TimeUpdate".
 */
package com.ixritra;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import f.e.a.c_2;

import java.util.Timer;
import java.util.TimerTask;

public final class WmtAudioPlayerModuleModule extends ReactContextBaseJavaModule {
    public WmtAudioPlayerModuleModule(ReactApplicationContext reactContext) {
        super(reactContext);
        c_2.b(reactContext, "reactContext");
    }

    /**
     * The single player shared by every bridge method and listener. It is null until setUpPlayer
     * gets past setDataSource, and each later successful setUpPlayer replaces it with a new
     * instance.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Called by setUpPlayer right after the field is assigned, so the listener lands on the new
     * player. The JavaScript side receives the stopped state first and then the final timing.
     */
    private void setOnCompleteEvent() {
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public final void onCompletion(MediaPlayer it) {
                    WritableMap writableMap = Arguments.createMap();
                    c_2.a(writableMap, "Arguments.createMap()");

                    writableMap.putBoolean("playing", false);

                    WmtAudioPlayerModuleModule wmtAudioPlayerModuleModule = WmtAudioPlayerModuleModule.this;
                    ReactApplicationContext reactApplicationContext = wmtAudioPlayerModuleModule.getReactApplicationContext();
                    c_2.a(reactApplicationContext, "reactApplicationContext");
                    wmtAudioPlayerModuleModule.sendEvent(reactApplicationContext, "PlaybackStateChanged", writableMap);

                    WritableMap timeUpdateObject = getTimeUpdateObject();
                    // Overwrites the current position with the duration so the last update shows
                    // full progress whatever the position reads at completion, for example elapsed
                    // 180000 and total 180000 for a three-minute track.
                    timeUpdateObject.putInt("elapsed",  mediaPlayer.getDuration());
                    WmtAudioPlayerModuleModule wmtAudioPlayerModuleModule2 = WmtAudioPlayerModuleModule.this;
                    ReactApplicationContext reactApplicationContext2 = wmtAudioPlayerModuleModule2.getReactApplicationContext();
                    c_2.a(reactApplicationContext2, "reactApplicationContext");
                    wmtAudioPlayerModuleModule2.sendEvent(reactApplicationContext2, "TimeUpdate", timeUpdateObject);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * JavaScript finds this module under the returned name.
     */
    @Override public String getName() {
        return "WmtAudioPlayerModule";
    }

    /**
     * Reads the field directly, so it needs setUpPlayer first. It must also precede preparePlayer
     * so the listener is attached before asynchronous preparation finishes. The callback gets a
     * map with the duration in milliseconds.
     */
    @ReactMethod
    public final void setOnPreparedCallback(final Callback onPlayCallback) {
        c_2.b(onPlayCallback, "onPlayCallback");

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public final void onPrepared(MediaPlayer it) {
                WritableMap writableMap = Arguments.createMap();
                c_2.a(writableMap, "Arguments.createMap()");
                writableMap.putInt("duration", mediaPlayer.getDuration());
                onPlayCallback.invoke(writableMap);
            }
        });

    }

    /**
     * prepareAsync returns at once; readiness is reported only through the listener set by
     * setOnPreparedCallback. A call in the wrong player state throws, and that exception is
     * dropped here.
     */
    @ReactMethod
    public final void preparePlayer() {
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {

        }
    }

    /**
     * Builds a player on the music stream at full volume on both channels with looping off. The
     * field is assigned only after setDataSource succeeds.
     */
    @ReactMethod
    public final void setUpPlayer(String url) {
        c_2.b(url, "url");

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setVolume(1.0F, 1.0F);
            mediaPlayer.setLooping(false);
            this.mediaPlayer = mediaPlayer;

            setOnCompleteEvent();
        } catch (Exception e) {
            // A player whose data source failed is never kept, so it is released here.
            mediaPlayer.release();
        }
    }

    /**
     * Both values are in milliseconds, for example elapsed 30000 and total 180000 at 30 s into a
     * three-minute track. If getCurrentPosition throws, neither key is added and the map is
     * returned empty.
     */
    private WritableMap getTimeUpdateObject() {
        WritableMap writableMap = Arguments.createMap();
        c_2.a(writableMap, "Arguments.createMap()");

        try {
            writableMap.putInt("elapsed", mediaPlayer.getCurrentPosition());
            writableMap.putInt("total", mediaPlayer.getDuration());
        } catch (Exception e) {

        }

        return writableMap;
    }

    /**
     * Toggles only when stopped, so repeated play calls never pause playback.
     */
    @ReactMethod
    public final void play() {
        try {
            if (!mediaPlayer.isPlaying()) {
                this.togglePlay();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Toggles only while playing, so repeated pause calls never restart playback.
     */
    @ReactMethod
    public final void pause() {
        try {
            if (mediaPlayer.isPlaying()) {
                this.togglePlay();
            }
        } catch (Exception e) {

        }
    }

    /**
     * progress is a percentage of the duration. For example, duration 200000 ms with progress 25
     * gives 200000 * 25 / 100 = 50000 ms, rounded to the nearest int.
     */
    @ReactMethod
    public final void seekTo(float progress) {
        try {
            float seekTo = mediaPlayer.getDuration() * progress / 100;
            mediaPlayer.seekTo(Math.round(seekTo));
        } catch (Exception e) {

        }
    }

    /**
     * Resolves with whatever getTimeUpdateObject built and never rejects, so a missing player
     * yields an empty map.
     */
    @ReactMethod
    public final void getTimeUpdate(Promise promise) {
        c_2.b(promise, "promise");

        promise.resolve(getTimeUpdateObject());
    }

    /**
     * Chooses start or pause from isPlaying, then reports the new state as "PlaybackStateChanged".
     * Starting also schedules the timer.
     */
    @ReactMethod
    public final void togglePlay()  {
        try {
            WritableMap writableMap = Arguments.createMap();
            c_2.a(writableMap, "Arguments.createMap()");

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();

                // Each start creates its own timer, which fires at once and then every 500 ms. The
                // task hops to the UI thread before touching the player, and it cancels itself on
                // the first tick that finds the player stopped or that throws.
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public final void run() {
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        WritableMap timeUpdateObject = getTimeUpdateObject();
                                        // Caps elapsed at the duration, for example a position of
                                        // 180020 with a duration of 180000 reports 180000.
                                        if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()) {
                                            timeUpdateObject.putInt("elapsed",mediaPlayer.getDuration());
                                        }
                                        WmtAudioPlayerModuleModule wmtAudioPlayerModuleModule = WmtAudioPlayerModuleModule.this;
                                        ReactApplicationContext reactApplicationContext = getReactApplicationContext();
                                        c_2.a(reactApplicationContext, "reactApplicationContext");
                                        wmtAudioPlayerModuleModule.sendEvent(reactApplicationContext, "TimeUpdate", timeUpdateObject);
                                    } else {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                } catch (Exception e) {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });
                    }
                }, 0L, 500L);

                // The state event follows the timer scheduling. The first tick is only posted to
                // the UI thread, so the time update may arrive before or after this event.
                writableMap.putBoolean("playing", true);
            } else {
                mediaPlayer.pause();

                writableMap.putBoolean("playing", false);
            }

            ReactApplicationContext reactApplicationContext = getReactApplicationContext();
            c_2.a(reactApplicationContext, "reactApplicationContext");

            sendEvent(reactApplicationContext, "PlaybackStateChanged", writableMap);
        } catch (Exception e) {

        }
    }

    /**
     * Afterwards the field still refers to the released player, so calls wrapped in try/catch do
     * nothing until setUpPlayer installs a new one.
     */
    @ReactMethod
    public final void releasePlayer() {
        try {
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (Exception e) {

        }
    }

    /**
     * Emits through the React Native device event emitter. JavaScript listeners subscribe by the
     * event name, here "PlaybackStateChanged" or "TimeUpdate".
     */
    private final void sendEvent(ReactApplicationContext reactContext, String eventName, WritableMap params) {
        DeviceEventManagerModule.RCTDeviceEventEmitter rCTDeviceEventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        rCTDeviceEventEmitter.emit(eventName, params);
    }

}
