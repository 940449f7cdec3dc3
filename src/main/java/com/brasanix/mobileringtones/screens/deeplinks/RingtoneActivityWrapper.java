package com.brasanix.mobileringtones.screens.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.ck1;
import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;

import f7.j_2;

import j8.l_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k8.h_2;

import q8.f_2;

import repositories.RingtoneCallback;
import repositories.RingtoneRepository;

/**
 * Resolves a ringtone id from the link or the intent extra, then fetches that ringtone and opens
 * RingtoneActivity. With no id it opens the home screen instead, and it always finishes itself.
 */
public final class RingtoneActivityWrapper extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_old_ringtone_url);
        ((ProgressBar) findViewById(R.id.progress_circular)).setVisibility(0);
        Intent intent = getIntent();
        h_2.e(intent, "intent");
        // A missing data URI becomes the text "null", which matches neither pattern.
        String valueOf = String.valueOf(intent.getData());
        Integer ringtoneId = null;
        // Try the "/download/<id>" form of the link first
        Pattern downloadPattern = Pattern.compile("/download/(\\d+)");
        h_2.e(downloadPattern, "compile(pattern)");
        Matcher downloadMatcher = downloadPattern.matcher(valueOf);
        h_2.e(downloadMatcher, "nativePattern.matcher(input)");
        q8.c_2 downloadMatch = downloadMatcher.find(0) ? new q8.c_2(downloadMatcher, valueOf) : null;
        if (downloadMatch != null) {
            if (downloadMatch.b == null) {
                downloadMatch.b = new q8.b_2(downloadMatch);
            }
            q8.b_2 groupValues = downloadMatch.b;
            h_2.c(groupValues);
            // Group 1 is read only when the group list reaches index 1. For ".../download/42" it
            // is "42".
            String group = (String) (1 <= ck1.c(groupValues) ? groupValues.get(1) : null);
            if (group != null) {
                ringtoneId = f_2.h(group);
            }
        }
        // Fall back to the "id=<id>" form of the link
        if (ringtoneId == null) {
            // Only tried when the download form gave no id, so ".../download/42?id=7" resolves to
            // 42.
            Pattern idPattern = Pattern.compile("id=(\\d+)");
            h_2.e(idPattern, "compile(pattern)");
            Matcher idMatcher = idPattern.matcher(valueOf);
            h_2.e(idMatcher, "nativePattern.matcher(input)");
            q8.c_2 idMatch = idMatcher.find(0) ? new q8.c_2(idMatcher, valueOf) : null;
            if (idMatch != null) {
                if (idMatch.b == null) {
                    idMatch.b = new q8.b_2(idMatch);
                }
                q8.b_2 groupValues = idMatch.b;
                h_2.c(groupValues);
                String group = (String) (1 <= ck1.c(groupValues) ? groupValues.get(1) : null);
                if (group != null) {
                    ringtoneId = f_2.h(group);
                }
            }
        }
        Log.d("MR", String.valueOf(ringtoneId));
        if (ringtoneId == null) {
            // An extra of 0 counts as absent, so ringtone id 0 can never be opened this way.
            int intExtra = getIntent().getIntExtra("ringtoneId", 0);
            ringtoneId = intExtra != 0 ? Integer.valueOf(intExtra) : null;
        }
        Log.d("MR", String.valueOf(ringtoneId));
        if (ringtoneId == null) {
            startActivity(new Intent(this, HomeScreenActivity.class));
        } else {
            Intent intent2 = new Intent(this, RingtoneActivity.class);
            new RingtoneRepository().api.getRingtone(ringtoneId.intValue()).l(new RingtoneCallback(new l_2() {
                @Override
                public final Object c(Object obj) {
                    RingtoneViewModel ringtoneViewModel = (RingtoneViewModel) obj;
                    h_2.f(ringtoneViewModel, "ringtone");
                    String message = ringtoneViewModel.toString();
                    h_2.f(message, "msg");
                    Log.d("MR", message);
                    // The fetched model is passed on as JSON text in the "ringtone" extra.
                    String f = new j_2().a().f(ringtoneViewModel);
                    h_2.e(f, "gson.toJson(model)");
                    intent2.putExtra("ringtone", f);
                    RingtoneActivityWrapper.this.startActivity(intent2);
                    return b8.i_2.a;
                }
            }));
        }
        // Reached on every path, whether home was started or the fetch was issued. The callback
        // still uses this activity to start RingtoneActivity.
        finish();
    }
}
