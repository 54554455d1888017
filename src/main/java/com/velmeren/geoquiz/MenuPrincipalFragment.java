/*
 * Main menu with play, sound toggle, remove-ads, sign-in/out and leaderboard buttons. Presses go
 * to the hosting activity through two interfaces, and onAttach checks that the activity implements
 * both. onCreateView creates the five buttons in display order and wires their clicks. updateUI
 * then binds labels and visibility from the activity's current sign-in and ad-removal state. From
 * onStart until onDetach the fragment is the activity's connection listener, so onSignIn and
 * onSignOut redraw the buttons.
 */
package com.velmeren.geoquiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmeren.geoquiz.view.MyButton;

public class MenuPrincipalFragment extends Fragment implements OnSignInOutListener {

    private OnMenuSelectedListener levelListener;
    private OnGamesAPIRequestListener signInOutListener;
    /**
     * Cached sign-in state, refreshed only by updateUI; the sign-in/out button reads it to choose
     * between requesting sign-out and sign-in.
     */
    private boolean isSignedIn;

    private MyButton boutonStart;
    private MyButton boutonSignInOut;
    private MyButton boutonSon;
    private MyButton boutonShowLeaderBoards;
    private MyButton boutonRemoveAds;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMenuSelectedListener){
            levelListener = (OnMenuSelectedListener) context;
        }else{
            throw new RuntimeException(context.toString() + "must implement OnMenuSelectedListener");
        }
        if (context instanceof OnGamesAPIRequestListener){
            signInOutListener = (OnGamesAPIRequestListener) context;
        }else{
            throw new RuntimeException(context.toString() + "must implement OnGamesAPIRequestListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_layout,container, false) ;
        LinearLayout linearLayout = v.findViewById(R.id.menu_linear_layout);
        ((TextView)v.findViewById(R.id.menu_titre)).setText(R.string.app_name);

        boutonStart = new MyButton(getContext());
        boutonSon = new MyButton(getContext());
        boutonRemoveAds = new MyButton(getContext());
        boutonSignInOut = new MyButton(getContext());
        boutonShowLeaderBoards = new MyButton(getContext());

        // Buttons are added before they are bound, so their order on screen is fixed here while
        // updateUI may later hide the remove-ads and leaderboard ones.
        linearLayout.addView(boutonStart, boutonStart.getDefaultLinearLayoutParams());
        linearLayout.addView(boutonSon, boutonSon.getDefaultLinearLayoutParams());
        linearLayout.addView(boutonRemoveAds,boutonRemoveAds.getDefaultLinearLayoutParams());
        linearLayout.addView(boutonSignInOut,boutonSignInOut.getDefaultLinearLayoutParams());
        linearLayout.addView(boutonShowLeaderBoards,boutonShowLeaderBoards.getDefaultLinearLayoutParams());

        boutonRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelListener.requestRemoveAds();
            }
        });

        boutonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelListener.onStartClicked();
            }
        });

        updateSoundButton();

        boutonSon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored sound preference, so on becomes off and off becomes on, then
                // rebinds the button so its label and icon match the new value.
                boolean isSound = Utils.isSound(getContext());
                Utils.setSound(getContext(),!isSound);
                updateSoundButton();
            }
        });

        boutonSignInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSignedIn) {
                    signInOutListener.requestSignOut();
                } else {
                    signInOutListener.requestSignIn();
                }
            }
        });

        boutonShowLeaderBoards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInOutListener.requestAllLeaderBoard();
            }
        });

        // Called here so the buttons have labels before the view first appears; onStart calls it
        // again.
        updateUI();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for sign-in events and then refreshes, catching any state change that happened
        // while the fragment was stopped.
        signInOutListener.setConnectionListener(this);
        updateUI();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the registration so the activity stops calling back into a detached fragment.
        signInOutListener.setConnectionListener(null);
    }

    private void updateSoundButton() {
        boolean isSound = Utils.isSound(getContext());
        boutonSon.bind(getString(isSound?R.string.sound_on:R.string.sound_off),isSound?R.drawable.ic_sound_on:R.drawable.ic_sound_off,"", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateUI() {
        // Start and leaderboard labels never change but are rebound on every call along with the
        // state-dependent buttons.
        boutonStart.bind(getString(R.string.play),R.drawable.ic_play,"",0);
        boutonShowLeaderBoards.bind(getString(R.string.leaderboards),R.drawable.ic_ranking,"",0);
        // GONE, unlike INVISIBLE, takes the button out of the layout, so the buttons below it move
        // up.
        if (signInOutListener.isRemoveAds()) {
            boutonRemoveAds.setVisibility(View.GONE);
        } else {
            boutonRemoveAds.setVisibility(View.VISIBLE);
            boutonRemoveAds.bind(getString(R.string.remove_ads),0,"",0);
        }
        // The leaderboard button is shown only while signed in, and isSignedIn is updated here for
        // the sign-in/out click handler.
        if (signInOutListener.isSignedIn()) {
            isSignedIn = true;
            boutonSignInOut.bind(getString(R.string.sign_out), R.drawable.play_games_icon,"", 0);
            boutonShowLeaderBoards.setVisibility(View.VISIBLE);
        } else {
            isSignedIn = false;
            boutonSignInOut.bind(getString(R.string.sign_in), R.drawable.play_games_icon,"", 0);
            boutonShowLeaderBoards.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignIn() {
        // Skipped when there is no activity or it is finishing, since updateUI calls getString,
        // which needs the fragment attached to a context.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                updateUI();
            }
        }
    }

    @Override
    public void onSignOut() {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                updateUI();
            }
        }
    }
}
