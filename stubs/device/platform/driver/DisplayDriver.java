// Stand-in for the POS platform SDK's customer display driver type (device.platform.driver): the
// real platform SDK and its hardware can't be had here.
package device.platform.driver;

public interface DisplayDriver {
    void clear();

    /** Shows the text on the given row (0 is the top row). */
    void setText(int row, String text);

    void setBacklight(boolean on);
}
