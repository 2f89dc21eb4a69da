// Stand-in for the POS platform SDK's customer display driver (device.platform.driver.legacy):
// the real platform SDK and its hardware can't be had here. Keeps the rows it is sent and the
// backlight state, as the display would show them.
package device.platform.driver.legacy;

import android.content.Context;

import device.platform.driver.DisplayDriver;

import java.util.ArrayList;
import java.util.List;

public class DisplayDriverLegacy implements DisplayDriver {
    public final Context context;
    public final List<String> rows = new ArrayList<>();
    public boolean backlightOn = false;

    public DisplayDriverLegacy(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void clear() {
        rows.clear();
    }

    @Override
    public synchronized void setText(int row, String text) {
        if (row < 0) {
            throw new IllegalArgumentException("row " + row);
        }
        while (rows.size() <= row) {
            rows.add("");
        }
        rows.set(row, text == null ? "" : text);
    }

    @Override
    public synchronized void setBacklight(boolean on) {
        backlightOn = on;
    }

    /** What the display shows on the row, "" for an empty row. */
    public synchronized String getText(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : "";
    }
}
