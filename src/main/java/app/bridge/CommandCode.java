package app.bridge;

/**
 * Codes of the host's commands that the bridge sends outside the Tags table. Where a command is
 * one Tags already names it is that code; the others hold distinct values of their own (0x90 xx),
 * as the code gives no numbers for them. Values not given by the code.
 */
public class CommandCode {
    public static final byte[] CANCEL_OPERATION = {(byte) 0x90, (byte) 0x01};
    public static final byte[] ENCRYPT_DATA = {(byte) 0x90, (byte) 0x02};
    public static final byte[] ENCRYPT_PIN = {(byte) 0x90, (byte) 0x03};
    public static final byte[] FIND_CAPK_LOCATION = {(byte) 0x90, (byte) 0x04};
    public static final byte[] GET_CAPK_DETAIL = {(byte) 0x90, (byte) 0x05};
    public static final byte[] GET_DEVICE_INFO = {(byte) 0x90, (byte) 0x06};
    public static final byte[] PIN_ENTRY_RESULT = {(byte) 0x90, (byte) 0x07};
    public static final byte[] RECEIPT_SETTINGS = {(byte) 0x90, (byte) 0x08};
    public static final byte[] SET_AMOUNT = Tags.SET_AMOUNT;
    public static final byte[] SET_TERMINAL_TIME = {(byte) 0x90, (byte) 0x09};
    public static final byte[] cancelCommand = {(byte) 0x90, (byte) 0x0A};
    public static final byte[] checkCard = Tags.CHECK_CARD;
    public static final byte[] config = {(byte) 0x90, (byte) 0x0B};
    public static final byte[] deviceInfo = {(byte) 0x90, (byte) 0x0C};
    public static final byte[] pinEntry = {(byte) 0x90, (byte) 0x0D};
    public static final byte[] pinRequest = {(byte) 0x90, (byte) 0x0E};
    public static final byte[] updateCapk = {(byte) 0x90, (byte) 0x0F};
    public static final byte[] updateTerminalSetting = {(byte) 0x90, (byte) 0x10};
    public static final byte[] CUSTOM_DATA = {(byte) 0x90, (byte) 0x11};
    public static final byte[] GET_CAPK_LIST = {(byte) 0x90, (byte) 0x12};
    public static final byte[] GET_EMV_CARD_DATA = {(byte) 0x90, (byte) 0x13};
    public static final byte[] GET_EMV_REPORT = {(byte) 0x90, (byte) 0x14};
    public static final byte[] GET_EMV_REPORT_LIST = {(byte) 0x90, (byte) 0x15};
    public static final byte[] GET_TLV_TAGS = {(byte) 0x90, (byte) 0x16};
    public static final byte[] INJECT_KEYS = {(byte) 0x90, (byte) 0x17};
}
