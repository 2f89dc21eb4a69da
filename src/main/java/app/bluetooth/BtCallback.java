/*
 * Empty callback type that both readers pass to their controllers.
 */
package app.bluetooth;

public interface BtCallback {

}
