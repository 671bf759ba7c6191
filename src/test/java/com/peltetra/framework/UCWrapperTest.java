/*
 * Robolectric tests that drive UCWrapper through the UC SDK classes and a local LoginCheckServer,
 * checking the action codes the game's user interface receives. setUp clears UCWrapper's static
 * flags, fills the developer info, registers a user interface that records each code, and builds a
 * fresh activity; tearDown stops the server. Login results arrive asynchronously, so awaitResult
 * sleeps and idles the main looper until they appear.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;

import gameserver.LoginCheckServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UCWrapperTest {
	/**
	 * Action codes in arrival order, compared against lists such as [0, 15, 16, 12, 5].
	 */
	private final List<Integer> results = new ArrayList<Integer>();
	/**
	 * Messages passed to the login callback given to initSDK; only the brought-to-front test
	 * expects one.
	 */
	private final List<String> loginFailures = new ArrayList<String>();
	/**
	 * Handed to Wrapper by reference, so a test's later put or remove changes what the next init
	 * reads.
	 */
	private final Hashtable<String, String> info = new Hashtable<String, String>();
	private LoginCheckServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// These flags are static and outlive a test, so each test starts uninitialized and logged
		// out.
		UCWrapper.setIsInited(false);
		UCWrapper.setIsIniting(false);
		UCWrapper.setLogined(false);
		UCWrapper.mRepeatCreate = false;
		server = new LoginCheckServer();
		// Flat key, value pairs; the login server key points at this test's server, which takes a
		// free port each run.
		String[] keys = {"UCCpID", "20", "UCGameID", "119", "UCSeverId", "3", "UCLogLevel", "DEBUG",
				"UCDebugMode", "false", "UCRechargeHistory", "supported", "UCSwitchAccount", "supported",
				"UCLoginUI", "default", "UCOrientation", "landscape", "gameAccountTitle", "Hero",
				UserWrapper.LOGIN_SERVER_KEY, server.getUrl()};
		for (int i = 0; i < keys.length; i += 2) {
			info.put(keys[i], keys[i + 1]);
		}
		Wrapper.setDeveloperInfo(info);
		UCWrapper.setUserInterface((code, msg) -> results.add(code));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private boolean init() throws Exception {
		// Resets the initializing flag before every call so that repeated inits within one test
		// start from the same state.
		UCWrapper.setIsIniting(false);
		return UCWrapper.initSDK(activity, info, (code, msg) -> loginFailures.add(msg));
	}

	/**
	 * Waits up to 10 s for at least count codes, sleeping 10 ms and then running posted
	 * main-looper tasks on each turn. It returns the count-th code; for example, awaitResult(2) is
	 * the code after init's 0. If the deadline passes first, results.get throws
	 * IndexOutOfBoundsException.
	 */
	private int awaitResult(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (results.size() < count && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.get(count - 1);
	}

	/**
	 * True when any log line under tag contains text, as captured by Robolectric's ShadowLog.
	 */
	private boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	private GameParamInfo gameParams() {
		return (GameParamInfo) UCWrapper.sdkParams.get("gameParams");
	}

	@Test
	public void initReportsZeroAndASecondCallReturnsTrue() throws Exception {
		// A successful init reports 0 once and carries UCCpID 20 into the game params; a second
		// call returns true and adds no result.
		assertTrue(init());
		assertEquals(Arrays.asList(0), results);
		assertEquals(20, gameParams().getCpId());
		assertTrue(UCWrapper.initSDK(activity, info, null));
		assertEquals(Arrays.asList(0), results);
	}

	@Test
	public void missingOrEmptyKeyGivesFalse() throws Exception {
		// A removed key and an empty value must both fail, log the same message, and report no
		// action code.
		info.remove("UCLoginUI");
		assertFalse(init());
		info.put("UCLoginUI", "default");
		info.put("UCSeverId", "");
		assertFalse(init());
		assertTrue(logged("UcWrapper", "DeveloperInfo something is null."));
		assertTrue(results.isEmpty());
	}

	@Test
	public void launchBroughtToFrontFailsAndFinishes() throws Exception {
		activity = Robolectric.buildActivity(Activity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
		assertFalse(init());
		assertEquals(1, loginFailures.size());
		assertTrue(activity.isFinishing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void sdkInitFailureGivesOne() throws Exception {
		// The SDK rejects a cpId of 0 with event 2, which must surface as action code 1.
		info.put("UCCpID", "0");
		assertFalse(init());
		assertEquals(Arrays.asList(1), results);
	}

	@Test
	public void debugModeSelectsSandbox() throws Exception {
		init();
		assertEquals("nosandbox", UCWrapper.debugornot);
		assertEquals(false, UCWrapper.sdkParams.get("debugMode"));
		// Clearing inited makes the next init run fully again; the second run shows that the
		// upper-case TRUE still selects sandbox.
		UCWrapper.setIsInited(false);
		info.put("UCDebugMode", "TRUE");
		init();
		assertEquals("sandbox", UCWrapper.debugornot);
		assertEquals(true, UCWrapper.sdkParams.get("debugMode"));
	}

	@Test
	public void unsupportedAndPortraitChangeGameParams() throws Exception {
		init();
		// Supported and landscape leave both features on with LANDSCAPE; unsupported and portrait
		// turn both off and give PORTRAIT.
		assertTrue(gameParams().isEnablePayHistory() && gameParams().isEnableUserChange());
		assertEquals(UCOrientation.LANDSCAPE, gameParams().getOrientation());
		UCWrapper.setIsInited(false);
		info.put("UCRechargeHistory", "unsupported");
		info.put("UCSwitchAccount", "unsupported");
		info.put("UCOrientation", "portrait");
		init();
		assertFalse(gameParams().isEnablePayHistory() || gameParams().isEnableUserChange());
		assertEquals(UCOrientation.PORTRAIT, gameParams().getOrientation());
	}

	@Test
	public void loginChecksTheTokenWithTheServer() throws Exception {
		init();
		// The SDK answers with event 4 and a random token; the server replies with pid_prefix uc_
		// and, when no userType is posted, type 1.
		UCWrapper.userLogin(activity, null);
		assertEquals(2, awaitResult(2));
		assertTrue(UCWrapper.isLogined());
		assertEquals("uc_" + UCWrapper.getUserID(), UCWrapper.getUserIDWithPrefix());
		assertEquals("1", UCWrapper.getLoginUserType());
	}

	@Test
	public void loginRefusedOrUnreachableGivesFive() throws Exception {
		init();
		// An empty token makes the server answer fail, so the login must report 5.
		UCGameSdk.defaultSdk().deliverEvent(4, "");
		assertEquals(5, awaitResult(2));
		// With the server stopped, the post cannot connect, and this attempt must also give 5 and
		// leave the user logged out.
		server.stop();
		UCWrapper.userLogin(activity, null);
		assertEquals(5, awaitResult(3));
		assertFalse(UCWrapper.isLogined());
		assertEquals(null, UserWrapper.handlerLoginDataFromServer("not json"));
		assertEquals(null, UserWrapper.handlerLoginDataFromServer("{\"status\":\"ok\"}"));
	}

	@Test
	public void accountAndPaymentEventsFromTheSdk() throws Exception {
		init();
		UCGameSdk sdk = UCGameSdk.defaultSdk();
		// Events 13, 14, 15 and 5 must map to 15, 16, 12 and 5, in that order, after init's 0;
		// payment events 7 and 8 are checked by log lines only.
		sdk.deliverEvent(13, null);
		sdk.deliverEvent(14, null);
		sdk.deliverEvent(15, null);
		sdk.deliverEvent(5, "cancelled");
		assertEquals(Arrays.asList(0, 15, 16, 12, 5), results);
		assertTrue(logged("UCWrapper", "logininfailcancelled"));
		sdk.deliverEvent(7, new OrderInfo("o1", 6f, 1, "alipay"));
		sdk.deliverEvent(8, new OrderInfo("o2", 6f, 1, "alipay"));
		assertTrue(logged("UCWrapper", "paysuccess") && logged("UCWrapper", "payexit"));
	}

	@Test
	public void roleDataIsSubmittedOnTheMainThread() throws Exception {
		init();
		Hashtable<String, String> role = new Hashtable<String, String>();
		String[] fields = {"game_user_id", "r7", "game_user_name", "Ann", "level", "12",
				"timestamp", "1700000000", "server_id", "3", "server_name", "East"};
		for (int i = 0; i < fields.length; i += 2) {
			role.put(fields[i], fields[i + 1]);
		}
		AnalyticsUC analytics = new AnalyticsUC(activity);
		analytics.logEvent("completed_login", role);
		analytics.logEvent("level_up", role);
		// Nothing is submitted before the looper runs, and afterwards exactly one submit appears
		// for the two events.
		assertFalse(logged("UCGameSdk", "submitRoleData"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("UCGameSdk").size());
		for (String text : new String[] {"roleId=r7", "roleName=Ann", "roleLevel=12",
				"roleCTime=1700000000", "zoneId=3", "zoneName=East"}) {
			assertTrue(text, logged("UCGameSdk", text));
		}
		// The exception is thrown on the calling thread without idling, so the level is parsed
		// before anything is posted.
		role.put("level", "twelve");
		assertThrows(NumberFormatException.class, () -> analytics.logEvent("user_update", role));
	}

	@Test
	public void lifecycleReachesTheCallbackThroughPluginWrapper() throws Exception {
		init();
		// After init, onPause logs and onCreate finishes the activity; after onDestroy, event 13
		// yields nothing until a new init on a fresh activity.
		PluginWrapper.onPause();
		assertTrue(logged("UCWrapper", "onPause is invoke!"));
		PluginWrapper.onCreate(null);
		assertTrue(activity.isFinishing());
		PluginWrapper.onDestroy();
		UCGameSdk.defaultSdk().deliverEvent(13, null);
		assertEquals(Arrays.asList(0), results);
		assertTrue(UCWrapper.initSDK(Robolectric.buildActivity(Activity.class).setup().get(), info, null));
		UCGameSdk.defaultSdk().deliverEvent(13, null);
		assertEquals(Arrays.asList(0, 15), results);
	}

	@Test
	public void pluginAndSessionInfo() throws Exception {
		init();
		assertEquals("000255", UCWrapper.getPluginId());
		assertEquals("2.1.4_3.5.3.1", UCWrapper.getPluginVersion());
		assertEquals("3", UCWrapper.getServerId());
		assertTrue(UCWrapper.isInited());
		assertFalse(UCWrapper.isLoging());
	}

	@Test
	public void networkReachable() {
		// Robolectric's default active network counts as reachable; clearing it through the shadow
		// must make the check false.
		assertTrue(UCWrapper.networkReachable(activity));
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(UCWrapper.networkReachable(activity));
	}
}
