// Stand-in for the POS platform SDK's built-in card reader driver (device.platform.driver.legacy):
// the real platform SDK and its reader can't be had here, so no reader answers.
package device.platform.driver.legacy;

import android.content.Context;

import device.platform.driver.CardReaderDriver;

public class CardReaderDriverLegacy implements CardReaderDriver {
    public final Context context;

    public CardReaderDriverLegacy(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
