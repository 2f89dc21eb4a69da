package app.bridge;

import static com.bbpos.bbdevice001.f_2.eee087;

import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;
import com.bbpos.bbdevice001.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Each public command returns at once and does its work on a new thread, so input errors come back
 * through aaa000 and never as exceptions to the caller. The fields are static and shared by every
 * instance, except capkEntries.
 */
public class DeviceCommands {
    public static String[] tagNames;
    public static String[] entryIndexes;
    public static List<String> tagList;
    public static f_2 device;
    public static Packet currentPacket;
    public static Packet lastPacket;
    public static String statusText = "";
    public static String cardData = "";
    public static int selectedIndex = -1;
    public static String cardHolder = "";
    public static String cardNumber = "";
    public static String expiryDate = "";
    public static boolean busy = false;
    public static boolean authFlag = false;
    public static boolean isPlayingAudioWhenOFF = false;
    public static String pendingAmount = "";
    public List<j_2> capkEntries = null;

    /**
     * Sends CANCEL_OPERATION with no payload. When eee087 is set, this command reports
     * CMD_NOT_SUPPORT and sends nothing.
     */
    public void cancelOperation2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every command checks in this order: a connection must exist, then aaa045 must
                // hold (otherwise aaa075 runs instead), then an audio link is started, then eee087
                // takes over if set. Only after these does the command build its own packet.
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // an audio link has to be started before the first command
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    // This second check also tests eee087, so the run goes on to the eee087 branch
                    // if eee087 was set while startAudio ran. If audio is still down and eee087 is
                    // still null, it returns without reporting anything.
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                // Every sender resets the tag counter to 0 before it replaces the current command
                // and sends it.
                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.CANCEL_OPERATION, (byte) 0x00, (byte) 0x00, (byte[]) null));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * With eee087 set, the map goes to eee087 unchecked. Otherwise "rid" is sent as DF824B and
     * then "index" as 9F22, each only if present.
     */
    public void findCapkLocation(final Hashtable<String, String> tlvDataMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    eee087.findCAPKLocation(tlvDataMap);
                    return;
                }

                if (!HexUtils.isValidCapkInput(tlvDataMap)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input");
                    return;
                }

                // A null map leaves dataString empty, so once validation passes the packet goes
                // out with no TLV data.
                String dataString = "";
                if (tlvDataMap != null) {
                    try {
                        if (tlvDataMap.get("rid") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("rid"), "DF824B");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("index") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("index"), "9F22");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }
                    } catch (Exception e) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.FIND_CAPK_LOCATION, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(dataString)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * location is a hex string and is sent as the value of tag DF824A.
     */
    public void getCapkDetail(final String location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    eee087.getCAPKDetail(location);
                    return;
                }

                // The hex check comes before the CAPK check and the length step below, which
                // treats two hex characters as one byte.
                if (!HexUtils.isHexString(location)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                Hashtable<String, String> tlvDataMap = new Hashtable<String, String>();
                tlvDataMap.put("location", location);
                if (!HexUtils.isValidCapkInput(tlvDataMap)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid CAPK location");
                    return;
                }

                // The length is in bytes. For example, location "0102" has 4 characters, so the
                // data is "DF824A" + lengthToHex(2) + "0102".
                String data = "DF824A" + HexUtils.lengthToHex((location.length() / 2)) + location;

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.GET_CAPK_DETAIL, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(data)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();

    }

    /**
     * currencyCode is the only required key, and a missing one is reported as INPUT_INVALID. The
     * other keys are optional and are appended in a fixed order: 5F36, DF32, 5F2A, DF65, DF851E.
     */
    public void setTransactionAmount(final Hashtable<String, Object> tlvDataMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                // Set to true only when currencyExponent was given. The currencyCode step then
                // uses it to drop its own 5F36 part so that tag does not appear twice.
                boolean noDFB020 = false;
                String dataString = "";

                // The exponent has to be appended before the currency code, because the cut below
                // relies on 5F36 already being present in dataString.
                if (tlvDataMap.get("currencyExponent") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("currencyExponent"), "5F36");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid currencyExponent");
                        return;
                    }
                    dataString += tlvString;
                    noDFB020 = true;
                }

                if (tlvDataMap.get("currencyCharacters") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("currencyCharacters"), "DF32");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid currencyCharacters");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("currencyCode") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("currencyCode"), "5F2A");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid currencyCode");
                        return;
                    }
                    // the exponent was already added, so the currency code is cut before its 5F36 part
                    if (noDFB020) {
                        tlvString = tlvString.substring(0, tlvString.indexOf("5F36"));
                    }
                    dataString += tlvString;
                } else {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                if (tlvDataMap.get("setAmountTimeout") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("setAmountTimeout"), "DF65");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid setAmountTimeout");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("amountInputType") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("amountInputType"), "DF851E");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid amountInputType");
                        return;
                    }
                    dataString += tlvString;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.SET_AMOUNT, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(dataString)));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * The DF39 connection mode TLV always comes first. The remaining parts are optional and are
     * appended in the order DF1E, CA, encryption parameters, working key, DF5A, DF1D.
     */
    public void sendEncryptedData(final Hashtable<String, Object> tlvDataMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    // In this branch only "data" is used. A missing key, or a value that is not a
                    // String and fails the cast, is reported as INPUT_INVALID.
                    if (tlvDataMap.containsKey("data")) {
                        try {
                            eee087.aaa035((String) tlvDataMap.get("data"));
                        } catch (Exception e) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                        }
                    } else {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                    }
                    return;
                }

                String dataString = "";
                dataString += HexUtils.toTlv(CommSession.connectionModeValues.get(getCurrentConnection().getConnectionMode()), "DF39");

                if (tlvDataMap.get("data") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("data"), "DF1E");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("randomNumber") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("randomNumber"), "CA");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                // If any one of the four encryption settings is given, all four are passed
                // together to build a single TLV. Absent ones are passed as null.
                if (tlvDataMap.get("encryptionMethod") != null || tlvDataMap.get("encryptionKeySource") != null ||
                        tlvDataMap.get("encryptionPaddingMethod") != null || tlvDataMap.get("macLength") != null) {
                    String tlvString = HexUtils.encryptionParamsTlv(tlvDataMap.get("encryptionMethod"), tlvDataMap.get("encryptionKeySource"),
                            tlvDataMap.get("encryptionPaddingMethod"), tlvDataMap.get("macLength"));
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                // kcvOfWorkingKey is used only together with encWorkingKey. On its own it adds
                // nothing.
                if (tlvDataMap.get("encWorkingKey") != null) {
                    String tlvString = HexUtils.workingKeyTlv(tlvDataMap.get("encWorkingKey"), tlvDataMap.get("kcvOfWorkingKey"));
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("keyUsage") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("keyUsage"), "DF5A");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("initialVector") != null) {
                    String tlvString = HexUtils.toTlv(tlvDataMap.get("initialVector"), "DF1D");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.ENCRYPT_DATA, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(dataString)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Each map value must hold at least three non-empty strings. The first must be 2 characters,
     * the second exactly 14, and the third hex. Any failure reports INPUT_INVALID and stops the
     * whole list.
     */
    public void loadTagList(final Hashtable<Integer, String[]> tlvDataList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    eee087.aaa011(tlvDataList);
                    return;
                }

                if (tlvDataList == null || tlvDataList.size() == 0) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                List<String> indexList = new ArrayList<String>();
                List<String> titleList = new ArrayList<String>();
                List<String> cacheKeyList = new ArrayList<String>();
                // The keys are sorted so that every array built below follows ascending key order
                // and not the map's own iteration order.
                Object[] indexArr = tlvDataList.keySet().toArray();
                Arrays.sort(indexArr);
                for (int i = 0; i < indexArr.length; i++) {
                    String[] tlvDataArr = tlvDataList.get(indexArr[i]);
                    if (tlvDataArr == null || tlvDataArr.length < 3) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    // only an entry of type "15" may carry more than three values
                    if (!tlvDataArr[0].equalsIgnoreCase("15") && tlvDataArr.length != 3) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    // This check comes before the length checks, so a null value is reported and
                    // never dereferenced.
                    for (int j = 0; j < tlvDataArr.length; j++) {
                        if (tlvDataArr[j] == null || tlvDataArr[j].length() == 0) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                    }
                    if (tlvDataArr[0].length() != 2) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    if (tlvDataArr[1].length() != 14) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    if (!HexUtils.isHexString(tlvDataArr[2])) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    titleList.add(tlvDataArr[0]);
                    indexList.add(tlvDataArr[1]);
                    cacheKeyList.add(tlvDataArr[2]);
                    // Values after the third are kept as pending strings and must be hex. A new
                    // array is set for each "15" entry, so if more than one is given, only the
                    // last one's extras are kept.
                    if (tlvDataArr[0].equalsIgnoreCase("15")) {
                        setPendingStrings(new String[tlvDataArr.length - 3]);
                        for (int j = 0; j < getPendingStrings().length; j++) {
                            if (!HexUtils.isHexString(tlvDataArr[j + 3])) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            getPendingStrings()[j] = tlvDataArr[j + 3];
                        }
                    }
                }

                // Nothing outside the pending strings is stored until every entry has passed, so a
                // rejected list leaves the earlier list state unchanged.
                setListIndex(0);
                setListOffset(0);

                // One entry is added per key, so this array has the same length as indexArr. The
                // keys must be Integers for the cast below.
                setResultCodes(new int[cacheKeyList.size()]);
                for (int i = 0; i < indexArr.length; i++) {
                    getResultCodes()[i] = (Integer) indexArr[i];
                }

                setFirstStrings(new String[titleList.size()]);
                for (int i = 0; i < titleList.size(); i++) {
                    getFirstStrings()[i] = titleList.get(i);
                }

                setSecondStrings(new String[indexList.size()]);
                for (int i = 0; i < indexList.size(); i++) {
                    getSecondStrings()[i] = indexList.get(i);
                }

                setThirdStrings(new String[cacheKeyList.size()]);
                for (int i = 0; i < cacheKeyList.size(); i++) {
                    getThirdStrings()[i] = cacheKeyList.get(i);
                }
                // The error table is cleared and the list is sent before the ready flag is set to
                // true.
                setErrorTable(new Hashtable());
                DeviceCommands.this.sendAppDataList();
                setReadyFlag(true);
            }
        }).start();
    }


    /**
     * Both keys are optional. With neither key, the packet is sent with empty data.
     */
    public void sendReceiptSettings(final Hashtable<String, Object> tlvDataMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String dataString = "";
                // A null map throws inside this try and is reported as INPUT_INVALID.
                try {
                    String tag = null;

                    if (tlvDataMap.get("numOfReceipt") != null) {
                        tag = "DF19";
                        String tlvString = HexUtils.toTlv(tlvDataMap.get("numOfReceipt"), tag);
                        if (tlvString == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        dataString += tlvString;
                    }

                    if (tlvDataMap.get("reprintTimeout") != null) {
                        tag = "DF62";
                        String tlvString = HexUtils.toTlv(tlvDataMap.get("reprintTimeout"), tag);
                        if (tlvString == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        dataString += tlvString;
                    }
                } catch (Exception e) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.RECEIPT_SETTINGS, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(dataString)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * With eee087 set, the map goes to eee087 unchecked. Otherwise each present key is appended in
     * this order: DF28, DF03, CA, DF8254, DF8255, DF8256.
     */
    public void sendPinBlock(final Hashtable<String, Object> tlvDataMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                if ((getCurrentConnection().getConnectionMode() == h_2.AUDIO) && (!getCurrentConnection().audioConnected) && (eee087 == null)) {
                    getCurrentConnection().startAudio();
                    if ((!getCurrentConnection().audioConnected) && (eee087 == null)) {
                        return;
                    }
                }

                if (eee087 != null) {
                    eee087.encryptPin(tlvDataMap);
                    return;
                }

                String dataString = "";
                // A null map is not an error here: the packet is sent with empty data.
                if (tlvDataMap != null) {
                    try {
                        if (tlvDataMap.get("pin") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("pin"), "DF28");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("pan") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("pan"), "DF03");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("randomNumber") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("randomNumber"), "CA");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encPinKey") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("encPinKey"), "DF8254");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encDataKey") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("encDataKey"), "DF8255");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encMacKey") != null) {
                            String tlvString = HexUtils.toTlv(tlvDataMap.get("encMacKey"), "DF8256");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }
                    } catch (Exception e) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.ENCRYPT_PIN, (byte) 0x00, (byte) 0x00, HexUtils.hexToBytes(dataString)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }
}
