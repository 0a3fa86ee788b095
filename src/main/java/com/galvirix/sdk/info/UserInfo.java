/*
 * Describes a user identity returned by login, switchAccount and getCurrentUserInfo. It converts
 * to and from JSON with the same field-named keys as the other info classes.
 */
package com.galvirix.sdk.info;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String qmId;
    private String sId;
    private String accountId;
    private String nickName;
    /**
     * Three extra identifiers, kept and serialized, that isLoggedIn does not consider.
     */
    private String wdjPlatformId;
    private String wdjAppId;
    private String wdjUid;

    public UserInfo() {
    }

    /**
     * The three wdj fields are not constructor arguments and stay null here.
     */
    public UserInfo(String qmId, String sId, String accountId, String nickName) {
        this.qmId = qmId;
        this.sId = sId;
        this.accountId = accountId;
        this.nickName = nickName;
    }

    /**
     * Only qmId, sId and accountId are checked, and empty strings count as set. A fresh UserInfo()
     * returns false, while one after fromJSON({"qmId":"1","sId":"s","accountId":"a"}) returns
     * true.
     */
    public boolean isLoggedIn() {
        return qmId != null && sId != null && accountId != null;
    }

    public String getQmId() {
        return qmId;
    }

    public void setQmId(String qmId) {
        this.qmId = qmId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWdjAppId() {
        return wdjAppId;
    }

    public void setWdjAppId(String wdjAppId) {
        this.wdjAppId = wdjAppId;
    }

    public String getWdjPlatformId() {
        return wdjPlatformId;
    }

    public void setWdjPlatformId(String wdjPlatformId) {
        this.wdjPlatformId = wdjPlatformId;
    }

    public String getWdjUid() {
        return wdjUid;
    }

    public void setWdjUid(String wdjUid) {
        this.wdjUid = wdjUid;
    }

    /**
     * 转变成Json串
     *
     * @return 返回Json串
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Null fields are left out of the output, so a logged-out user produces an object
            // without these keys.
            jsonObject.put("qmId", this.getQmId());
            jsonObject.put("sId", this.getsId());
            jsonObject.put("accountId", this.getAccountId());
            jsonObject.put("nickName", this.getNickName());
            jsonObject.put("wdjPlatformId", this.getWdjPlatformId());
            jsonObject.put("wdjAppId", this.getWdjAppId());
            jsonObject.put("wdjUid", this.getWdjUid());
        } catch (JSONException e) {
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
        // Absent keys keep their current values, so fromJSON cannot clear a login by leaving out
        // qmId; a new UserInfo is needed for that.
        this.setQmId(jsonObject.optString("qmId", this.getQmId()));
        this.setsId(jsonObject.optString("sId", this.getsId()));
        this.setAccountId(jsonObject.optString("accountId", this.getAccountId()));
        this.setNickName(jsonObject.optString("nickName", this.getNickName()));
        this.setWdjPlatformId(jsonObject.optString("wdjPlatformId", this.getWdjPlatformId()));
        this.setWdjAppId(jsonObject.optString("wdjAppId", this.getWdjAppId()));
        this.setWdjUid(jsonObject.optString("wdjUid", this.getWdjUid()));
    }
}
