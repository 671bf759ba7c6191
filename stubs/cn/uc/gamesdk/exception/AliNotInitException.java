/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException(String message) {
		super(message);
	}
}
