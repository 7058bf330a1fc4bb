// Stand-in for Play Games services (play-services-games is not served). It keeps each achievement's
// state and each leaderboard's score; the intents of its screens carry what those screens show.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";

    /** Achievement id to true once unlocked, or to its step count. */
    private static final Bundle sAchievements = new Bundle();
    /** Leaderboard id to its score. */
    private static final Bundle sScores = new Bundle();
    /** The view that popups are anchored to. */
    public static View sViewForPopups;

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static class AchievementsClient {
        public void unlock(String id) {
            sAchievements.putBoolean(id, true);
        }

        public void increment(String id, int numSteps) {
            // Adds with no cap, unlike the real client, which stops at the total step count. An id
            // that was unlocked reads as 0 here, because Bundle.getInt returns its default on a
            // boolean.
            sAchievements.putInt(id, sAchievements.getInt(id) + numSteps);
        }

        public void setSteps(String id, int numSteps) {
            // Overwrites even with a lower count; the real setSteps never lowers progress.
            sAchievements.putInt(id, numSteps);
        }

        public Task<Intent> getAchievementsIntent() {
            return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtras(sAchievements));
        }
    }

    public static class LeaderboardsClient {
        public void submitScore(String id, long score) {
            // Keeps the last score submitted, not the best one as a real leaderboard does.
            sScores.putLong(id, score);
        }

        public Task<Intent> getLeaderboardIntent(String id) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
            if (sScores.containsKey(id)) {
                intent.putExtra(id, sScores.getLong(id));
            }
            return Tasks.forResult(intent);
        }

        public Task<Intent> getAllLeaderboardsIntent() {
            return Tasks.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS).putExtras(sScores));
        }
    }

    public static class GamesClient {
        public void setViewForPopups(View view) {
            sViewForPopups = view;
        }
    }
}
