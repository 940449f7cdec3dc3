/*
 * Exercises RingtoneRepository against the ApiServer without any screen. Refused and failed calls
 * must only be logged under the MR tag and never invoke the functions handed to RingtoneCallback
 * or ResponseCallback, and getNewVersion must return the version code the server serves, or 0 when
 * the key is refused.
 */
package com.brasanix.mobileringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brasanix.mobileringtones.screens.home.Constants;
import com.brasanix.mobileringtones.view_models.RingtoneApiResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import repositories.ResponseCallback;
import repositories.RingtoneCallback;
import repositories.RingtoneRepository;
import retrofit2.Call;

public class DataLayerTest extends AppTestBase {
    /**
     * Collects the message text of every entry Robolectric has captured for the MR tag, in logging
     * order.
     */
    static List<String> logs() {
        return ShadowLog.getLogsForTag("MR").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void refusedAndFailedCallsAreLoggedAndReachNoFunction() {
        RingtoneRepository repository = new RingtoneRepository();
        AtomicInteger reached = new AtomicInteger();
        // One of these two requests should be answered with HTTP 404 and the other with 400; the
        // assertions below check both codes appear but do not tie each code to its call.
        repository.api.getRingtone(9999).enqueue(new RingtoneCallback(ringtone -> {
            reached.incrementAndGet();
            return Unit.INSTANCE;
        }));
        repository.api.getRingtones("loudest", 1, null).enqueue(new ResponseCallback<>(data -> {
            reached.incrementAndGet();
            return Unit.INSTANCE;
        }));
        // Waits until both refusals are logged, since the enqueued calls are answered
        // asynchronously.
        waitFor(() -> logs().stream().filter(msg -> msg.startsWith("Request refused")).count() == 2);
        assertTrue(logs().stream().anyMatch(msg -> msg.startsWith("Request refused: HTTP 404")));
        assertTrue(logs().stream().anyMatch(msg -> msg.startsWith("Request refused: HTTP 400")));

        // This call is never executed; it only fills the call argument when onFailure is invoked
        // by hand to imitate a network error.
        Call<RingtoneApiResponse> call = repository.api.getRingtone(1);
        new RingtoneCallback(ringtone -> {
            reached.incrementAndGet();
            return Unit.INSTANCE;
        }).onFailure(call, new IOException("offline"));
        new ResponseCallback<RingtoneApiResponse>(data -> {
            reached.incrementAndGet();
            return Unit.INSTANCE;
        }).onFailure(call, new IOException("offline"));
        // Both callback kinds must log a "Request failed" line ending with the exception's
        // message, "offline".
        assertEquals(2, logs().stream().filter(msg -> msg.startsWith("Request failed") && msg.endsWith("offline")).count());
        // One counter is shared by all four callbacks, so zero means none of them passed data on.
        assertEquals(0, reached.get());
    }

    @Test
    public void newVersionIsTheServedOneAndZeroWhenRefused() {
        RingtoneRepository repository = new RingtoneRepository();
        // At start the server serves the app's own version code.
        assertEquals(BuildConfig.VERSION_CODE, repository.getNewVersion(Constants.API_KEY));
        api.setVersion(BuildConfig.VERSION_CODE + 3);
        try {
            assertEquals(BuildConfig.VERSION_CODE + 3, repository.getNewVersion(Constants.API_KEY));
        } finally {
            api.setVersion(BuildConfig.VERSION_CODE);
        }
        // A key the server refuses yields 0 rather than an exception.
        assertEquals(0, repository.getNewVersion("not-the-key"));
    }
}
