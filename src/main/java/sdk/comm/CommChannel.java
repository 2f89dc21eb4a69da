/*
 * Declares what a card-reader connection offers to its users: the reader config, ready and headset
 * state, the event listener, connect and disconnect events, the underlying channel, and two
 * card-read calls that each take a timeout, a callback and options.
 */
package sdk.comm;

import app.device.DeviceModel;
import app.device.EmvListener;
import app.device.ReaderConfig;
import app.modem.tone.ReaderChannel;
import app.modem.tone.Tone;

public interface CommChannel {
    ReaderConfig getReader();

    boolean isReady();

    boolean isHeadsetAttached();

    EmvListener getCallback();

    void onDeviceTypeChanged(DeviceModel type);

    void onDeviceConnect(Tone tone);

    ReaderChannel getChannel();

    void disconnect();

    ReaderChannel.ReadResult readCardData(byte[] data, double timeout, ReaderChannel.ReadCallback callback, ReaderChannel.ReadOptions options);

    ReaderChannel.ReadResult readCardDataOnce(byte[] data, double timeout, ReaderChannel.ReadCallback callback, ReaderChannel.ReadOptions options);
}
