// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the app overrides
// onAdFailedToLoad, which the stand-in AdLoader calls for every load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
