// Stand-in for Google Sign-In: the account of the one local player of this device.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    static final String LOCAL_PLAYER = "local_player";

    final String player;

    GoogleSignInAccount(String player) {
        this.player = player;
    }
}
