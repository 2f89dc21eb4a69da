/*
 * Contract for a row-addressed text display with clearing and backlight control.
 */
package app.device.peripheral;

public interface LineDisplay {
	void clear();
    void showMessage(int row, String message);
	void setBacklight(boolean enable);
}
