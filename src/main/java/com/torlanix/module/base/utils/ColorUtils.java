/*
 * Integer ARGB arithmetic: channels are unpacked with shifts and masks, then alpha is scaled or
 * every channel is blended linearly.
 */
package com.torlanix.module.base.utils;

public class ColorUtils {

    public static int applyAlpha(float alpha, int color) {
        int a = 0;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;

        // scale the old alpha channel by the given factor, truncated
        a += (int) ((color >> 24) & 0xFF);
        // Compound assignment truncates to int: 0x80FF0000 with alpha 0.5 gives 128 * 0.5 = 64, so
        // the result is 0x40FF0000.
        a *= alpha;
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int blendColors(float ratio, int fromColor, int toColor) {
        int fromAlpha = (Integer.valueOf(fromColor) >> 24) & 0xFF;
        int fromRed = (Integer.valueOf(fromColor) >> 16) & 0xFF;
        int fromGreen = (Integer.valueOf(fromColor) >> 8) & 0xFF;
        int fromBlue = (Integer.valueOf(fromColor) >> 0) & 0xFF;
        int toAlpha = (Integer.valueOf(toColor) >> 24) & 0xFF;
        int toRed = (Integer.valueOf(toColor) >> 16) & 0xFF;
        int toGreen = (Integer.valueOf(toColor) >> 8) & 0xFF;
        int toBlue = (Integer.valueOf(toColor) >> 0) & 0xFF;

        // Each channel moves from its start by ratio times the gap, truncated toward zero: ratio
        // 0.5 from red 0 to 255 gives 127; ratio 0 returns fromColor and 1 returns toColor.
        int newAlpha = fromAlpha + (int) (ratio * (toAlpha - fromAlpha));
        int newRed = fromRed + (int) (ratio * (toRed - fromRed));
        int newGreen = fromGreen + (int) (ratio * (toGreen - fromGreen));
        int newBlue = fromBlue + (int) (ratio * (toBlue - fromBlue));

        return newAlpha << 24 | newRed << 16 | newGreen << 8 | newBlue;
    }
}
