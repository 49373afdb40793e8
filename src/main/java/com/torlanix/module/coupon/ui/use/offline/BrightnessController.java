package com.torlanix.module.coupon.ui.use.offline;

/**
 * 掌握最大螢幕亮度與還原
 */
public interface BrightnessController {

    /**
     * Maximize screen brightness, should save old brightness first
     */
    void maximizeBrightness();

    /**
     * Restore brightness to level before calling maximizeBrightness.
     */
    void restoreBrightness();
}
