// Stand-in for Google Play Games (a sign-in service): the leaderboards as an in-memory table that
// keeps each player's best score. Top scores come in pages of the asked size; results arrive
// through the main looper.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The time span, collection and force-reload arguments are ignored, and higher scores always rank
 * first, whereas a real leaderboard may be set to rank lower scores first.
 */
public class Leaderboards {
    public interface LoadScoresResult {
        Status getStatus();

        LeaderboardScoreBuffer getScores();
    }

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }

    /** Per leaderboard, each player's best score, by player id. */
    private final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, LeaderboardScore> board = boards.get(leaderboardId);
        if (board == null) {
            board = new HashMap<>();
            boards.put(leaderboardId, board);
        }
        Player player = client.getPlayer();
        LeaderboardScore best = board.get(player.getPlayerId());
        if (best == null || best.score < score) {
            board.put(player.getPlayerId(), new LeaderboardScore(0, player, score));
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return scores(leaderboardId, maxResults);
    }

    /**
     * Unlike the real call, pageDirection is ignored: the next page comes from reloading the board
     * from the top, with the buffer's count plus maxResults as the new size, so 10 loaded entries
     * and a maxResults of 25 give the top 35.
     */
    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client,
            LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return scores(buffer.leaderboardId, buffer.getCount() + maxResults);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore own = null;
        for (LeaderboardScore score : ranked(leaderboardId)) {
            if (score.getScoreHolder().getPlayerId().equals(client.getPlayer().getPlayerId())) {
                own = score;
            }
        }
        final LeaderboardScore found = own;
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public LeaderboardScore getScore() {
                return found;
            }
        });
    }

    private PendingResult<LoadScoresResult> scores(String leaderboardId, int count) {
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(leaderboardId,
                ranked.subList(0, Math.min(count, ranked.size())));
        return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
            @Override
            public Status getStatus() {
                return new Status(0);
            }

            @Override
            public LeaderboardScoreBuffer getScores() {
                return buffer;
            }
        });
    }

    /** The board's scores, best first, with their ranks. */
    private List<LeaderboardScore> ranked(String leaderboardId) {
        List<LeaderboardScore> best = new ArrayList<>();
        if (boards.containsKey(leaderboardId)) {
            best.addAll(boards.get(leaderboardId).values());
        }
        best.sort((a, b) -> Long.compare(b.score, a.score));
        List<LeaderboardScore> ranked = new ArrayList<>();
        for (int i = 0; i < best.size(); i++) {
            LeaderboardScore score = best.get(i);
            ranked.add(new LeaderboardScore(i + 1, score.getScoreHolder(), score.score));
        }
        return ranked;
    }
}
