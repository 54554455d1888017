/*
 * Contract the host activity fulfils for sign-in, scores, leaderboards and ad-removal state;
 * MenuPrincipalFragment registers through setConnectionListener to hear sign-in changes.
 */
package com.velmeren.geoquiz;

import com.velmeren.geoquiz.object.Level;

public interface OnGamesAPIRequestListener {
    void onScoreSubmitted(Level level, ScoreListener listener);
    void setConnectionListener(OnSignInOutListener listener);
    boolean isSignedIn();
    void requestBestScore(Level level, ScoreListener listener);
    void requestLeaderBoard(Level level);
    void requestAllLeaderBoard();
    boolean hasLeaderBoard(Level level);
    void requestSignIn();
    void requestSignOut();
    boolean isRemoveAds();
    int getLeaderBoardStringId(Level level);
}
