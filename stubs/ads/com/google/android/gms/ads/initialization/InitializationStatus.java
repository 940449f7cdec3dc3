// Stand-in for the ads SDK: the state after initialisation (always ready; no ad networks).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    @Override
    public String toString() {
        return "ready (ads stand-in, no ad networks)";
    }
}
