// Stand-in for the colour picker library's ColorPickerPopup (top.defaults.colorpicker), which is
// not served here. A small dialog built in code: hue and saturation bars (the colour wheel), a
// brightness bar and an alpha bar when enabled, a swatch of the colour (showIndicator) and its
// hex value (showValue). Every change is reported through onColor; the OK button reports the
// current colour through onColorPicked; cancel (or closing the dialog) reports nothing.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {
    private final int initialColor;
    private final boolean enableAlpha;
    private final boolean enableBrightness;
    private final boolean showIndicator;
    private final boolean showValue;
    private final String okTitle;
    private final String cancelTitle;

    private ColorPickerPopup(Builder b) {
        initialColor = b.initialColor;
        enableAlpha = b.enableAlpha;
        enableBrightness = b.enableBrightness;
        showIndicator = b.showIndicator;
        showValue = b.showValue;
        okTitle = b.okTitle;
        cancelTitle = b.cancelTitle;
    }

    /**
     * Opens the picker over the screen that holds parent. The dialog is built on parent's context
     * (the activity), since the application context the callers hand the Builder has no window.
     * Without a brightness bar the bars give full-brightness colours, as a colour wheel does;
     * without an alpha bar the colours are opaque. Until the user moves a bar the colour is
     * initialColor.
     */
    public void show(View parent, ColorPickerObserver observer) {
        // Here the picker is an AlertDialog of SeekBars, where the library shows a colour wheel
        // and sliders in a PopupWindow over parent.
        Context c = parent.getContext();
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        int[] color = {initialColor};

        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, 0);
        View swatch = new View(c);
        swatch.setBackgroundColor(initialColor);
        if (showIndicator) {
            box.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
        }
        TextView value = new TextView(c);
        value.setText(hex(initialColor));
        if (showValue) {
            box.addView(value);
        }
        // Hue snaps to whole degrees, and saturation and brightness to whole percent, unlike the
        // library's continuous wheel. After any bar moves, these rounded values replace
        // initialColor's exact ones.
        SeekBar hue = bar(c, box, "hue", "Hue", 360, Math.round(hsv[0]));
        SeekBar saturation = bar(c, box, "saturation", "Saturation", 100, Math.round(hsv[1] * 100));
        SeekBar brightness = enableBrightness ? bar(c, box, "brightness", "Brightness", 100, Math.round(hsv[2] * 100)) : null;
        SeekBar alpha = enableAlpha ? bar(c, box, "alpha", "Alpha", 255, Color.alpha(initialColor)) : null;

        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float[] now = {hue.getProgress(), saturation.getProgress() / 100f,
                        brightness == null ? 1f : brightness.getProgress() / 100f};
                color[0] = Color.HSVToColor(alpha == null ? 0xFF : alpha.getProgress(), now);
                swatch.setBackgroundColor(color[0]);
                value.setText(hex(color[0]));
                observer.onColor(color[0], fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar s : new SeekBar[]{hue, saturation, brightness, alpha}) {
            if (s != null) {
                s.setOnSeekBarChangeListener(onChange);
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(c)
                .setView(box)
                .setPositiveButton(okTitle, (d, which) -> observer.onColorPicked(color[0]));
        if (cancelTitle != null) {
            dialog.setNegativeButton(cancelTitle, null);
        }
        dialog.show();
    }

    private String hex(int color) {
        return enableAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }

    /** A labelled bar from 0 to max; the tag lets the bar be found in the dialog. */
    private static SeekBar bar(Context c, LinearLayout box, String tag, String label, int max, int progress) {
        TextView name = new TextView(c);
        name.setText(label);
        box.addView(name);
        SeekBar s = new SeekBar(c);
        s.setTag(tag);
        s.setMax(max);
        s.setProgress(progress);
        box.addView(s);
        return s;
    }

    public static class Builder {
        private int initialColor = Color.WHITE;
        private boolean enableAlpha;
        private boolean enableBrightness = true;
        private boolean showIndicator = true;
        private boolean showValue = true;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";

        /** The callers pass the application context; the dialog is built on show's view. */
        public Builder(Context context) {
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        /** null: no cancel button; the dialog is then left without a choice by closing it. */
        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    /** Told of each colour change (onColor) and of the colour confirmed with OK (onColorPicked). */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        public void onColor(int color, boolean fromUser) {
        }
    }
}
