/*
 * Tests the ways in that bypass the home list: web links, an int extra and push messages.
 * RingtoneActivityWrapper must finish itself, then open RingtoneActivity with the requested
 * ringtone or fall back to the home screen, and MyFirebaseService must post a notification only
 * for a complete message with a numeric ringtoneId.
 */
package com.brasanix.mobileringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.brasanix.mobileringtones.screens.deeplinks.RingtoneActivityWrapper;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.services.MyFirebaseService;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LinksAndPushTest extends AppTestBase {
    static RingtoneActivityWrapper wrapper(Intent intent) {
        RingtoneActivityWrapper wrapper = Robolectric.buildActivity(RingtoneActivityWrapper.class, intent).setup().get();
        // The wrapper is already finishing right after setup, before any ringtone has arrived; it
        // still starts the next activity afterwards.
        assertTrue(wrapper.isFinishing());
        return wrapper;
    }

    static int openedRingtone(Intent intent) {
        RingtoneActivityWrapper wrapper = wrapper(intent);
        // The ringtone is fetched asynchronously, so the test waits until the wrapper has started
        // something, then requires a RingtoneActivity among what it started.
        waitFor(() -> shadowOf(wrapper).peekNextStartedActivity() != null);
        return new Gson().fromJson(started(wrapper, RingtoneActivity.class).getStringExtra("ringtone"), RingtoneViewModel.class).getId();
    }

    static List<Notification> deliver(Map<String, String> data) {
        MyFirebaseService service = Robolectric.buildService(MyFirebaseService.class).create().get();
        // Builds an FCM message that carries only data fields and hands it straight to
        // onMessageReceived on a service Robolectric created.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        data.forEach(message::addData);
        service.onMessageReceived(message.build());
        // Returns every notification posted so far through the service's NotificationManager.
        return shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void linksAndTheIntExtraOpenThatRingtone() throws Exception {
        // Takes ringtone 42's public URL from the record fetched through RingtoneScreenTest, so
        // the link has the form the API hands out.
        String publicUrl = RingtoneScreenTest.fetch(42).getPublic_url();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(publicUrl)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route a browsable view of that URL to the wrapper rather than another
        // activity.
        assertEquals(RingtoneActivityWrapper.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(42, openedRingtone(link));
        // A link of the form base URL + "ringtone?id=7" must open ringtone 7, and the int extra
        // ringtoneId 5 must open ringtone 5.
        assertEquals(7, openedRingtone(new Intent(Intent.ACTION_VIEW, Uri.parse(api.baseUrl() + "ringtone?id=7"))));
        assertEquals(5, openedRingtone(new Intent().putExtra("ringtoneId", 5)));
    }

    @Test
    public void aLinkWithNoIdOpensHome() {
        // A link path with no id sends the wrapper to the home screen instead.
        started(wrapper(new Intent(Intent.ACTION_VIEW, Uri.parse(api.baseUrl() + "about"))), HomeScreenActivity.class);
    }

    @Test
    public void aMessageForARingtonePostsANotificationThatOpensIt() {
        // Data values are all strings, yet "42" must reach the notification's content intent as
        // the int 42 for the wrapper.
        List<Notification> posted = deliver(Map.of("title", "New ringtone", "body", "Listen now", "ringtoneId", "42"));
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(RingtoneActivityWrapper.class.getName(), opens.getComponent().getClassName());
        assertEquals(42, opens.getIntExtra("ringtoneId", 0));
    }

    @Test
    public void aMessageWithAnEmptyOrMissingFieldOrABadIdPostsNone() {
        // Three rejections: an empty title, a missing ringtoneId and an id that is not a number
        // each post nothing.
        assertTrue(deliver(Map.of("title", "", "body", "Listen now", "ringtoneId", "42")).isEmpty());
        assertTrue(deliver(Map.of("title", "New ringtone", "body", "Listen now")).isEmpty());
        assertTrue(deliver(Map.of("title", "New ringtone", "body", "Listen now", "ringtoneId", "abc")).isEmpty());
    }
}
