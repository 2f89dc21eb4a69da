/*
 * Callback type whose single abstract method receives one string value.
 */
package app.login;

public abstract class StringHandler {
	public abstract void handle(String value);
}
