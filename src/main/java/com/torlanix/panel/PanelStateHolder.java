/*
 * Records whether the panel has been shown once, starting false;
 * SlidingPanelController.applyPanelState sets it true the first time it opens the panel.
 */
package com.torlanix.panel;

public class PanelStateHolder implements PanelState {

    private boolean shown = false;

    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean isShown() {
        return shown;
    }
}
