/*
 * Passes loader results straight to the view: loadLicenses hands the asset text to showText, and
 * showThirdPartyNotice hands the resource notice to showNotice, each on the calling thread.
 */
package com.torlanix.licenses;

public class LicensesPresenter {

    private LicensesView view;
    private LicenseTextLoader loader;

    public LicensesPresenter(LicensesView view, LicenseTextLoader loader) {
        this.view = view;
        this.loader = loader;
    }

    public void loadLicenses() {
        this.view.showText(loader.readLicensesFile());
    }

    public void showThirdPartyNotice() {
        this.view.showNotice(this.loader.getNoticeText());
    }
}
