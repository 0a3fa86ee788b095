/*
 * Shows a scheduled notification when the current hour and minute match a stored entry. Each start
 * launches a PollingThread, which reloads every entry from the NotifySharedPreferences store and
 * builds a key from the clock. If an entry exists for that key, the thread parses it and posts it
 * through the shared mNotification template that onCreate prepares. Entries of type "after" are
 * deleted once handled, while the others stay and fire again at the next matching minute.
 */
package com.evrovo.rtpollingdemo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.zenvenor.juezhansf.MainActivity;
import com.zenvenor.library.SupportClass;

import java.util.HashMap;
import java.util.Map;

public class PollingService extends Service {
	public static final String ACTION = "com.evrovo.service.PollingService";

	/**
	 * Serves as the log tag and as the notification channel id, so the id passed to setChannelId
	 * in showNotification matches the channel created in initNotifiManager.
	 */
	public static final String TAG = "Unity";

	private NotificationManager mManager;
	private Notification mNotification;
	
	/**
	 * Snapshot of all stored entries, replaced on each getAllNotify call; keys are "hour_minute"
	 * times plus the "Enabled" flag.
	 */
	private Map<String, String> mAllNotify;
	
	/**
	 * Editor used only to delete one-time entries after they fire.
	 */
	private SharedPreferences.Editor mEditor;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initNotifiManager();
	}

	private void getAllNotify() {
		SharedPreferences preferences = getSharedPreferences("NotifySharedPreferences", Context.MODE_PRIVATE);
		this.mAllNotify = (HashMap<String, String>) preferences.getAll();
		this.mEditor = getSharedPreferences("NotifySharedPreferences", Context.MODE_PRIVATE).edit();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Every start command begins a new thread that checks the current minute once; there is no
		// loop, so repeated checks depend on repeated starts.
		new PollingThread().start();
	}

	private String getAppName() {
		// Fallback title used when the app_name string resource cannot be resolved.
		String app_name = "游戏推送";
		try {
			Context mContext = getApplicationContext();
			int resID = SupportClass.GetIdFromR(mContext, "string", "app_name");
			app_name = mContext.getString(resID);
		} catch (Exception e) {
			Log.e(TAG, "!!! getAppName app_name not found");
		}
		return app_name;
	}

	private void initNotifiManager() {
		Context mContext = getApplicationContext();
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Registers the channel that showNotification posts to, with the app name as its
		// user-visible name.
		mManager.createNotificationChannel(new NotificationChannel(TAG, getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
		
		//get current applaction's icon
		int icon = SupportClass.GetIdFromR(mContext, "drawable", "app_icon");
		
		mNotification = new Notification();
		mNotification.icon = icon;
		mNotification.tickerText = getAppName();
		
		//get current applaction's notify sound.
		int notifyID = SupportClass.GetIdFromR(mContext, "raw", "notify");
		// A value of -1 is treated as meaning there is no raw "notify" resource, so no custom
		// sound is set.
		if (notifyID != -1) {
			mNotification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + notifyID);
		}
		
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	}

	private void showNotification(String title, String message) {
		// The timestamp is refreshed on every post because the same template object is reused.
		this.mNotification.when = System.currentTimeMillis();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse a single pending
		// intent that opens the launcher activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				 PendingIntent.FLAG_UPDATE_CURRENT);
		// Rebuilding from the existing template keeps the icon, ticker, sound and auto-cancel
		// flag; the result replaces mNotification and becomes the template for the next call.
		this.mNotification = Notification.Builder.recoverBuilder(this, this.mNotification).setChannelId(TAG)
				.setContentTitle(title).setContentText(message).setContentIntent(contentIntent).build();
		// The fixed id 0 means each new notification replaces the one shown before.
		this.mManager.notify(0, this.mNotification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	class PollingThread extends Thread {
		 
		@Override 
		public void run() { 
			getAllNotify();
			
			// For example, 14:07 gives the key "14_7".
			String key = getKey();
			if (mAllNotify.containsKey(key)) {
			   // The value "after_Sale_Ends soon" splits into type "after", title "Sale" and
			   // content "Ends soon"; "Sale_Ends soon" has only two parts.
			   String[] values = mAllNotify.get(key).split("_");
			   String type = "";
			   String title = "";
			   String content = "";
			   
			   if (values.length == 2) {
			   //values without a type part are treated as "at"
			     type = "at";
			     title = values[0];
				 content = values[1];
			   } else {
			     type = values[0];
				 title = values[1];
				 content = values[2];
			   }
				
			   // If any part is empty, as in "at__Body", nothing is shown and nothing is deleted.
			   if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			       //whether notification is enable.	   
				   boolean isNotifyEnabled = mAllNotify.get("Enabled").equals("true");
                   if (isNotifyEnabled) {
					   showNotification(title, content);
				   }
				   
				   //one-time notification will be cleared,then don't notify next time.
				   if (type.equals("after")) {
                       mEditor.remove(key);
		   	           // commit writes synchronously, which is acceptable here because this runs
		   	           // on the polling thread.
		   	           mEditor.commit();
				   }
			   }
			}
		}

		private String getKey() {
			Time nowTime = new Time();
			nowTime.setToNow();
			int nowHour = nowTime.hour;

			int nowMinute = nowTime.minute;
			
			// Hour and minute are not zero-padded, so 09:05 gives "9_5", and stored keys must use
			// the same form.
			return String.valueOf(nowHour) + "_" + String.valueOf(nowMinute);
		}

	}
	
}
