/*
 * Declares the analytics plugin contract: session start and stop, error and event logging with
 * optional string parameters, timed events logged as separate begin and end calls, and queries for
 * SDK version, plugin version and plugin id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	public void startSession();
	public void stopSession();
	public void setSessionContinueMillis(int millis);
	public void setCaptureUncaughtException(boolean isEnabled);
	public void setDebugMode(boolean debug);
	public void logError(String errorId, String message);
	public void logEvent(String eventId);
	public void logEvent(String eventId, Hashtable<String, String> paramMap);
	public void logTimedEventBegin(String eventId);
	public void logTimedEventEnd(String eventId);
	public String getSDKVersion();
	public String getPluginVersion();
	public String getPluginId();
}
