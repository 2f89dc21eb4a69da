package app.bridge;

import com.bbpos.bb03z.l_2;
import com.bbpos.bbdevice001.f_2;

import java.util.Hashtable;

/**
 * The listener of the EMV controller attached to the device layer (f_2.eee087): its events of a
 * card check come back to the device layer in the device layer's types (StatusConverter), and so
 * on to the device layer's own listener.
 */
public class EmvControllerListener implements l_2.h_2 {
    public final f_2 device;

    public EmvControllerListener(f_2 device) {
        this.device = device;
    }

    // onReturnCheckCardResult
    @Override
    public void onReturnCheckCardResult(l_2.d_2 result, Hashtable<String, String> decodeData) {
        device.aaa000(StatusConverter.mapCardStatus(result), decodeData);
    }

    // onWaitingForCard
    @Override
    public void aaa001(l_2.c_2 checkCardMode) {
        device.aaa000(StatusConverter.mapEntryModeBack(checkCardMode));
    }

    // onError
    @Override
    public void aaa000(l_2.m_2 error, String message) {
        device.aaa000(StatusConverter.mapErrorCode(error), message);
    }
}
