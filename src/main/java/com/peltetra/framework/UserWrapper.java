package com.peltetra.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * The user side of the framework: hands action results to the game, and checks a login token
 * with the game's login-check server, whose address is the developer info's "loginCheckServer".
 */
public class UserWrapper {
	private static final String LOG_TAG = "UserWrapper";
	public static final String LOGIN_SERVER_KEY = "loginCheckServer";

	public static void onActionResult(InterfaceUser userInterface, int code, String msg) {
		Log.d(LOG_TAG, "onActionResult " + code + " " + msg);
		if (userInterface != null) {
			userInterface.onActionResult(code, msg);
		}
	}

	public static Hashtable<String, String> getAccessTokenInfo(String sdkserver_name, String token,
			String refresh_token, String pid, String nickname, String userType, String customData,
			String login_time, String sign, String platform_sdk_data, String ext1, String ext2,
			String ext3) {
		String[] names = {"sdkserver_name", "token", "refresh_token", "pid", "nickname", "userType",
				"customData", "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3"};
		String[] values = {sdkserver_name, token, refresh_token, pid, nickname, userType,
				customData, login_time, sign, platform_sdk_data, ext1, ext2, ext3};
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null) {
				info.put(names[i], values[i]);
			}
		}
		return info;
	}

	/**
	 * Posts the token info to the login-check server off the main thread. The answer's body goes to
	 * listener.onResponse on the main thread; no address, an I/O error or an answer that is not
	 * 2xx goes to listener.onError.
	 */
	public static void getAccessToken(Context context, final Hashtable<String, String> info,
			final SdkHttpListener listener) {
		final String server = Wrapper.getDeveloperInfo().get(LOGIN_SERVER_KEY);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					response = post(server, info);
				} catch (Exception e) {
					Log.e(LOG_TAG, "getAccessToken failed", e);
				}
				final String body = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (body == null) {
							listener.onError();
						} else {
							listener.onResponse(body);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String server, Hashtable<String, String> info) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				Log.e(LOG_TAG, "login server answered " + status);
				return null;
			}
			InputStream in = conn.getInputStream();
			String body = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return body;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Returns the login info of a server answer whose status is "ok" and that names a pid, and
	 * null for bad JSON, a refusal or no pid.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"ok".equals(json.optString("status")) || json.optString("pid").isEmpty()) {
				Log.e(LOG_TAG, "login refused: " + response);
				return null;
			}
			LoginCallbackDataInfo loginInfo = new LoginCallbackDataInfo();
			loginInfo.pid = json.getString("pid");
			loginInfo.pid_prefix = json.optString("pid_prefix");
			loginInfo.user_type = json.optString("user_type");
			return loginInfo;
		} catch (JSONException e) {
			Log.e(LOG_TAG, "bad login data: " + response, e);
			return null;
		}
	}
}
