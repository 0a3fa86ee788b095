package com.galvirix.qmsdkplugin.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvirix.qmsdkplugin.PluginAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the plug-in apk's billing screen. No payment can be made here: it answers the host
 * with a PAY_ACTION broadcast holding the order for the GameBill it got, as not paid (401), unless
 * a test's own call to setPaid(true) has marked payments as paid (400).
 */
public class PayWayListActivity extends Activity {
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject order = new JSONObject();
        try {
            JSONObject bill = new JSONObject(getIntent().getStringExtra("GameBill"));
            order.put("qmOrderId", UUID.randomUUID().toString());
            order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            order.put("payFee", bill.optDouble("amount", 0));
            order.put("payWayId", "stub");
            order.put("payWayName", "stand-in");
            order.put("extraData", bill.optString("callbackInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent answer = paid ? PluginAPI.answer(this, "PAY_ACTION", 400, "支付成功")
                : PluginAPI.answer(this, "PAY_ACTION", 401, "未支付");
        answer.putExtra("OrderInfo", order.toString());
        sendBroadcast(answer);
        finish();
    }
}
