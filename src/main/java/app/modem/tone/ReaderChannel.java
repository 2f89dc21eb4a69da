package app.modem.tone;

import android.content.Context;

import app.device.CardReader;
import app.device.EmvListener;

/**
 * The audio-jack link to a reader.
 */
public class ReaderChannel {

    public static EmvListener externalListener;

    public ReaderChannel(EmvListener callback, Context context, CardReader.DeviceState options) {
    }

    public interface ReadCallback {
    }

    public interface ReadOptions {
    }

    public static class ReadResult {
    }
}
