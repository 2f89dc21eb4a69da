/*
 * Callback reporting a chosen position as an int index.
 */
package app.reports.callbacks;

public interface IndexListener {
    public void onIndexSelected(int index);
}
