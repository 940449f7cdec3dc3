package com.brasanix.mobileringtones;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.AdsInitListener;

import androidx.lifecycle.j_2;

import com.google.android.gms.ads.MobileAds;

import k8.h_2;

/**
 * Implements the activity lifecycle callbacks, but every callback body only passes its parameters
 * to h_2.f; no per-activity state is kept.
 */
public final class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, j_2 {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created, with a new AdsInitListener passed
        // alongside the application context.
        MobileAds.a(this, new AdsInitListener());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        h_2.f(activity, "p0");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        h_2.f(activity, "p0");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        h_2.f(activity, "p0");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        h_2.f(activity, "p0");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        h_2.f(activity, "p0");
        h_2.f(bundle, "p1");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        h_2.f(activity, "p0");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        h_2.f(activity, "p0");
    }
}
