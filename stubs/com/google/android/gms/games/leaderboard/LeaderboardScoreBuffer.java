// Stand-in for Google Play Games (a sign-in service): the loaded top entries of a leaderboard.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    final String leaderboardId;
    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(String leaderboardId, List<LeaderboardScore> scores) {
        this.leaderboardId = leaderboardId;
        this.scores = scores;
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }
}
