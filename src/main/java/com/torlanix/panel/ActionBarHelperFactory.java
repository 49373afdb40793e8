/*
 * Provides one PanelState shared by every caller in the process, so the shown flag set by one
 * screen build is seen by the next.
 */
package com.torlanix.panel;

/**
 * Hands out the panel state shared by the home screen's brand panel, so the panel is shown
 * opened only the first time the home screen is built in this process.
 */
public class ActionBarHelperFactory {

    /**
     * Created once when the class loads and never replaced. It lasts as long as the process.
     */
    private static final PanelState defaultPanelState = new PanelStateHolder();

    public static PanelState getDefaultPanelState() {
        return defaultPanelState;
    }
}
