/*
 * A single callback for SDK results that carries a status code, a message and a typed payload such
 * as UserInfo or OrderInfo.
 */
package com.galvirix.sdk.iface;

public interface IResponse<T> {
    void onResponse(int code, String errmsg, T data);
}
