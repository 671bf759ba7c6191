/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
}
