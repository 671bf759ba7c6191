/*
 * Turns three account events into a role-data submission to the UC game SDK, while every other
 * analytics method here is empty or returns null. The constructor stores the activity in a static
 * field. logEvent with a map then builds SDK parameters from that map and posts the submission
 * through PluginWrapper.runOnMainThread, where that stored activity is read when the task runs.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import java.util.Hashtable;

public class AnalyticsUC implements InterfaceAnalytics {
	private static final String TAG = "AnalyticsUC";
	/**
	 * Static, so the most recently constructed instance decides which activity every later
	 * submission uses.
	 */
	private static Activity mActivity = null;
	private static InterfaceAnalytics mAnalyticsInterface = null;
	private static Context mContext = null;
	
	public AnalyticsUC(Context context) {
		// The cast throws ClassCastException when the context is not an Activity.
		mActivity = (Activity)context;
        mAnalyticsInterface = this;
        Hashtable<String, String> cpInfo = Wrapper.getDeveloperInfo();
        configDeveloperInfo(cpInfo);
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    }
    
    @Override
	public void startSession() {

    }

	@Override
	public void stopSession() { 

    }

	@Override
	public void setSessionContinueMillis(int millis) { 
    }

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) { 

    }

	@Override
	public void setDebugMode(boolean debug) { 

    }

	@Override
	public void logError(String errorId, String message) { 

    }

	@Override
	public void logEvent(String eventId) { 

    }
	
	private static String roleLevel;
	@Override
	public void logEvent(String eventId, Hashtable<String, String> cpInfo) { 
		Log.d(TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(TAG, "eventId = " + eventId);
		Log.d(TAG, "events = " + cpInfo);
		
		// Only these three ids submit role data; any other id is just logged. A null eventId
		// throws NullPointerException here.
		if( eventId.equals("completed_login")|| eventId.equals("completed_registration")||eventId.equals("user_update")){
			final SDKParams gamesdkParams = new SDKParams();
			gamesdkParams.put("roleId",cpInfo.get("game_user_id"));
			gamesdkParams.put("roleName", cpInfo.get("game_user_name"));
			// level and timestamp must parse as decimal longs, here and again below: for example
			// "12" and "1500" become 12L and 1500L. A missing or non-numeric value throws
			// NumberFormatException before anything is submitted.
			System.out.println(Long.parseLong(cpInfo.get("timestamp")));
			System.out.println(Long.parseLong(cpInfo.get("level")));
			Log.d("AnalyticUC", Long.parseLong(cpInfo.get("timestamp"))+"_");
			Log.d("AnalyticUC", Long.parseLong(cpInfo.get("level"))+"_");
			
		
			gamesdkParams.put("roleLevel", Long.parseLong(cpInfo.get("level")));
			gamesdkParams.put("roleCTime", Long.parseLong(cpInfo.get("timestamp")));
			gamesdkParams.put("zoneId", cpInfo.get("server_id"));
			gamesdkParams.put("zoneName",cpInfo.get("server_name"));
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run(){
					try{
						// Runs later on the main thread, and any exception from the SDK call is
						// logged through LogE instead of reaching the caller of logEvent.
						UCGameSdk.defaultSdk().submitRoleData(mActivity, gamesdkParams);
						System.out.println("---------------submit over-----------------");
					}catch (Exception e){ 
						LogE("submitExtendData", e);
					}
				}
			});	
		}
		
		
	}
	private void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}
    @Override
	public void logTimedEventBegin(String eventId) { 

    }

	@Override
	public void logTimedEventEnd(String eventId) { 

    }

	@Override
	public String getSDKVersion() {      
		return null;
    }

	@Override
	public String getPluginVersion() { 
		return null;
    }

	@Override
	public String getPluginId() {       
		return null;
	}
}
