/*
 * Relays the game activity's lifecycle events to a single static IActivityCallback and posts
 * plugin work to the main thread. The game calls the static on* methods from its own activity
 * callbacks. Each one forwards to the callback last passed to setActivityCallback, or does nothing
 * while none is set, so events that arrive before registration are dropped rather than queued.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands the game activity's lifecycle events on to the plugin's activity callback, and runs
 * plugin work on the main thread.
 */
public class PluginWrapper {
	/**
	 * Shared by every forwarder; a later setActivityCallback replaces it, and passing null stops
	 * all forwarding.
	 */
	private static IActivityCallback sActivityCallback = null;

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	public static void runOnMainThread(Runnable runnable) {
		// Builds a new Handler on the main looper for each call and queues the runnable, so it
		// runs later on the main thread, never inline, even when the caller is already on that
		// thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void onCreate(Bundle savedInstanceState) {
		if (sActivityCallback != null) sActivityCallback.onCreate(savedInstanceState);
	}

	public static void onStart() {
		if (sActivityCallback != null) sActivityCallback.onStart();
	}

	public static void onRestart() {
		if (sActivityCallback != null) sActivityCallback.onRestart();
	}

	public static void onResume() {
		if (sActivityCallback != null) sActivityCallback.onResume();
	}

	public static void onPause() {
		if (sActivityCallback != null) sActivityCallback.onPause();
	}

	public static void onStop() {
		if (sActivityCallback != null) sActivityCallback.onStop();
	}

	public static void onDestroy() {
		if (sActivityCallback != null) sActivityCallback.onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		if (sActivityCallback != null) sActivityCallback.onNewIntent(intent);
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (sActivityCallback != null) sActivityCallback.onSaveInstanceState(outState);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sActivityCallback != null) sActivityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		if (sActivityCallback != null) sActivityCallback.onWindowFocusChanged(hasFocus);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (sActivityCallback != null) sActivityCallback.onConfigurationChanged(newConfig);
	}

	public static void onBackPressed() {
		if (sActivityCallback != null) sActivityCallback.onBackPressed();
	}
}
