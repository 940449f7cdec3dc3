/*
 * Each run either plays one grow-and-shrink pulse and reposts itself on the activity's handler, or
 * ends the splash. The pulse count lives in the activity's counter, so it persists between runs
 * and decides when the sequence stops.
 */
package splash;

import android.content.Intent;
import android.widget.ImageView;

import com.brasanix.mobileringtones.screens.SplashScreenActivity;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;

/**
 * Pulses the heart image a few times, counting the pulses in the activity, then opens the home
 * screen and closes the splash.
 */
public final class SplashRunnable implements Runnable {
    private static final int PULSES = 3;
    private static final long PULSE_MILLIS = 400;

    private final SplashScreenActivity activity;
    private final ImageView imageView;

    public SplashRunnable(SplashScreenActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Starting from a counter of 0, the runs move it 0→1, 1→2 and 2→3. The fourth run, 1200 ms
        // after the first, opens the home screen.
        if (activity.counter < PULSES) {
            activity.counter++;
            // The image grows to 1.25 scale over half the pulse, and the end action shrinks it
            // back over the other half, so each pulse fits the 400 ms repost delay.
            imageView.animate().scaleX(1.25f).scaleY(1.25f).setDuration(PULSE_MILLIS / 2)
                    .withEndAction(() -> imageView.animate().scaleX(1f).scaleY(1f).setDuration(PULSE_MILLIS / 2));
            activity.handler.postDelayed(this, PULSE_MILLIS);
            return;
        }
        // After starting the home screen, the splash finishes, so Back from home does not return
        // to it.
        activity.startActivity(new Intent(activity, HomeScreenActivity.class));
        activity.finish();
    }
}
