package app.bridge;

/**
 * Command objects of the reader's newer command set (sent as Packet codes) and the data tags they
 * ask for. The code gives no numbers for them: each holds a distinct value (0xA0 xx for command
 * objects, 0xDF 0x9x for data tags). Values not given by the code.
 */
public class DeviceConst {
    public static final byte[] COMMAND_OBJECT_DATA_TAG = {(byte) 0xA0, (byte) 0x01};
    public static final byte[] COMMAND_OBJECT_FIRMWARE_UPDATE = {(byte) 0xA0, (byte) 0x02};
    public static final byte[] COMMAND_OBJECT_HOST_PROMPT = {(byte) 0xA0, (byte) 0x03};
    public static final byte[] COMMAND_OBJECT_LED_CONTROL = {(byte) 0xA0, (byte) 0x04};
    public static final byte[] COMMAND_OBJECT_TAG_RESPONSE_REQUEST = {(byte) 0xA0, (byte) 0x05};
    public static final byte[] COMMAND_OBJECT_TRANSACTION_REQUEST = {(byte) 0xA0, (byte) 0x06};
    public static final byte[] DATA_TAG_AID_LIST = {(byte) 0xDF, (byte) 0x91};
    public static final byte[] DATA_TAG_COUNTRY_CODE = {(byte) 0xDF, (byte) 0x92};
    public static final byte[] DATA_TAG_DEVICE_CERTIFICATE = {(byte) 0xDF, (byte) 0x93};
}
