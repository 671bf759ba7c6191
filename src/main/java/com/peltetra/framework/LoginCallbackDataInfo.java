package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login info that the game's login-check server returns for a token.
 */
public class LoginCallbackDataInfo {
	public String pid;
	public String pid_prefix;
	public String user_type;

	@Override
	public String toString() {
		try {
			return new JSONObject().put("pid", pid).put("pid_prefix", pid_prefix)
					.put("user_type", user_type).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
