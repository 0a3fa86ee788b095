package com.tencent.ysdk.module.pay;

/** Stand-in for Tencent's YSDK (not served): the result of a payment. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
