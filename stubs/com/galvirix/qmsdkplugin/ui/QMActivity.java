package com.galvirix.qmsdkplugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvirix.qmsdkplugin.PluginAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the plug-in apk's sign-in screen: it signs a new user in and answers the host with
 * a LOGIN_ACTION broadcast (result 300, the LoginType it was started with, the UserInfo JSON).
 */
public class QMActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accountId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JSONObject user = new JSONObject();
        try {
            user.put("qmId", "qm" + accountId);
            user.put("sId", UUID.randomUUID().toString());
            user.put("accountId", accountId);
            user.put("nickName", "玩家" + accountId.substring(0, 4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent answer = PluginAPI.answer(this, "LOGIN_ACTION", 300, "登录成功");
        answer.putExtra("LoginType", getIntent().getIntExtra("LoginType", 1));
        answer.putExtra("UserInfo", user.toString());
        sendBroadcast(answer);
        finish();
    }
}
