/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's entry point. Results reach the game as events: each registered receiver's methods
 * whose Subscribe names the event are called. The SDK's own screens (logout 13 and 14, exit 15,
 * login failed 5, order created 7, payment left 8) are acted through deliverEvent.
 */
public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sInstance = new UCGameSdk();
	private final CopyOnWriteArraySet<SDKEventReceiver> receivers = new CopyOnWriteArraySet<SDKEventReceiver>();
	private boolean inited = false;

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/** Event 1 for game params with a positive cpId and gameId, else event 2 with a message. */
	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("initSdk needs an activity");
		}
		GameParamInfo game = (GameParamInfo) params.get("gameParams");
		if (game != null && game.getCpId() > 0 && game.getGameId() > 0) {
			inited = true;
			deliverEvent(1, null);
		} else {
			deliverEvent(2, "cpId and gameId must be positive");
		}
	}

	/** Event 4 with a fresh token. */
	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInited();
		if (activity == null) {
			throw new AliLackActivityException("login needs an activity");
		}
		deliverEvent(4, UUID.randomUUID().toString());
	}

	public void submitRoleData(Context context, SDKParams params) throws AliNotInitException {
		checkInited();
		Log.d(TAG, "submitRoleData " + params);
	}

	private void checkInited() throws AliNotInitException {
		if (!inited) {
			throw new AliNotInitException("the SDK is not inited");
		}
	}

	/** Calls each registered receiver's methods that subscribe to event, with arg where they take one. */
	public void deliverEvent(int event, Object arg) {
		for (SDKEventReceiver receiver : receivers) {
			for (Class<?> c = receiver.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) {
						continue;
					}
					method.setAccessible(true);
					try {
						method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {arg});
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}
}
