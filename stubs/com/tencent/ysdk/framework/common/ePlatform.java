package com.tencent.ysdk.framework.common;

/** Stand-in for Tencent's YSDK (not served): the platforms that a user signs in with. */
public enum ePlatform {
    QQ(1), WX(2);

    public final int value;

    ePlatform(int value) {
        this.value = value;
    }
}
