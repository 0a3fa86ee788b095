package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (not served): the signed-in user's profile. */
public class UserRelationRet {
    public String openId;
    public String nickName;

    @Override
    public String toString() {
        return "UserRelationRet{openId=" + openId + ", nickName=" + nickName + "}";
    }
}
