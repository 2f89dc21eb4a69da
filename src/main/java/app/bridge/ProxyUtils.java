package app.bridge;
import java.util.Hashtable;

import com.bbpos.bb03z.l_2;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;
import static com.bbpos.bbdevice001.f_2.eee087;

/**
 * All state is held in static fields, so every instance shares one link, one device and one
 * current command.
 */
public class ProxyUtils {
    public static String[] stringTable;
    public static byte[] receiveBuffer;
    public static Object syncLock;
    public static Object commandLock;
    public static Object responseLock;
    public static f_2 device;
    public static CommSession link;
    public static Packet pendingCommand;
    /**
     * These start as empty strings, not null.
     */
    public static String statusMessage = "";
    public static String responseData = "";
    public static boolean commandInProgress = false;
    public static boolean awaitingResponse = false;
    public static boolean operationPending = false;


    /**
     * Returns at once, because each call starts its own thread. Failures surface only through
     * getDevice().aaa000, never to the caller. Calls made close together run concurrently, and
     * each replaces the current command.
     */
    public void sendRawHex(final String hex) {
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
                // prepareAudio is tried only in audio mode, when audio is not ready and no eee087
                // is set. If audio is still not ready and eee087 is still null afterwards, the
                // call returns without reporting anything through aaa000.
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                // Any eee087 set at this point, including one that appeared during prepareAudio,
                // ends the call with CMD_NOT_SUPPORT. This command has no handler path.
                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                // The hex check comes after the link checks. A bad string on an uninitialized link
                // therefore reports COMM_LINK_UNINITIALIZED, not INPUT_INVALID.
                if (!HexUtil.isHexString(hex)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                String cmd = "";
                // Is the hex data a TLV or a non-TLV?
                if (TlvParser.parse(hex).size() > 1) { // hex data is TLV
                    cmd += "E1";
                    // encodeLength takes a byte count, so the hex length is halved: a 16-digit
                    // string gives 8. Anything parse splits into fewer than two elements,
                    // including a single TLV, gets the E0 wrapper instead.
                    cmd += HexUtil.encodeLength(hex.length() / 2);
                    cmd += hex;
                } else {
                    cmd += "E0";
                    cmd += HexUtil.encodeLength(hex.length() / 2);
                    cmd += hex;
                }

                // The counter is reset and the packet stored as the current command before
                // sending. sendPacket is handed the stored packet through getCurrentCommand(), so
                // this order matters.
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.SEND_DATA, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * @param data either "index", "encSK" and "kcv" together, which are sent as a session key,
     *   or any of "encDataKey", "encPinKey", "encMacKey" and "data"
     */
    public void loadEncryptedKeys(final Hashtable<String,String> data) {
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
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String cmd = "";
                // The session-key branch runs only when all three keys are present. If any one is
                // missing, an "index" or "encSK" that is present is dropped, and the work-key
                // branch runs and reads only the four work-key names.
                if (data.containsKey("index") && data.containsKey("encSK") && data.containsKey("kcv")) {
                    try {
                        if (data != null) {
                            String hex = null;
                            Object key = data.get("index");
                            if (key != null) {
                                // TLVs are appended in the fixed order DF47, DF4A, DF4B, whatever
                                // order the table has. A null from buildTlv or any exception stops
                                // the command with INPUT_INVALID, and nothing is sent.
                                hex = HexUtil.buildTlv(key, "DF47");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                            key = data.get("encSK");
                            if (key != null) {
                                hex = HexUtil.buildTlv(key, "DF4A");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                            key = data.get("kcv");
                            if (key != null) {
                                hex = HexUtil.buildTlv(key, "DF4B");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                        }
                    }
                    catch (Exception ex) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    setTagCounter(0);
                    setCurrentCommand(new Packet(Tags.LOAD_SESSION_KEY, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                    getCurrentConnection().sendPacket(getCurrentCommand());                    
                } else {
                    // This branch also runs for a table holding none of its four keys. cmd then
                    // stays empty and LOAD_WORK_KEYS is sent with an empty payload.
                    try {
                        if (data != null) {
                            String hex = null;
                            Object key = data.get("encDataKey");
                            if (key != null) {
                                // Work-key TLVs always go in the fixed order DF8255, DF8254,
                                // DF8256, DF827D.
                                hex = HexUtil.buildTlv(key, "DF8255");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                            key = data.get("encPinKey");
                            if (key != null) {
                                hex = HexUtil.buildTlv(key, "DF8254");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                            key = data.get("encMacKey");
                            if (key != null) {
                                hex = HexUtil.buildTlv(key, "DF8256");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                            key = data.get("data");
                            if (key != null) {
                                hex = HexUtil.buildTlv(key, "DF827D");
                                if (hex == null) {
                                    getDevice().aaa000(t.INPUT_INVALID, "");
                                    return;
                                }
                                cmd += hex;
                            }
                        }
                    }
                    catch (Exception ex) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    setTagCounter(0);
                    setCurrentCommand(new Packet(Tags.LOAD_WORK_KEYS, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                    getCurrentConnection().sendPacket(getCurrentCommand());                    
                }
            }
        }).start();
    }

    /**
     * With eee087 set, this calls isDeviceHere on it instead of sending DEVICE_INFO.
     */
    public void startDetection() {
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
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                // eee087 is read once into lh, so the null test and the call use the same object
                // even if the static field is reassigned meanwhile.
                l_2 lh = eee087;
                if (lh != null) {
                    lh.isDeviceHere();
                    return;
                }

                // list of tags requested from the device
                String cmd = "";
                cmd += "D3";
                cmd += "DF12";
                cmd += "D7";
                cmd += "D8";
                cmd += "D9";
                cmd += "DA";
                cmd += "DB";
                cmd += "DF05";
                cmd += "DF06";
                cmd += "DF07";
                cmd += "DF31";
                cmd += "DF3F";
                cmd += "DF40";
                cmd += "DF10";
                cmd += "DF0F";
                // The tag list is wrapped in a DF0A TLV whose length is in bytes, half the hex
                // length. Here that is 1 + 2 + 5×1 + 8×2 = 24 bytes. Because the length is
                // computed, adding or removing a tag needs no other change.
                cmd = "DF0A" + HexUtil.encodeLength(cmd.length()/2) + cmd;

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.DEVICE_INFO, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                getCurrentConnection().sendPacket(getCurrentCommand());

                // Only this command sets these flags, and only after the packet is sent. The
                // handler path above returns without touching them.
                commandInProgress = true;
                awaitingResponse = false;
            }
        }).start();
    }

    public void queryStatus() {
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
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                l_2 lh = eee087;
                if (lh != null) {
                    // With a handler attached, aaa029 is called instead of sending QUERY_STATUS.
                    lh.aaa029();
                    return;
                }

                // list of tags requested from the device
                String cmd = "";
                cmd += "DF05";
                cmd += "DF06";
                cmd += "DF07";
                cmd += "D8";
                cmd += "DF31";
                // This uses the same DF0A wrapping. DF05, DF06, DF07, D8 and DF31 come to 3×2 + 1
                // + 2 = 9 bytes.
                cmd = "DF0A" + HexUtil.encodeLength(cmd.length()/2) + cmd;

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.QUERY_STATUS, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    public void sendMifareOperation(final Hashtable<String,Object> data) {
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
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String cmd = "";
                // A null table throws inside this try and is reported as INPUT_INVALID. An empty
                // table sends MIFARE_OPERATION with an empty payload.
                try {
                    String hex = null;
                    // readNdefRecord is the only value passed to buildTlv without the String and
                    // hex check. Every other entry must be a String of hex digits, or the call
                    // stops with INPUT_INVALID naming the key.
                    Object key = data.get("readNdefRecord");
                    if (key != null) {
                        hex = HexUtil.buildTlv(key, "DF8358");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("writeNdefRecord");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (writeNdefRecord)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8359");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareCardKey");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardKey)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8500");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareCardKeyNumber");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardKeyNumber)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8502");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareCardBlockNumber");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardBlockNumber)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8501");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareDesFireCardAID");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareDesFireCardAID)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8503");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareDesFireCardFID");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareDesFireCardFID)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8504");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareDesFireCardFileOffset");
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareDesFireCardFileOffset)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8505");
                        if (hex == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                        }
                        cmd += hex;
                    }
                    // The generic name wins over the DesFire alias, so when both are present
                    // mifareDesFireCardDataLength is ignored. The command and command-data pairs
                    // below follow the same rule.
                    key = data.get("mifareCardDataLength");
                    if (key == null) {
                        key = data.get("mifareDesFireCardDataLength");
                    }
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardDataLength)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8506");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareCardCommand");
                    if (key == null) {
                        key = data.get("mifareDesFireCardCommand");
                    }
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardCommand)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF8509");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                    key = data.get("mifareCardCommandData");
                    if (key == null) {
                        key = data.get("mifareDesFireCardCommandData");
                    }
                    if (key != null) {
                        if (!(key instanceof String) || !HexUtil.isHexString((String)key)) {
                            getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string (mifareCardCommandData)");
                            return;
                        }
                        hex = HexUtil.buildTlv(key, "DF850A");
                        if (hex == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        cmd += hex;
                    }
                }
                catch (Exception ex) {
                    getDevice().aaa000(t.INPUT_INVALID, "");
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.MIFARE_OPERATION, (byte)0, (byte)0, HexUtil.hexToBytes(cmd)));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Cancels the running operation, through the attached handler when there is one,
     * else by stopping the link while a session is active.
     */
    public void cancelOperation() {
        // Unlike the other commands, this runs on the calling thread. When there is neither a
        // handler nor an active session, it does nothing.
        l_2 lh = eee087;
        if (lh != null) { lh.aaa084(); return; }
        if (SessionState.active) {
            this.link.stop();
            // The session state is reset only after the link has been stopped.
            SessionState.reset();
        }
    }

    public void resetDevice() {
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
                if (getCurrentConnection().getMode()== h_2.AUDIO 
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                if (eee087 != null) {
                    getDevice().aaa000(t.CMD_NOT_SUPPORT, "");
                    return;
                }

                setTagCounter(0);
                // RESET carries no payload, so null is passed as the data.
                setCurrentCommand(new Packet(Tags.RESET, (byte)0, (byte)0, null));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    public void abortTransaction() {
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
                if (getCurrentConnection().getMode() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && eee087 == null) {
                    getCurrentConnection().prepareAudio();
                    if (!getCurrentConnection().audioReady
                            && eee087 == null) {
                        return;
                    }
                }
                // Unlike reset, abort has a handler path. With eee087 set, bbb010 is called
                // instead of sending ABORT, and no CMD_NOT_SUPPORT is reported.
                l_2 lh = eee087;
                if (lh != null) {
                    lh.bbb010();
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.ABORT, (byte)0, (byte)0, null));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

}
