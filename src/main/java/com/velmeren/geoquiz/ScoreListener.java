/*
 * Callbacks for a leaderboard's best score and for the Play Games score submission result.
 */
package com.velmeren.geoquiz;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

public interface ScoreListener {
    void onBestScoreReceived(String leaderboardId, long bestScore);

    void onScoreSubmittedResult(ScoreSubmissionData scoreSubmissionData);
}
