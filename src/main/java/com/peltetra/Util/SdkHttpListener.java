package com.peltetra.Util;

/**
 * Receives the answer of an HTTP request on the main thread.
 */
public interface SdkHttpListener {
	public void onResponse(String response);
	public void onError();
}
