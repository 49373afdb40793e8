/*
 * Callbacks the presenter uses to hand the license text and notice string to the screen.
 */
package com.torlanix.licenses;

public interface LicensesView {
    void showText(String licenseText);
    void showNotice(String notice);
}
