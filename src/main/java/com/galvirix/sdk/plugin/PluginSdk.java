/*
 * Singleton facade the game calls. init installs and loads the plugin, then hands the plugin's API
 * class its resources and the host version. initSdk stores the application context that later
 * calls use. Most other methods resolve a plugin class by name through PluginManager, then either
 * invoke one of its static methods by reflection or start one of its activities, registering the
 * caller's callback in ResponseRegistry under the matching operation. Failures are printed rather
 * than thrown. login, switchAccount and pay answer with an uninitialized code until initSdk has
 * stored a context.
 */
package com.galvirix.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;

import com.galvirix.sdk.QMCode;
import com.galvirix.sdk.SdkVersion;
import com.galvirix.sdk.iface.IResponse;
import com.galvirix.sdk.info.GameBill;
import com.galvirix.sdk.info.GameParam;
import com.galvirix.sdk.info.OrderInfo;
import com.galvirix.sdk.info.UserInfo;
import com.galvirix.sdk.logic.ResponseRegistry;
import com.galvirix.sdk.logic.SdkOperation;
import com.galvirix.sdk.service.LocalService;

import java.lang.reflect.Method;

public class PluginSdk {
	/**
	 * A single connection instance lets unbindLocalService unbind the same connection that
	 * bindLocalService bound.
	 */
	private final ServiceConnection serviceConnection = new LocalServiceConnection(
			this);
	private static PluginSdk instance;
	/**
	 * Set and cleared by LocalServiceConnection; it is null until the service connects.
	 */
	LocalService localService;
	/**
	 * Static record of the last orientation passed to setOrientation, updated even when forwarding
	 * to the plugin fails.
	 */
	public static boolean landscape = false;

	/**
	 * Login state checked by switchAccount, pay and openUserCenter. This class only reads it, and
	 * getUserInfo hands out this same instance.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Application context set by initSdk. It stays null until then, which login, switchAccount and
	 * pay report as not initialized.
	 */
	private Context context;
	/**
	 * 插件资源
	 */
	private Resources pluginResources = null;

	public static PluginSdk getInstance() {
		if (instance == null) {
			instance = new PluginSdk();
		}
		return instance;
	}

	private PluginSdk() {
		super();
	}

	/**
	 * 初始化，读插件动态库和获取插件资源，设置部分参数
	 * 
	 * @param hostContext 宿主Context
	 */
	public void init(Context hostContext) {
		// 拷贝assets文件下的apk包到本地
		AssetPluginLoader.extractAssetPlugin(hostContext);
		PluginPreparer.prepare(hostContext);
		// 加载所有插件动态库jar
		PluginManager.loadPlugins(hostContext);
		// 把插件动态库的资源取出
		pluginResources = PluginResourceLoader
				.loadPluginResources(hostContext);
		// PluginAPI is resolved through the loaders just built. Its static methods are invoked
		// with a null receiver, and any failure is printed without stopping init.
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(hostContext,
					"com.galvirix.qmsdkplugin.PluginAPI");
			// 设置插件资源
			Method setResource = clazzAPI.getMethod("setResource",
					Resources.class);
			// pluginResources may be the plugin's resources, the host's resources when no apk was
			// found, or null when building failed.
			setResource.invoke(null, pluginResources);
			// 设置插件调用主程序的版本
			Method setSdkHostVer = clazzAPI.getMethod("setSdkHostVer",
					String.class);
			setSdkHostVer.invoke(null, SdkVersion.VERSION);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置渠道等参数
	 * 
	 * @param partner
	 * @param seller
	 * @param gameId
	 * @param appKey
	 * @param appId
	 * @param loginKey
	 */
	public void setSdkParams(String partner, String seller, String gameId,
			String appKey, String appId, String loginKey) {
		// Uses the context from initSdk. While that is still null, the host lookup inside
		// loadPluginClass throws and is skipped, so the class can still come from a plugin loader.
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					"com.galvirix.qmsdkplugin.PluginAPI");
			Method method = clazzAPI
					.getMethod(
							"setSdkParams",
							new Class<?>[] { String.class, String.class,
									String.class, String.class, String.class,
									String.class });
			// Arguments are passed in the same order as the six String parameters declared above.
			method.invoke(null, new Object[] { partner, seller, gameId, appKey, appId, loginKey});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 转发onResume给插件
	 * 
	 * @param activity
	 *            context的Activity
	 */
	public void onResume(Activity activity) {
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					"com.galvirix.qmsdkplugin.PluginAPI");
			// Forwards the activity to the plugin's static onResume; any error, including a
			// missing plugin class, is only printed.
			Method method = clazzAPI.getMethod("onResume", new Class<?>[] { Activity.class });
			method.invoke(null, new Object[] { activity});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 转发onPause给插件
	 * 
	 * @param activity
	 *            context的Activity
	 */
	public void onPause(Activity activity) {
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					"com.galvirix.qmsdkplugin.PluginAPI");
			// Same forwarding as onResume, for the plugin's onPause.
			Method method = clazzAPI.getMethod("onPause", new Class<?>[] { Activity.class });
			method.invoke(null, new Object[] { activity});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 初始化SDK
	 * 
	 * @param activity
	 * @param gameParam
	 * @param response
	 *            回调 {@link "IResponse&lt;String&gt;"}
	 */
	public void initSdk(Activity activity, GameParam gameParam,
			IResponse<String> response) {
		// Becomes true only when the plugin's init call returns without throwing, and it alone
		// decides which code the callback receives.
		boolean initialized = false;
		
		// With a null response nothing happens at all, not even initialization.
		if (response != null) {
			if (activity == null) {
				response.onResponse(QMCode.CODE_INIT_FAILED, "初始化失败! 应用上下文为空！", "");
				return;
			}

			// Keeps the application context rather than the activity, and this is the field the
			// other methods check and launch activities from.
			context = activity.getApplicationContext();
			if (context != null) {
				try {
					Intent intentGP = null;
					if (gameParam != null) {
						// The Intent only carries the game parameters as a JSON string under
						// GameParam; it is passed to the plugin's init, not started here.
						intentGP = new Intent(context, Activity.class);
						intentGP.putExtra("GameParam", gameParam.toJSON()
								.toString());
					}
					 Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					 "com.galvirix.qmsdkplugin.PluginAPI");
					 Method method = clazzAPI.getMethod("init", new Class<?>[] {Context.class, Intent.class });
					 // The activity, not the application context, is passed as the Context
					 // argument.
					 method.invoke(null, new Object[] {activity,intentGP});
					initialized = true;
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				// The local service is bound whether or not the plugin's init succeeded; its
				// connection callback later opens the floating view.
				bindLocalService();
			}
			if (initialized) {
				response.onResponse(QMCode.CODE_INIT_SUCCESS, "初始化成功!", "");
			} else {
				response.onResponse(QMCode.CODE_INIT_FAILED, "初始化失败!", "");
			}
		}
	}

	/**
	 * 注册SDK内部登录的回调
	 * 
	 * @param response
	 *            回调 {@link "IResponse&lt;UserInfo&gt;"}
	 */
	public void loginInternal(IResponse<UserInfo> response) {
		// Only stores the callback under InternalLogin, replacing any earlier one; this class
		// never invokes it.
		ResponseRegistry.getInstance().register(
				SdkOperation.InternalLogin, response);
	}

	/**
	 * 登录
	 * 
	 * @param response
	 *            回调 {@link "IResponse&lt;UserInfo&gt;"}
	 */
	public void login(IResponse<UserInfo> response) {
		Class<?> clazzActivity = null;
		if (response != null) {
			// context is set only by initSdk, so this is the not-initialized check.
			if (context == null) {
				response.onResponse(QMCode.CODE_UNINIT, "尚未初始化!", null);
				return;
			}
			
			try {
				clazzActivity = PluginManager.loadPluginClass(context,
						"com.galvirix.qmsdkplugin.ui.QMActivity");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				response.onResponse(QMCode.CODE_LOGIN_FAILED, "登录失败!", null);
				return;
			}
			// The callback is registered only after the activity class resolves, so a failed
			// lookup leaves any earlier Login callback in place.
			ResponseRegistry.getInstance().register(SdkOperation.Login, response);	
			Intent intent = new Intent(context, clazzActivity);
		    // NEW_TASK is needed because the activity is started from the application context
		    // rather than from an Activity.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.putExtra("LoginType", 1);// 1=登录，2=切换
			context.startActivity(intent);

		}
	}

	/**
	 * 切换帐号
	 * 
	 * @param response
	 *            回调 {@link "IResponse&lt;UserInfo&gt;"}
	 */
	public void switchAccount(IResponse<UserInfo> response) {
		Class<?> clazzActivity = null;
		if (response != null) {
			if (context == null) {
				response.onResponse(QMCode.CODE_UNINIT, "尚未初始化!", null);
				return;
			}

			// Switching requires a logged-in user. The callback goes into the same Login slot that
			// login uses, replacing whatever was registered there.
			if (!userInfo.isLoggedIn()) {
				response.onResponse(QMCode.CODE_UNLOGIN, "尚未登录!", null);
				return;
			}
			
			try {
				clazzActivity = PluginManager.loadPluginClass(context,
						"com.galvirix.qmsdkplugin.ui.QMActivity");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				response.onResponse(QMCode.CODE_LOGIN_FAILED, "登录失败!", null);
				return;
			}
			ResponseRegistry.getInstance().register(SdkOperation.Login, response);	
			Intent intent = new Intent(context, clazzActivity);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("LoginType", 2);// 1=登录，2=切换
			context.startActivity(intent);

		}
	}

	/**
	 * 支付
	 * 
	 * @param bill
	 * @param response
	 *            回调 {@link "IResponse&lt;OrderInfo&gt;"}
	 */
	public void pay(GameBill bill, IResponse<OrderInfo> response) {
		Class<?> clazzActivity = null;
		if (response != null) {
			if (context == null) {
				response.onResponse(QMCode.CODE_UNINIT, "尚未初始化!", null);
				return;
			}

			if (!userInfo.isLoggedIn()) {
				response.onResponse(QMCode.CODE_UNLOGIN, "尚未登录!", null);
				return;
			}
			// Unlike login, the callback is registered before the activity lookup, so it stays
			// registered even when the lookup fails and this method answers with a pay failure.
			ResponseRegistry.getInstance().register(SdkOperation.Pay,
					response);
			try {
				clazzActivity = PluginManager.loadPluginClass(context,
						"com.galvirix.qmsdkplugin.ui.pay.PayWayListActivity");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				response.onResponse(QMCode.CODE_PAY_FAILED, "支付失败!", null);
				return;
			}
			Intent intent = new Intent(context, clazzActivity);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The bill travels as a JSON string extra under GameBill.
	        intent.putExtra("GameBill", bill.toJSON().toString());
			context.startActivity(intent);
			
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * 设置屏幕方向
	 * @param land 是否横版
	 */
	public void setOrientation(boolean land) {
		// The static flag is set before forwarding, so it holds the requested value even when the
		// plugin call fails. This overload uses the context from initSdk, while the other one
		// takes a context explicitly.
		PluginSdk.landscape = land;
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					"com.galvirix.qmsdkplugin.QMOrientation");
			// The plugin method must take a primitive boolean, and Method.invoke unboxes the
			// Boolean argument.
			Method method = clazzAPI.getMethod("setOrientation",new Class<?>[] { boolean.class });
			method.invoke(null, new Object[] {land});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	/**
	 * 设置屏幕方向
	 * @param hostContext context
	 * @param land 是否横版
	 */
	public void setOrientation(Context hostContext,boolean land) {
		PluginSdk.landscape = land;
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(hostContext,
					"com.galvirix.qmsdkplugin.QMOrientation");
			Method method = clazzAPI.getMethod("setOrientation",new Class<?>[] { boolean.class });
			method.invoke(null, new Object[] {land});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 开启一个Service,绑定本地Service
	 * 
	 * @return 是否绑定成功
	 */
	public boolean bindLocalService() {
		boolean result = false;
		try {
			Intent intent = new Intent(context, LocalService.class);
			// Starting the service before binding keeps it running after an unbind until
			// stopService is called.
			context.startService(intent);
			// Returns bindService's result. The LocalService reference arrives later through the
			// connection callback, not by the time this method returns.
			result = context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过SDK服务打开浮标
	 * 
	 * @return 是否已打开，服务未绑定时为false
	 */
	public boolean openFloatView() {
		if (localService != null)
			return localService.enableFloatView();
		return false;
	}

	/**
	 * 通过SDK服务关闭浮标
	 * 
	 * @return 是否已关闭，服务未绑定时为false
	 */
	public boolean closeFloatView() {
		if (localService != null)
			return localService.disableFloatView();
		return false;
	}

	/**
	 * 解绑Service
	 * 
	 * @return 是否解绑成功
	 */
	public boolean unbindLocalService() {
		boolean result = false;
		try {
			// Stops the service, then unbinds. unbindService throws IllegalArgumentException when
			// the connection isn't bound; that exception is caught and the method returns false.
			context.stopService(new Intent(context, LocalService.class));
			context.unbindService(serviceConnection); // 解除绑定
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 打开用户中心
	 * 
	 * @return 是否已打开
	 */
	public boolean openUserCenter() {
		boolean result = false;
		// Only a logged-in user gets the activity; otherwise the method returns false without any
		// lookup.
		if (getUserInfo().isLoggedIn()) {
			Class<?> clazzActivity = null;
			try {
				clazzActivity = PluginManager.loadPluginClass(context,
						"com.galvirix.qmsdkplugin.ui.usercenter.UserCenterActivity");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				return result;
			}
			Intent intent = new Intent(context, clazzActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		}
		return result;
	}
	
	/**
	 * 销毁SDK
	 * @param activity 父Activity
	 * @param response 回调 {@link "IResponse&lt;String&gt;"}
	 */
	public void destroySdk(Activity activity, IResponse<String> response) {
		// The callback is registered first, and this method never answers it itself; a failed
		// plugin call is only printed.
		ResponseRegistry.getInstance().register(
				SdkOperation.DestroySDK, response);
		try {
			Class<?> clazzAPI = PluginManager.loadPluginClass(context,
					"com.galvirix.qmsdkplugin.PluginAPI");
			Method method = clazzAPI.getMethod("destroySDK", new Class<?>[] { Activity.class});
			method.invoke(null, new Object[] {activity});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 获取插件资源
	 */
	public Resources getPluginResources() {
		return pluginResources;
	}

}
