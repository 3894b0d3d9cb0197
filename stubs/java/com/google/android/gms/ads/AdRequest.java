// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): no ad network is
// reachable here, so a request carries nothing; AdLoader.loadAd reports every load as failed.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
