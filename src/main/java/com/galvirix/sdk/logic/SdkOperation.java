/*
 * Names the SDK's public operations. fromName returns the constant with exactly the given name, or
 * prints the trace and returns null when none matches.
 */
package com.galvirix.sdk.logic;

/**
 * SDK的公共操作
 */
public enum SdkOperation {

    InitSdk,
    Login,
    InternalLogin,
    Pay,
    WebView,
    DestroySDK;

    public static SdkOperation fromName(String name) {
        SdkOperation operation = null;
        try {
            operation = SdkOperation.valueOf(name);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return operation;
    }
}
