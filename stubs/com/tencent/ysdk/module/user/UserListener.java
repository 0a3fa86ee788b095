package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (not served): sign-in results. */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
