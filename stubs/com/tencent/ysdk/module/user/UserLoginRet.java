/*
 * Carries a sign-in result in public fields plus two constructor-set, read-only tokens.
 */
package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (not served): a sign-in's result; flag 0 with ret 0 is signed in. */
public class UserLoginRet {
    public int flag;
    public int ret;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String user_id = "";
    public String pf = "";
    public String pf_key = "";
    private final String accessToken;
    private final String payToken;

    public UserLoginRet(String accessToken, String payToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
