package com.ff.gamesdk.config;

/** Stand-in for the xscm channel's com.ff.gamesdk (not served): the signed-in user's token. */
public class Config {
    public static String TOKEN;
}
