package com.tencent.ysdk.module.pay;

/** Stand-in for Tencent's YSDK (not served): a payment's result; ret 0 with payState 0 is paid. */
public class PayRet {
    public int ret;
    public int flag;
    public String msg = "";
    public int platform;
    public int payChannel;
    public int payState;
    public int provideState;
    public int realSaveNum;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", payState="
                + payState + ", realSaveNum=" + realSaveNum + "}";
    }
}
