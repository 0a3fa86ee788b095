package com.ff.gamesdk.callback;

import java.util.Map;

/** Stand-in for the xscm channel's com.ff.gamesdk (not served): FFCallback. */
public interface FFCallback {
    void callback(int code, String status, Map map);
}
