package app.bridge;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.ai;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;
import com.bbpos.bbdevice001.j_2;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds and sends device commands. Each public method starts its own thread and checks the link.
 * It then either hands the request to f_2.eee087 or builds a TLV hex Packet and sends it on the
 * current connection.
 */
public class DeviceCommands {

    public static String[] tagNames;
    public static byte[] buffer;
    public static f_2 device;

    public static Packet currentCommand;
    public static Packet pendingCommand;

    public static String statusText = "";
    public static int selectedIndex = -1;
    public static int maxRetries = 0;

    public static String cardNumber = "";
    public static String cardHolder = "";
    public static boolean audioReady = false;
    public static boolean busy = false;
    public static boolean authFlag = false;

    public List<j_2> capkEntries = null;

    public void bypassPin() {
        // The work runs on a new thread, so the call returns at once. Errors are reported through
        // getDevice().aaa000 and are never thrown or returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The checks run in this order. With no connection, COMM_LINK_UNINITIALIZED is
                // reported. If aaa045() is false, aaa075() is called instead. In AUDIO mode, an
                // audio connect is tried first. Every method below repeats this sequence.
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            // The second check after connectAudio() matters. If audio is still
                            // down and f_2.eee087 is unset, the request is dropped without any
                            // report.
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }

                    // With f_2.eee087 set, the request is handed to it and no packet is built.
                    if (f_2.eee087 != null) {
                        f_2.eee087.bypassPinEntry();
                        return;
                    }

                    // Empty DF28 tag asks the device to skip PIN entry
                    String reqParameters = "DF28" + HexUtils.encodeLength(0);
                    // Every Packet send in this class resets the tag counter to 0 just before
                    // setCurrentCommand; keep that order.
                    setTagCounter(0);
                    // The pinEntry payload holds only the zero-length DF28 TLV.
                    setCurrentCommand(new Packet(CommandCode.pinEntry, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(reqParameters)));
                    getCurrentConnection().send(getCurrentCommand());
                }
            }
        }).start();
    }

    public void setTerminalSettings(String terminalSettingParameters) {
        // Copied to a final local so the anonymous Runnable can read it.
        final String pTerminalSettingParameters = terminalSettingParameters;

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isCommWaitingForAudio = false;
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                }

                if (isCommWaitingForAudio) {
                    return;
                }

                // When f_2.eee087 is set, the raw string goes to it as given. The hex, TLV and tag
                // checks below apply only to the packet path.
                if (f_2.eee087 != null) {
                    f_2.eee087.updateTerminalSetting(pTerminalSettingParameters);
                    return;
                }

                // Non-hex input is rejected here, so TlvParser only ever sees hex text.
                if (!HexUtils.isHexString(pTerminalSettingParameters)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                Hashtable<String, String> tlvList = TlvParser.parse(pTerminalSettingParameters);

                // Exactly one TLV is accepted per call. Input that parses to nothing reports
                // INVALID_TLV_FORMAT rather than INPUT_INVALID.
                if (tlvList.size() > 1) {
                    getDevice().aaa000(t.INPUT_INVALID, "Multiple TLV");
                    return;
                } else if (tlvList.size() == 0) {
                    getDevice().aaa000(ai.INVALID_TLV_FORMAT);
                    return;
                }

                Object[] sortedTagList = tlvList.keySet().toArray();
                Arrays.sort(sortedTagList);

                for (Object tag : sortedTagList) {
                    int tagHex = 0;
                    try {
                        tagHex = Integer.parseInt((String) tag, 16);
                    } catch (Exception e) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                    }

                    // Only these tags and the DF8400 to DF847F range below may be written. Any
                    // other tag stops the request with TAG_NOT_ALLOWED_TO_ACCESS before anything
                    // is sent.
                    if (((String) tag).equalsIgnoreCase("9F01")
                            || ((String) tag).equalsIgnoreCase("9F1A")
                            || ((String) tag).equalsIgnoreCase("5F2A")
                            || ((String) tag).equalsIgnoreCase("5F36")
                            || ((String) tag).equalsIgnoreCase("9F4E")
                            || ((String) tag).equalsIgnoreCase("9F16")
                            || ((String) tag).equalsIgnoreCase("9F1C")
                            || ((String) tag).equalsIgnoreCase("DF8238")
                            || ((String) tag).equalsIgnoreCase("DF8272")
                            || ((String) tag).equalsIgnoreCase("DF8273")
                            || ((String) tag).equalsIgnoreCase("DF8274")
                            || ((String) tag).equalsIgnoreCase("DF8275")
                            || ((String) tag).equalsIgnoreCase("DF8276")
                            || ((String) tag).equalsIgnoreCase("DF8277")
                            || ((String) tag).equalsIgnoreCase("DF8367")
                            || ((String) tag).equalsIgnoreCase("DF8370")
                            || ((String) tag).equalsIgnoreCase("DF837B")
                            || ((String) tag).equalsIgnoreCase("DFDF02")
                            || ((String) tag).equalsIgnoreCase("DFDF05")
                            || ((String) tag).equalsIgnoreCase("DFDF45")
                            || ((String) tag).equalsIgnoreCase("DFDF46")) {
                        String value = tlvList.get(tag);
                        // Values are hex text, so each check uses twice the byte count named in
                        // its message. For example, 9F01 must be 12 hex chars, which is 6 bytes.
                        if (((String) tag).equalsIgnoreCase("9F01")) {
                            if (value.length() != 12) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("9F1A")) {
                            if (value.length() != 4) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("5F2A")) {
                            if (value.length() != 4) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("5F36")) {
                            if (value.length() != 2) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("9F4E")) {
                        } else if (((String) tag).equalsIgnoreCase("9F16")) {
                            if (value.length() != 30) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("9F1C")) {
                            if (value.length() != 16) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("DF8367")) {
                            if (value.length() != 2) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("DF8370")) {
                            // DF8370 takes either 1 byte (2 hex chars) or 4 bytes (8 hex chars).
                            if (value.length() != 2 && value.length() != 8) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                                return;
                            }
                        } else if (((String) tag).equalsIgnoreCase("DF837B")) {
                            if (value.length() != 2) {
                                getDevice().aaa000(t.INPUT_INVALID, "The length of DF837B is not equal to 1");
                                return;
                            }
                        }
                    } else if (tagHex >= 0xdf8400 && tagHex <= 0xdf847f) {
                        // tags in this range are accepted without a length check
                    } else {
                        getDevice().aaa000(ai.TAG_NOT_ALLOWED_TO_ACCESS);
                        return;
                    }
                }

                // The whole validated input is wrapped in one E0 TLV whose length is in bytes. For
                // example, "5F360102" is 8 hex chars, giving encodeLength(4).
                String reqParameters = "E0" + HexUtils.encodeLength(pTerminalSettingParameters.length() / 2)
                        + pTerminalSettingParameters;
                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.updateTerminalSetting, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(reqParameters)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    public void cancelCardCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isCommWaitingForAudio = false;
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                }
                if (isCommWaitingForAudio) {
                    return;
                }

                if (f_2.eee087 != null) {
                    f_2.eee087.cancelCheckCard();
                    return;
                }

                String cmdCodeStr = HexUtils.bytesToHex(CommandCode.checkCard);

                setTagCounter(0);
                // DF59 carries the checkCard command code. The length is in bytes, half the hex
                // string length.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes("DF59" + HexUtils.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    public void setWifiConfig(final Hashtable<String, String> config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String packet = "";
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }
                }

                // Wi-Fi config has no f_2.eee087 path, so it reports CMD_NOT_SUPPORT.
                if (f_2.eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                // Hashtable holds no null values, so get() after containsKey() returns a string
                // here. Absent keys are left out, and the TLVs always go in the order ssid,
                // password, url, port.
                if (config.containsKey("ssid")) {
                    // The ssid must be 1 to 63 characters, counted as Java chars before hex
                    // conversion.
                    if (config.get("ssid").length() <= 0) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"ssid\". Length should be larger than 0 and smaller than 64");
                        return;
                    }
                    if (config.get("ssid").length() >= 64) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"ssid\". Length should be larger than 0 and smaller than 64");
                        return;
                    }
                    String ssidInHex = HexUtils.stringToHex(config.get("ssid"));
                    packet += "DF8209" + HexUtils.encodeLength(ssidInHex.length() / 2) + ssidInHex;
                }
                // The password may be empty, in which case a zero-length DF820A TLV is still
                // added. Its upper limit is 63 characters.
                if (config.containsKey("password")) {
                    if (config.get("password").length() < 0) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"password\". Length should be larger than or equal to 0 and smaller than 64");
                        return;
                    }
                    if (config.get("password").length() >= 64) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"password\". Length should be larger than or equal to 0 and smaller than 64");
                        return;
                    }
                    String passwordInHex = HexUtils.stringToHex(config.get("password"));
                    packet += "DF820A" + HexUtils.encodeLength(passwordInHex.length() / 2) + passwordInHex;
                }
                if (config.containsKey("url")) {
                    // The url, like the ssid, must be 1 to 63 characters.
                    if (config.get("url").length() <= 0) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"url\". Length should be larger than 0 and smaller than 64");
                        return;
                    }
                    if (config.get("url").length() >= 64) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"url\". Length should be larger than 0 and smaller than 64");
                        return;
                    }
                    String urlInHex = HexUtils.stringToHex(config.get("url"));
                    packet += "DF8214" + HexUtils.encodeLength(urlInHex.length() / 2) + urlInHex;
                }
                if (config.containsKey("portNumber")) {
                    int portNumber = 0;
                    try {
                        // A non-numeric value throws NumberFormatException and lands in the catch
                        // below. Numeric values must lie in 0 to 65535.
                        portNumber = Integer.parseInt(config.get("portNumber"));
                        if (portNumber < 0) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"portNumber\". Port number should be larger than or equal to 0 and smaller than 65536");
                            return;
                        }
                        if (portNumber >= 65536) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid length \"portNumber\". Port number should be larger than or equal to 0 and smaller than 65536");
                            return;
                        }
                        // port number is sent little-endian
                        byte[] array = ByteBuffer.allocate(4).putInt(portNumber).array();
                        String portNumberInHex = HexUtils.byteToHex(array[3])
                                + HexUtils.byteToHex(array[2])
                                + HexUtils.byteToHex(array[1])
                                + HexUtils.byteToHex(array[0]);
                        packet += "DF8212" + HexUtils.encodeLength(portNumberInHex.length() / 2) + portNumberInHex;
                    } catch (Exception e) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid \"portNumber\"");
                        return;
                    }
                }
                // If none of the four keys is present, nothing is sent and INPUT_INVALID is
                // reported.
                if (packet.equalsIgnoreCase("")) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }
                // This goes out through sendRawHex, with no Packet and no tag counter reset,
                // unlike the other commands in this class.
                sendRawHex(packet);

            }
        }).start();
    }

    public void queryDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }
                }

                if (f_2.eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String cmdCodeStr = HexUtils.bytesToHex(CommandCode.deviceInfo);

                setTagCounter(0);
                // This sends a cancel command whose DF59 names the deviceInfo code, in the same
                // form as cancelCardCheck.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes("DF59" + HexUtils.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    public void loadCapk(final j_2 capkInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }
                }

                // The f_2.eee087 path receives the converted CAPK and skips the format and
                // checksum checks below.
                if (f_2.eee087 != null) {
                    f_2.eee087.aaa003(StatusConverter.convertCapk(capkInfo));
                    return;
                }

                if (!HexUtils.isCapkFormatValid(capkInfo)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input. CAPK format error");
                    return;
                }
                // A null checksum in capkInfo fails this comparison, because
                // equalsIgnoreCase(null) returns false. Only a CAPK carrying a matching checksum
                // gets past this point.
                if (!HexUtils.calculateCapkChecksum(capkInfo).equalsIgnoreCase(capkInfo.checksum)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input. CAPK checksum error");
                    return;
                }

                // TLVs are appended in a fixed order: DF824F, DF824D, 9F22, DF824A, DF824E,
                // DF824B, DF8250. Null fields are skipped. A null from buildTlv or any thrown
                // exception aborts with INPUT_INVALID, and nothing is sent.
                String rawData = "";
                try {
                    if (capkInfo.checksum != null) {
                        String checksum = HexUtils.buildTlv(capkInfo.checksum, "DF824F");
                        if (checksum == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += checksum;
                    }
                    if (capkInfo.exponent != null) {
                        String exponent = HexUtils.buildTlv(capkInfo.exponent, "DF824D");
                        if (exponent == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += exponent;
                    }
                    if (capkInfo.index != null) {
                        String index = HexUtils.buildTlv(capkInfo.index, "9F22");
                        if (index == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += index;
                    }
                    if (capkInfo.location != null) {
                        String location = HexUtils.buildTlv(capkInfo.location, "DF824A");
                        if (location == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += location;
                    }
                    if (capkInfo.modulus != null) {
                        String modulus = HexUtils.buildTlv(capkInfo.modulus, "DF824E");
                        if (modulus == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += modulus;
                    }
                    if (capkInfo.rid != null) {
                        String rid = HexUtils.buildTlv(capkInfo.rid, "DF824B");
                        if (rid == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += rid;
                    }
                    if (capkInfo.size != null) {
                        String size = HexUtils.buildTlv(capkInfo.size, "DF8250");
                        if (size == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += size;
                    }
                } catch (Exception e) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                setTagCounter(0);
                // The CAPK TLVs form the bare payload, with no outer template like the E0 used in
                // setTerminalSettings.
                setCurrentCommand(new Packet(CommandCode.updateCapk, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(rawData)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    public void queryConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }
                }

                if (f_2.eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String cmdCodeStr = HexUtils.bytesToHex(CommandCode.config);

                setTagCounter(0);
                // This sends a cancel command whose DF59 names the config code, in the same form
                // as cancelCardCheck.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes("DF59" + HexUtils.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    public void queryPinStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    boolean isCommWaitingForAudio = false;
                    if (getCurrentConnection().getCommMode() == h_2.AUDIO) {
                        if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                            getCurrentConnection().connectAudio();
                            if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                                isCommWaitingForAudio = true;
                            }
                        }
                    }
                    if (isCommWaitingForAudio) {
                        return;
                    }
                }

                // With f_2.eee087 set, cancelPinEntry is called and no cancel packet is built.
                if (f_2.eee087 != null) {
                    f_2.eee087.cancelPinEntry();
                    return;
                }

                String cmdCodeStr;
                // If the pending command's data equals the pinRequest code, the cancel names
                // pinRequest. In every other case, including when there is no pending command, it
                // names pinEntry.
                if (getPendingCommand() != null && Arrays.equals(getPendingCommand().getData(), CommandCode.pinRequest)) {
                    cmdCodeStr = HexUtils.bytesToHex(CommandCode.pinRequest);
                } else {
                    cmdCodeStr = HexUtils.bytesToHex(CommandCode.pinEntry);
                }

                setTagCounter(0);
                // The DF59 value is the code of the command being cancelled. Its length is that
                // code's byte count, half its hex length.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes("DF59" + HexUtils.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

}
