package app.bridge;

import com.bbpos.bb03z.l_2;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.ai;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;
import java.util.Hashtable;
import java.util.List;

/**
 * All state is static, so every instance shares one link, device and current command.
 */
public class DeviceCommands {
    /**
     * entryKeys, tagNames and entryIndexes are read in parallel at batchIndex, while appDataList
     * is walked by appDataIndex.
     */
    public static String[] entryKeys, tagNames, entryIndexes, appDataList;
    public static int batchIndex, appDataIndex;
    public static Hashtable<Integer, String> errorCodes;
    public static Object keyBundle;
    public static f_2 device;
    public static Link link = null;
    public static Packet currentCommand, pendingCommand = null;
    public static int retryCount;
    public static String statusText = "", firmwareVersion = "", cardHolder = "";
    public static boolean awaitingResponse = false, audioReady = false;

    /**
     * This runs on a new thread so the caller returns at once, and failures are reported through
     * getDevice().aaa000 rather than thrown. Checks run in a fixed order: missing link, then
     * aaa045, then audio preparation, then f_2.eee087, and only then is the command built.
     */
    public void powerOff() {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // In audio mode with no audio connection and no f_2.eee087, one prepareAudio
                // attempt is made. If audio is still down and f_2.eee087 is still null afterwards,
                // the request ends with no callback at all.
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                // When f_2.eee087 is set, the request goes to it and nothing is sent over the
                // link.
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.powerOffIcc();
                    return;
                }
                setTagCounter(0);
                // Power off carries no payload.
                setCurrentCommand(new Packet(Tags.POWER_OFF_ICC, (byte) 0, (byte) 0, (byte[]) null));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * The f_2.eee087 call runs on the caller's thread, while Config.stop(true) runs on a new
     * thread whether or not f_2.eee087 is set.
     */
    public void abort() {
        l_2 middleware = f_2.eee087;
        if (middleware != null) {
            middleware.bbb011();
        }

        new Thread(new Runnable() {
            public void run() {
                Config.stop(true);
            }
        }).start();
    }

    public void selectSamSlot(final Hashtable<String, Object> params) {
        new Thread(new Runnable() {
            public void run() {
                Link connection = getCurrentConnection();
                String data = "";
                if (connection == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // This follows the same audio preparation rule as powerOff.
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.bbb010();
                    return;
                }
                // A null params map, or one without samCardSlotNumber, still sends SELECT_SAM_SLOT
                // with an empty payload. Any exception while building the TLV is reported as
                // INPUT_INVALID.
                if (params != null) {
                    try {
                        Object slotNumber = params.get("samCardSlotNumber");
                        if (slotNumber != null) {
                            String slotTlv = HexUtils.toTlv(slotNumber, "DF8354");
                            if (slotTlv == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            data = data + slotTlv;
                        }
                    } catch (Exception ex) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                }
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.SELECT_SAM_SLOT, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Unlike most commands here, the checks run on the caller's thread and only Config.start()
     * moves to a new thread. Reading is allowed only in AUDIO mode, and a busy Config is reported
     * as DEVICE_BUSY rather than queued.
     */
    public void startReading() {
        if (link == null) {
            device.aaa000(t.COMM_LINK_UNINITIALIZED, "");
        } else if (link.getCommMode() != h_2.AUDIO) {
            device.aaa000(t.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        } else if (!device.aaa045()) {
            device.aaa075();
        } else {
            l_2 middleware = f_2.eee087;
            if (middleware != null) {
                middleware.bbb012();
            } else if (Config.busy) {
                device.aaa000(t.DEVICE_BUSY, "");
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        Config.start();
                    }
                }).start();
            }

        }
    }

    public void setAppIndex(final String appIndex) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                // Reading by app index has no f_2.eee087 path, so that case is refused with
                // CMD_NOT_SUPPORT.
                if (f_2.eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }
                if (!HexUtils.isHex(appIndex)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (appIndex)");
                    return;
                }
                String index = appIndex;
                // Only the last 8 hex digits are kept, and shorter values are left-padded. So "1A"
                // becomes "0000001A" and "123456789" becomes "23456789", and the DF837C value is
                // always 4 bytes.
                if (index.length() > 8) {
                    index = index.substring(index.length() - 8);
                }
                // Left-pad to 8 hex digits
                for (; index.length() < 8; index = "0" + index) {
                }
                String data = "DF837C" + HexUtils.encodeLength(index.length() / 2) + index;
                // The tag list is 64 hex digits, so its length field is 32 bytes. Adding or
                // removing a tag here means changing the 32 to match.
                data = data + "DF0A" + HexUtils.encodeLength(32) + "9F069F099F1BDF8120DF8121DF8122979F49DF24DF26DF23DF20DF21DF22DF25";
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.READ_TERMINAL_SETTING, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * This runs synchronously on the link and device fields and resets retryCount, unlike the
     * threaded commands, which call setTagCounter(0).
     */
    public void sendPreCommand() {
        if (link == null) {
            device.aaa000(t.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!device.aaa045()) {
            device.aaa075();
            return;
        }
        if (link.getCommMode() == h_2.AUDIO && !link.audioConnected && f_2.eee087 == null) {
            link.prepareAudio();
            if (!link.audioConnected && f_2.eee087 == null) {
                return;
            }
        }
        if (f_2.eee087 != null) {
            device.aaa000(t.CMD_NOT_SUPPORT, "");
            return;
        }
        retryCount = 0;
        currentCommand = new Packet(Tags.PRE_COMMAND, (byte) 0, (byte) 0, (byte[]) null);
        link.send(currentCommand);
    }

    public void readDefaultTag() {
        readTag("DF8238");
    }

    /**
     * Reports NONE when no link has been set.
     */
    public h_2 getMode() {
        return link != null ? link.getCommMode() : h_2.NONE;
    }

    public void readTag(final String tag) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.readTerminalSetting(tag);
                    return;
                }
                // The tag must be non-empty, even-length hex. Anything else, including an odd
                // length, falls through to INPUT_INVALID at the end.
                if (tag.length() != 0 && tag.length() % 2 == 0) {
                    if (!HexUtils.isHex(tag)) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    List<String> tags = HexUtils.parseTags(tag);
                    // A string holding several tags is passed to aaa022 instead of being read
                    // here. One that parses to no tags is reported as INVALID_TLV_FORMAT.
                    if (tags.size() > 1) {
                        getDevice().aaa022(tag);
                        return;
                    }
                    if (tags.size() == 0) {
                        getDevice().aaa000(ai.INVALID_TLV_FORMAT, "");
                        return;
                    }
                    int tagValue;
                    try {
                        tagValue = Integer.parseInt(tag, 16);
                    } catch (Exception ex) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        tagValue = 0;
                    }

                    // Allowed tags, plus any tag from DF8400 to DF847F
                    if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A") && !tag.equalsIgnoreCase("5F2A") && !tag.equalsIgnoreCase("5F36") && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16") && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238") && !tag.equalsIgnoreCase("DF8272") && !tag.equalsIgnoreCase("DF8273") && !tag.equalsIgnoreCase("DF8274") && !tag.equalsIgnoreCase("DF8275") && !tag.equalsIgnoreCase("DF8276") && !tag.equalsIgnoreCase("DF8277") && !tag.equalsIgnoreCase("9F33") && !tag.equalsIgnoreCase("9F35") && !tag.equalsIgnoreCase("DF8367") && !tag.equalsIgnoreCase("DF8370") && !tag.equalsIgnoreCase("DF837B") && !tag.equalsIgnoreCase("DFDF02") && !tag.equalsIgnoreCase("DFDF05") && !tag.equalsIgnoreCase("DFDF45") && !tag.equalsIgnoreCase("DFDF46") && (tagValue < 14648320 || tagValue > 14648447)) {
                        getDevice().aaa000(t.INPUT_INVALID, "Tag " + tag + " not allowed to read");
                        return;
                    }
                    String data = "DF0A" + HexUtils.encodeLength(tag.length() / 2) + tag;
                    setTagCounter(0);
                    setCurrentCommand(new Packet(Tags.READ_TERMINAL_SETTING, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                    getCurrentConnection().send(getCurrentCommand());
                    return;
                }
                getDevice().aaa000(t.INPUT_INVALID, "");
            }
        }).start();
    }

    public void readDefaultEmvTags() {
        readEmvTags("DF8209DF820ADF8214DF8212");
    }

    public void resetLink() {
        if (link != null) {
            link.reset();
        }

    }

    public void selectAid(final int aid) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.selectApplication(aid);
                    return;
                }
                // The int is turned into hex with toHexValue and sent under DF24 with its byte
                // length.
                String aidValue = HexUtils.toHexValue(aid, Integer.class);
                String data = "DF24" + HexUtils.encodeLength(aidValue.length() / 2) + aidValue;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.SELECT_APPLICATION, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    public void clearLastCommand() {
        currentCommand = null;
    }

    public void sendApdu(final Hashtable<String, Object> apduParams) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                if (f_2.eee087 != null) {
                    try {
                        String apdu = (String) apduParams.get("apdu");
                        // With f_2.eee087 set, apduLength is required. A missing value becomes the
                        // text "null", fails to parse and is reported as INPUT_INVALID, as are a
                        // null apduParams and a non-String apdu.
                        int apduLength = Integer.parseInt("" + String.valueOf((Object) apduParams.get("apduLength")));
                        f_2.eee087.aaa001(apdu, apduLength);
                    } catch (Exception ex) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                    }
                    return;
                }
                // Without f_2.eee087, apdu is required and apduLength is optional. Each is wrapped
                // as a TLV (DF14, DF43), and a null TLV means the value could not be converted. A
                // null apduParams is caught and reported as INPUT_INVALID.
                String data;
                try {
                    Object apdu = apduParams.get("apdu");
                    if (apdu == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    String apduTlv = HexUtils.toTlv(apdu, "DF14");
                    if (apduTlv == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    data = "" + apduTlv;
                    Object apduLength = apduParams.get("apduLength");
                    if (apduLength != null) {
                        String lengthTlv = HexUtils.toTlv(apduLength, "DF43");
                        if (lengthTlv == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }

                        data = data + lengthTlv;
                    }
                } catch (Exception ex) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.SEND_APDU, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Returns false only when aaa045 fails. The link's mode is read directly, so link must be set
     * before calling.
     */
    public boolean sendTransactionData() {
        if (!device.aaa045()) {
            device.aaa075();
            return false;
        }
        String sizeTlv = "" + HexUtils.toTlv(Link.packetSizes.get(link.getCommMode()), "DF39");
        // Filler bytes bring the packet up to the link's packet size
        int fillerLength = Link.packetSizes.get(link.getCommMode()).intValue() - 10 - sizeTlv.length() / 2;
        byte[] filler = new byte[fillerLength];

        for (int i = 0; i < fillerLength; i++) {
            // The filler holds the counting pattern 0, 1, 2 and so on, wrapping back to 0 after
            // 255.
            filler[i] = (byte) (i & 0xff);
        }

        String data = sizeTlv + HexUtils.toTlv(filler, "DF45");
        // Only for these two firmware versions is audioConnected cleared before this send; other
        // versions leave it unchanged.
        if (firmwareVersion.equalsIgnoreCase("9.00.13.21") || firmwareVersion.equalsIgnoreCase("9.00.12.20")) {
            link.audioConnected = false;
        }

        retryCount = 0;
        currentCommand = new Packet(Tags.TRANSACTION_DATA, (byte) 0, (byte) 0, HexUtils.hexToBytes(data));
        link.send(currentCommand);
        return true;
    }

    public void sendConfirmResult(final boolean confirmResult) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendFinalConfirmResult(confirmResult);
                    return;
                }
                // The confirm result is one byte under tag DE: 00 for true, 01 for false.
                String result = confirmResult ? "00" : "01";
                String data = "DE" + HexUtils.encodeLength(result.length() / 2) + result;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.FINAL_CONFIRM, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Reads entryKeys, tagNames and entryIndexes at the same batchIndex, so the three arrays must
     * line up and reach that index. batchIndex is not advanced here.
     */
    public void sendAppDataList() {
        if (link == null) {
            device.aaa000(t.COMM_LINK_UNINITIALIZED, "");
        } else if (!device.aaa045()) {
            device.aaa075();
        } else {
            String key = entryKeys[batchIndex];
            String tagName = tagNames[batchIndex];
            String entryIndex = entryIndexes[batchIndex];
            String data = "DF2E" + HexUtils.encodeLength(key.length() / 2) + key;
            data = data + "DF4F" + HexUtils.encodeLength(tagName.length() / 2) + tagName;
            data = data + "DF2B" + HexUtils.encodeLength(entryIndex.length() / 2) + entryIndex;
            retryCount = 0;
            currentCommand = new Packet(Tags.APP_DATA, (byte) 0, (byte) 0, HexUtils.hexToBytes(data));
            link.send(currentCommand);
        }
    }

    public void sendConfirmResultWithData(final boolean confirmResult, final String data) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendFinalConfirmResult(confirmResult, data);
                    return;
                }
                String result = confirmResult ? "00" : "01";
                String payload = "DE" + HexUtils.encodeLength(result.length() / 2) + result;
                if (!HexUtils.isHex(data)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // Empty data sends only the DE result. Non-empty data must parse as at least one
                // TLV and is appended under DF3B.
                if (data != null && !data.equals("")) {
                    if (TlvParser.parse(data).size() == 0) {
                        getDevice().aaa000(ai.INVALID_TLV_FORMAT);
                        return;
                    }

                    payload = payload + "DF3B" + HexUtils.encodeLength(data.length() / 2) + data;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.FINAL_CONFIRM, (byte) 0, (byte) 0, HexUtils.hexToBytes(payload)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    public void sendNextAppData() {
        // appDataIndex advances only when an entry is actually sent. Once the list is null or used
        // up, errorCodes is reported through aaa000 instead.
        if (appDataList != null && appDataIndex < appDataList.length) {
            if (link == null) {
                device.aaa000(t.COMM_LINK_UNINITIALIZED, "");
            } else if (!device.aaa045()) {
                device.aaa075();
            } else {
                String entry = appDataList[appDataIndex];
                String data = "DF2B" + HexUtils.encodeLength(entry.length() / 2) + entry;
                ++appDataIndex;
                retryCount = 0;
                currentCommand = new Packet(Tags.APP_DATA, (byte) 0, (byte) 0, HexUtils.hexToBytes(data));
                link.send(currentCommand);
            }
        } else {
            device.aaa000(errorCodes);
        }
    }

    public void sendOnlineResult(final String onlineResult) {
        new Thread(new Runnable() {
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if (getCurrentConnection().getCommMode() == h_2.AUDIO && !getCurrentConnection().audioConnected
                        && f_2.eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioConnected && f_2.eee087 == null) {
                        return;
                    }
                }
                l_2 middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendOnlineProcessResult(onlineResult);
                    return;
                }
                // A null or empty result is sent as DF3B with zero length, and non-empty input
                // must be hex.
                String result = onlineResult != null ? onlineResult : "";
                if (!result.equals("") && !HexUtils.isHex(result)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                String data = "DF3B" + HexUtils.encodeLength(result.length() / 2) + result;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.ONLINE_RESULT, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

}
