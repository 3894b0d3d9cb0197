// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.nativead): the app
// sets no options, so it holds none.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
