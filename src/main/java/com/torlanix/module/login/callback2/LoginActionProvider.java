/*
 * Declares the action bar calls that a login page makes. Most are show/hide pairs for the back
 * arrow, back button, title and cart item, plus reset and setup calls. The interface fixes no
 * order of calls, and each implementation decides what each call does.
 */
package com.torlanix.module.login.callback2;

/**
 * The login screen's action bar, as set up by each login page from onCreateOptionsMenu.
 */
public interface LoginActionProvider {

    /**
     * A verification step starts: the back arrow is shown.
     */
    void startAction();

    /**
     * The step shows no title.
     */
    void finishAction();

    /**
     * The step shows no back arrow.
     */
    void cancelAction();

    /**
     * The cart and search items come back.
     */
    void resetAction();

    /**
     * The action bar returns to its plain look, without logo.
     */
    void retryAction();

    /**
     * Set up and reset are separate calls, so a page can build its bar and later restore it
     * without going through the step-level calls above.
     */
    void setUpActionBar();

    void resetActionBar();

    void resetMenu();

    void showBackArrow();

    void hideBackArrow();

    void showBackButton();

    void hideBackButton();

    void hideCartItem();

    void showTitle();

    void hideTitle();

    void showLoginTitle();

    void showFacebookTitle();
}
