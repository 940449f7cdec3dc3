/*
 * Receives the outcome of an interstitial ad load and stores it on the activity, which then holds
 * either the latest loaded ad or null.
 */
package w7;

import android.util.Log;

import com.brasanix.mobileringtones.screens.ringtone.RingtoneActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Keeps the loaded interstitial ad in the activity; a failed load leaves none. */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    private final RingtoneActivity activity;

    public InterstitialLoadListener(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.setInterstitialAd(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Logged under the app's shared MR tag, the same tag the tests read back through
        // ShadowLog.
        Log.d("MR", "Interstitial ad not loaded: " + loadAdError);
        // Cleared on failure as well, so an ad kept from an earlier load does not outlive a later
        // failed one.
        activity.setInterstitialAd(null);
    }
}
