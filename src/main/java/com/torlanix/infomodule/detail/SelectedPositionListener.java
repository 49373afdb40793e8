/*
 * Single-method contract; DetailAdapter implements it and hands itself to album holders.
 */
package com.torlanix.infomodule.detail;

public interface SelectedPositionListener {

    void setSelectedPosition(int selectedPosition);
}
