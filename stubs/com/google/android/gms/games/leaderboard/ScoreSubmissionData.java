// Stand-in for Google Play Games leaderboards: the answer to one score submission.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {

    private final String leaderboardId;
    private final Result[] results;

    /**
     * results holds one Result per time span, indexed by the LeaderboardVariant TIME_SPAN values.
     */
    public ScoreSubmissionData(String leaderboardId, Result[] results) {
        this.leaderboardId = leaderboardId;
        this.results = results;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public Result getScoreResult(int timeSpan) {
        return results[timeSpan];
    }

    public static final class Result {

        public final long rawScore;
        public final boolean newBest;

        public Result(long rawScore, boolean newBest) {
            this.rawScore = rawScore;
            this.newBest = newBest;
        }
    }
}
