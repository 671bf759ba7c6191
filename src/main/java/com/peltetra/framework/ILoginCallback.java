/*
 * Reports a failed login to the game with a code and message.
 */
package com.peltetra.framework;

public interface ILoginCallback {
	public void onFailed(int code, String msg);
}
