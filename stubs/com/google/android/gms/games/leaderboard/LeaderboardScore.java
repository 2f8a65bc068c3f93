// Stand-in for Google Play Games (a sign-in service): a player's place on a leaderboard.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final long rank;
    private final Player holder;
    final long score;

    LeaderboardScore(long rank, Player holder, long score) {
        this.rank = rank;
        this.holder = holder;
        this.score = score;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public String getDisplayScore() {
        return String.valueOf(score);
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    /** Players of this stand-in have no picture. */
    public Uri getScoreHolderIconImageUri() {
        return null;
    }

    public Player getScoreHolder() {
        return holder;
    }
}
