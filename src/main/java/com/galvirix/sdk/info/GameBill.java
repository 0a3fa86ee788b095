/*
 * Describes a payment request that the game passes to QMGameSdk.pay: the bill id, the price, the
 * descriptions, the callback info, the notify address and six free-form game data strings. toJSON
 * writes each field under a JSON key of the same name, and fromJSON reads those same keys back, so
 * an object can round-trip through JSON. fromJSON overwrites only the fields whose key is present
 * and keeps the current values for the rest. The class is Serializable, so a whole bill can also
 * be passed in serialized form.
 */
package com.galvirix.sdk.info;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBill implements Serializable {
    private String billId;
    /**
     * The price is a plain double with no currency or rounding rules applied here.
     */
    private double amount;
    private String billTitle;
    private String billMsg;
    private String callbackInfo;
    private String notifyUrl;
    /**
     * Six game data slots with no meaning assigned in this class; they pass through toJSON and
     * fromJSON unchanged.
     */
    private String gameData01;
    private String gameData02;
    private String gameData03;
    private String gameData04;
    private String gameData05;
    private String gameData06;

    /**
     * Leaves every string null and amount at 0.0, ready to be filled by setters or fromJSON.
     */
    public GameBill() {

    }

    /**
     * @param billId       游戏订单号
     * @param amount       商品价格
     * @param billTitle    商品描述
     * @param billMsg      商户自定订单信息
     * @param callbackInfo 额外的支付信息
     * @param notifyUrl    回调地址
     */
    public GameBill(String billId, double amount, String billTitle, String billMsg, String callbackInfo, String notifyUrl) {
        // This constructor does not set gameData01 to gameData06, so they stay null until their
        // setters or fromJSON assign them.
        this.billId = billId;
        this.amount = amount;
        this.billTitle = billTitle;
        this.billMsg = billMsg;
        this.callbackInfo = callbackInfo;
        this.notifyUrl = notifyUrl;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBillTitle() {
        return billTitle;
    }

    public void setBillTitle(String billTitle) {
        this.billTitle = billTitle;
    }

    public String getBillMsg() {
        return billMsg;
    }

    public void setBillMsg(String billMsg) {
        this.billMsg = billMsg;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getGameData01() {
        return gameData01;
    }

    public void setGameData01(String gameData01) {
        this.gameData01 = gameData01;
    }

    public String getGameData02() {
        return gameData02;
    }

    public void setGameData02(String gameData02) {
        this.gameData02 = gameData02;
    }

    public String getGameData03() {
        return gameData03;
    }

    public void setGameData03(String gameData03) {
        this.gameData03 = gameData03;
    }

    public String getGameData04() {
        return gameData04;
    }

    public void setGameData04(String gameData04) {
        this.gameData04 = gameData04;
    }

    public String getGameData05() {
        return gameData05;
    }

    public void setGameData05(String gameData05) {
        this.gameData05 = gameData05;
    }

    public String getGameData06() {
        return gameData06;
    }

    public void setGameData06(String gameData06) {
        this.gameData06 = gameData06;
    }

    /**
     * 转变成Json串
     *
     * @return 返回Json串
     */
    public JSONObject toJSON() {
        // Builds a new JSONObject on each call, so later changes to the bill do not affect JSON
        // that was already produced.
        JSONObject jsonObject = new JSONObject();

        try {
            // When a field is null, put removes the key instead of storing a null, so unset fields
            // are absent from the output.
            jsonObject.put("billId", this.getBillId());
            // put rejects NaN or infinite doubles with a JSONException; the catch then returns an
            // object that holds only billId, since that was the only key put before amount.
            jsonObject.put("amount", this.getAmount());
            jsonObject.put("billTitle", this.getBillTitle());
            jsonObject.put("billMsg", this.getBillMsg());
            jsonObject.put("callbackInfo", this.getCallbackInfo());
            jsonObject.put("notifyUrl", this.getNotifyUrl());
            jsonObject.put("gameData01", this.getGameData01());
            jsonObject.put("gameData02", this.getGameData02());
            jsonObject.put("gameData03", this.getGameData03());
            jsonObject.put("gameData04", this.getGameData04());
            jsonObject.put("gameData05", this.getGameData05());
            jsonObject.put("gameData06", this.getGameData06());
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so callers get back whatever keys were
            // put before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 解析Json串
     *
     * @param jsonObject Json串
     */
    public void fromJSON(JSONObject jsonObject) {

        // optString falls back to the current value only when the key is absent, and values that
        // are not strings, such as numbers, are stored in their string form.
        this.setBillId(jsonObject.optString("billId", this.getBillId()));
        // optDouble also parses numeric strings: {"amount":"6.5"} sets 6.5, while {"amount":"abc"}
        // or a missing key keeps the current amount.
        this.setAmount(jsonObject.optDouble("amount", this.getAmount()));
        this.setBillTitle(jsonObject.optString("billTitle", this.getBillTitle()));
        this.setBillMsg(jsonObject.optString("billMsg", this.getBillMsg()));
        // notifyUrl is read before callbackInfo, unlike the order in toJSON; each key is read on
        // its own, so the order has no effect.
        this.setNotifyUrl(jsonObject.optString("notifyUrl", this.getNotifyUrl()));
        this.setCallbackInfo(jsonObject.optString("callbackInfo", this.getCallbackInfo()));
        this.setGameData01(jsonObject.optString("gameData01", this.getGameData01()));
        this.setGameData02(jsonObject.optString("gameData02", this.getGameData02()));
        this.setGameData03(jsonObject.optString("gameData03", this.getGameData03()));
        this.setGameData04(jsonObject.optString("gameData04", this.getGameData04()));
        this.setGameData05(jsonObject.optString("gameData05", this.getGameData05()));
        this.setGameData06(jsonObject.optString("gameData06", this.getGameData06()));
    }
}
