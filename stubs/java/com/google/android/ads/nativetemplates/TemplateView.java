// Stand-in for the native ad templates' TemplateView (com.google.android.ads.nativetemplates):
// the ad slot in the layouts (my_template1, gone). A plain FrameLayout that keeps the style and
// the ad it is given; the stand-in AdLoader never loads an ad, so it stays empty and hidden.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad; the library's TemplateView fills its headline, icon and other views
        // from it.
        this.nativeAd = nativeAd;
    }
}
