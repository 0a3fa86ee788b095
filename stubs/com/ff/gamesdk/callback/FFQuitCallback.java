package com.ff.gamesdk.callback;

/** Stand-in for the xscm channel's com.ff.gamesdk (not served): FFQuitCallback. */
public interface FFQuitCallback {
    void onQuit();
}
