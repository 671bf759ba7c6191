package com.peltetra.framework;

/**
 * The user plugin that the game hands to UCWrapper.setUserInterface. It receives the action
 * results: 0 init success, 1 init failure, 2 login success, 5 login failure, 12 exit,
 * 15 logout success, 16 logout failure.
 */
public interface InterfaceUser {
	public void onActionResult(int code, String msg);
}
