package com.tencent.ysdk.module.bugly;

/** Stand-in for Tencent's YSDK (not served): what the game adds to a crash report. */
public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
