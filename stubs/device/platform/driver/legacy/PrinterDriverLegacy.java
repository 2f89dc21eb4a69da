// Stand-in for the POS platform SDK's receipt printer driver (device.platform.driver.legacy): the
// real platform SDK and its printer can't be had here. Keeps every text it is sent, in order.
package device.platform.driver.legacy;

import android.content.Context;

import device.platform.driver.PrinterDriver;

import java.util.ArrayList;
import java.util.List;

public class PrinterDriverLegacy implements PrinterDriver {
    public final Context context;
    public final List<String> printed = new ArrayList<>();

    public PrinterDriverLegacy(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void print(String text) {
        printed.add(text);
    }

    /** The texts printed so far. */
    public synchronized List<String> getPrinted() {
        return new ArrayList<>(printed);
    }
}
