package com.peltetra.framework;

import java.util.Hashtable;

/**
 * Holds the developer info that the game gives the framework: the UC keys that initSDK reads and
 * the address of the game's login-check server.
 */
public class Wrapper {
	private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

	public static void setDeveloperInfo(Hashtable<String, String> developerInfo) {
		sDeveloperInfo = developerInfo;
	}

	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}
}
