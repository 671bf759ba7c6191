/*
 * Bridges the UC game SDK to the framework's user layer through static state shared by all
 * methods. initSDK validates the developer map, builds GameParamInfo and SDKParams, registers the
 * static event receiver and starts the SDK. The receiver then reports init, login, logout and exit
 * outcomes through UserWrapper.onActionResult. A login starts with userLogin; the login-success
 * event stores the SDK token, and getAccessToken exchanges it with the server, filling sUid,
 * userIDPrefix and userType. Each report passes mUserInterface as it stands at that moment, which
 * is null until setUserInterface runs.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

public class UCWrapper {
	/**
	 * Target of every onActionResult call in this class; null until setUserInterface runs.
	 */
	private static InterfaceUser mUserInterface = null;
	// UC服务器ID
	private static String mUCServerId;
	//添加一个字符串ApiKey
	public static String UCApiKey;
	
	// SDK版本号与插件版本号
	private static final String SDK_VERSION = "3.5.3.1";
	private static final String PLUGIN_VERSION = "2.1.4_3.5.3.1";
	
	 //添加一个typestring,用来判断是正式服还是测试服
	public static String debugornot;
	private static final String PLUGIN_ID = "000255";
	private static boolean mIsInited = false; 
	private static boolean isIniting = false;
	private static final String SDK_SERVER_NAME = "uc";
	private static final String LOG_TAG = "UCWrapper";
	private static boolean isLogined = false;
	private static boolean sIsLogined = false;
	private static boolean sIsloging = false;
	private static boolean isLocalSwitch = false;
	private static boolean mIsDebug = false;
	private static String gameAccountTitle = "";
	private static UCCallbackListener<String> logoutListener;
	public  static SDKParams  sdkParams;
	/**
	 * Set when initSDK sees the brought-to-front flag or when the activity callback gets onCreate.
	 * Nothing in this class clears it, and while it is true the lifecycle callbacks only log extra
	 * lines.
	 */
	public static boolean mRepeatCreate = false;
	private static boolean isAuthing = false;
	private static String userIDPrefix = "";
	private static String userType = "";
	/**
	 * The r_ fields are passed in this order to UserWrapper.getAccessTokenInfo. In this class only
	 * r_token and r_customData are reassigned, so the others keep their initial values.
	 */
	private static String r_sdkserver_name=SDK_SERVER_NAME;
	public static String r_token="";
	private static String r_refresh_token="";
	private static String r_pid="";
	private static String r_nickname="";
	private static String r_userType="1";
	private static String r_customData="";
	private static String r_login_time="";
	private static String r_sign="";
	private static String r_platform_sdk_data="";
	private static String r_ext1="";
	private static String r_ext2="";
	private static String r_ext3="";
	public static String sUid;
	private static Context mContext = null;
	/**
	 * One static receiver is shared by every initSDK call: initSDK registers it and the activity's
	 * onDestroy unregisters it. Each private method is bound to an SDK event by its Subscribe
	 * number, with the meaning given in the Chinese comment above it.
	 */
	private static SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		
		// 初始化成功
		@Subscribe(event = 1)
		@SuppressWarnings("unused")
		private void onInitSucc() {
			// Apart from setIsInited, this is the only place mIsInited becomes true. initSDK
			// returns that flag, so a call that starts the SDK reports true only if this event has
			// already run by then.
			mIsInited = true;
			Log.d(LOG_TAG,"success");
			UserWrapper.onActionResult(mUserInterface, 0, "");
		}

		// 初始化失败
		@Subscribe(event = 2)
		@SuppressWarnings("unused")
		private void onInitFailed(String msgValue) {
			Log.d(LOG_TAG,"initfail"+msgValue);
			UserWrapper.onActionResult(mUserInterface, 1, "");
		}

		// 登陆成功
		@Subscribe(event = 4)
		@SuppressWarnings("unused")
		private void onLoginSucc(String accessToken) {
			Log.d(LOG_TAG,"loginsuccess"+accessToken);
			// The token is stored before getAccessToken is called because that method reads
			// r_token when it builds the server request.
			r_token=accessToken;
			getAccessToken();
		}

		// 登陆失败
		@Subscribe(event = 5)
		@SuppressWarnings("unused")
		private void onLoginFailed(String msgValue) {
			Log.d(LOG_TAG,"logininfail"+msgValue);
			UserWrapper.onActionResult(mUserInterface, 5, msgValue);
		}

		// 注销成功
		@Subscribe(event = 13)
		@SuppressWarnings("unused")
		private void onLogoutSucc() {
			Log.d(LOG_TAG,"logoutsuccess");
			UserWrapper.onActionResult(mUserInterface, 15, "");
			
		}

		// 注销失败
		@Subscribe(event = 14)
		@SuppressWarnings("unused")
		private void onLogoutFailed() {
			Log.d(LOG_TAG,"logoutfaile");
			UserWrapper.onActionResult(mUserInterface, 16, "");
		}
		// 退出
		@Subscribe(event = 15)
		@SuppressWarnings("unused")
		private void onExitSucc() {
			Log.d(LOG_TAG,"exitfaile");
			UserWrapper.onActionResult(mUserInterface, 12, "");
		}

		// 返回支付创建订单的结果。
		@Subscribe(event = 7)
		@SuppressWarnings("unused")
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				Log.d(LOG_TAG,"paysuccess");
				StringBuilder strBuilder = new StringBuilder(); 
				strBuilder.append( String.format("'orderId':'%s'", orderInfo.getOrderId()));
				strBuilder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				strBuilder.append( String.format("'payWay':'%s'", orderInfo.getPayWay()));
				strBuilder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
			}
		}
		
       // 用户退出支付流程
		@Subscribe(event = 8)
		@SuppressWarnings("unused")
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				Log.d(LOG_TAG,"payexit");
				StringBuilder strBuilder = new StringBuilder(); 
				strBuilder.append( String.format("'orderId':'%s'", orderInfo.getOrderId()));
				strBuilder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				strBuilder.append( String.format("'payWay':'%s'", orderInfo.getPayWay()));
				strBuilder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
			}
		}
	};
	
	public static String getSDKServerName(){
		return SDK_SERVER_NAME;
	}
	
	/**
	 * Concatenates prefix and uid: prefix "uc_" and uid "123" give "uc_123". Before a login sets
	 * sUid, the uid part is the text "null".
	 */
	public static String getUserIDWithPrefix() {
		return getUserIDPrefix() + getUserID();
	}
	
	public static String getUserIDPrefix() {
		return userIDPrefix;
	}

	public static void setUserIDPrefix(String theUserIDPrefix) {
		userIDPrefix = theUserIDPrefix;
	}
	
	public static String getLoginUserType() {
		return userType;
	}

	public static void setLoging(boolean isLoging){
		sIsloging = isLoging;
	}
	public static boolean isLoging(){
		return sIsloging;
	}
	/********
	* UC服时的接口
	******/
	public static void getAccessToken(){	
		// This replaces whatever initSDK put in r_customData. debugornot is set by initSDK only
		// after its config check passes, and it is still null if nothing has assigned it.
		r_customData=debugornot;//测试服传sandbox，正式服传nosandbox
		// The logging-in flag is cleared as soon as the server request starts, not when the server
		// answers.
		sIsloging = false;
		final Hashtable<String, String> uc =UserWrapper.getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		System.out.println("getAccessTokenParams:"+uc.toString());
		UserWrapper.getAccessToken(mContext,uc,new SdkHttpListener() {
			
			@Override
			public void onResponse(String rsdkLoginInfo) {
				System.out.println("getAccessToken response:"+rsdkLoginInfo);
				// A null result from handlerLoginDataFromServer counts as failure. Otherwise the
				// login fields are filled before code 2 is reported, so getUserID and
				// getUserIDWithPrefix already return the new values when listeners see it.
				LoginCallbackDataInfo loginInfo =UserWrapper.handlerLoginDataFromServer(rsdkLoginInfo);
				if (null != loginInfo) {
					System.out.println("info"+loginInfo);
					isLogined = true;
					userIDPrefix=loginInfo.pid_prefix;
					userType=loginInfo.user_type;
					sUid = loginInfo.pid;
					sIsLogined = true;
					UserWrapper.onActionResult(mUserInterface, 2, loginInfo.toString());
				}else {
					// Only isLogined is reset here. isLogined() reads sIsLogined, which this path
					// and onError leave unchanged.
					isLogined = false;
					UserWrapper.onActionResult(mUserInterface, 5, "getAccessToken error");
				}
			}
			 
			@Override
			public void onError() {
				isLogined = false;
				UserWrapper.onActionResult(mUserInterface, 5, "getAccessToken other error");
			}
		});
		

	}
	
	// 获取插件id
	public static String getPluginId() {
		return PLUGIN_ID;
	}

	// 获取插件版本号，包含SDK版本号
	public static String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	// 获取SDK版本号
	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	// 获取用户ID
	public static String getUserID() {
		return sUid;
	}
	
	public static void setLocalSwitch(boolean useLocalSwitch) {
		isLocalSwitch = useLocalSwitch;
	}

	/**
	 * Returns true at once if already initialised, registering the event receiver again in case
	 * onDestroy removed it, and false while another init is in progress.
	 * Otherwise it returns false on missing config or a repeated launch, and mIsInited after
	 * initSdk.
	 */
	public static boolean initSDK(Activity activity,
			Hashtable<String, String> cpInfo, ILoginCallback loginCallback)
			throws AliLackActivityException {
		if(mIsInited){
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
			return true;
		}
		if(isIniting){
			return false;
		}
		// isIniting is set before validation and is cleared only through setIsIniting. After any
		// return below, later calls return false at the check above unless mIsInited is true or
		// setIsIniting(false) runs.
		isIniting = true;
		mContext = activity;
		// The lifecycle callback is installed before validation, so it stays in place even when
		// this call returns false.
		setActivityCallback();
		//获取key
		UCApiKey = cpInfo.get("UCApiKey");
		//获取服务器ID
		mUCServerId = cpInfo.get("UCSeverId");
		String mUCCpID = cpInfo.get("UCCpID");
		String mUCGameID = cpInfo.get("UCGameID");
		String mUCLogLevel = cpInfo.get("UCLogLevel");
		gameAccountTitle = cpInfo.get("gameAccountTitle");
		String mUCDebugMode = cpInfo.get("UCDebugMode");
	System.out.println("uc ----> cpID => " + mUCCpID + ", gameID => " + mUCGameID);
	System.out.println("why"+mUCDebugMode);
		String mUCRechargeHistory = cpInfo.get("UCRechargeHistory");
		String mUCSwitchAccount = cpInfo.get("UCSwitchAccount");
		String mUCLoginUI = cpInfo.get("UCLoginUI");
		String mUCOrientation = cpInfo.get("UCOrientation");
		// CpID, GameID and server id must be non-empty. The other keys only need to be present,
		// and an empty value for them falls through to the defaults below.
		if (null == mUCCpID || mUCCpID.equals("")
			|| null == mUCGameID || mUCGameID.equals("")
			|| null == mUCLogLevel
			|| null == mUCDebugMode
			|| null == mUCRechargeHistory
			|| null == mUCSwitchAccount
			|| null == mUCLoginUI
			|| null == mUCOrientation
			|| mUCServerId == null 
			|| mUCServerId.equals("")){
			Log.e("UcWrapper", "DeveloperInfo something is null.");
			Log.d("UcWrapper", "initParams: " + cpInfo.toString());
			return false;
		}
		
		// Any value except exact "false" selects "sandbox". isUCDebugMode below needs exact "true",
		// while Boolean.parseBoolean for the debugMode param ignores case. For example, "TRUE" gives
		// sandbox, isUCDebugMode false and debugMode true.
		if(mUCDebugMode.equals("false")){
			debugornot = "nosandbox";
			}else{
				debugornot = "sandbox";
			}
		
		// Only exact "DEBUG" or "WARN" changes the level; any other value, including lower case,
		// keeps ERROR.
		UCLogLevel ucloglevel = UCLogLevel.ERROR;
		if("DEBUG".equals(mUCLogLevel)){
			ucloglevel = UCLogLevel.DEBUG;
			System.out.println("-----------ucloglevel debug-----------");
		}
		if("WARN".equals(mUCLogLevel)){
			ucloglevel = UCLogLevel.WARN;
			System.out.println("-----------ucloglevel warning-----------");
		}
		
		boolean isUCDebugMode = mUCDebugMode.equals("true");
		if (isUCDebugMode) {
			r_customData="sandbox";
			System.out.println("-----------isUCDebugMode true-----------");
		}
		/***************************************************************/
		
		// 开启或者关闭充值历史， true：开启，false：关闭， 默认开启。
		boolean isUCRechargeHistory = true;
		// Only the exact value "unsupported" turns a feature off; anything else, such as "false",
		// leaves it on. The same rule applies to account switching below.
		if(mUCRechargeHistory.equals("unsupported")){
			isUCRechargeHistory = false;
			System.out.println("-----------UCRechargeHistory unsupported-----------");
		}
		// 是否开启游戏内切换账号功能，true：开启，false：关闭， 默认为开启。
		boolean isUCSwitchAccount = true;
		if(mUCSwitchAccount.equals("unsupported")){
			isUCSwitchAccount = false;
			System.out.println("-----------UCSwitchAccount unsupported-----------");
		}
		
		// 设置屏幕横竖屏， 默认为横屏。
		UCOrientation ucOrientation = UCOrientation.LANDSCAPE;
		// Any value other than exact "portrait" keeps landscape.
		if ("portrait".equals(mUCOrientation)) {
			ucOrientation = UCOrientation.PORTRAIT;
			System.out.println("-----------ucOrientation PORTRAIT-----------");
		}
		
		
		// 配置GameParamInfo
		int ucGameId = Integer.parseInt(mUCGameID);
		// Game, server and CP ids must be decimal ints: "1234" becomes 1234. A non-numeric or
		// out-of-range value throws NumberFormatException out of initSDK.
		int ucserverid = Integer.parseInt(mUCServerId);
		int ucCpid = Integer.parseInt(mUCCpID);
		GameParamInfo gameparaminfo = new GameParamInfo();
		gameparaminfo.setGameId(ucGameId);
		gameparaminfo.setServerId(ucserverid);
		gameparaminfo.setCpId(ucCpid);
		gameparaminfo.setEnablePayHistory(isUCRechargeHistory);
		gameparaminfo.setEnableUserChange(isUCSwitchAccount);
		gameparaminfo.setOrientation(ucOrientation);
		
		// - 获取拉起信息
		// - 如果通过 getDataString() 获取的数据为空,使用 getIntent().getStringExtra("data")再次尝试获取
		Intent intent = activity.getIntent();
		String pullupInfo = intent.getDataString();
		Log.d(LOG_TAG, "pullupInfo" + pullupInfo);
		// TextUtils.isEmpty covers both null and "", so either one triggers the fallback to the
		// "data" extra, which may itself be null.
		if(TextUtils.isEmpty(pullupInfo)) {
			Log.d(LOG_TAG, "pullupInfo--"+pullupInfo);
            pullupInfo = intent.getStringExtra("data");
        }
		
		// - 配置SDKparam
		sdkParams = new SDKParams();
		sdkParams.put("debugMode", Boolean.parseBoolean(mUCDebugMode));
		sdkParams.put("gameParams", gameparaminfo);
		sdkParams.put("pullup_info", pullupInfo);
        
		// 检测是否重复创建
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i(LOG_TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			loginCallback.onFailed(0, "初始化失败");
			activity.finish();
			return false;
		}
		// Registration comes before initSdk, so the receiver is already in place for the init
		// result event whenever it arrives.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		
		try {
			Log.d(LOG_TAG, "初始化");
			UCGameSdk.defaultSdk().initSdk(activity,sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			// A missing-activity failure is reported to loginCallback instead of being thrown, and
			// the method still returns mIsInited.
			loginCallback.onFailed(0, "初始化异常");
		}
		
		return mIsInited;

	}
	
	// 获取初始化状态
	public static boolean isInited() {
		return mIsInited;
	}
	
	// 获取登陆状态
	public static boolean isLogined() {
		return sIsLogined;
	}
	// 获取服务器ID
	public static String getServerId() {
		return mUCServerId;
	}
	  
	/**
	 * Returns false when there is no active network or when the lookup throws; otherwise it
	 * returns NetworkInfo.isAvailable.
	 */
	public static boolean networkReachable(Context checkcontext){
		boolean isNetReachable = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) checkcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if(info != null){
				isNetReachable = info.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return isNetReachable;
	}
	
	public static void setIsDebug(boolean isDebug) {
		UCWrapper.mIsDebug = isDebug;
	}
	
	public static void setIsInited(boolean isInited) {
		UCWrapper.mIsInited = isInited;
	}
	
	public static void setIsIniting(boolean isIniting) {
		UCWrapper.isIniting = isIniting;
	}
	
	public static void setLogined(boolean isLogined) {
		UCWrapper.sIsLogined = isLogined;
	}
	
	public static void setUserInterface(InterfaceUser userInterface) {
		UCWrapper.mUserInterface = userInterface;
	}
	
	public static void userLogin(Activity context,
			ILoginCallback loginCallback) throws AliLackActivityException,
			AliNotInitException {
			// loginCallback is not used here. The outcome arrives through the receiver's login
			// events and, after the server exchange, through mUserInterface.
			UCGameSdk.defaultSdk().login(context, null);
	}


	/**
	 * Installs lifecycle hooks through PluginWrapper. Most of them only log, and the
	 * repeat-activity lines appear only while mRepeatCreate is true.
	 */
	protected static void setActivityCallback() {
		IActivityCallback callbackInterface = new IActivityCallback() {

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
			}

			@Override
			public void onStop() {
				Log.d(LOG_TAG, "onStop is invoke!");
				if(mRepeatCreate){
					Log.i(LOG_TAG, "onStop is repeat activity");
				}
			}

			@Override
			public void onStart() {
				Log.d(LOG_TAG, "onStart invoke!");
				if (mRepeatCreate)
            	{
            		Log.i(LOG_TAG, "OnStart is repeat activity!");
            	}
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
			}

			@Override
			public void onResume() {
				if (mRepeatCreate){
					Log.i("onResume", "onResume is repeat activity!");
				}
			}

			@Override
			public void onRestart() {
				 Log.d(LOG_TAG, "onRestartis invoke!");
					if (mRepeatCreate)
	            	{
	            		Log.i(LOG_TAG, "onRestart is repeat activity!");
	            	}
			}

			@Override
			public void onPause() {
				Log.d(LOG_TAG, "onPause is invoke!");
				if (mRepeatCreate)
            	{
            		Log.i(LOG_TAG, "AppActivity:onPause is repeat activity!");
            	}
			}

			@Override
			public void onNewIntent(Intent intent) {
				Log.d(LOG_TAG, "onNewIntent is invoke!");
				if (mRepeatCreate)
            	{
            		Log.i(LOG_TAG, "onNewIntent is repeat activity");
            	}
			}

			@Override
			public void onDestroy() {
				Log.d(LOG_TAG, "onDestory is invoke!");
				// Unregistering here means SDK events stop after the host activity is destroyed.
				// mIsInited stays unchanged, and the next initSDK registers the receiver again.
				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
				if (mRepeatCreate)
            	{
            		Log.i(LOG_TAG, "onDestory is repeat activity!");
            	}
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {
				Log.d(LOG_TAG, "onCreate invoke!");
				// Any onCreate that reaches this callback marks a repeat creation and finishes the
				// activity that initSDK saved as mContext.
				mRepeatCreate = true;
                ((Activity)mContext).finish();
			}

            /**
             * Activity event when orientation changed
             */
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Log.d(LOG_TAG, "onActivityResult is invoke!");
				if (mRepeatCreate)
            	{
            		Log.i(LOG_TAG, "onActivityResult is repeat activity!");
            	}
			}

            /**
             * nothing to do
             */
            @Override
            public void onBackPressed() {

            }

		};
		PluginWrapper.setActivityCallback(callbackInterface);
	}

}
