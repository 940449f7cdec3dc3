/*
 * Builds its whole view in code as a fixed-size banner AdView and starts loading an ad as soon as
 * the view is created; no layout is inflated.
 */
package x7;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brasanix.mobileringtones.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** A banner ad. */
public final class BannerAdFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdView adView = new AdView(requireContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.app_banner_ad_id));
        // Runs on every view creation, so a recreated view requests a fresh ad.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
