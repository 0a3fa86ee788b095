package com.ff.gamesdk.callback;

/** Stand-in for the xscm channel's com.ff.gamesdk (not served): FFInitCallback. */
public interface FFInitCallback {
    void onFailed();

    void onSuccess();
}
