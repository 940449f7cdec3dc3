/*
 * Deep-link entry point that finds a ringtone id and sends the user to the matching screen. It
 * first looks in the incoming URI ("/download/<id>", then "id=<id>") and then in an int extra.
 * Without an id it opens the home screen. With one, it fetches the ringtone through
 * RingtoneRepository and, when the callback delivers it, opens RingtoneActivity with the ringtone
 * as JSON. The wrapper finishes itself straight away in every case.
 */
package com.brasanix.mobileringtones.screens.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;

import com.google.gson.GsonBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import repositories.RingtoneCallback;
import repositories.RingtoneRepository;

public final class RingtoneActivityWrapper extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_old_ringtone_url);
        findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // With no data URI this gives the string "null", which matches neither pattern, so the
        // code falls through to the extra.
        String link = String.valueOf(intent.getData());
        Integer ringtoneId = null;
        // Try the "/download/<id>" form of the link first
        Pattern downloadPattern = Pattern.compile("/download/(\\d+)");
        Matcher downloadMatcher = downloadPattern.matcher(link);
        // find() searches anywhere in the link, so query strings or extra path segments around the
        // match don't matter.
        if (downloadMatcher.find()) {
            // For ".../download/42" group 1 is "42".
            ringtoneId = StringsKt.toIntOrNull(downloadMatcher.group(1));
        }
        // Fall back to the "id=<id>" form of the link
        if (ringtoneId == null) {
            Pattern idPattern = Pattern.compile("id=(\\d+)");
            Matcher idMatcher = idPattern.matcher(link);
            if (idMatcher.find()) {
                // For "...?id=7" group 1 is "7", giving 7.
                ringtoneId = StringsKt.toIntOrNull(idMatcher.group(1));
            }
        }
        Log.d("MR", String.valueOf(ringtoneId));
        if (ringtoneId == null) {
            // 0 is the default for a missing extra, so an extra of 0 is treated as no id.
            int intExtra = getIntent().getIntExtra("ringtoneId", 0);
            ringtoneId = intExtra != 0 ? Integer.valueOf(intExtra) : null;
        }
        Log.d("MR", String.valueOf(ringtoneId));
        if (ringtoneId == null) {
            startActivity(new Intent(this, HomeScreenActivity.class));
        } else {
            Intent ringtoneIntent = new Intent(this, RingtoneActivity.class);
            // The request is asynchronous: RingtoneActivity starts only when the callback runs,
            // after finish() below.
            new RingtoneRepository().api.getRingtone(ringtoneId.intValue()).enqueue(new RingtoneCallback(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    RingtoneViewModel ringtoneViewModel = (RingtoneViewModel) obj;
                    Log.d("MR", ringtoneViewModel.toString());
                    // Passed under the "ringtone" key as a JSON string built by Gson.
                    ringtoneIntent.putExtra("ringtone", new GsonBuilder().create().toJson(ringtoneViewModel));
                    RingtoneActivityWrapper.this.startActivity(ringtoneIntent);
                    return Unit.INSTANCE;
                }
            }));
        }
        // Runs at once on both paths, so the wrapper doesn't wait on screen for the network
        // response.
        finish();
    }
}
