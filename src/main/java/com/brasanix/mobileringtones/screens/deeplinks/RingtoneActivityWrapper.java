package com.brasanix.mobileringtones.screens.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.screens.home.HomeScreenActivity;
import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;

import com.google.gson.GsonBuilder;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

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
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // A missing data URI becomes the text "null", which matches neither pattern.
        String valueOf = String.valueOf(intent.getData());
        Integer ringtoneId = null;
        // Try the "/download/<id>" form of the link first
        Pattern downloadPattern = Pattern.compile("/download/(\\d+)");
        Intrinsics.checkNotNullExpressionValue(downloadPattern, "compile(pattern)");
        Matcher downloadMatcher = downloadPattern.matcher(valueOf);
        Intrinsics.checkNotNullExpressionValue(downloadMatcher, "nativePattern.matcher(input)");
        kotlin.text.MatchResult downloadMatch = downloadMatcher.find(0) ? new Regex(downloadPattern.pattern()).find(valueOf, 0) : null;
        if (downloadMatch != null) {
            java.util.List<String> groupValues = downloadMatch.getGroupValues();
            Intrinsics.checkNotNull(groupValues);
            // Group 1 is read only when the group list reaches index 1. For ".../download/42" it
            // is "42".
            String group = (String) (1 <= CollectionsKt.getLastIndex(groupValues) ? groupValues.get(1) : null);
            if (group != null) {
                ringtoneId = StringsKt.toIntOrNull(group);
            }
        }
        // Fall back to the "id=<id>" form of the link
        if (ringtoneId == null) {
            // Only tried when the download form gave no id, so ".../download/42?id=7" resolves to
            // 42.
            Pattern idPattern = Pattern.compile("id=(\\d+)");
            Intrinsics.checkNotNullExpressionValue(idPattern, "compile(pattern)");
            Matcher idMatcher = idPattern.matcher(valueOf);
            Intrinsics.checkNotNullExpressionValue(idMatcher, "nativePattern.matcher(input)");
            kotlin.text.MatchResult idMatch = idMatcher.find(0) ? new Regex(idPattern.pattern()).find(valueOf, 0) : null;
            if (idMatch != null) {
                java.util.List<String> groupValues = idMatch.getGroupValues();
                Intrinsics.checkNotNull(groupValues);
                String group = (String) (1 <= CollectionsKt.getLastIndex(groupValues) ? groupValues.get(1) : null);
                if (group != null) {
                    ringtoneId = StringsKt.toIntOrNull(group);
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
            new RingtoneRepository().api.getRingtone(ringtoneId.intValue()).enqueue(new RingtoneCallback(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    RingtoneViewModel ringtoneViewModel = (RingtoneViewModel) obj;
                    Intrinsics.checkNotNullParameter(ringtoneViewModel, "ringtone");
                    String message = ringtoneViewModel.toString();
                    Intrinsics.checkNotNullParameter(message, "msg");
                    Log.d("MR", message);
                    // The fetched model is passed on as JSON text in the "ringtone" extra.
                    String f = new GsonBuilder().create().toJson(ringtoneViewModel);
                    Intrinsics.checkNotNullExpressionValue(f, "gson.toJson(model)");
                    intent2.putExtra("ringtone", f);
                    RingtoneActivityWrapper.this.startActivity(intent2);
                    return Unit.INSTANCE;
                }
            }));
        }
        // Reached on every path, whether home was started or the fetch was issued. The callback
        // still uses this activity to start RingtoneActivity.
        finish();
    }
}
