// Stand-in for Google Play Games leaderboards: keeps submitted scores on this device.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Each leaderboard id maps to its scores, stored as "time:score;" entries.
 */
public class LeaderboardsClient {

    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    LeaderboardsClient(Context context) {
        preferences = context.getSharedPreferences("standin_games", Context.MODE_PRIVATE);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        long now = System.currentTimeMillis();
        ScoreSubmissionData.Result[] results = new ScoreSubmissionData.Result[3];
        for (int span = 0; span < results.length; span++) {
            Long best = best(leaderboardId, spanStart(span, now));
            results[span] = new ScoreSubmissionData.Result(score, best == null || score > best);
        }
        // Scores stay in this device's preferences and are never sent anywhere, unlike Play Games,
        // which submits them to its servers.
        preferences.edit().putString(leaderboardId, preferences.getString(leaderboardId, "") + now + ":" + score + ";").apply();
        Log.i("StandInGames", "score " + score + " submitted to " + leaderboardId);
        return Tasks.forResult(new ScoreSubmissionData(leaderboardId, results));
    }

    /**
     * With one local player the top scores are at most one: its best within the span.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        // leaderboardCollection and maxResults are ignored, while Play Games uses them to choose
        // the collection and how many scores to return.
        Long best = best(leaderboardId, spanStart(span, System.currentTimeMillis()));
        List<LeaderboardScore> scores = new ArrayList<>();
        if (best != null) {
            scores.add(new LeaderboardScore(best));
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new Leaderboard(leaderboardId), new LeaderboardScoreBuffer(scores))));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard_id", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD));
    }

    private static long spanStart(int span, long now) {
        if (span == LeaderboardVariant.TIME_SPAN_DAILY) {
            ZoneId zone = ZoneId.systemDefault();
            return Instant.ofEpochMilli(now).atZone(zone).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        }
        if (span == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            // A rolling window of the last seven days, unlike Play Games, whose weekly
            // leaderboards reset at a fixed time each week.
            return now - WEEK;
        }
        return Long.MIN_VALUE;
    }

    /**
     * The best score submitted at or after since, or null when there is none.
     */
    private Long best(String leaderboardId, long since) {
        Long best = null;
        for (String entry : preferences.getString(leaderboardId, "").split(";")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":");
            long score = Long.parseLong(parts[1]);
            if (Long.parseLong(parts[0]) >= since && (best == null || score > best)) {
                best = score;
            }
        }
        return best;
    }

    public static class LeaderboardScores {

        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        /**
         * The scores are plain objects in memory, so releasing them frees nothing more.
         */
        public void release() {
        }
    }
}
