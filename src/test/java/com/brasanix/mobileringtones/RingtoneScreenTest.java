package com.brasanix.mobileringtones;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.mobileringtones.screens.category.CategoryScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.brasanix.mobileringtones.view_models.SubdomainViewModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import repositories.RingtoneRepository;
import s7.RingtonesHelper;

public class RingtoneScreenTest extends AppTestBase {
    static RingtoneViewModel fetch(int id) throws Exception {
        return new RingtoneRepository().api.getRingtone(id).execute().body().getData();
    }

    static RingtoneActivity open(int id) throws Exception {
        Intent intent = new Intent().putExtra("ringtone", new Gson().toJson(fetch(id)));
        return Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The host's part of a download: fetches the file into its destination, then broadcasts completion. */
    static File completeDownload(RingtoneActivity activity) throws Exception {
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(activity.getDownloadId()));
        File file = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), REPLACE_EXISTING);
        }
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.getDownloadId()));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    static List<String> snackbars(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            snackbars(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    static void setCanWriteSettings(boolean allowed) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void showsTheRingtoneAndPlaysAndPausesIt() throws Exception {
        RingtoneActivity activity = open(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Moonlight Sonata Ringtone", activity.getSupportActionBar().getTitle());
        assertEquals("Moonlight Sonata", text(activity, R.id.ringtone_title));
        assertEquals(fetch(9).getDownloads_count() + " downloads", text(activity, R.id.ringtone_downloads));
        assertEquals("Ad", ((TextView) ((ViewGroup) activity.findViewById(R.id.fragmentBannerAd)).getChildAt(0)).getText().toString());
        assertNotNull(activity.getInterstitialAd());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fetch(9).getStreamUrl()), new ShadowMediaPlayer.MediaInfo(500, 0));
        Button play = activity.findViewById(R.id.play_button);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pause", play.getText().toString());
        play.performClick();
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void downloadSavesToRingtonesAndIsRegistered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RingtoneActivity activity = open(3);
        int downloads = fetch(3).getDownloads_count();
        activity.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.downloadButton.isEnabled());
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(activity.getDownloadId());
        assertEquals(Uri.parse(fetch(3).getDownloadUrl()), shadowOf(request).getUri());

        File file = completeDownload(activity);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                RingtonesHelper.getRingtoneFileName(fetch(3))), file);
        assertTrue(activity.downloadButton.isEnabled());
        assertEquals("Download", activity.downloadButton.getText().toString());
        assertTrue(snackbars(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Download Complete"));
        waitFor(() -> {
            try {
                return fetch(3).getDownloads_count() == downloads + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void setAsRingtoneAndAsMessageToneMakeTheFileTheDefaults() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setCanWriteSettings(true);
        RingtoneActivity activity = open(20);
        Object[][] choices = {{R.id.set_as_ringtone, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE},
            {R.id.set_as_message_tone, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION}};
        for (Object[] choice : choices) {
            activity.setRingtoneButton.performClick();
            ShadowDialog.getLatestDialog().findViewById((int) choice[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.setRingtoneButton.isEnabled());
            File file = completeDownload(activity);
            assertTrue(activity.setRingtoneButton.isEnabled());

            Uri tone = RingtoneManager.getActualDefaultRingtoneUri(activity, (int) choice[1]);
            try (Cursor row = activity.getContentResolver().query(tone, new String[]{(String) choice[2]}, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(1, row.getInt(0));
            }
            try (InputStream in = activity.getContentResolver().openInputStream(tone)) {
                assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void withoutWriteSettingsItAsksTheSystemScreen() throws Exception {
        setCanWriteSettings(false);
        RingtoneActivity activity = open(4);
        activity.setRingtoneButton.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snackbars(activity.getWindow().getDecorView(), new ArrayList<>())
                .contains(activity.getString(R.string.write_settings_permission_needed)));

        activity.setRingtoneButton.performClick();
        setCanWriteSettings(true);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.set_as_ringtone));
    }

    @Test
    public void relatedOpensTheCategoryOfTheRingtone() throws Exception {
        RingtoneActivity activity = open(15);
        activity.findViewById(R.id.related_ringtones_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = started(activity, CategoryScreenActivity.class);
        assertEquals("Nature", new Gson().fromJson(opened.getStringExtra("subdomain"), SubdomainViewModel.class).getNice_name());
    }
}
