package com.galvirix.qmsdkplugin;

/**
 * Stand-in for the plug-in apk's orientation setting: the plug-in's screens follow it.
 */
public class QMOrientation {
    public static boolean landscape = false;

    public static void setOrientation(boolean land) {
        landscape = land;
    }
}
