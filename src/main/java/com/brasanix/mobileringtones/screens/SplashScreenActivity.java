/*
 * Splash screen that inflates its layout, checks that the centered image is present, and hands the
 * image to a SplashRunnable posted on a main-thread handler. On destroy, all pending work on that
 * handler is dropped.
 */
package com.brasanix.mobileringtones.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brasanix.mobileringtones.R;

import splash.SplashRunnable;

@SuppressLint("CustomSplashScreen")
public final class SplashScreenActivity extends AppCompatActivity {
    public int counter;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_splash_screen, null, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.centered_image);
        // Same check a generated view binding makes: content is set only when the required image
        // view is found.
        if (imageView != null) {
            setContentView((RelativeLayout) inflate);
            SplashRunnable runnable = new SplashRunnable(this, imageView);
            this.handler.post(runnable);
            return;
        }
        // Otherwise the error names the missing view by its resource name, and the screen fails in
        // onCreate.
        String resourceName = inflate.getResources().getResourceName(R.id.centered_image);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, so the splash runnable can't
        // run against an activity that is already destroyed.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
