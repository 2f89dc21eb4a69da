package app.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import app.modem.tone.ToneSettings;

/**
 * Frame building and parsing for the readers' "ViVOtech2" protocol, hex helpers, and the settings
 * every transport shares (current device model, read timeout, timing flags).
 *
 * A frame is the 10-byte header "ViVOtech2\0", command, sub-command (a status code in replies), a
 * two-byte big-endian data length, the data, and a CRC-16/CCITT (initial value 0xFFFF) over all
 * preceding bytes, low byte first.
 */
public class ReaderProtocol {

    public static final byte[] HEADER = "ViVOtech2\0".getBytes(StandardCharsets.US_ASCII);

    /**
     * Preamble sent ahead of audio-jack frames so the reader's demodulator can lock on.
     */
    public static final String SYNC_PREFIX = "FFFFFFFF";

    public static Context appContext;
    public static volatile DeviceModel deviceType = DeviceModel.DEVICE_UNKNOWN;
    /**
     * How long a read waits for the reader, in seconds.
     */
    public static double timeoutSeconds = 5.0;
    public static boolean scaledTiming = false;
    public static long timestamp = 0;
    public static boolean debugEnabled = false;
    public static boolean encrypting = false;
    public static boolean partnerDevice = false;

    public static DeviceModel getDeviceType() {
        return deviceType;
    }

    public static void setDeviceType(DeviceModel type) {
        deviceType = type == null ? DeviceModel.DEVICE_UNKNOWN : type;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Whether card data comes encrypted from the reader.
     */
    public static boolean isEncrypting() {
        return encrypting;
    }

    /**
     * Whether the reader is a partner (OEM) model that takes framed commands on its data channel.
     */
    public static boolean isPartnerDevice() {
        return partnerDevice;
    }

    // ------------------------------------------------------------------------------------------
    // Hex helpers
    // ------------------------------------------------------------------------------------------

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] data) {
        return toHex(data);
    }

    /**
     * Length and hex of the bytes, for logs.
     */
    public static String describeBytes(byte[] data) {
        if (data == null) {
            return "null";
        }
        return data.length + " bytes: " + toHex(data);
    }

    /**
     * Hex text to bytes. Spaces are ignored; an odd digit count or a non-hex digit throws
     * IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(clean.charAt(2 * i), 16);
            int low = Character.digit(clean.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static byte[] parseHexString(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static String prefixSync(String commandHex) {
        return SYNC_PREFIX + commandHex;
    }

    public static byte xorChecksum(byte[] data) {
        byte sum = 0;
        for (byte b : data) {
            sum ^= b;
        }
        return sum;
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    // ------------------------------------------------------------------------------------------
    // Frames
    // ------------------------------------------------------------------------------------------

    public static byte[] buildFrameWithCrc(byte command, byte subCommand, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEADER, 0, HEADER.length);
        out.write(command);
        out.write(subCommand);
        out.write((data.length >> 8) & 0xFF);
        out.write(data.length & 0xFF);
        out.write(data, 0, data.length);
        byte[] frame = out.toByteArray();
        int crc = crc16(frame, frame.length);
        out.write(crc & 0xFF);
        out.write((crc >> 8) & 0xFF);
        return out.toByteArray();
    }

    /**
     * Frame for a command given as hex: command, sub-command, then the data.
     */
    public static byte[] buildCommand(String commandHex) {
        byte[] bytes = hexToBytes(commandHex);
        if (bytes.length < 2) {
            throw new IllegalArgumentException("Command needs a command and a sub-command byte: " + commandHex);
        }
        byte[] data = new byte[bytes.length - 2];
        System.arraycopy(bytes, 2, data, 0, data.length);
        return buildFrameWithCrc(bytes[0], bytes[1], data);
    }

    /**
     * "Get firmware version" (0x29 0x00), the probe a UniMag answers at the configured baud rate.
     */
    public static byte[] buildStatusCommand(ReaderConfig config) {
        return hexToBytes(prefixSync(toHex(buildFrameWithCrc((byte) 0x29, (byte) 0x00, new byte[0]))));
    }

    /**
     * The UniJack probe: "get reader status" (0x29 0x01).
     */
    public static byte[] buildAltStatusCommand(ReaderConfig config) {
        return hexToBytes(prefixSync(toHex(buildFrameWithCrc((byte) 0x29, (byte) 0x01, new byte[0]))));
    }

    /**
     * "Set baud rate" (0x30 0x01) with the rate as four big-endian bytes.
     */
    public static byte[] buildUniPayCommand(ReaderConfig config, int baudRate) {
        byte[] rate = {(byte) (baudRate >> 24), (byte) (baudRate >> 16), (byte) (baudRate >> 8), (byte) baudRate};
        return hexToBytes(prefixSync(toHex(buildFrameWithCrc((byte) 0x30, (byte) 0x01, rate))));
    }

    /**
     * "Set baud rate" for the tone encoder's given rate index.
     */
    public static byte[] buildRateCommand(ToneSettings settings, int rate) {
        return buildFrameWithCrc((byte) 0x30, (byte) 0x02, new byte[]{(byte) rate, (byte) settings.getPhase()});
    }

    public static boolean isFrame(byte[] data) {
        if (data == null || data.length < HEADER.length + 6) {
            return false;
        }
        for (int i = 0; i < HEADER.length; i++) {
            if (data[i] != HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The data part of a frame, the whole input when it is not a frame, null for null.
     */
    public static byte[] payloadOf(byte[] data) {
        if (data == null || !isFrame(data)) {
            return data;
        }
        int length = ((data[HEADER.length + 2] & 0xFF) << 8) | (data[HEADER.length + 3] & 0xFF);
        int start = HEADER.length + 4;
        length = Math.max(0, Math.min(length, data.length - start));
        byte[] payload = new byte[length];
        System.arraycopy(data, start, payload, 0, length);
        return payload;
    }

    /**
     * The status byte of a reply frame (0 is OK), or -1 when it is not a frame.
     */
    public static int statusOf(byte[] data) {
        return isFrame(data) ? data[HEADER.length + 1] & 0xFF : -1;
    }

    /**
     * Fills result from a reply: code is the frame status (or 0 for unframed data) and data the
     * payload.
     */
    public static void parseCardData(byte[] data, TransactionResult result) {
        if (data == null) {
            result.code = CardReader.NO_RESPONSE;
            return;
        }
        result.code = isFrame(data) ? statusOf(data) : 0;
        result.data = payloadOf(data);
    }

    /**
     * Magnetic stripe data: framed or raw track bytes.
     */
    public static void parseMsrData(byte[] data, TransactionResult result) {
        parseCardData(data, result);
    }

    /**
     * Parsers for the card data replies of the USB readers.
     */
    public static class ResponseParser {

        /**
         * Unframed track bytes as read.
         */
        public static void parseRawCard(byte[] data, TransactionResult result) {
            result.code = data == null ? CardReader.NO_RESPONSE : 0;
            result.data = data;
        }

        /**
         * Encrypted card data after a header of offset bytes.
         */
        public static void parseEncryptedCard(byte[] data, TransactionResult result, int offset) {
            if (data == null || offset > data.length) {
                result.code = CardReader.NO_RESPONSE;
                return;
            }
            byte[] body = new byte[data.length - offset];
            System.arraycopy(data, offset, body, 0, body.length);
            parseCardData(body, result);
        }

        public static void parseCardFrame(byte[] data, TransactionResult result) {
            parseCardData(data, result);
        }

        /**
         * Track data sent as ASCII text; stored as its bytes.
         */
        public static void parseAsciiCard(byte[] data, TransactionResult result) {
            parseRawCard(data, result);
        }
    }

    /**
     * A reader identified from its answer to a connect probe.
     */
    public static class ReaderType {
        public static final ReaderType INVALID = new ReaderType("INVALID", null);

        public final String name;
        public final DeviceModel readerType;

        public ReaderType(String name, DeviceModel readerType) {
            this.name = name;
            this.readerType = readerType;
        }

        /**
         * The first frame that is an OK reply identifies the reader: its payload, read as ASCII,
         * names it, and the model is the one configured. Anything else is INVALID.
         */
        public static ReaderType parse(List<byte[]> frames) {
            if (frames == null) {
                return INVALID;
            }
            for (byte[] frame : frames) {
                if (isFrame(frame) && statusOf(frame) == 0) {
                    byte[] payload = payloadOf(frame);
                    String name = payload.length > 0 ? new String(payload, StandardCharsets.US_ASCII).trim() : getDeviceType().name();
                    return new ReaderType(name, getDeviceType());
                }
            }
            return INVALID;
        }
    }
}
