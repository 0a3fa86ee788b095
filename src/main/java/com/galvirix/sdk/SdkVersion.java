/*
 * Holds the SDK version string in a public static field that is not final.
 */
package com.galvirix.sdk;

public class SdkVersion {
    public static String VERSION = "3.1.24";
}
