/*
 * Callback for an action that is either cancelled or ends with a text message.
 */
package app.reports.callbacks;

public interface CancelMessageListener {
    public void onCancel();
    public void onMessage(String message);
}
