// The start command (README: mvn -B test -Pstart). Runs the app under Robolectric, its host here:
// starts the API stand-in, launches the launcher activity as the launcher intent does, lets the
// splash hand over to the home screen, prints what the home screen shows and saves a screenshot.
package com.brasanix.mobileringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void startApi() throws Exception {
        // BuildConfig.API_BASE_URL is a static final that reads this property once, when
        // BuildConfig is first loaded, so the property has to be set before any app code touches
        // that class.
        System.setProperty("api.base.url", ApiServer.start(0).baseUrl());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent that the manifest declares. Its
        // component names the splash activity, which is then built from that class name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // SplashRunnable reposts itself every 400 ms and starts the home screen after three
        // pulses, about 1.2 s after its first run. Advancing the paused main looper's clock by 3 s
        // runs those delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Under Robolectric, startActivity only records the intent. This reads the intent the
        // splash recorded, and the home screen is then built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        // Answers to enqueued calls come from a real network thread and are posted to the main
        // looper. The loop sleeps and drains that looper until the Top list shows rows, or until
        // 10 s have passed.
        for (long end = System.currentTimeMillis() + 10_000; list.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + home.getClass().getSimpleName() + " - " + home.getTitle());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        StringBuilder tabNames = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Puts the selected tab's text in brackets, for example " [Top] Popular Latest".
            tabNames.append(i == tabs.getSelectedTabPosition() ? " [" + tabs.getTabAt(i).getText() + "]" : " " + tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs:" + tabNames);
        System.out.println("Top list:");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is the single TextView that RingtoneAdapter inflates from item_ringtone.
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }

        View screen = home.getWindow().getDecorView();
        // Draws the whole decor view into an ARGB bitmap. The NATIVE graphics mode on the class is
        // what gives the PNG real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
