// Stand-in for Google Play services (a sign-in service): the client, connected by a sign-in as
// this machine's user.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
    private Player player;

    public void connect() {
        String user = System.getProperty("user.name");
        player = new Player(user, user);
    }

    public boolean isConnected() {
        return player != null;
    }

    /** The signed-in player. */
    public Player getPlayer() {
        return player;
    }
}
