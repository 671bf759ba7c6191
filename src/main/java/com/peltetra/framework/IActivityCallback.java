package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The plugin's view of the game activity's lifecycle. The game forwards each event to
 * PluginWrapper, which hands it on to the callback set there.
 */
public interface IActivityCallback {
	public void onCreate(Bundle savedInstanceState);
	public void onStart();
	public void onRestart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onDestroy();
	public void onNewIntent(Intent intent);
	public void onSaveInstanceState(Bundle outState);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onWindowFocusChanged(boolean hasFocus);
	public void onConfigurationChanged(Configuration newConfig);
	public void onBackPressed();
}
