/*
 * Walks through the game's side of the integration in one test that prints its steps instead of
 * asserting. It starts a LoginCheckServer, stores developer info with debug mode on, and registers
 * a user interface that records and prints each code. It then inits, logs in and waits for code 2
 * or 5, submits role data, and delivers SDK event 13 before forwarding onDestroy and stopping the
 * server.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.peltetra.framework.AnalyticsUC;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UCWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import gameserver.LoginCheckServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The game's part, run by `mvn test -Dtest=GameExample`: developer info, a user plugin, init,
 * login against the login-check stand-in, role data, a logout from the SDK and the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Polled by the login wait loop and printed in full at the end.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Test
	public void play() throws Exception {
		LoginCheckServer server = new LoginCheckServer();
		Hashtable<String, String> developerInfo = new Hashtable<String, String>();
		String[] keys = {"UCCpID", "20", "UCGameID", "119", "UCSeverId", "3", "UCLogLevel", "DEBUG",
				"UCDebugMode", "true", "UCRechargeHistory", "supported", "UCSwitchAccount", "supported",
				"UCLoginUI", "default", "UCOrientation", "landscape", "gameAccountTitle", "Hero",
				UserWrapper.LOGIN_SERVER_KEY, server.getUrl()};
		for (int i = 0; i < keys.length; i += 2) {
			developerInfo.put(keys[i], keys[i + 1]);
		}
		Wrapper.setDeveloperInfo(developerInfo);
		UCWrapper.setUserInterface((code, msg) -> {
			results.add(code);
			System.out.println("GAME <- action result " + code + " " + msg);
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The result is only printed; login goes ahead even if init failed.
		boolean inited = UCWrapper.initSDK(activity, Wrapper.getDeveloperInfo(),
				(code, msg) -> System.out.println("GAME <- login callback failed " + code + " " + msg));
		System.out.println("GAME initSDK -> " + inited);

		UCWrapper.userLogin(activity, null);
		// Waits up to 10 s, idling the main looper every 10 ms, until login succeeds (2) or fails
		// (5). After a timeout the run continues and prints whatever state it has.
		long deadline = System.currentTimeMillis() + 10000;
		while (!results.contains(2) && !results.contains(5) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("GAME user id -> " + UCWrapper.getUserIDWithPrefix() + ", logged in "
				+ UCWrapper.isLogined());

		Hashtable<String, String> role = new Hashtable<String, String>();
		role.put("game_user_id", "r7");
		role.put("game_user_name", "Ann");
		role.put("level", "12");
		// Creation time in whole seconds, the same form as the test's fixed 1700000000.
		role.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		role.put("server_id", "3");
		role.put("server_name", "East");
		new AnalyticsUC(activity).logEvent("completed_login", role);
		// The submit is posted to the main looper, so idling first makes its UCGameSdk log lines
		// exist before the loop prints them.
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
			System.out.println("SDK received " + item.msg);
		}

		// Delivered before onDestroy, while the activity callback is still set up, so it can add a
		// logout code to results.
		UCGameSdk.defaultSdk().deliverEvent(13, null);
		PluginWrapper.onDestroy();
		System.out.println("GAME onDestroy forwarded, all results " + results);
		server.stop();
	}
}
