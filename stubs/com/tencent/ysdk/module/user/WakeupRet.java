package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (not served): the game woken up by the QQ or WeChat app (never sent here). */
public class WakeupRet {
}
