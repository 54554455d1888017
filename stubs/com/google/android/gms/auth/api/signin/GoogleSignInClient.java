// Stand-in for Google Sign-In: silent sign-in, the sign-in screen and sign-out of the local player.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(context, StandInSignInActivity.class);
    }

    public Task<Void> revokeAccess() {
        // Only the locally stored player is cleared, unlike Google Sign-In, whose revokeAccess
        // also revokes the access granted on the account.
        GoogleSignIn.preferences(context).edit().remove(GoogleSignIn.PLAYER).apply();
        Log.i("StandInSignIn", "signed out");
        return Tasks.forResult(null);
    }
}
