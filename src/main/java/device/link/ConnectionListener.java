/*
 * Callbacks that report when a port link opens or closes.
 */
package device.link;

public interface ConnectionListener {
    void onOpened();
    void onClosed();
}
