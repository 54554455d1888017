// Stand-in for Google Play Games leaderboards: one leaderboard, named by its id.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {

    private final String leaderboardId;

    public Leaderboard(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }
}
