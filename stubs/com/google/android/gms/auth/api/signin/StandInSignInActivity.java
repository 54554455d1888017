// Stand-in for the Google Sign-In screen: one button that signs in the local player.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Back is left to Activity, which finishes with RESULT_CANCELED and no data.
 */
public class StandInSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = new TextView(this);
        title.setText("Stand-in sign-in screen");

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn() {
        // Every sign-in gives the same fixed local player, unlike Google Sign-In, where the user
        // picks an account.
        GoogleSignInAccount account = new GoogleSignInAccount(GoogleSignInAccount.LOCAL_PLAYER);
        GoogleSignIn.preferences(this).edit().putString(GoogleSignIn.PLAYER, account.player).apply();
        Log.i("StandInSignIn", "signed in " + account.player);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.PLAYER, account.player));
        finish();
    }
}
