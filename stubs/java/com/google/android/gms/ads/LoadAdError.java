// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): the reason the
// stand-in AdLoader gives for a load that cannot succeed (no ad network here).
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}
