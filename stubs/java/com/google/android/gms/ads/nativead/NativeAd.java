// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead): the type the
// app's load listener receives. The stand-in AdLoader never loads one (no ad network here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
