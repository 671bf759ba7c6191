/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.even;

/**
 * Base of the objects registered with UCGameSdk. Its methods marked with Subscribe receive the
 * events that name them.
 */
public abstract class SDKEventReceiver {
}
