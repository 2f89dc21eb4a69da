package app.bridge;

import java.util.Hashtable;

/**
 * Reads the card data block a reader returns after a swipe: 0xFF, a format byte, a 16-bit body
 * length, the body and a check byte over everything from the format byte to the end of the body.
 * Format 0x61 is the encrypted card data layout (the same one app.emv's DeviceMessageHandler reads):
 * after the envelope header come the field lengths at byte 7 and the fields in order.
 */
public class TrackDataParser {
    /** Set when the check byte does not match; getTrackData is then empty. */
    public boolean crcError;
    public final Hashtable<String, String> trackData = new Hashtable<String, String>();

    public TrackDataParser(byte[] data) {
        if (data == null || data.length < 5) {
            crcError = true;
            return;
        }
        byte[] checked = new byte[data.length - 2];
        System.arraycopy(data, 1, checked, 0, checked.length);
        if (Checksum.computeCrc(checked) != data[data.length - 1]) {
            crcError = true;
            return;
        }
        String formatId = HexUtil.toHex(new byte[] {data[1]});
        trackData.put("formatID", formatId);
        int bodyLength = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        bodyLength = Math.min(bodyLength, data.length - 5);
        byte[] body = new byte[bodyLength];
        System.arraycopy(data, 4, body, 0, bodyLength);
        trackData.put("finalMessage", HexUtil.toHex(body));
        if (data[1] == (byte) 0x61) {
            readEncryptedCardData(data);
        }
    }

    public Hashtable getTrackData() {
        return trackData;
    }

    private void readEncryptedCardData(byte[] data) {
        try {
            int index = 7;
            int encCardDataLength = ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
            int encCardRandomNumberLength = data[index + 2] & 0xFF;
            int encPanRandomNumberLength = data[index + 3] & 0xFF;
            int ksnLength = data[index + 4] & 0xFF;
            int encPanLength = data[index + 5] & 0xFF;
            index += 6;
            index = put("encCardData", data, index, encCardDataLength);
            index = put("encCardRandomNumber", data, index, encCardRandomNumberLength);
            index = put("ksn", data, index, ksnLength);
            index = put("encPan", data, index, encPanLength);
            index = put("encPanRandomNumber", data, index, encPanRandomNumberLength);
            trackData.put("panSequenceNumber", new String(data, index, 3));
            index += 3;
            trackData.put("expiryDate", new String(data, index, 4));
            index += 4;
            index = put("macData", data, index, 4);
            put("macRandomNumber", data, index, 4);
        } catch (IndexOutOfBoundsException e) {
            // A short block keeps the fields read so far.
        }
    }

    private int put(String key, byte[] data, int index, int length) {
        byte[] field = new byte[length];
        System.arraycopy(data, index, field, 0, length);
        trackData.put(key, HexUtil.toHex(field));
        return index + length;
    }
}
