/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException(String message) {
		super(message);
	}
}
