// Stand-in for the native ad templates' NativeTemplateStyle
// (com.google.android.ads.nativetemplates): the app builds it with no settings, so it holds none.
package com.google.android.ads.nativetemplates;

public final class NativeTemplateStyle {
    private NativeTemplateStyle() {
    }

    public static final class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
