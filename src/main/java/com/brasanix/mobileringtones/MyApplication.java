/*
 * Application subclass whose only work is starting the Google Mobile Ads SDK once, when the
 * process creates the application. It declares the activity lifecycle callbacks and
 * LifecycleObserver but keeps no state and does nothing in them.
 */
package com.brasanix.mobileringtones;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.AdsInitListener;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.MobileAds;

/**
 * Implements the activity lifecycle callbacks, but every callback body is empty; no per-activity
 * state is kept.
 */
public final class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Called after super.onCreate so the application context is ready. The SDK starts
        // asynchronously and reports completion to the AdsInitListener, not to this method.
        MobileAds.initialize(this, new AdsInitListener());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
