// Stand-in for Google Sign-In: reads the result of the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String player = data == null ? null : data.getStringExtra(GoogleSignIn.PLAYER);
        return new GoogleSignInResult(player == null ? null : new GoogleSignInAccount(player));
    }
}
