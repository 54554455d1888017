/*
 * Receives sign-in and sign-out events; the main menu redraws its buttons on either.
 */
package com.velmeren.geoquiz;

public interface OnSignInOutListener {
    void onSignIn();
    void onSignOut();
}
