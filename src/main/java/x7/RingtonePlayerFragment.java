/*
 * Streams the ringtone from its streamUrl with one lazily built MediaPlayer: the first tap creates
 * it and prepares it asynchronously, later taps pause or resume it. The prepared flag links the
 * prepare callback to toggle, so taps made during preparation do nothing. The player is released
 * when the view is destroyed.
 */
package x7;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.brasanix.mobileringtones.R;
import com.brasanix.mobileringtones.view_models.RingtoneViewModel;
import com.google.gson.GsonBuilder;

import java.io.IOException;

/** Plays and pauses the ringtone's streamUrl (from the "ringtone" JSON argument). */
public final class RingtonePlayerFragment extends Fragment {
    private MediaPlayer player;
    /**
     * True only once onPrepared has run for the current player; reset whenever that player is
     * released.
     */
    private boolean prepared;
    private Button playButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone_player, container, false);
        RingtoneViewModel ringtone = new GsonBuilder().create()
                .fromJson(requireArguments().getString("ringtone"), RingtoneViewModel.class);
        playButton = view.findViewById(R.id.play_button);
        playButton.setOnClickListener(button -> toggle(ringtone.getStreamUrl()));
        return view;
    }

    private void toggle(String streamUrl) {
        if (player == null) {
            player = new MediaPlayer();
            // Playback starts in this callback rather than after prepareAsync, because preparation
            // finishes later, off this call.
            player.setOnPreparedListener(mediaPlayer -> {
                prepared = true;
                mediaPlayer.start();
                playButton.setText(R.string.pause);
            });
            player.setOnCompletionListener(mediaPlayer -> playButton.setText(R.string.play));
            try {
                player.setDataSource(streamUrl);
                player.prepareAsync();
            } catch (IOException e) {
                Log.e("MR", "Cannot play " + streamUrl + ": " + e);
                player.release();
                player = null;
            }
        } else if (!prepared) {
            // Still preparing: start or isPlaying must not be called on an unprepared player, so
            // the tap is ignored and the prepare callback will start playback.
            return;
        } else if (player.isPlaying()) {
            player.pause();
            playButton.setText(R.string.play);
        } else {
            player.start();
            playButton.setText(R.string.pause);
        }
    }

    @Override
    public void onDestroyView() {
        // Released with the view so a stream does not keep playing after the screen is gone;
        // clearing prepared makes the next view start from a fresh player.
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        super.onDestroyView();
    }
}
