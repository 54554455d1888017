// Stand-in for Google Sign-In: remembers on this device whether the local player signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {

    static final String PLAYER = "player";

    private GoogleSignIn() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("standin_signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String player = preferences(context).getString(PLAYER, null);
        return player == null ? null : new GoogleSignInAccount(player);
    }

    /**
     * Signing in grants every scope the stand-in knows, so a signed-in account has them all.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }
}
