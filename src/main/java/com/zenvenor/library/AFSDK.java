/*
 * Holds the game activity, the script Handler and the plugin class set by init. Also keeps two
 * string maps: one from function names to plugin method names, and one for free key-value data.
 * callFunction looks up the method name and scans the plugin's public methods reflectively,
 * invoking the first match by name and argument count. init must come before any call that uses
 * the activity, handler or plugin.
 */
package com.zenvenor.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏脚本与Java插件之间的桥：脚本按函数名调用插件注册的静态方法，双方通过键值交换数据，
 * 插件的结果码通过脚本一侧的Handler发回
 */
public class AFSDK {
	private static final String TAG = "AFSDK";
	private static AFSDK instance;

	private Activity context;
	private Handler scriptHandler;
	private Class<?> plugin;
	private final Map<String, String> functions = new HashMap<String, String>();
	private final Map<String, String> values = new HashMap<String, String>();

	public static AFSDK getInstance() {
		if (instance == null) {
			instance = new AFSDK();
		}
		return instance;
	}

	/**
	 * @param activity 游戏的Activity
	 * @param handler 脚本一侧接收结果码的Handler
	 * @param pluginClass 注册函数的插件类
	 */
	public void init(Activity activity, Handler handler, Class<?> pluginClass) {
		this.context = activity;
		this.scriptHandler = handler;
		this.plugin = pluginClass;
	}

	public Activity getContext() {
		return context;
	}

	public void registerFunction(String function, String method) {
		functions.put(function, method);
	}

	/**
	 * 脚本按函数名调用已注册的插件方法
	 */
	public void callFunction(String function, Object... args) {
		// Unregistered names are logged and ignored, so lifecycle forwards that arrive before
		// registration are skipped.
		String name = functions.get(function);
		if (name == null) {
			Log.d(TAG, "function not registered: " + function);
			return;
		}
		try {
			for (Method method : plugin.getMethods()) {
				// Matches on name and parameter count only, so among overloads of equal count the
				// first returned by getMethods wins. Mismatched argument types make invoke throw,
				// which is caught and printed. invoke with null requires a static method.
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					method.invoke(null, args);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public void sendEmptyMessage(int what) {
		scriptHandler.sendEmptyMessage(what);
	}

	public void ToastMessage(final String message) {
		// Posted to the UI thread, so it can be called from script or worker threads.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 默认的退出确认框，确认后结束游戏Activity
	 */
	public void doCallDefaultQuitDialog() {
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
