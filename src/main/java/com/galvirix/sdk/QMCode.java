/*
 * Integer result codes grouped by hundreds: 1xx network, 2xx init, 3xx login, 4xx pay and 5xx
 * destroy, where each group from 2xx to 5xx starts with its success value at x00.
 */
package com.galvirix.sdk;

public class QMCode {

    /**
     * 网络不可用
     */
    public static final int CODE_NO_NETWORK = 100;

    /**
     * 初始化结果
     */
    public static final int CODE_INIT_SUCCESS = 200;
    public static final int CODE_INIT_FAILED = 201;
    public static final int CODE_UNINIT = 202;

    /**
     * 用户登录状态
     */
    public static final int CODE_LOGIN_SUCCESS = 300;
    public static final int CODE_LOGIN_FAILED = 301;
    public static final int CODE_UNLOGIN = 302;

    /**
     * 支付结果
     */
    public static final int CODE_PAY_SUCCESS = 400;
    public static final int CODE_PAY_CANCEL = 401;
    public static final int CODE_PAY_IN_PROGRESS = 402;
    public static final int CODE_PAY_FAILED = 403;
    public static final int CODE_PAY_NET_ERR = 404;
    public static final int CODE_PAY_UNSUPPORTED = 405;

    /**
     * Destroy结果
     */
    public static final int CODE_DESTROY_SUCCESS =500;
    public static final int CODE_DESTROY_CANCEL = 501;
    public static final int CODE_DESTROY_FAILED = 502;
}
