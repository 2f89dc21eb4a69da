package app.bridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import app.emv.EmvSwipeController;
import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.VASMerchantConfig;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.ai;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;
import com.bbpos.bbdevice001.j_2;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;
import static com.bbpos.bbdevice001.f_2.eee087;

// Shared state fields, their getters and setters, and the command actions that run on worker threads.
public class DeviceCommands {
    /**
     * These fields are public and static, so every instance and every worker thread started here
     * shares them.
     */
    public static String[] entryKeys;
    public static String[] tagNames;
    public static String[] entryIndexes;
    public static String[] appDataList;
    public static int batchIndex;
    public static int lastStatusCode;
    public static Hashtable<Integer, String> errorCodes;
    public static byte[] buffer;
    public static List<String> pendingTags;
    public static Object keyBlob;
    public static Object pendingWriteResult;
    public static Object pendingError;
    public static Object keyBundle;
    public static com.bbpos.bbdevice001.f_2 device;
    public static CommSession link;
    public static int commandIndex;
    public static Packet currentCommand;
    public static Packet pendingCommand;
    public static int retryCount;
    public static int[] resultCodes;
    public static final double[] rateTable = {
            3.397, 3.442, 3.475, 3.500, 3.518, 3.534, 3.546, 3.555, 3.565, 3.573,
            3.579, 3.584, 3.588, 3.596, 3.601, 3.605, 3.609, 3.613, 3.618, 3.621,
            3.626, 3.629, 3.634, 3.637, 3.641, 3.644, 3.648, 3.651, 3.654, 3.657,
            3.661, 3.663, 3.665, 3.669, 3.672, 3.675, 3.678, 3.681, 3.684, 3.688,
            3.692, 3.695, 3.698, 3.702, 3.706, 3.710, 3.714, 3.717, 3.721, 3.726,
            3.730, 3.734, 3.738, 3.743, 3.748, 3.753, 3.758, 3.763, 3.768, 3.773,
            3.778, 3.784, 3.787, 3.795, 3.801, 3.806, 3.812, 3.819, 3.823, 3.830,
            3.837, 3.843, 3.850, 3.856, 3.862, 3.869, 3.877, 3.884, 3.889, 3.899,
            3.907, 3.914, 3.922, 3.932, 3.940, 3.948, 3.955, 3.966, 3.975, 3.982,
            3.993, 4.002, 4.011, 4.022, 4.033, 4.043, 4.054, 4.066, 4.077, 4.092,
            4.110
    };
    public static String statusText = "";
    public static String cardData = "";
    public static int selectedIndex = -1;
    public static int powerSaveStepOne = 0;
    public static int maxRetries = 0;
    public static String cardNumber = "";
    public static String cardHolder = "";
    public static String expiryDate = "";
    public static boolean commandInProgress = false;
    public static boolean awaitingResponse = false;
    public static boolean audioReady = false;
    public static boolean busy = false;
    public static boolean authFlag = false;
    public static String pendingAmount = "";
    public static boolean amountDeferred = false;
    public static boolean multiTagMode = false;
    /**
     * capkStep and capkEntries belong to the instance. All other state here is static and shared.
     */
    public int capkStep = 0;
    public List<com.bbpos.bbdevice001.j_2> capkEntries = null;

    /**
     * This sets the static device. Every instance and every static getter then uses the controller
     * passed to the most recently constructed instance.
     */
    public DeviceCommands(com.bbpos.bbdevice001.f_2 controller) {
        device = controller;
    }

    /**
     * Each setter returns its argument so the call can be used inside an expression. Several
     * setters write a field whose name differs from their own; this one sets multiTagMode.
     */
    public static boolean setReadyFlag(boolean value) {
        multiTagMode = value;
        return value;
    }

    public static Hashtable setErrorTable(Hashtable value) {
        errorCodes = value;
        return value;
    }

    public static byte[] setRawBytes(byte[] value) {
        buffer = value;
        return value;
    }

    /**
     * Writes pendingAmount, which getMessage reads back.
     */
    public static String setMessage(String value) {
        pendingAmount = value;
        return value;
    }

    /**
     * Returns keyBlob, which setPendingRequest writes.
     */
    public static Object getPendingRequest() {
        return keyBlob;
    }

    public static CommSession getCurrentConnection() {
        return link;
    }

    public static com.bbpos.bbdevice001.f_2 getDevice() {
        return device;
    }

    public static Packet getCurrentCommand() {
        return currentCommand;
    }

    public static Object setPendingRequest(Object value) {
        keyBlob = value;
        return value;
    }

    public static Packet getPendingCommand() {
        return pendingCommand;
    }

    public static String getMessage() {
        return pendingAmount;
    }

    public static String[] getPendingStrings() {
        return appDataList;
    }

    public static int[] getResultCodes() {
        return resultCodes;
    }

    public static String[] getFirstStrings() {
        return entryKeys;
    }

    public static String[] getSecondStrings() {
        return tagNames;
    }

    public static String[] getThirdStrings() {
        return entryIndexes;
    }

    public static int[] setResultCodes(int[] value) {
        resultCodes = value;
        return value;
    }

    /**
     * Writes pendingTkek.
     */
    public static Object setTokenObject(Object value) {
        pendingTkek = value;
        return value;
    }

    /**
     * Writes pendingTcmack.
     */
    public static Object setTcmackValue(Object value) {
        pendingTcmack = value;
        return value;
    }

    public static String[] setPendingStrings(String[] value) {
        appDataList = value;
        return value;
    }

    public static Packet setCurrentCommand(Packet value) {
        currentCommand = value;
        return value;
    }

    public static Object setKeyBundle(Object value) {
        pendingKeyBundle = value;
        return value;
    }

    public static String[] setFirstStrings(String[] value) {
        entryKeys = value;
        return value;
    }

    public static String[] setSecondStrings(String[] value) {
        tagNames = value;
        return value;
    }

    public static String[] setThirdStrings(String[] value) {
        entryIndexes = value;
        return value;
    }

    /**
     * Writes retryCount.
     */
    public static int setTagCounter(int value) {
        retryCount = value;
        return value;
    }

    /**
     * Writes batchIndex.
     */
    public static int setLastResultCode(int value) {
        batchIndex = value;
        return value;
    }

    public static boolean setAuthFlag(boolean value) {
        authFlag = value;
        return value;
    }

    public static int setLastStatusCode(int value) {
        lastStatusCode = value;
        return value;
    }

    /**
     * Writes amountDeferred.
     */
    public static boolean setForceOnline(boolean value) {
        amountDeferred = value;
        return value;
    }


    /**
     * Sends the session key from keys on a new thread and returns at once. Results and errors come
     * back through aaa000 on the device, not as a return value.
     */
    public void sendKeyBundle(final Hashtable<String, Object> keys) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sessionKeyHex;
                // With no link there is nothing to send on, so COMM_LINK_UNINITIALIZED is
                // reported.
                if (DeviceCommands.getCurrentConnection() != null) {
                    // If aaa045() returns false, aaa075() is called instead and nothing is sent.
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        // In audio mode, startAudio() is tried once when audio is not connected
                        // and eee087 is null. The request continues if audio is now connected or
                        // eee087 is now set. Otherwise the method returns without sending anything
                        // and without calling aaa000.
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        // When eee087 is set, this command has no other path and CMD_NOT_SUPPORT
                        // is reported. The frame is built only when eee087 is null.
                        if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                        } else {
                            // Only the "tsk" value goes into the frame payload; "tkek", "tcmack"
                            // and "keyBundle" are stored and sent one by one once the reader
                            // accepts the TSK. If toHex returns null, the frame is sent with an
                            // empty payload.
                            DeviceCommands.setPendingRequest(keys.get("tsk"));
                            String hex = HexUtil.toHex(DeviceCommands.getPendingRequest(), byte[].class);
                            if (hex != null) {
                                sessionKeyHex = hex;
                            } else {
                                sessionKeyHex = "";
                            }
                            DeviceCommands.setTokenObject(keys.get("tkek"));
                            DeviceCommands.setTcmackValue(keys.get("tcmack"));
                            DeviceCommands.setKeyBundle(keys.get("keyBundle"));
                            // Each new command starts with retryCount at 0.
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.INJECT_KEYS, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(sessionKeyHex)));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Asks for the CAPK list on a new thread, either through eee087 or with a GET_CAPK_LIST frame.
     */
    public void requestCapkList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        // Same audio start-up rule as in sendKeyBundle.
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getCapkList();
                        } else {
                            DeviceCommands.setTagCounter(0);
                            // USB and other modes differ in both the starting capkStep and the
                            // payload. USB starts at step 1 with a DF824A request holding one 00
                            // byte; other modes start at step 0 with no payload. capkEntries is
                            // cleared in both cases, so an earlier list is not reused.
                            if (DeviceCommands.this.getMode() == com.bbpos.bbdevice001.f_2.h_2.USB) {
                                DeviceCommands.this.capkStep = 1;
                                DeviceCommands.this.capkEntries = null;
                                String request = "DF824A" + TlvParser.encodeLength(1) + "00";
                                DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_CAPK_LIST, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(request)));
                            } else {
                                DeviceCommands.this.capkStep = 0;
                                DeviceCommands.this.capkEntries = null;
                                DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_CAPK_LIST, ((byte) 0), ((byte) 0), null));
                            }
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Asks the device for a fixed set of information tags, or delegates to eee087 when it is set.
     */
    public void requestDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tags;
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        // Same audio start-up rule as in sendKeyBundle.
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getDeviceInfo();
                        } else {
                            // Tag numbers are joined with nothing between them. Each addition must
                            // be a complete tag in hex, or the tags after it will be misread.
                            tags = ("" + "D3") + "DF12";
                            tags = tags + "D7";
                            tags = tags + "D6";
                            tags = tags + "D8";
                            tags = tags + "D9";
                            tags = tags + "DF8239";
                            tags = tags + "DA";
                            tags = tags + "DB";
                            tags = tags + "DF05";
                            tags = tags + "DF06";
                            tags = tags + "DF07";
                            tags = tags + "DF31";
                            tags = tags + "DF3F";
                            tags = tags + "DF40";
                            tags = tags + "D4";
                            tags = tags + "DF5D";
                            tags = tags + "DF5E";
                            tags = tags + "DF25";
                            tags = tags + "DF10";
                            tags = tags + "DF0F";
                            tags = tags + "DF826E";
                            tags = tags + "DF8328";
                            tags = tags + "DF8237";
                            tags = tags + "DF08";
                            tags = tags + "DF8349";
                            tags = tags + "DF834A";
                            tags = tags + "DF834F";
                            tags = tags + "DF8363";
                            tags = tags + "DF5F";
                            tags = tags + "DF8625";
                            tags = tags + "DF8626";
                            // Wraps the tag list in DF0A with its byte length. The string built
                            // above is 132 hex characters, so lengthHex receives 66. The length is
                            // taken from the string, so adding or removing a tag keeps it correct.
                            tags = "DF0A" + TlvParser.encodeLength((tags).length() / 2) + tags;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_DEVICE_INFO, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(tags)));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                            // Only this request clears commandInProgress and awaitingResponse, and
                            // it does so after send() has returned.
                            DeviceCommands.commandInProgress = false;
                            DeviceCommands.awaitingResponse = false;
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Requests EMV card data with authFlag set to false.
     */
    public void readEmvCardData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvCardData();
                        } else {
                            // authFlag is set before the frame goes out. It is the only state that
                            // separates this request from readEmvCardNumber.
                            DeviceCommands.setAuthFlag(false);
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_EMV_CARD_DATA, ((byte) 0), ((byte) 0), null));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Sends the same GET_EMV_CARD_DATA frame as readEmvCardData. On this path the only difference
     * is that authFlag is set to true.
     */
    public void readEmvCardNumber() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvCardNumber();
                        } else {
                            DeviceCommands.setAuthFlag(true);
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_EMV_CARD_DATA, ((byte) 0), ((byte) 0), null));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Reads the given EMV tags. tags must be a non-empty, even-length hex string that parses into
     * at least one tag; any failure reports an error and sends nothing. The length check runs
     * before any null check, so a null tags throws NullPointerException on the worker thread.
     */
    public void readEmvTags(final String tags) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        // Same audio start-up rule as in sendKeyBundle.
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                        } else {
                            if ((tags.length() == 0) || ((tags.length() % 2) != 0)) {
                                DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                                return;
                            } else {
                                if (HexUtil.isHex(tags)) {
                                    List<String> tagList = HexUtil.parseTags(tags);
                                    if (tagList.size() > 0) {
                                        // In GENERAL mode only these tags and the range DF8400-DF847F may be read
                                        if (DeviceCommands.getDevice().eee092 == com.bbpos.bbdevice001.f_2.ao.GENERAL) {
                                            int index = 0;
                                            while (index < tagList.size()) {
                                                String tag = tagList.get(index);
                                                int tagValue;
                                                // Tags are parsed as hex into an int, and six hex
                                                // digits such as DF8400 fit. If parsing fails,
                                                // INPUT_INVALID is reported and tagValue falls back
                                                // to 0. That is outside the range, so the range test
                                                // cannot admit the tag.
                                                try {
                                                    tagValue = Integer.parseInt(tag, 16);
                                                } catch (Exception ex) {
                                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                                                    tagValue = 0;
                                                }

                                                // 14648320 and 14648447 are 0xDF8400 and 0xDF847F. A
                                                // tag passes if it matches one of the listed tags,
                                                // compared case-insensitively, or if its value lies
                                                // in that range, ends included. The first tag that
                                                // fails both tests ends the method with
                                                // INPUT_INVALID, and nothing is sent.
                                                if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A")
                                                        && !tag.equalsIgnoreCase("5F2A") && !tag.equalsIgnoreCase("5F36")
                                                        && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16")
                                                        && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238")
                                                        && !tag.equalsIgnoreCase("DF8272") && !tag.equalsIgnoreCase("DF8273")
                                                        && !tag.equalsIgnoreCase("DF8274") && !tag.equalsIgnoreCase("DF8275")
                                                        && !tag.equalsIgnoreCase("DF8276") && !tag.equalsIgnoreCase("DF8277")
                                                        && !tag.equalsIgnoreCase("9F33") && !tag.equalsIgnoreCase("9F35")
                                                        && !tag.equalsIgnoreCase("DF8367") && !tag.equalsIgnoreCase("DF8370")
                                                        && !tag.equalsIgnoreCase("DF837B") && !tag.equalsIgnoreCase("DFDF02")
                                                        && !tag.equalsIgnoreCase("DFDF05") && !tag.equalsIgnoreCase("DFDF45")
                                                        && !tag.equalsIgnoreCase("DFDF46")
                                                        && (tagValue < 14648320 || tagValue > 14648447)) {
                                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, ("Tag " + tag) + " not allowed to read");
                                                    return;
                                                }
                                                index++;
                                            }
                                        }
                                    } else {
                                        // A hex string of even length that yields no tags is
                                        // reported as INVALID_TLV_FORMAT, not INPUT_INVALID.
                                        if (tagList.size() == 0) {
                                            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.ai.INVALID_TLV_FORMAT, "");
                                            return;
                                        }
                                    }
                                } else {
                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid HEX string");
                                    return;
                                }
                            }

                            // The caller's string is sent as given; it is not rebuilt from
                            // tagList. For example, "9F1A5F2A" is 8 hex characters, so lengthHex
                            // receives 4. The payload is then DF0A, that length, and the four tag
                            // bytes.
                            String request = "DF0A" + TlvParser.encodeLength(tags.length() / 2) + tags;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_TLV_TAGS, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(request)));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Reads an EMV report for reportTags. On the frame path only isHex is checked; there is no
     * length or allow-list check as in readEmvTags. For example, "9F26" makes lengthHex receive 2
     * after DF24.
     */
    public void readEmvReport(final String reportTags) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        // Same audio start-up rule as in sendKeyBundle.
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvReport(reportTags);
                        } else {
                            if (HexUtil.isHex(reportTags)) {
                                String request = ("DF24" + TlvParser.encodeLength(reportTags.length() / 2)) + reportTags;
                                DeviceCommands.setTagCounter(0);
                                DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_EMV_REPORT, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(request)));
                                DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                            } else {
                                DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid HEX string");
                            }
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread, unlike the other commands. While ProxyState.running is true, it
     * reports DEVICE_BUSY and does nothing else. Otherwise the message goes to eee087 when that is
     * set, and ProxyState.start is called in both cases.
     */
    public void sendMessage(String message) {
        if (ProxyState.running) {
            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.DEVICE_BUSY, "");
        } else {
            EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
            if (reader != null) {
                reader.executeCommand(message);
            }
            ProxyState.start(message);
        }
    }

    /**
     * Requests the list of EMV reports; it takes no input.
     */
    public void readEmvReportList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        EmvSwipeController reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.requestEmvReportList();
                        } else {
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.GET_EMV_REPORT_LIST, ((byte) 0), ((byte) 0), null));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * A null data is treated as empty. An empty payload skips the hex check, so the frame carries
     * only the fixed prefix; any other payload must be hex.
     */
    public void sendCommand(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String payload;
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                        } else {
                            if (data != null) {
                                payload = data;
                            } else {
                                payload = "";
                            }
                            if (!payload.equals("")) {
                                if (!HexUtil.isHex(payload)) {
                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid HEX string");
                                    return;
                                }
                            }

                            // The prefix "DD0400000000" is 12 hex characters, or 6 bytes. It goes
                            // ahead of the payload, and no length field is added.
                            String request = "DD0400000000" + payload;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Packet(CommandCode.CUSTOM_DATA, ((byte) 0), ((byte) 0), HexUtil.hexToBytes(request)));
                            DeviceCommands.getCurrentConnection().send(DeviceCommands.getCurrentCommand());
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }

    /**
     * Checks the token for null, then empty, then not hex. Each case reports INPUT_INVALID with
     * its own message, and nothing is written.
     */
    public void sendVendorToken(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceCommands.getCurrentConnection() != null) {
                    if (!DeviceCommands.getDevice().aaa045()) {
                        DeviceCommands.getDevice().aaa075();
                    } else {
                        if ((DeviceCommands.getCurrentConnection().getConnectionMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO) && ((!DeviceCommands.getCurrentConnection().audioConnected) && (com.bbpos.bbdevice001.f_2.eee087 == null))) {
                            DeviceCommands.getCurrentConnection().startAudio();
                            if (!DeviceCommands.getCurrentConnection().audioConnected) {
                                if (com.bbpos.bbdevice001.f_2.eee087 == null) {
                                    return;
                                }
                            }
                        }

                        if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                            DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                        } else {
                            if (token == null) {
                                DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Vendor Token is null");
                            } else {
                                if (token.equalsIgnoreCase("")) {
                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Vendor Token is empty");
                                } else {
                                    if (HexUtil.isHex(token)) {
                                        DeviceCommands.setTagCounter(0);
                                        // The token goes out through writeVendorToken, not as a
                                        // Packet. currentCommand is cleared so it does not still
                                        // point at the previous command.
                                        DeviceCommands.setCurrentCommand(null);
                                        DeviceCommands.getCurrentConnection().writeVendorToken(token);
                                    } else {
                                        DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid HEX string");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                }
            }
        }).start();
    }
    public static int appDataIndex;

    /**
     * Writes appDataIndex, the next entry of appDataList that sendNextAppData sends.
     */
    public static int setListOffset(int value) {
        appDataIndex = value;
        return value;
    }
    public static String firmwareVersion = "";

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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.startPowerOff();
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
        EmvSwipeController middleware = f_2.eee087;
        if (middleware != null) {
            middleware.stopSession();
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
                CommSession connection = getCurrentConnection();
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.requestDeviceReport();
                    return;
                }
                // A null params map, or one without samCardSlotNumber, still sends SELECT_SAM_SLOT
                // with an empty payload. Any exception while building the TLV is reported as
                // INPUT_INVALID.
                if (params != null) {
                    try {
                        Object slotNumber = params.get("samCardSlotNumber");
                        if (slotNumber != null) {
                            String slotTlv = HexUtil.buildTlv(slotNumber, "DF8354");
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
                setCurrentCommand(new Packet(Tags.SELECT_SAM_SLOT, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
            EmvSwipeController middleware = f_2.eee087;
            if (middleware != null) {
                middleware.startAudio2();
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
                if (!HexUtil.isHex(appIndex)) {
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
                String data = "DF837C" + TlvParser.encodeLength(index.length() / 2) + index;
                // The tag list is 64 hex digits, so its length field is 32 bytes. Adding or
                // removing a tag here means changing the 32 to match.
                data = data + "DF0A" + TlvParser.encodeLength(32) + "9F069F099F1BDF8120DF8121DF8122979F49DF24DF26DF23DF20DF21DF22DF25";
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.READ_TERMINAL_SETTING, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.readTag(tag);
                    return;
                }
                // The tag must be non-empty, even-length hex. Anything else, including an odd
                // length, falls through to INPUT_INVALID at the end.
                if (tag.length() != 0 && tag.length() % 2 == 0) {
                    if (!HexUtil.isHex(tag)) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    List<String> tags = HexUtil.parseTags(tag);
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
                    String data = "DF0A" + TlvParser.encodeLength(tag.length() / 2) + tag;
                    setTagCounter(0);
                    setCurrentCommand(new Packet(Tags.READ_TERMINAL_SETTING, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.selectApplication(aid);
                    return;
                }
                // The int is turned into hex with toHexValue and sent under DF24 with its byte
                // length.
                String aidValue = HexUtil.toHex(aid, Integer.class);
                String data = "DF24" + TlvParser.encodeLength(aidValue.length() / 2) + aidValue;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.SELECT_APPLICATION, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
                        int apduLength = Integer.parseInt("" + String.valueOf(apduParams.get("apduLength")));
                        f_2.eee087.sendApdu(apdu, apduLength);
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

                    String apduTlv = HexUtil.buildTlv(apdu, "DF14");
                    if (apduTlv == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }

                    data = "" + apduTlv;
                    Object apduLength = apduParams.get("apduLength");
                    if (apduLength != null) {
                        String lengthTlv = HexUtil.buildTlv(apduLength, "DF43");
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
                setCurrentCommand(new Packet(Tags.SEND_APDU, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
        String sizeTlv = "" + HexUtil.buildTlv(CommSession.packetSizes.get(link.getCommMode()), "DF39");
        // Filler bytes bring the packet up to the link's packet size
        int fillerLength = CommSession.packetSizes.get(link.getCommMode()).intValue() - 10 - sizeTlv.length() / 2;
        byte[] filler = new byte[fillerLength];

        for (int i = 0; i < fillerLength; i++) {
            // The filler holds the counting pattern 0, 1, 2 and so on, wrapping back to 0 after
            // 255.
            filler[i] = (byte) (i & 0xff);
        }

        String data = sizeTlv + HexUtil.buildTlv(filler, "DF45");
        // Only for these two firmware versions is audioConnected cleared before this send; other
        // versions leave it unchanged.
        if (firmwareVersion.equalsIgnoreCase("9.00.13.21") || firmwareVersion.equalsIgnoreCase("9.00.12.20")) {
            link.audioConnected = false;
        }

        retryCount = 0;
        currentCommand = new Packet(Tags.TRANSACTION_DATA, (byte) 0, (byte) 0, HexUtil.hexToBytes(data));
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendFinalConfirmResult(confirmResult);
                    return;
                }
                // The confirm result is one byte under tag DE: 00 for true, 01 for false.
                String result = confirmResult ? "00" : "01";
                String data = "DE" + TlvParser.encodeLength(result.length() / 2) + result;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.FINAL_CONFIRM, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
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
            String data = "DF2E" + TlvParser.encodeLength(key.length() / 2) + key;
            data = data + "DF4F" + TlvParser.encodeLength(tagName.length() / 2) + tagName;
            data = data + "DF2B" + TlvParser.encodeLength(entryIndex.length() / 2) + entryIndex;
            retryCount = 0;
            currentCommand = new Packet(Tags.APP_DATA, (byte) 0, (byte) 0, HexUtil.hexToBytes(data));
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendFinalConfirmResultWithData(confirmResult, data);
                    return;
                }
                String result = confirmResult ? "00" : "01";
                String payload = "DE" + TlvParser.encodeLength(result.length() / 2) + result;
                if (!HexUtil.isHex(data)) {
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

                    payload = payload + "DF3B" + TlvParser.encodeLength(data.length() / 2) + data;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.FINAL_CONFIRM, (byte) 0, (byte) 0, HexUtil.hexToBytes(payload)));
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
                String data = "DF2B" + TlvParser.encodeLength(entry.length() / 2) + entry;
                ++appDataIndex;
                retryCount = 0;
                currentCommand = new Packet(Tags.APP_DATA, (byte) 0, (byte) 0, HexUtil.hexToBytes(data));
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
                EmvSwipeController middleware = f_2.eee087;
                if (middleware != null) {
                    middleware.sendOnlineProcessResult(onlineResult);
                    return;
                }
                // A null or empty result is sent as DF3B with zero length, and non-empty input
                // must be hex.
                String result = onlineResult != null ? onlineResult : "";
                if (!result.equals("") && !HexUtil.isHex(result)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                String data = "DF3B" + TlvParser.encodeLength(result.length() / 2) + result;
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.ONLINE_RESULT, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }
    // Key material sent one after another once the TSK has been accepted
    public static Object pendingTkek;
    public static Object pendingTcmack;
    public static Object pendingKeyBundle;

    public void handleResponse(Packet response, boolean isDebug) {
        List<TlvNode> tlv = TlvParser.parse(HexUtil.toHex(response.getPayload()));
        if (tlv == null && !Arrays.equals(response.getCommand(), Tags.SET_TSK_RESULT) && !Arrays.equals(response.getCommand(), Tags.SET_TKEK_RESULT)
                && !Arrays.equals(response.getCommand(), Tags.SET_TCMACK_RESULT) && !Arrays.equals(response.getCommand(), Tags.SET_KEY_BUNDLE_RESULT)) {
            handleAck((byte) 12);
            return;
        }
        String temp = TlvParser.find(tlv, "DF822D").value;
        if (temp != null) {
            if (Arrays.equals(response.getCommand(), Tags.CLEAR_DISPLAY_REQUEST)) {
                sendCommand(Tags.CLEAR_DISPLAY_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DISPLAY_TEXT_REQUEST)) {
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.NUMERIC_EVENT)) {
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.READER_STATUS_EVENT)) {
                sendCommand(Tags.READER_STATUS_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_RESULT)) {
                sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT)) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REQUEST)) {
                sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_END_RESULT)) {
                sendCommand(Tags.PRINT_END_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_RESULT)) {
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REQUEST)) {
                sendCommand(Tags.TERMINAL_TIME_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_RESULT)) {
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_RESULT)) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_CONFIRM_RESULT)) {
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REQUEST)) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REQUEST)) {
                sendCommand(Tags.PIN_ENTRY_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.TRANSACTION_RESULT)) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REQUEST)) {
                sendCommand(Tags.FINAL_CONFIRM_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_RESULT)) {
                sendCommand(Tags.EMV_CARD_DATA_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.RAW_DATA_EVENT)) {
                sendCommand(Tags.RAW_DATA_EVENT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.INPUT_RESULT)) {
                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_MODE_EVENT)) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_REQUEST)) {
                sendCommand(Tags.SET_AMOUNT_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_PROCESS_REQUEST)) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_RESULT)) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_RESULT)) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_RESULT)) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT_EXTENDED)) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_NOTICE)) {
                sendCommand(Tags.DEVICE_NOTICE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CONFIRMATION_RESULT)) {
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.POWER_BUTTON_PRESSED)) {
                sendCommand(Tags.POWER_BUTTON_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_RESET)) {
                sendCommand(Tags.DEVICE_RESET_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.POWER_DOWN)) {
                sendCommand(Tags.POWER_DOWN_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENTER_STANDBY)) {
                sendCommand(Tags.ENTER_STANDBY_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.READY_NOTICE)) {
                sendCommand(Tags.READY_NOTICE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ACCOUNT_SELECTION_RESULT)) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.VAS_RESULT)) {
                sendCommand(Tags.VAS_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.START_EMV_REQUEST)) {
                sendCommand(Tags.START_EMV_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PROMPT_RESULT)) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            }
        }
        if (Arrays.equals(response.getCommand(), Tags.DEVICE_INFO)) {
            String productId = TlvParser.find(tlv, "D3").value;
            String formatId = TlvParser.find(tlv, "D4").value;
            String vendorId = TlvParser.find(tlv, "DF25").value;
            String supportedExtMode = TlvParser.find(tlv, "DF3A").value;
            String pan = TlvParser.find(tlv, "CD").value;
            String hardwareVersion = TlvParser.find(tlv, "DF12").value;
            String d5Value = TlvParser.find(tlv, "D5").value;
            String bootloaderVersion = TlvParser.find(tlv, "D6").value;
            String firmwareVersion = TlvParser.find(tlv, "D7").value;
            String uid = TlvParser.find(tlv, "D8").value;
            String batteryVoltage = TlvParser.find(tlv, "D9").value;
            String batteryLevel = TlvParser.find(tlv, "DF8239").value;
            String chargingStatus = TlvParser.find(tlv, "DA").value;
            String usbConnectStatus = TlvParser.find(tlv, "DB").value;
            String ksnPin = TlvParser.find(tlv, "DF05").value;
            String ksnEmv = TlvParser.find(tlv, "DF06").value;
            String ksnTrack = TlvParser.find(tlv, "DF07").value;
            String ksnMac = TlvParser.find(tlv, "DF08").value;
            String csn = TlvParser.find(tlv, "DF31").value;
            String coprocessorBootloaderVersion = TlvParser.find(tlv, "DF0F").value;
            String coprocessorVersion = TlvParser.find(tlv, "DF10").value;
            String df11Value = TlvParser.find(tlv, "DF11").value;
            String nfcSupportTag = TlvParser.find(tlv, "DF3F").value;
            String trackSupportTag = TlvParser.find(tlv, "DF40").value;
            String terminalSettingVersion = TlvParser.find(tlv, "DF5E").value;
            String deviceSettingVersion = TlvParser.find(tlv, "DF5D").value;
            String serialNumber = TlvParser.find(tlv, "DF826E").value;
            String modelName = TlvParser.find(tlv, "DF8328").value;
            String batteryPercentage = TlvParser.find(tlv, "DF8237").value;
            String ksnNfc = TlvParser.find(tlv, "DF8349").value;
            String ksnMessage = TlvParser.find(tlv, "DF834A").value;
            String bID = TlvParser.find(tlv, "DF834F").value;
            String publicKeyVersion = TlvParser.find(tlv, "DF8363").value;
            String caKeyVersion = TlvParser.find(tlv, "DF5F").value;
            String df8602 = TlvParser.find(tlv, "DF8602").value;
            String firmwareId = TlvParser.find(tlv, "DF8625").value;
            String bootloaderId = TlvParser.find(tlv, "DF8626").value;
            String mcuInfo = TlvParser.find(tlv, "DF8629").value;

            String productIdText = productId == null ? "" : productId;
            String formatIdText = formatId == null ? "" : new String(HexUtil.hexToBytes(formatId));
            String vendorIdText = vendorId == null ? "" : vendorId;
            String track1Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(0, 2).equals("01");
            String track2Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(2, 4).equals("01");
            String track3Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(4, 6).equals("01");
            String nfcText = nfcSupportTag == null ? "" : "" + nfcSupportTag.substring(0, 2).equals("01");
            String bootloaderText = bootloaderVersion == null ? "" : new String(HexUtil.hexToBytes(bootloaderVersion));
            String firmwareText = firmwareVersion == null ? "" : new String(HexUtil.hexToBytes(firmwareVersion));
            String usbText = usbConnectStatus == null ? "" : "" + usbConnectStatus.substring(0, 2).equals("01");
            String chargingText = chargingStatus == null ? "" : "" + chargingStatus.substring(0, 2).equals("01");
            String batteryLevelText = batteryLevel == null ? "" : new String(HexUtil.hexToBytes(batteryLevel));
            if (batteryLevelText.equals("")) {
                if (batteryVoltage == null) {
                    batteryLevelText = "";
                } else {
                    // Voltage in volts from the raw ADC reading
                    batteryLevelText = "" + Math.round(Integer.parseInt(batteryVoltage, 16) / 47.0 * 69.0 / 5.0 * 3.0 / 4.096) / 1000.0;
                }
            }
            String hardwareText = hardwareVersion == null ? "" : new String(HexUtil.hexToBytes(hardwareVersion));
            String pinKsnText = ksnPin == null ? "" : ksnPin;
            String trackKsnText = ksnTrack == null ? "" : ksnTrack;
            String emvKsnText = ksnEmv == null ? "" : ksnEmv;
            String csnText = csn == null ? "" : csn;
            String uidText = uid == null ? "" : uid;
            String terminalSettingText = terminalSettingVersion == null ? "" : new String(HexUtil.hexToBytes(terminalSettingVersion));
            String deviceSettingText = deviceSettingVersion == null ? "" : new String(HexUtil.hexToBytes(deviceSettingVersion));
            String coprocessorText = coprocessorVersion == null ? "" : new String(HexUtil.hexToBytes(coprocessorVersion));
            String coprocessorBootloaderText = coprocessorBootloaderVersion == null ? "" : new String(HexUtil.hexToBytes(coprocessorBootloaderVersion));
            String serialText = (serialNumber == null ? "" : new String(HexUtil.hexToAscii(serialNumber))).replaceAll("\\u0000", "");
            String modelNameText = modelName == null ? "" : new String(HexUtil.hexToAscii(modelName));
            String batteryPercentageText = batteryPercentage == null ? "" : new String(HexUtil.hexToAscii(batteryPercentage));
            String macKsnText = ksnMac == null ? "" : ksnMac;
            String nfcKsnText = ksnNfc == null ? "" : ksnNfc;
            String messageKsnText = ksnMessage == null ? "" : ksnMessage;
            String bIdText = bID == null ? "" : new String(HexUtil.hexToAscii(bID));
            String publicKeyText = publicKeyVersion == null ? "" : new String(HexUtil.hexToAscii(publicKeyVersion));
            String caKeyText = caKeyVersion == null ? "" : new String(HexUtil.hexToAscii(caKeyVersion));
            String firmwareIdText = firmwareId == null ? "" : new String(HexUtil.hexToBytes(firmwareId));
            String bootloaderIdText = bootloaderId == null ? "" : new String(HexUtil.hexToBytes(bootloaderId));
            String mcuInfoText = mcuInfo == null ? "" : mcuInfo;
            if (!batteryPercentageText.equalsIgnoreCase("")) {
                // Reported by the device itself
            } else if (!batteryLevelText.equals("")) {
                // Derive a level index from the voltage thresholds
                double level = Double.parseDouble(batteryLevelText);
                int index = 0;
                for (int step = 0; step < rateTable.length && level > rateTable[step]; step++) {
                    index = step;
                }
                batteryPercentageText = "" + index;
            } else {
                batteryPercentageText = "";
            }
            Hashtable<String, String> hashtable = new Hashtable<>();
            if (productId != null) {
                hashtable.put("productID", productIdText);
                hashtable.put("productId", productIdText);
            }
            if (formatId != null) {
                hashtable.put("formatID", formatIdText);
            }
            if (vendorId != null) {
                hashtable.put("vendorID", vendorIdText);
            }
            if (trackSupportTag != null) {
                hashtable.put("isSupportedTrack1", track1Text);
                hashtable.put("isSupportedTrack2", track2Text);
                hashtable.put("isSupportedTrack3", track3Text);
            }
            if (nfcSupportTag != null) {
                hashtable.put("isSupportedNfc", nfcText);
            }
            if (batteryVoltage != null || batteryLevel != null || batteryPercentage != null) {
                hashtable.put("batteryPercentage", batteryPercentageText);
            }
            if (bootloaderVersion != null) {
                hashtable.put("bootloaderVersion", bootloaderText);
            }
            if (firmwareVersion != null) {
                hashtable.put("firmwareVersion", firmwareText);
            }
            if (usbConnectStatus != null) {
                hashtable.put("isUsbConnected", usbText);
            }
            if (chargingStatus != null) {
                hashtable.put("isCharging", chargingText);
            }
            if (batteryVoltage != null || batteryLevel != null) {
                hashtable.put("batteryLevel", batteryLevelText);
            }
            if (hardwareVersion != null) {
                hashtable.put("hardwareVersion", hardwareText);
            }
            if (ksnPin != null) {
                hashtable.put("pinKsn", pinKsnText);
            }
            if (ksnTrack != null) {
                hashtable.put("trackKsn", trackKsnText);
            }
            if (ksnEmv != null) {
                hashtable.put("emvKsn", emvKsnText);
            }
            if (csn != null) {
                hashtable.put("csn", csnText);
            }
            if (uid != null) {
                hashtable.put("uid", uidText);
            }
            if (terminalSettingVersion != null) {
                hashtable.put("terminalSettingVersion", terminalSettingText);
            }
            if (deviceSettingVersion != null) {
                hashtable.put("deviceSettingVersion", deviceSettingText);
            }
            if (coprocessorVersion != null) {
                hashtable.put("coprocessorVersion", coprocessorText);
            }
            if (coprocessorBootloaderVersion != null) {
                hashtable.put("coprocessorBootloaderVersion", coprocessorBootloaderText);
            }
            if (serialNumber != null) {
                hashtable.put("serialNumber", serialText);
            }
            if (modelName != null) {
                hashtable.put("modelName", modelNameText);
            }
            if (ksnMac != null) {
                hashtable.put("macKsn", macKsnText);
            }
            if (ksnNfc != null) {
                hashtable.put("nfcKsn", nfcKsnText);
            }
            if (ksnMessage != null) {
                hashtable.put("messageKsn", messageKsnText);
            }
            if (bID != null) {
                hashtable.put("bID", bIdText);
            }
            if (publicKeyVersion != null) {
                hashtable.put("publicKeyVersion", publicKeyText);
            }
            if (caKeyVersion != null) {
                hashtable.put("caKeyVersion", caKeyText);
            }
            if (df8602 != null) {
                hashtable.put("df8602", df8602);
            }
            if (firmwareId != null && !firmwareIdText.equals("")) {
                hashtable.put("firmwareID", firmwareIdText);
            }
            if (bootloaderId != null && !bootloaderIdText.equals("")) {
                hashtable.put("bootloaderID", bootloaderIdText);
            }
            if (mcuInfo != null) {
                hashtable.put("mcuInfo", mcuInfoText);
            }
            if (getMode() == f_2.h_2.SERIAL) {
                if (powerSaveStepOne == 1 && maxRetries == 1) {
                    hashtable.put("isSupportedPowerSaving", "true");
                } else {
                    hashtable.put("isSupportedPowerSaving", "false");
                }
            }
            if (commandInProgress) {
                device.onDeviceHere(true);
            } else if (awaitingResponse) {
                try {
                    hashtable.put("isNewProtocol", "true");
                    BBDeviceOTAController.getInstance(null, null).internalFunction2(hashtable);
                } catch (Throwable th) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (busy) {
                busy = false;
                String account = cardNumber;
                String tsk = HexUtil.randomKey();
                String tkek = HexUtil.randomKey();
                String tcmack = HexUtil.randomKey();
                Hashtable<String, Object> aesKeys = new Hashtable<>();
                aesKeys.put("tsk", HexUtil.encryptKey(account, tsk));
                aesKeys.put("tkek", HexUtil.encryptKey(account, tkek));
                aesKeys.put("tcmack", HexUtil.encryptKey(account, tcmack));
                aesKeys.put("keyBundle", HexUtil.buildKeyBundle(cardHolder, expiryDate, tsk, tkek, tcmack));
                sendKeyBundle(aesKeys);
            } else {
                device.onReturnDeviceInfo(hashtable);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CLEAR_DISPLAY_REQUEST)) {
            sendCommand(Tags.CLEAR_DISPLAY_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestClearDisplay();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.DISPLAY_TEXT_REQUEST)) {
            try {
                f_2.n_2 message;
                switch (Integer.parseInt(TlvParser.find(tlv, "DF0D").value, 16)) {
                    case 1:
                        message = f_2.n_2.AMOUNT;
                        break;
                    case 2:
                        message = f_2.n_2.AMOUNT_OK_OR_NOT;
                        break;
                    case 3:
                        message = f_2.n_2.APPROVED;
                        break;
                    case 4:
                        message = f_2.n_2.CALL_YOUR_BANK;
                        break;
                    case 5:
                        message = f_2.n_2.CANCEL_OR_ENTER;
                        break;
                    case 6:
                        message = f_2.n_2.CARD_ERROR;
                        break;
                    case 7:
                        message = f_2.n_2.DECLINED;
                        break;
                    case 8:
                        sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                        return;
                    case 9:
                        if (statusText.equals("010000")) {
                            sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                            return;
                        }
                        message = f_2.n_2.ENTER_PIN;
                        break;
                    case 10:
                        message = f_2.n_2.INCORRECT_PIN;
                        break;
                    case 11:
                        message = f_2.n_2.INSERT_CARD;
                        break;
                    case 12:
                        message = f_2.n_2.NOT_ACCEPTED;
                        break;
                    case 13:
                        message = f_2.n_2.PIN_OK;
                        break;
                    case 14:
                        message = f_2.n_2.PLEASE_WAIT;
                        break;
                    case 15:
                        message = f_2.n_2.PROCESSING_ERROR;
                        break;
                    case 16:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 17:
                        message = f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                        break;
                    case 18:
                        message = f_2.n_2.USE_MAG_STRIPE;
                        break;
                    case 19:
                        message = f_2.n_2.TRY_AGAIN;
                        break;
                    case 20:
                        message = f_2.n_2.REFER_TO_YOUR_PAYMENT_DEVICE;
                        break;
                    case 21:
                        message = f_2.n_2.TRANSACTION_TERMINATED;
                        break;
                    case 22:
                        message = f_2.n_2.TRY_ANOTHER_INTERFACE;
                        break;
                    case 23:
                        message = f_2.n_2.ONLINE_REQUIRED;
                        break;
                    case 24:
                        message = f_2.n_2.PROCESSING;
                        break;
                    case 25:
                        message = f_2.n_2.WELCOME;
                        break;
                    case 26:
                        message = f_2.n_2.MULTIPLE_CARDS_DETECTED;
                        break;
                    case 27:
                        message = f_2.n_2.CAPK_LOADING_FAILED;
                        break;
                    case 31:
                        message = f_2.n_2.LAST_PIN_TRY;
                        break;
                    case 32:
                        message = f_2.n_2.INSERT_OR_TAP_CARD;
                        break;
                    case 33:
                        message = f_2.n_2.SELECT_ACCOUNT;
                        break;
                    case 34:
                        message = f_2.n_2.APPROVED_PLEASE_SIGN;
                        break;
                    case 35:
                        message = f_2.n_2.TAP_CARD_AGAIN;
                        break;
                    case 36:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 37:
                        message = f_2.n_2.AUTHORISING;
                        break;
                    case 38:
                        message = f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                        break;
                    case 39:
                        message = f_2.n_2.INSERT_OR_SWIPE_CARD;
                        break;
                    case 40:
                        message = f_2.n_2.MULTIPLE_CARDS_DETECTED;
                        break;
                    case 43:
                        message = f_2.n_2.TIMEOUT;
                        break;
                    case 44:
                        message = f_2.n_2.APPLICATION_EXPIRED;
                        break;
                    case 45:
                        message = f_2.n_2.FINAL_CONFIRM;
                        break;
                    case 46:
                        message = f_2.n_2.SHOW_THANK_YOU;
                        break;
                    case 47:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 48:
                        message = f_2.n_2.PIN_TRY_LIMIT_EXCEEDED;
                        break;
                    case 49:
                        message = f_2.n_2.NOT_ICC_CARD;
                        break;
                    case 50:
                        message = f_2.n_2.CARD_INSERTED;
                        break;
                    case 51:
                        message = f_2.n_2.CARD_REMOVED;
                        break;
                    case 52:
                        message = f_2.n_2.NO_EMV_APPS;
                        break;
                    default:
                        sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(message);
                }
            } catch (Exception e) {
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NUMERIC_EVENT)) {
            try {
                int value = Integer.parseInt(TlvParser.find(tlv, "DF8226").value, 16);
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa004(value);
                }
            } catch (Exception e) {
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READER_STATUS_EVENT)) {
            try {
                String rawData = TlvParser.find(tlv, "DF837D").value;
                int statusCode = Integer.parseInt(rawData.substring(0, 2), 16);
                int eventCode = Integer.parseInt(rawData.substring(2, 4), 16);
                f_2.i_2 readerStatus;
                switch (statusCode) {
                    case 0:
                        readerStatus = null;
                        break;
                    case 1:
                        readerStatus = f_2.i_2.NOT_READY;
                        break;
                    case 2:
                        readerStatus = f_2.i_2.IDLE;
                        break;
                    case 3:
                        readerStatus = f_2.i_2.READY_TO_READ;
                        break;
                    case 4:
                        readerStatus = f_2.i_2.PROCESSING;
                        break;
                    case 5:
                        readerStatus = f_2.i_2.CARD_READ_SUCCESS;
                        break;
                    case 6:
                        readerStatus = f_2.i_2.PROCESSING_ERROR_OR_CARD_NOT_REMOVED;
                        break;
                    default:
                        return;
                }
                f_2.j_2 readerEvent;
                if (eventCode == 0) {
                    readerEvent = null;
                } else if (eventCode == 1) {
                    readerEvent = f_2.j_2.SUCCESS;
                } else if (eventCode == 2) {
                    readerEvent = f_2.j_2.ALERT;
                } else {
                    return;
                }
                if (!isDebug) {
                    if (readerStatus != null) {
                        device.aaa000(readerStatus);
                    }
                    if (readerEvent != null) {
                        device.aaa000(readerEvent);
                    }
                }
            } catch (Exception e) {
                // A malformed status report is ignored
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_STATUS)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String checkCardMode = TlvParser.find(tlv, "DF0E").value;
            String errorText = TlvParser.find(tlv, "DF822D").value;
            if (errorText != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorText));
            } else if (cancelResult != null) {
                try {
                    int readResult = Integer.parseInt(cancelResult, 16);
                    boolean success;
                    if (readResult == 0) {
                        success = true;
                    } else if (readResult == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnCancelCheckCardResult(success);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (checkCardMode == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                try {
                    f_2.f_3 readerMode;
                    switch (Integer.parseInt(checkCardMode, 16)) {
                        case 1:
                            readerMode = f_2.f_3.SWIPE;
                            break;
                        case 2:
                            readerMode = f_2.f_3.INSERT;
                            break;
                        case 3:
                            readerMode = f_2.f_3.SWIPE_OR_INSERT;
                            break;
                        case 4:
                            readerMode = f_2.f_3.TAP;
                            break;
                        case 5:
                            readerMode = f_2.f_3.SWIPE_OR_TAP;
                            break;
                        case 6:
                            readerMode = f_2.f_3.INSERT_OR_TAP;
                            break;
                        case 7:
                            readerMode = f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                            break;
                        case 9:
                            readerMode = f_2.f_3.MANUAL_PAN_ENTRY;
                            break;
                        case 10:
                            readerMode = f_2.f_3.QR_CODE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    device.aaa000(readerMode);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_RESULT)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String cardInfoResult = TlvParser.find(tlv, "DE").value;
            String cardTypeValue = TlvParser.find(tlv, "DF50").value;
            String trackFormat = TlvParser.find(tlv, "CD").value;
            String maskedPanHex = TlvParser.find(tlv, "C4").value;
            String panData = TlvParser.find(tlv, "DF03").value;
            String cardholderName = TlvParser.find(tlv, "5F20").value;
            String serviceCode = TlvParser.find(tlv, "5F30").value;
            String expiry = TlvParser.find(tlv, "5F24").value;
            String encTrack1 = TlvParser.find(tlv, "D0").value;
            String encTrack2 = TlvParser.find(tlv, "D1").value;
            String encTrack3 = TlvParser.find(tlv, "D2").value;
            String firstSubsidiary = TlvParser.find(tlv, "DF00").value;
            String secondSubsidiary = TlvParser.find(tlv, "DF01").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String trackBlock = TlvParser.find(tlv, "DF41").value;
            String ksn = TlvParser.find(tlv, "DF07").value;
            String rawErrorMessage = TlvParser.find(tlv, "DF822D").value;
            String nfcUid = TlvParser.find(tlv, "DF821D").value;
            String scriptResultValue = TlvParser.find(tlv, "DF8315").value;
            String pinEntryResult = TlvParser.find(tlv, "DF51").value;
            String mac = TlvParser.find(tlv, "DF0B").value;
            String pan = TlvParser.find(tlv, "5A").value;
            String track1Length = TlvParser.find(tlv, "DF8279").value;
            String track2Length = TlvParser.find(tlv, "DF827A").value;
            String track3Length = TlvParser.find(tlv, "DF827B").value;
            String encTracks = TlvParser.find(tlv, "DF8257").value;
            String cardMac = TlvParser.find(tlv, "DF11").value;
            String macDol = TlvParser.find(tlv, "DF12").value;
            String subTlvEntry = TlvParser.find(tlv, "E1").value;
            String serialHex = TlvParser.find(tlv, "DF826E").value;
            String bIdHex = TlvParser.find(tlv, "DF834F").value;
            String serialText = (serialHex == null ? "" : new String(HexUtil.hexToAscii(serialHex))).replaceAll("\\u0000", "");
            String bIdText = bIdHex == null ? "" : new String(HexUtil.hexToAscii(bIdHex));
            String posEntryMode = TlvParser.find(tlv, "9F39").value;
            String encPan = TlvParser.find(tlv, "C9").value;
            String info1 = TlvParser.find(tlv, "DF8221").value;
            if (pinEntryResult != null) {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinEntryResult, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "Unknown PinEntryResult");
                        return;
                }
                if (!isDebug) {
                    device.aaa000(pinResult, new Hashtable<String, String>());
                }
            }
            if (cancelResult != null) {
                try {
                    int result = Integer.parseInt(cancelResult, 16);
                    boolean b;
                    if (result == 0) {
                        b = true;
                    } else if (result == 1) {
                        b = false;
                    } else {
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                        return;
                    }
                    sendFrame(Tags.CHECK_CARD_RESULT_ACK, (byte) 0, HexUtil.hexToBytes("DE0100"));
                    if (!isDebug) {
                        device.onReturnCancelCheckCardResult(b);
                    }
                } catch (Exception e) {
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                }
            } else if (cardTypeValue == null) {
                sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
            } else {
                try {
                    int cardType = Integer.parseInt(cardTypeValue, 16);
                    f_2.g_2 checkCardResult;
                    Hashtable retTracksData;
                    switch (cardType) {
                        case 0:
                            checkCardResult = f_2.g_2.NO_CARD;
                            retTracksData = null;
                            break;
                        case 1:
                            checkCardResult = f_2.g_2.INSERTED_CARD;
                            retTracksData = null;
                            break;
                        case 2: {
                            checkCardResult = f_2.g_2.MCR;
                            if (trackBlock != null) {
                                TrackDataParser parser = new TrackDataParser(HexUtil.hexToBytes(trackBlock));
                                if (parser.crcError) {
                                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                                    device.aaa000(f_2.t.CRC_ERROR, "");
                                    return;
                                }
                                retTracksData = parser.getTrackData();
                                if (((String) retTracksData.get("formatID")).equals("61")) {
                                    if (panData == null || serviceCode == null) {
                                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                                        return;
                                    }
                                    retTracksData.put("maskedPAN", new String(HexUtil.hexToBytes(panData)));
                                    retTracksData.put("serviceCode", serviceCode.substring(0, 3));
                                }
                            } else {
                                retTracksData = null;
                            }
                            if (retTracksData == null) {
                                retTracksData = new Hashtable<>();
                            }
                            String outputFormat = retTracksData.containsKey("formatID") ? (String) retTracksData.get("formatID") : "";
                            retTracksData.put("formatID", outputFormat);
                            if (mac != null) {
                                retTracksData.put("mac", mac);
                            } else if (!retTracksData.containsKey("mac")) {
                                retTracksData.put("mac", "");
                            }
                            if (cardMac != null) {
                                retTracksData.put("mac", cardMac);
                            } else if (!retTracksData.containsKey("mac")) {
                                retTracksData.put("mac", "");
                            }
                            if (maskedPanHex != null) {
                                retTracksData.put("maskedPAN", HexUtil.hexToAscii(maskedPanHex));
                            } else if (!retTracksData.containsKey("maskedPAN")) {
                                retTracksData.put("maskedPAN", "");
                            }
                            if (pan != null) {
                                retTracksData.put("PAN", HexUtil.hexToAscii(pan));
                            } else if (!retTracksData.containsKey("PAN")) {
                                retTracksData.put("PAN", "");
                            }
                            if (panData != null) {
                                if (outputFormat.equals("61")) {
                                    retTracksData.put("maskedPAN", HexUtil.hexToAscii(panData));
                                } else {
                                    retTracksData.put("PAN", HexUtil.hexToAscii(panData));
                                }
                            } else if (!retTracksData.containsKey("PAN")) {
                                retTracksData.put("PAN", "");
                            }
                            if (cardholderName != null) {
                                retTracksData.put("cardholderName", HexUtil.hexToAscii(cardholderName));
                            } else if (!retTracksData.containsKey("cardholderName")) {
                                retTracksData.put("cardholderName", "");
                            }
                            if (serviceCode != null) {
                                retTracksData.put("serviceCode", serviceCode.length() >= 4 ? serviceCode.substring(0, 3) : serviceCode);
                            } else if (!retTracksData.containsKey("serviceCode")) {
                                retTracksData.put("serviceCode", "");
                            }
                            if (expiry != null) {
                                retTracksData.put("expiryDate", expiry);
                            } else if (!retTracksData.containsKey("expiryDate")) {
                                retTracksData.put("expiryDate", "");
                            }
                            if (ksn != null) {
                                retTracksData.put("ksn", ksn);
                            } else if (!retTracksData.containsKey("ksn")) {
                                retTracksData.put("ksn", "");
                            }
                            if (encTrack1 != null) {
                                retTracksData.put("encTrack1", encTrack1);
                            } else if (!retTracksData.containsKey("encTrack1")) {
                                retTracksData.put("encTrack1", "");
                            }
                            if (encTrack2 != null) {
                                retTracksData.put("encTrack2", encTrack2);
                            } else if (!retTracksData.containsKey("encTrack2")) {
                                retTracksData.put("encTrack2", "");
                            }
                            if (encTrack3 != null) {
                                retTracksData.put("encTrack3", encTrack3);
                            } else if (!retTracksData.containsKey("encTrack3")) {
                                retTracksData.put("encTrack3", "");
                            }
                            if (track1Length != null) {
                                retTracksData.put("track1Length", "" + Integer.parseInt(track1Length, 16));
                            } else if (!retTracksData.containsKey("track1Length")) {
                                retTracksData.put("track1Length", "");
                            }
                            if (track2Length != null) {
                                retTracksData.put("track2Length", "" + Integer.parseInt(track2Length, 16));
                            } else if (!retTracksData.containsKey("track2Length")) {
                                retTracksData.put("track2Length", "");
                            }
                            if (track3Length != null) {
                                retTracksData.put("track3Length", "" + Integer.parseInt(track3Length, 16));
                            } else if (!retTracksData.containsKey("track3Length")) {
                                retTracksData.put("track3Length", "");
                            }
                            if (encTracks != null) {
                                retTracksData.put("encTracks", encTracks);
                            } else if (!retTracksData.containsKey("encTracks")) {
                                retTracksData.put("encTracks", "");
                            }
                            if (firstSubsidiary != null) {
                                retTracksData.put("firstSubsidiaryAccountNumber", HexUtil.hexToAscii(firstSubsidiary));
                            } else if (!retTracksData.containsKey("firstSubsidiaryAccountNumber")) {
                                retTracksData.put("firstSubsidiaryAccountNumber", "");
                            }
                            if (secondSubsidiary != null) {
                                retTracksData.put("secondSubsidiaryAccountNumber", HexUtil.hexToAscii(secondSubsidiary));
                            } else if (!retTracksData.containsKey("secondSubsidiaryAccountNumber")) {
                                retTracksData.put("secondSubsidiaryAccountNumber", "");
                            }
                            if (randomValue != null) {
                                retTracksData.put("randomNumber", randomValue);
                            } else if (!retTracksData.containsKey("randomNumber")) {
                                retTracksData.put("randomNumber", "");
                            }
                            if (macDol != null) {
                                retTracksData.put("cardDataMacAlgorithmIdAndMacDOL", macDol);
                            } else if (!retTracksData.containsKey("cardDataMacAlgorithmIdAndMacDOL")) {
                                retTracksData.put("cardDataMacAlgorithmIdAndMacDOL", "");
                            }
                            // The track encoding bit is read but not reported
                            if (trackFormat != null) {
                                int trackEncoding = HexUtil.hexToBytes(trackFormat)[1] >> 3 & 1;
                            } else {
                                retTracksData.containsKey("trackEncoding");
                            }
                            if (!retTracksData.containsKey("partialTrack")) {
                                retTracksData.put("partialTrack", "");
                            }
                            if (!retTracksData.containsKey("track1Status")) {
                                retTracksData.put("track1Status", "");
                            }
                            if (!retTracksData.containsKey("track2Status")) {
                                retTracksData.put("track2Status", "");
                            }
                            if (!retTracksData.containsKey("track3Status")) {
                                retTracksData.put("track3Status", "");
                            }
                            if (!retTracksData.containsKey("productType")) {
                                retTracksData.put("productType", "");
                            }
                            if (!retTracksData.containsKey("finalMessage")) {
                                retTracksData.put("finalMessage", "");
                            }
                            if (!retTracksData.containsKey("encWorkingKey")) {
                                retTracksData.put("encWorkingKey", "");
                            }
                            if (outputFormat.equals("46") || outputFormat.equals("55") || outputFormat.equals("60") || outputFormat.equals("64")
                                    || outputFormat.equals("65")) {
                                if (((String) retTracksData.get("track1Length")).equals("0")) {
                                    retTracksData.put("encTrack1", "");
                                }
                                if (((String) retTracksData.get("track2Length")).equals("0")) {
                                    retTracksData.put("encTrack2", "");
                                }
                                if (((String) retTracksData.get("track3Length")).equals("0")) {
                                    retTracksData.put("encTrack3", "");
                                }
                                if (((String) retTracksData.get("expiryDate")).equals("0000")) {
                                    retTracksData.put("expiryDate", "");
                                }
                                if (((String) retTracksData.get("serviceCode")).equals("000")) {
                                    retTracksData.put("serviceCode", "");
                                }
                                if (retTracksData.containsKey("PANLength")
                                        && Integer.parseInt((String) retTracksData.get("PANLength")) == 0) {
                                    retTracksData.put("PAN", "");
                                    retTracksData.put("maskedPAN", "");
                                }
                            }
                            if (posEntryMode != null) {
                                retTracksData.put("posEntryMode", posEntryMode);
                            } else if (!retTracksData.containsKey("posEntryMode")) {
                                retTracksData.put("posEntryMode", "");
                            }
                            break;
                        }
                        case 3:
                            checkCardResult = f_2.g_2.TAP_CARD_DETECTED;
                            if (nfcUid != null && !nfcUid.equalsIgnoreCase("")) {
                                retTracksData = new Hashtable<>();
                                retTracksData.put("nfcCardUid", nfcUid);
                            } else {
                                retTracksData = null;
                            }
                            break;
                        case 4:
                            retTracksData = new Hashtable<>();
                            if (maskedPanHex != null) {
                                String maskedPan = maskedPanHex.replaceAll("f", "X").replaceAll("F", "X");
                                while (maskedPan.endsWith("X")) {
                                    maskedPan = maskedPan.substring(0, maskedPan.length() - 1);
                                }
                                retTracksData.put("maskedPAN", maskedPan);
                            } else if (!retTracksData.containsKey("maskedPAN")) {
                                retTracksData.put("maskedPAN", "");
                            }
                            if (encPan != null) {
                                retTracksData.put("encPAN", encPan);
                            } else if (!retTracksData.containsKey("encPAN")) {
                                retTracksData.put("encPAN", "");
                            }
                            if (expiry != null) {
                                retTracksData.put("expiryDate", expiry);
                            } else if (!retTracksData.containsKey("expiryDate")) {
                                retTracksData.put("expiryDate", "");
                            }
                            if (ksn != null) {
                                retTracksData.put("ksn", ksn);
                            } else if (!retTracksData.containsKey("ksn")) {
                                retTracksData.put("ksn", "");
                            }
                            if (posEntryMode != null) {
                                retTracksData.put("posEntryMode", posEntryMode);
                            } else if (!retTracksData.containsKey("posEntryMode")) {
                                retTracksData.put("posEntryMode", "");
                            }
                            checkCardResult = f_2.g_2.MANUAL_PAN_ENTRY;
                            break;
                        case 249:
                            checkCardResult = f_2.g_2.KEY_ERROR;
                            retTracksData = null;
                            break;
                        case 250: {
                            String errorMessage = HexUtil.errorMessage(rawErrorMessage);
                            sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                            device.aaa000(f_2.t.INPUT_INVALID, errorMessage);
                            return;
                        }
                        case 252:
                            checkCardResult = f_2.g_2.MAG_HEAD_FAIL;
                            retTracksData = null;
                            break;
                        case 254:
                            checkCardResult = f_2.g_2.BAD_SWIPE;
                            retTracksData = null;
                            break;
                        case 255:
                            checkCardResult = f_2.g_2.NOT_ICC;
                            retTracksData = null;
                            break;
                        default:
                            sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                            return;
                    }
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                    if (authFlag) {
                        authFlag = false;
                        String cardNumber2;
                        if (checkCardResult == f_2.g_2.MCR) {
                            String pan2 = (String) retTracksData.get("PAN");
                            String maskedPan2 = (String) retTracksData.get("maskedPAN");
                            if (pan2 != null && !pan2.equals("")) {
                                cardNumber2 = pan2;
                            } else if (maskedPan2 != null && !maskedPan2.equals("")) {
                                cardNumber2 = maskedPan2;
                            } else {
                                cardNumber2 = "";
                            }
                        } else {
                            cardNumber2 = "";
                        }
                        if (!isDebug) {
                            device.aaa000(checkCardResult, cardNumber2);
                        }
                    } else if (!isDebug) {
                        if (scriptResultValue != null) {
                            String data = scriptResultValue == null ? "" : scriptResultValue;
                            if (retTracksData == null) {
                                retTracksData = new Hashtable<>();
                            }
                            retTracksData.put("data", "" + data);
                        }
                        if (subTlvEntry != null) {
                            Hashtable<String, String> subTlvList = f_2.decodeTlv(subTlvEntry);
                            if (subTlvList != null) {
                                if (retTracksData == null) {
                                    retTracksData = new Hashtable<>();
                                }
                                Object[] keys = subTlvList.keySet().toArray();
                                Arrays.sort(keys);
                                for (Object key : keys) {
                                    retTracksData.put((String) key, subTlvList.get((String) key));
                                }
                            }
                        }
                        if (retTracksData == null) {
                            retTracksData = new Hashtable<>();
                        }
                        if (!serialText.equals("")) {
                            retTracksData.put("serialNumber", serialText);
                        }
                        if (!bIdText.equals("")) {
                            retTracksData.put("bID", bIdText);
                        }
                        device.aaa000(checkCardResult, retTracksData);
                    }
                } catch (Exception e) {
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_MODE_EVENT)) {
            String checkCardMode = TlvParser.find(tlv, "DF0E").value;
            if (checkCardMode == null) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
                return;
            }
            try {
                f_2.f_3 readerMode;
                switch (Integer.parseInt(checkCardMode, 16)) {
                    case 1:
                        readerMode = f_2.f_3.SWIPE;
                        break;
                    case 2:
                        readerMode = f_2.f_3.INSERT;
                        break;
                    case 3:
                        readerMode = f_2.f_3.SWIPE_OR_INSERT;
                        break;
                    case 4:
                        readerMode = f_2.f_3.TAP;
                        break;
                    case 5:
                        readerMode = f_2.f_3.SWIPE_OR_TAP;
                        break;
                    case 6:
                        readerMode = f_2.f_3.INSERT_OR_TAP;
                        break;
                    case 7:
                        readerMode = f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                        break;
                    case 9:
                        readerMode = f_2.f_3.MANUAL_PAN_ENTRY;
                        break;
                    case 10:
                        readerMode = f_2.f_3.QR_CODE;
                        break;
                    default:
                        sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(readerMode);
                }
            } catch (Exception e) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_STATUS)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String availableFunction = TlvParser.find(tlv, "DE").value;
            String lcdStatus = TlvParser.find(tlv, "DF8205").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (cancelResult != null) {
                try {
                    int result = Integer.parseInt(cancelResult, 16);
                    boolean cancelled;
                    if (result == 0) {
                        cancelled = true;
                    } else if (result == 1) {
                        cancelled = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (cancelled) {
                        Hashtable<String, String> results = new Hashtable<>();
                        device.aaa000(f_2.aa.CANCEL, results);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (availableFunction == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                try {
                    int result = Integer.parseInt(availableFunction, 16);
                    boolean success;
                    if (result == 0) {
                        success = true;
                    } else if (result == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        if (errorMessage != null) {
                            device.aaa000(f_2.t.CMD_NOT_AVAILABLE, HexUtil.errorMessage(errorMessage));
                        } else {
                            device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                        }
                    } else if (!isDebug) {
                        f_2.ab lcdDisplay = lcdStatus != null
                                ? Integer.parseInt(lcdStatus, 16) == 0 ? f_2.ab.PHONE : f_2.ab.KEYPAD
                                : f_2.ab.KEYPAD;
                        device.aaa000(lcdDisplay);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT)) {
            String pinResultCode = TlvParser.find(tlv, "DF51").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            if (pinResultCode == null) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinResultCode, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
                        return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                results.put("epb", epb == null ? "" : epb);
                results.put("ksn", pinKsn == null ? "" : pinKsn);
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("encWorkingKey", encWorkingKey == null ? "" : encWorkingKey);
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(pinResult, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT_EXTENDED)) {
            String pinResultCode = TlvParser.find(tlv, "DF51").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            if (pinResultCode == null) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinResultCode, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
                        return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                results.put("epb", epb == null ? "" : epb);
                results.put("ksn", pinKsn == null ? "" : pinKsn);
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("encWorkingKey", encWorkingKey == null ? "" : encWorkingKey);
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(pinResult, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_STATUS)) {
            String availableFunction = TlvParser.find(tlv, "DE").value;
            String encData = TlvParser.find(tlv, "DF1F").value;
            String encKsn = TlvParser.find(tlv, "DF06").value;
            try {
                int result = Integer.parseInt(availableFunction, 16);
                if (result != 0) {
                    if (result != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    return;
                }
            } catch (Exception e) {
                // A malformed status is ignored
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String encData = TlvParser.find(tlv, "DF1F").value;
            String encKsn = TlvParser.find(tlv, "DF06").value;
            String mac = TlvParser.find(tlv, "DF0B").value;
            String random = TlvParser.find(tlv, "CA").value;
            String errorMsg = TlvParser.find(tlv, "DF822D").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 12);
                    return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                if (success) {
                    if (encData != null) {
                        results.put("encData", encData);
                    }
                    if (encKsn != null) {
                        results.put("ksn", encKsn);
                    }
                    if (mac != null) {
                        results.put("mac", mac);
                    }
                    if (random != null) {
                        results.put("randomNumber", random);
                    }
                }
                if (errorMsg != null) {
                    results.put("errorMessage", HexUtil.errorMessage(errorMsg));
                }
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnEncryptDataResult(success, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REQUEST)) {
            sendCommand(Tags.TERMINAL_TIME_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestTerminalTime();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.COMMAND_STATUS)) {
            String info = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (info != null) {
                try {
                    int result = Integer.parseInt(info, 16);
                    boolean success;
                    if (result == 0) {
                        success = true;
                    } else if (result == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        String message = HexUtil.errorMessage(errorMessage);
                        device.aaa000(HexUtil.errorType(errorMessage), message);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_REQUEST)) {
            sendCommand(Tags.SET_AMOUNT_REQUEST_ACK, (byte) 0);
            if (!pendingAmount.equals("")) {
                retryCount = 0;
                Packet newFrame = currentCommand = new Packet(Tags.SET_AMOUNT, (byte) 0, (byte) 0, HexUtil.hexToBytes(pendingAmount));
                pendingAmount = "";
                link.send(newFrame);
            } else {
                amountDeferred = true;
                if (!isDebug) {
                    device.onRequestSetAmount();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REQUEST)) {
            String appNames = TlvParser.find(tlv, "DF27").value;
            String resultCode = TlvParser.find(tlv, "DF3E").value;
            String appTemplate = TlvParser.find(tlv, "BF0C").value;
            if (resultCode == null) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
            } else if (appNames == null && appTemplate == null) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
            } else {
                boolean success;
                try {
                    int code = Integer.parseInt(resultCode, 16);
                    if (code == 0) {
                        success = false;
                    } else if (code == 1) {
                        success = true;
                    } else {
                        sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                        return;
                    }
                } catch (Exception e) {
                    sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                    return;
                }
                List<String> results = new ArrayList<>();
                if (appTemplate != null) {
                    List<TlvNode> entries = TlvParser.parse(appTemplate);
                    for (int index = 0; index < entries.size(); index++) {
                        try {
                            results.add(entries.get(index).value);
                        } catch (Exception e) {
                            // Entries without a value are skipped
                        }
                    }
                } else {
                    // Application names are separated by zero bytes
                    byte[] data = HexUtil.hexToBytes(appNames);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    for (int index = 0; index < data.length; index++) {
                        if (data[index] != 0) {
                            baos.write(data[index]);
                        } else if (baos.size() > 0) {
                            results.add(new String(baos.toByteArray()));
                            baos.reset();
                        }
                    }
                }
                if (results.size() == 0) {
                    sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(results, success);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REQUEST)) {
            String lcdStatus = TlvParser.find(tlv, "DF8205").value;
            sendCommand(Tags.PIN_ENTRY_REQUEST_ACK, (byte) 0);
            if (!isDebug) {
                f_2.ab lcdDisplay = lcdStatus != null
                        ? Integer.parseInt(lcdStatus, 16) == 0 ? f_2.ab.PHONE : f_2.ab.KEYPAD
                        : f_2.ab.PHONE;
                device.aaa000(lcdDisplay);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_PROCESS_REQUEST)) {
            String tlvData = TlvParser.find(tlv, "DF3B").value;
            String batchData = TlvParser.find(tlv, "DF3C").value;
            String reversalData = TlvParser.find(tlv, "DF3D").value;
            if (tlvData != null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onRequestOnlineProcess(tlvData);
                } else if (Arrays.equals(currentCommand.getCommand(), Tags.START_EMV)) {
                    handleAck((byte) 0);
                }
            } else if (batchData != null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnBatchData(batchData);
                }
            } else if (reversalData == null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 12);
            } else {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnReversalData(reversalData);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_RESULT_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.TRANSACTION_RESULT)) {
            String transactionResult = TlvParser.find(tlv, "DF2A").value;
            String cvmResult = TlvParser.find(tlv, "9F34").value;
            String errorCode = TlvParser.find(tlv, "DF825D").value;
            if (transactionResult == null) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aj result;
                switch (Integer.parseInt(transactionResult, 16)) {
                    case 0:
                        result = f_2.aj.APPROVED;
                        break;
                    case 1:
                        result = f_2.aj.TERMINATED;
                        break;
                    case 2:
                        result = f_2.aj.DECLINED;
                        break;
                    case 3:
                        result = f_2.aj.CANCELED_OR_TIMEOUT;
                        break;
                    case 4:
                        result = f_2.aj.CAPK_FAIL;
                        break;
                    case 5:
                        result = f_2.aj.NOT_ICC;
                        break;
                    case 6:
                        result = f_2.aj.CARD_BLOCKED;
                        break;
                    case 7:
                        result = f_2.aj.DEVICE_ERROR;
                        break;
                    case 8:
                        result = f_2.aj.CARD_NOT_SUPPORTED;
                        break;
                    case 9:
                        result = f_2.aj.MISSING_MANDATORY_DATA;
                        break;
                    case 10:
                        result = f_2.aj.NO_EMV_APPS;
                        break;
                    case 11:
                        result = f_2.aj.INVALID_ICC_DATA;
                        break;
                    case 12:
                        result = f_2.aj.CONDITION_NOT_SATISFIED;
                        break;
                    case 13:
                        result = f_2.aj.APPLICATION_BLOCKED;
                        break;
                    case 14:
                        result = f_2.aj.NOT_ACCEPTED;
                        break;
                    case 20:
                        result = f_2.aj.ICC_CARD_REMOVED;
                        break;
                    case 23:
                        result = f_2.aj.CANCELED;
                        break;
                    case 24:
                        result = f_2.aj.TIMEOUT;
                        break;
                    default:
                        sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 0);
                if (errorCode != null && !errorCode.equalsIgnoreCase("")) {
                    int code;
                    try {
                        code = Integer.parseInt(errorCode, 16);
                    } catch (Exception e) {
                        code = 0;
                    }
                    if (code != 0) {
                        device.aaa000(f_2.t.UNKNOWN, "ErrorCode: " + errorCode);
                    }
                }
                if (!isDebug) {
                    device.aaa000(result);
                }
            } catch (Exception e) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REQUEST)) {
            sendCommand(Tags.FINAL_CONFIRM_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestFinalConfirm();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_NOTICE)) {
            sendCommand(Tags.DEVICE_NOTICE_ACK, (byte) 0);
            if (!isDebug) {
                device.aaa021();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CONFIRMATION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa001(success);
                }
            } catch (Exception e) {
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_STATUS)) {
            String result = TlvParser.find(tlv, "DF35").value;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else if (authFlag) {
                        device.onReturnEmvCardNumber(false, "");
                    } else {
                        device.onReturnEmvCardDataResult(false, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_RESULT)) {
            String emvCardDataResult = TlvParser.find(tlv, "DF46").value;
            sendCommand(Tags.EMV_CARD_DATA_ACK, (byte) 0);
            if (emvCardDataResult != null && emvCardDataResult.length() > 0) {
                if (authFlag) {
                    try {
                        Hashtable<String, String> emvCardData = f_2.decodeTlv(emvCardDataResult);
                        String number = emvCardData.get("5A");
                        if (number == null) {
                            number = emvCardData.get("C4");
                        }
                        String maskedNumber = (number == null ? "" : number).replaceAll("f", "X").replaceAll("F", "X");
                        while (maskedNumber.endsWith("X")) {
                            maskedNumber = maskedNumber.substring(0, maskedNumber.length() - 1);
                        }
                        if (!isDebug) {
                            device.onReturnEmvCardNumber(true, maskedNumber);
                        }
                    } catch (Exception e) {
                        if (!isDebug) {
                            device.onReturnEmvCardNumber(false, "");
                        }
                    }
                } else if (!isDebug) {
                    device.onReturnEmvCardDataResult(true, emvCardDataResult);
                }
            } else if (authFlag) {
                if (!isDebug) {
                    device.onReturnEmvCardNumber(false, "");
                }
            } else if (!isDebug) {
                device.onReturnEmvCardDataResult(false, null);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RAW_DATA_EVENT)) {
            sendCommand(Tags.RAW_DATA_EVENT_ACK, (byte) 0);
            if (!isDebug) {
                device.aaa008(HexUtil.toHex(response.getPayload()));
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.KSN_RESULT)) {
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String emvKsn = TlvParser.find(tlv, "DF06").value;
            String trackKsn = TlvParser.find(tlv, "DF07").value;
            String uid = TlvParser.find(tlv, "D8").value;
            String csn = TlvParser.find(tlv, "DF31").value;
            if (pinKsn == null || emvKsn == null || trackKsn == null || uid == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            String csnText = csn == null ? "" : csn;
            Hashtable<String, String> ksnTable = new Hashtable<>();
            ksnTable.put("pinKsn", pinKsn);
            ksnTable.put("emvKsn", emvKsn);
            ksnTable.put("trackKsn", trackKsn);
            ksnTable.put("uid", uid);
            ksnTable.put("csn", csnText);
            device.aaa003(ksnTable);
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_ON_ICC_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String atr = TlvParser.find(tlv, "DF13").value;
            String atrLength = TlvParser.find(tlv, "DF42").value;
            String ksn = TlvParser.find(tlv, "DF06").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean isInserted;
                if (code == 0) {
                    isInserted = true;
                } else if (code == 1) {
                    isInserted = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                String atrText = atr == null ? "" : atr;
                String atrLengthText = atrLength == null ? "0" : atrLength;
                String ksnText = ksn == null ? "" : ksn;
                Hashtable iccData = new Hashtable<>();
                iccData.put("atr", atrText);
                iccData.put("atrLength", "" + Integer.parseInt(atrLengthText, 16));
                iccData.put("ksn", ksnText);
                device.aaa002(isInserted, iccData);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_OFF_ICC_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.onReturnPowerOffIccResult(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.APDU_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String apduLength = TlvParser.find(tlv, "DF43").value;
            String apdu = TlvParser.find(tlv, "DF15").value;
            String apduSize = TlvParser.find(tlv, "DF44").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable apduData;
                if (success) {
                    if (apdu == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    apduData = new Hashtable<>();
                    apduData.put("apdu", apdu);
                    if (apduLength != null) {
                        apduData.put("apduLength", "" + Integer.parseInt(apduLength, 16));
                    }
                } else {
                    apduData = null;
                }
                device.onReturnApduResult(success, apduData);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READ_TERMINAL_SETTING_RESULT)) {
            String tagResult = TlvParser.find(tlv, "DF54").value;
            String result = TlvParser.find(tlv, "DE").value;
            String readTlv = TlvParser.find(tlv, "E0").value;
            String valueTlv = TlvParser.find(tlv, "E1").value;
            String aidValues = TlvParser.find(tlv, "E3").value;
            String aidResults = TlvParser.find(tlv, "E4").value;
            if (tagResult != null && valueTlv == null && aidValues == null && aidResults == null) {
                try {
                    f_2.ai readResult;
                    switch (Integer.parseInt(tagResult, 16)) {
                        case 0:
                            readResult = f_2.ai.SUCCESS;
                            break;
                        case 1:
                            readResult = f_2.ai.TAG_NOT_FOUND;
                            break;
                        case 2:
                            readResult = f_2.ai.INVALID_LENGTH;
                            break;
                        case 3:
                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                            break;
                        case 5:
                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                            break;
                        case 6:
                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    String value;
                    if (readResult == f_2.ai.SUCCESS) {
                        // The value comes from the last primitive tag other than the status tag
                        value = "";
                        for (int index = 0; index < tlv.size(); index++) {
                            TlvNode tag = tlv.get(index);
                            if (!tag.tag.equalsIgnoreCase("DF54")) {
                                if (value.equals("")) {
                                    value = tag.value;
                                } else if (!tag.constructed) {
                                    value = tag.value;
                                }
                            }
                        }
                        if (value.equals("")) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        value = "";
                    }
                    device.aaa000(readResult, value);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (result != null) {
                if (readTlv != null) {
                    Hashtable<String, String> settings = TlvParser.toTable(readTlv);
                    if (settings == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    try {
                        int code = Integer.parseInt(result, 16);
                        if (code != 0) {
                            if (code != 1) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            if (keys.length > 0) {
                                Object key = keys[0];
                                try {
                                    f_2.ai readResult;
                                    switch (Integer.parseInt(settings.get(key), 16)) {
                                        case 0:
                                            readResult = f_2.ai.SUCCESS;
                                            break;
                                        case 1:
                                            readResult = f_2.ai.TAG_NOT_FOUND;
                                            break;
                                        case 2:
                                            readResult = f_2.ai.INVALID_LENGTH;
                                            break;
                                        case 3:
                                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                            break;
                                        case 5:
                                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                            break;
                                        case 6:
                                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                            break;
                                        default:
                                            device.aaa000(f_2.t.UNKNOWN, "");
                                            return;
                                    }
                                    if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                                        Hashtable<String, Object> gprsResult = new Hashtable<>();
                                        gprsResult.put("gprs", readResult);
                                        device.onReturnReadGprsSettingsResult(false, gprsResult);
                                    } else if (device.eee092 == f_2.ao.WIFI
                                            && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                        Hashtable<String, Object> wifiResult = new Hashtable<>();
                                        if (key.equals("DF8209")) {
                                            wifiResult.put("ssid", readResult);
                                        } else if (key.equals("DF820A")) {
                                            wifiResult.put("password", readResult);
                                        } else if (key.equals("DF8214")) {
                                            wifiResult.put("url", readResult);
                                        } else if (key.equals("DF8212")) {
                                            wifiResult.put("portNumber", readResult);
                                        }
                                        device.onReturnReadWiFiSettingsResult(false, wifiResult);
                                    } else {
                                        Hashtable<String, Object> settingResult = new Hashtable<>();
                                        settingResult.put((String) key, readResult);
                                        device.onReturnReadTerminalSettingResult(settingResult);
                                    }
                                } catch (Exception e) {
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                                }
                            }
                        } else {
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            if (keys.length > 0) {
                                Object key = keys[0];
                                if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                                    // Operator, APN, username and password, each prefixed by its length
                                    Hashtable<String, Object> gprsSettings = new Hashtable<>();
                                    String value = settings.get(key);
                                    int operatorEnd = 4 + (Integer.parseInt(value.substring(0, 2), 16) - 1) * 2;
                                    String operator = value.substring(4, operatorEnd);
                                    int apnStart = operatorEnd + 2;
                                    int apnEnd = Integer.parseInt(value.substring(operatorEnd, apnStart), 16) * 2 + apnStart;
                                    String apn = value.substring(apnStart, apnEnd);
                                    int usernameStart = apnEnd + 2;
                                    int usernameEnd = Integer.parseInt(value.substring(apnEnd, usernameStart), 16) * 2 + usernameStart;
                                    String username = value.substring(usernameStart, usernameEnd);
                                    int passwordStart = usernameEnd + 2;
                                    String password = value.substring(passwordStart,
                                            Integer.parseInt(value.substring(usernameEnd, passwordStart), 16) * 2 + passwordStart);
                                    gprsSettings.put("operator", HexUtil.hexToAscii(operator));
                                    gprsSettings.put("apn", HexUtil.hexToAscii(apn));
                                    gprsSettings.put("username", HexUtil.hexToAscii(username));
                                    gprsSettings.put("password", HexUtil.hexToAscii(password));
                                    device.onReturnReadGprsSettingsResult(true, gprsSettings);
                                } else if (device.eee092 == f_2.ao.WIFI
                                        && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                    Hashtable wifiSettings = new Hashtable<>();
                                    if (key.equals("DF8209")) {
                                        String value = settings.get("DF8209");
                                        wifiSettings.put("ssid", value == null ? "" : HexUtil.hexToAscii(value));
                                    } else if (key.equals("DF8214")) {
                                        String value = settings.get("DF8214");
                                        wifiSettings.put("url", value == null ? "" : HexUtil.hexToAscii(value));
                                    } else if (key.equals("DF8212")) {
                                        // Port number is stored little-endian
                                        String value = settings.get("DF8212");
                                        wifiSettings.put("portNumber", value == null ? ""
                                                : Integer.toString(Integer.parseInt(value.substring(6, 8) + value.substring(4, 6)
                                                + value.substring(2, 4) + value.substring(0, 2), 16)));
                                    } else if (key.equals("DF820A")) {
                                        String value = settings.get("DF820A");
                                        wifiSettings.put("password", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    device.onReturnReadWiFiSettingsResult(true, wifiSettings);
                                } else {
                                    Hashtable<String, Object> settingResult = new Hashtable<>();
                                    settingResult.put((String) key, settings.get(key));
                                    device.onReturnReadTerminalSettingResult(settingResult);
                                }
                            }
                        }
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                    }
                } else if (aidValues != null && aidResults != null && device.eee092 != f_2.ao.WIFI) {
                    Hashtable<String, String> values = TlvParser.toTable(aidValues);
                    Hashtable<String, String> results = TlvParser.toTable(aidResults);
                    Hashtable<String, Object> combined = new Hashtable<>();
                    if (values != null) {
                        Object[] keys = values.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            try {
                                if (device.eee092 == f_2.ao.AID) {
                                    combined.put(HexUtil.aidName((String) key), values.get(key));
                                } else {
                                    combined.put((String) key, values.get(key));
                                }
                            } catch (Exception e) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                        }
                    }
                    if (results == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    for (Object key : keys) {
                        try {
                            f_2.ai readResult;
                            switch (Integer.parseInt(results.get(key), 16)) {
                                case 0:
                                    readResult = f_2.ai.SUCCESS;
                                    break;
                                case 1:
                                    readResult = f_2.ai.TAG_NOT_FOUND;
                                    break;
                                case 2:
                                    readResult = f_2.ai.INVALID_LENGTH;
                                    break;
                                case 3:
                                    readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                    break;
                                case 5:
                                    readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                    break;
                                case 6:
                                    readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                    break;
                                default:
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                            }
                            if (device.eee092 == f_2.ao.AID) {
                                combined.put(HexUtil.aidName((String) key), readResult);
                            } else {
                                combined.put((String) key, readResult);
                            }
                        } catch (Exception e) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    }
                    if (device.eee092 == f_2.ao.AID) {
                        device.onReturnReadAIDResult(combined);
                    } else {
                        device.onReturnReadTerminalSettingResult(combined);
                    }
                } else {
                    if (valueTlv == null || device.eee092 != f_2.ao.WIFI && device.eee092 != f_2.ao.GENERAL) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable settings = TlvParser.toTable(valueTlv);
                    if (settings == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    try {
                        int code = Integer.parseInt(result, 16);
                        Hashtable<String, Object> wifiSettings = new Hashtable<>();
                        Hashtable terminalSettings = new Hashtable<>();
                        if (code != 0) {
                            if (code != 1) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            for (Object key : keys) {
                                try {
                                    f_2.ai readResult;
                                    switch (Integer.parseInt((String) settings.get(key), 16)) {
                                        case 0:
                                            readResult = f_2.ai.SUCCESS;
                                            break;
                                        case 1:
                                            readResult = f_2.ai.TAG_NOT_FOUND;
                                            break;
                                        case 2:
                                            readResult = f_2.ai.INVALID_LENGTH;
                                            break;
                                        case 3:
                                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                            break;
                                        case 5:
                                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                            break;
                                        case 6:
                                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                            break;
                                        default:
                                            device.aaa000(f_2.t.UNKNOWN, "");
                                            return;
                                    }
                                    if (device.eee092 == f_2.ao.WIFI
                                            && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                        if (key.equals("DF8209")) {
                                            wifiSettings.put("ssid", readResult);
                                        } else if (key.equals("DF8214")) {
                                            wifiSettings.put("url", readResult);
                                        } else if (key.equals("DF8212")) {
                                            wifiSettings.put("portNumber", readResult);
                                        } else if (key.equals("DF820A")) {
                                            wifiSettings.put("password", readResult);
                                        }
                                    } else {
                                        terminalSettings.put((String) key, readResult);
                                    }
                                } catch (Exception e) {
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                                }
                            }
                            if (device.eee092 == f_2.ao.WIFI) {
                                device.onReturnReadWiFiSettingsResult(false, wifiSettings);
                            } else {
                                device.onReturnReadTerminalSettingResult(terminalSettings);
                            }
                        } else {
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            for (Object key : keys) {
                                if (device.eee092 == f_2.ao.WIFI
                                        && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                    if (key.equals("DF8209")) {
                                        String value = (String) settings.get("DF8209");
                                        wifiSettings.put("ssid", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    if (key.equals("DF8214")) {
                                        String value = (String) settings.get("DF8214");
                                        wifiSettings.put("url", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    if (key.equals("DF8212")) {
                                        // Port number is stored little-endian
                                        String value = (String) settings.get("DF8212");
                                        String portNumber;
                                        if (value == null) {
                                            portNumber = "";
                                        } else {
                                            portNumber = Integer.toString(Integer.parseInt(value.substring(6, 8) + value.substring(4, 6)
                                                    + value.substring(2, 4) + value.substring(0, 2), 16));
                                        }
                                        wifiSettings.put("portNumber", portNumber);
                                    }
                                    if (key.equals("DF820A")) {
                                        String value = (String) settings.get("DF820A");
                                        wifiSettings.put("password", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                } else {
                                    terminalSettings.put((String) key, settings.get(key));
                                }
                            }
                            if (device.eee092 == f_2.ao.WIFI) {
                                device.onReturnReadWiFiSettingsResult(true, wifiSettings);
                            } else {
                                device.onReturnReadTerminalSettingResult(terminalSettings);
                            }
                        }
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                    }
                }
            } else {
                if (tagResult == null || valueTlv == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable settings = TlvParser.toTable(valueTlv);
                if (settings == null) {
                    try {
                        f_2.ai readResult;
                        switch (Integer.parseInt(tagResult, 16)) {
                            case 0:
                                readResult = f_2.ai.SUCCESS;
                                break;
                            case 1:
                                readResult = f_2.ai.TAG_NOT_FOUND;
                                break;
                            case 2:
                                readResult = f_2.ai.INVALID_LENGTH;
                                break;
                            case 3:
                                readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                break;
                            case 5:
                                readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                break;
                            case 6:
                                readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                break;
                            default:
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                        }
                        device.aaa000(readResult, "");
                        return;
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                }
                try {
                    int code = Integer.parseInt(tagResult, 16);
                    Hashtable settingResults = new Hashtable<>();
                    if (code != 0) {
                        if (code != 1 && code != 2 && code != 3 && code != 5 && code != 6) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        Object[] keys = settings.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            try {
                                f_2.ai readResult;
                                switch (Integer.parseInt((String) settings.get(key), 16)) {
                                    case 0:
                                        readResult = f_2.ai.SUCCESS;
                                        break;
                                    case 1:
                                        readResult = f_2.ai.TAG_NOT_FOUND;
                                        break;
                                    case 2:
                                        readResult = f_2.ai.INVALID_LENGTH;
                                        break;
                                    case 3:
                                        readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                        break;
                                    case 5:
                                        readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                        break;
                                    case 6:
                                        readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                        break;
                                    default:
                                        device.aaa000(f_2.t.UNKNOWN, "");
                                        return;
                                }
                                settingResults.put((String) key, readResult);
                            } catch (Exception e) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                        }
                        device.onReturnReadTerminalSettingResult(settingResults);
                    } else {
                        Object[] keys = settings.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            settingResults.put((String) key, settings.get(key));
                        }
                        device.onReturnReadTerminalSettingResult(settingResults);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.UPDATE_TERMINAL_SETTING_RESULT)) {
            String tagResult = TlvParser.find(tlv, "DF55").value;
            String result = TlvParser.find(tlv, "DE").value;
            String singleTlv = TlvParser.find(tlv, "E0").value;
            String multiTlv = TlvParser.find(tlv, "E1").value;
            if (tagResult != null) {
                try {
                    f_2.ai updateResult;
                    switch (Integer.parseInt(tagResult, 16)) {
                        case 0:
                            updateResult = f_2.ai.SUCCESS;
                            break;
                        case 1:
                            updateResult = f_2.ai.TAG_NOT_FOUND;
                            break;
                        case 2:
                            updateResult = f_2.ai.INVALID_LENGTH;
                            break;
                        case 3:
                            updateResult = f_2.ai.INVALID_TLV_FORMAT;
                            break;
                        case 4:
                            updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                            break;
                        case 5:
                            updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                            break;
                        case 6:
                            updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                            break;
                        case 7:
                            updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                            break;
                        case 8:
                            updateResult = f_2.ai.INVALID_VALUE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    device.aaa000(updateResult);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (result == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else if (singleTlv != null) {
                Hashtable<String, String> results = f_2.decodeTlv(singleTlv);
                if (results == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable<String, f_2.ai> updateResults = new Hashtable<>();
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    if (keys.length > 0) {
                        Object key = keys[0];
                        f_2.ai updateResult;
                        switch (Integer.parseInt(results.get(key), 16)) {
                            case 0:
                                updateResult = f_2.ai.SUCCESS;
                                break;
                            case 1:
                                updateResult = f_2.ai.TAG_NOT_FOUND;
                                break;
                            case 2:
                                updateResult = f_2.ai.INVALID_LENGTH;
                                break;
                            case 3:
                                updateResult = f_2.ai.INVALID_TLV_FORMAT;
                                break;
                            case 4:
                                updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                break;
                            case 5:
                                updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                break;
                            case 6:
                                updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                break;
                            case 7:
                                updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                                break;
                            case 8:
                                updateResult = f_2.ai.INVALID_VALUE;
                                break;
                            default:
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                        }
                        if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                            updateResults.put("gprs", updateResult);
                            device.onReturnUpdateGprsSettingsResult(success, updateResults);
                        } else if (device.eee092 == f_2.ao.WIFI
                                && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                            if (key.equals("DF8209")) {
                                updateResults.put("ssid", updateResult);
                            } else if (key.equals("DF820A")) {
                                updateResults.put("password", updateResult);
                            } else if (key.equals("DF8214")) {
                                updateResults.put("url", updateResult);
                            } else if (key.equals("DF8212")) {
                                updateResults.put("portNumber", updateResult);
                            }
                            device.onReturnUpdateWiFiSettingsResult(success, updateResults);
                        } else {
                            device.aaa000(updateResult);
                        }
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (multiTlv == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                Hashtable<String, String> results = f_2.decodeTlv(multiTlv);
                if (results == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable<String, f_2.ai> updateResults = new Hashtable<>();
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    for (Object key : keys) {
                        try {
                            f_2.ai updateResult;
                            switch (Integer.parseInt(results.get(key), 16)) {
                                case 0:
                                    updateResult = f_2.ai.SUCCESS;
                                    break;
                                case 1:
                                    updateResult = f_2.ai.TAG_NOT_FOUND;
                                    break;
                                case 2:
                                    updateResult = f_2.ai.INVALID_LENGTH;
                                    break;
                                case 3:
                                    updateResult = f_2.ai.INVALID_TLV_FORMAT;
                                    break;
                                case 4:
                                    updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                    break;
                                case 5:
                                    updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                    break;
                                case 6:
                                    updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                    break;
                                case 7:
                                    updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                                    break;
                                case 8:
                                    updateResult = f_2.ai.INVALID_VALUE;
                                    break;
                                default:
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                            }
                            if (device.eee092 == f_2.ao.WIFI
                                    && (results.containsKey("DF8209") || results.containsKey("DF8214")
                                    || results.containsKey("DF8212") || results.containsKey("DF820A"))) {
                                if (key.equals("DF8209")) {
                                    updateResults.put("ssid", updateResult);
                                } else if (key.equals("DF820A")) {
                                    updateResults.put("password", updateResult);
                                } else if (key.equals("DF8214")) {
                                    updateResults.put("url", updateResult);
                                } else if (key.equals("DF8212")) {
                                    updateResults.put("portNumber", updateResult);
                                }
                            } else if (device.eee092 == f_2.ao.AID) {
                                updateResults.put(HexUtil.aidName((String) key), updateResult);
                            } else {
                                updateResults.put((String) key, updateResult);
                            }
                        } catch (Exception e) {
                            // Entries with a malformed result are skipped
                        }
                    }
                    if (device.eee092 == f_2.ao.WIFI
                            && (results.containsKey("DF8209") || results.containsKey("DF8214")
                            || results.containsKey("DF8212") || results.containsKey("DF820A"))) {
                        device.onReturnUpdateWiFiSettingsResult(success, updateResults);
                    } else if (device.eee092 == f_2.ao.AID) {
                        device.onReturnUpdateAIDResult(updateResults);
                    } else {
                        device.aaa003(success, updateResults);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_PIN_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String ksn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            boolean hasResult;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        Hashtable<String, String> results = new Hashtable<>();
                        if (errorMessage != null) {
                            results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                        }
                        device.onReturnEncryptPinResult(false, results);
                        return;
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                hasResult = true;
            } else {
                hasResult = false;
            }
            boolean success = epb != null ? true : hasResult;
            String epbText = epb == null ? "" : epb;
            String ksnText = ksn == null ? "" : ksn;
            String randomText = randomValue == null ? "" : randomValue;
            String workingKeyText = encWorkingKey == null ? "" : encWorkingKey;
            Hashtable<String, String> results = new Hashtable<>();
            results.put("epb", epbText);
            results.put("ksn", ksnText);
            results.put("randomNumber", randomText);
            results.put("encWorkingKey", workingKeyText);
            if (errorMessage != null) {
                results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                success = false;
            }
            device.onReturnEncryptPinResult(success, results);
        } else if (Arrays.equals(response.getCommand(), Tags.LOOPBACK_TEST_RESULT)) {
            // The device echoes a byte sequence counting up from zero
            String pattern = TlvParser.find(tlv, "DF45").value;
            if (pattern == null) {
                Config.setTestResult(false);
            } else {
                byte[] realData = HexUtil.hexToBytes(pattern);
                for (int index = 0; index < realData.length; index++) {
                    if ((realData[index] & 0xff) != (index & 0xff)) {
                        Config.setTestResult(false);
                        return;
                    }
                }
                Config.setTestResult(true);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_CONFIRM_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnAmountConfirmResult(success);
                }
            } catch (Exception e) {
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEYPAD_RESPONSE_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                if (result == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (device.eee093 == f_2.l_2.DISPLAY_ONLY) {
                    device.onDeviceDisplayingPrompt();
                } else {
                    device.onRequestKeypadResponse();
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENABLE_ACCOUNT_SELECTION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                if (result == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.onReturnEnableAccountSelectionResult(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PROMPT_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String buttonResult = TlvParser.find(tlv, "DF8524").value;
            if (buttonResult == null) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                switch (Integer.parseInt(buttonResult, 16)) {
                    case 0:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.CONFIRM_BUTTON_PRESSED);
                        }
                        break;
                    case 1:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.CANCEL_BUTTON_PRESSED);
                        }
                        break;
                    case 2:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.BUTTON_CONFIRMATION_TIMEOUT);
                        }
                        break;
                    case 3:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.DISPLAY_END);
                        }
                        break;
                    case 255:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.t.INPUT_INVALID, "");
                        }
                        break;
                    default:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
            } catch (Exception e) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ACCOUNT_SELECTION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String selectionResult = TlvParser.find(tlv, "DF860E").value;
            String selectedAccount = TlvParser.find(tlv, "DF860C").value;
            if (selectionResult == null) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                switch (Integer.parseInt(selectionResult, 16)) {
                    case 0:
                        if (selectedAccount == null) {
                            sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.SUCCESS, Integer.parseInt(selectedAccount, 16));
                        }
                        break;
                    case 1:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.TIMEOUT, 0);
                        }
                        break;
                    case 2:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.CANCEL, 0);
                        }
                        break;
                    case 3:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.INVALID_SELECTION, 0);
                        }
                        break;
                    default:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
            } catch (Exception e) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_AMOUNT_STATUS)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnDisableInputAmountResult(success);
                } else {
                    if (result == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnEnableInputAmountResult(success);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_RESULT)) {
            String amount = TlvParser.find(tlv, "9F02").value;
            String otherAmount = TlvParser.find(tlv, "9F03").value;
            String currencyCode = TlvParser.find(tlv, "5F2A").value;
            String exponent = TlvParser.find(tlv, "5F36").value;
            String transactionType = TlvParser.find(tlv, "9C").value;
            String action = TlvParser.find(tlv, "DF53").value;
            String tipsAmount = TlvParser.find(tlv, "DF861F").value;
            if (action == null) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(action, 16);
                if (code == 0) {
                    if (amount != null && currencyCode != null && exponent != null) {
                        int tempExponent = Integer.parseInt(exponent, 16);
                        if (tempExponent > 0) {
                            amount = amount.substring(0, amount.length() - tempExponent) + "."
                                    + amount.substring(amount.length() - tempExponent);
                        }
                        while (amount.startsWith("0") && !amount.startsWith("0.")) {
                            amount = amount.substring(1);
                        }
                        Hashtable<String, String> amountData = new Hashtable<>();
                        amountData.put("amount", amount);
                        amountData.put("currencyCode", currencyCode);
                        sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.onReturnAmount(amountData);
                        }
                    } else {
                        if (tipsAmount == null || currencyCode == null || exponent == null) {
                            sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                            return;
                        }
                        int tempExponent = Integer.parseInt(exponent, 16);
                        if (tempExponent > 0) {
                            tipsAmount = tipsAmount.substring(0, tipsAmount.length() - tempExponent) + "."
                                    + tipsAmount.substring(tipsAmount.length() - tempExponent);
                        }
                        while (tipsAmount.startsWith("0") && !tipsAmount.startsWith("0.")) {
                            tipsAmount = tipsAmount.substring(1);
                        }
                        Hashtable<String, String> amountData = new Hashtable<>();
                        amountData.put("tipsAmount", tipsAmount);
                        amountData.put("currencyCode", currencyCode);
                        sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.onReturnAmount(amountData);
                        }
                    }
                } else if (code == 1 || code == 2) {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                    if (!isDebug) {
                        device.onReturnDisableInputAmountResult(true);
                    }
                } else if (code == 7) {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                    device.aaa000(f_2.t.INPUT_INVALID, "");
                } else {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                }
            } catch (Exception e) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_STATUS)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else {
                        device.aaa000(f_2.z.CANCEL, "");
                    }
                } else {
                    if (result == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    }
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_RESULT)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String inputResultCode = TlvParser.find(tlv, "DF56").value;
            String inputValue = TlvParser.find(tlv, "DF2D").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    if (code != 0) {
                        if (code != 1) {
                            sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                            return;
                        }
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else {
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.z.CANCEL, "");
                        }
                    }
                } else {
                    if (inputResultCode == null) {
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                        return;
                    }
                    f_2.z inputResult;
                    switch (Integer.parseInt(inputResultCode, 16)) {
                        case 0: {
                            if (inputValue == null) {
                                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                                return;
                            }
                            // Each byte holds one entered digit
                            byte[] digits = HexUtil.hexToBytes(inputValue);
                            String entered = "";
                            for (int index = 0; index < digits.length; index++) {
                                entered = entered + (int) digits[index];
                            }
                            inputResult = f_2.z.ENTERED;
                            inputValue = entered;
                            break;
                        }
                        case 1:
                            inputResult = f_2.z.TIMEOUT;
                            break;
                        case 2:
                            inputResult = f_2.z.WRONG_LENGTH;
                            break;
                        case 3:
                            inputResult = f_2.z.CANCEL;
                            break;
                        case 4:
                            inputResult = f_2.z.BYPASS;
                            break;
                        default:
                            sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                            return;
                    }
                    String value = inputValue == null ? "" : inputValue;
                    sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                    if (!isDebug) {
                        device.aaa000(inputResult, value);
                    }
                }
            } catch (Exception e) {
                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CANCEL_COMMAND_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelledCommand = TlvParser.find(tlv, "DF59").value;
            if (result == null || cancelledCommand == null || cancelledCommand.length() != 4) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                byte[] command = HexUtil.hexToBytes(cancelledCommand);
                int code = Integer.parseInt(result, 16);
                if (code != 0) {
                    if (code != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (Arrays.equals(command, Tags.CHECK_CARD)) {
                        device.onReturnCancelCheckCardResult(false);
                    } else if (Arrays.equals(command, Tags.INPUT_REQUEST)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.PIN_ENTRY_COMMAND)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.SELECT_APPLICATION)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.SET_AMOUNT)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.INPUT_AMOUNT)) {
                        device.onReturnDisableInputAmountResult(false);
                    } else if (Arrays.equals(command, Tags.START_PIN_ENTRY)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.CHECK_CARD_ALTERNATE)) {
                        device.onReturnCancelCheckCardResult(false);
                    } else if (Arrays.equals(command, Tags.ACCOUNT_SELECTION)) {
                        device.onReturnDisableAccountSelectionResult(false);
                    } else {
                        if (!Arrays.equals(command, Tags.PROMPT)) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.m_2.CANCELLED_BY_COMMAND);
                    }
                } else if (Arrays.equals(command, Tags.CHECK_CARD)) {
                    device.onReturnCancelCheckCardResult(true);
                } else if (Arrays.equals(command, Tags.INPUT_REQUEST)) {
                    device.aaa000(f_2.z.CANCEL, "");
                } else if (Arrays.equals(command, Tags.PIN_ENTRY_COMMAND)) {
                    device.aaa000(f_2.aa.CANCEL, null);
                } else if (!Arrays.equals(command, Tags.SELECT_APPLICATION) && !Arrays.equals(command, Tags.SET_AMOUNT)) {
                    if (Arrays.equals(command, Tags.INPUT_AMOUNT)) {
                        device.onReturnDisableInputAmountResult(true);
                    } else if (Arrays.equals(command, Tags.START_PIN_ENTRY)) {
                        device.aaa000(f_2.aa.CANCEL, null);
                    } else if (Arrays.equals(command, Tags.CHECK_CARD_ALTERNATE)) {
                        device.onReturnCancelCheckCardResult(true);
                    } else if (Arrays.equals(command, Tags.ACCOUNT_SELECTION)) {
                        device.onReturnDisableAccountSelectionResult(true);
                    } else {
                        if (!Arrays.equals(command, Tags.PROMPT)) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.m_2.CANCELLED_BY_COMMAND);
                    }
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ICC_APDU_RESULT)) {
            String apduResponse = TlvParser.find(tlv, "DF2C").value;
            String apduStatus = TlvParser.find(tlv, "DF2E").value;
            if (apduResponse == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else if (!multiTagMode) {
                device.aaa005(apduResponse);
            } else {
                int index = batchIndex;
                if (index < entryKeys.length) {
                    errorCodes.put(resultCodes[index], apduResponse);
                    if (++batchIndex < entryKeys.length) {
                        sendAppDataList();
                    }
                }
                int next = batchIndex;
                if (next >= entryKeys.length) {
                    errorCodes.put(resultCodes[next - 1], apduResponse);
                    // The batch stops at the first response without the success status word
                    if (!apduResponse.endsWith("9000")) {
                        device.aaa000(errorCodes);
                        return;
                    }
                    sendNextAppData();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.OTA_RESPONSE)) {
            String htable = HexUtil.toHex(response.getPayload());
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(false, htable);
            } catch (Throwable th) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_STATUS)) {
            String status = TlvParser.find(tlv, "DF52").value;
            if (status != null) {
                f_2.ac printResult;
                switch (Integer.parseInt(status, 16)) {
                    case 0:
                        printResult = f_2.ac.SUCCESS;
                        break;
                    case 1:
                        printResult = f_2.ac.NO_PAPER_OR_COVER_OPENED;
                        break;
                    case 2:
                        printResult = f_2.ac.WRONG_PRINTER_COMMAND;
                        break;
                    case 3:
                        printResult = f_2.ac.OVERHEAT;
                        break;
                    case 4:
                        printResult = f_2.ac.PRINTER_ERROR;
                        break;
                    default:
                        return;
                }
                if (!isDebug && printResult != f_2.ac.SUCCESS) {
                    device.aaa000(printResult);
                    device.onWaitingReprintOrPrintNext();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REQUEST)) {
            String offset = TlvParser.find(tlv, "DF1A").value;
            String endFlag = TlvParser.find(tlv, "DF1B").value;
            String abortReason = TlvParser.find(tlv, "DF8222").value;

            if (abortReason != null) {
                int abort = Integer.parseInt(abortReason, 16);
                if (abort != 0) {
                    sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);
                    sendFirmwareChunk(abort);
                    return;
                }
            }

            if (offset == null || endFlag == null) {
                sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 12);
                return;
            }

            boolean needWriteToDevice = !offset.equalsIgnoreCase("00");

            int index3 = Integer.parseInt(endFlag, 16);

            sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);

            if (!isDebug) {
                device.onRequestPrintData(index3 - 1, needWriteToDevice);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_RESULT)) {
            String status = TlvParser.find(tlv, "DF52").value;
            if (status != null) {
                f_2.ac error;
                switch (Integer.parseInt(status, 16)) {
                    case 0:
                        error = f_2.ac.SUCCESS;
                        break;
                    case 1:
                        error = f_2.ac.NO_PAPER_OR_COVER_OPENED;
                        break;
                    case 2:
                        error = f_2.ac.WRONG_PRINTER_COMMAND;
                        break;
                    case 3:
                        error = f_2.ac.OVERHEAT;
                        break;
                    case 4:
                        error = f_2.ac.PRINTER_ERROR;
                        break;
                    default:
                        sendCommand(Tags.PRINT_RESULT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(error);
                    device.onWaitingReprintOrPrintNext();
                }
            } else {
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_END_RESULT)) {
            String status = TlvParser.find(tlv, "DF8216").value;
            if (status != null) {
                int code = Integer.parseInt(status, 16);
                boolean ended;
                if (code == 0) {
                    ended = true;
                } else if (code == 1) {
                    ended = false;
                } else {
                    sendCommand(Tags.PRINT_END_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.PRINT_END_ACK, (byte) 0);
                if (!isDebug) {
                    if (ended) {
                        device.onPrintDataEnd();
                    } else {
                        device.onPrintDataCancelled();
                    }
                }
            } else {
                sendCommand(Tags.PRINT_END_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa000(false, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String message = TlvParser.find(tlv, "DF7E").value;
            if (status == null) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 0);
                String messageText = message == null ? "" : message;
                if (!isDebug) {
                    device.aaa000(success, messageText);
                }
            } catch (Exception e) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa000((String[]) null);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String entry = TlvParser.find(tlv, "DF7F").value;
            if (status == null) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0 && code != 1) {
                    sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 0);
                if (entry == null) {
                    entry = "";
                }
                // An empty entry ends the list
                if (entry.equals("")) {
                    String[] tags = new String[pendingTags.size()];
                    for (int index = 0; index < pendingTags.size(); index++) {
                        tags[index] = pendingTags.get(index);
                    }
                    if (!isDebug) {
                        device.aaa000(tags);
                    }
                } else {
                    pendingTags.add(entry);
                }
            } catch (Exception e) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa001((String[]) null);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String entry = TlvParser.find(tlv, "DF7F").value;
            if (status == null) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0 && code != 1) {
                    sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 0);
                if (entry == null) {
                    entry = "";
                }
                // An empty entry ends the list
                if (entry.equals("")) {
                    String[] tags = new String[pendingTags.size()];
                    for (int index = 0; index < pendingTags.size(); index++) {
                        tags[index] = pendingTags.get(index);
                    }
                    if (!isDebug) {
                        device.aaa001(tags);
                    }
                } else {
                    pendingTags.add(entry);
                }
            } catch (Exception e) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    if (capkStep == 1) {
                        // Request the second part of the list
                        capkStep = 2;
                        capkEntries = HexUtil.parseCapkList(tlv);
                        String request = "DF824A" + TlvParser.encodeLength(1) + "19";
                        Packet newFrame = currentCommand = new Packet(Tags.READ_CAPK_LIST, (byte) 0, (byte) 0, HexUtil.hexToBytes(request));
                        link.send(newFrame);
                    } else if (capkStep == 2) {
                        capkStep = 0;
                        List<com.bbpos.bbdevice001.j_2> chunkCapkList = HexUtil.parseCapkList(tlv);
                        if (capkEntries != null) {
                            for (int index = 0; index < chunkCapkList.size(); index++) {
                                com.bbpos.bbdevice001.j_2 capk = chunkCapkList.get(index);
                                boolean exists = false;
                                for (int known = 0; known < capkEntries.size(); known++) {
                                    if (capkEntries.get(known).location.equalsIgnoreCase(capk.location)) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    capkEntries.add(capk);
                                }
                            }
                            device.onReturnCAPKList(capkEntries);
                        } else {
                            device.onReturnCAPKList(chunkCapkList);
                        }
                    } else {
                        device.onReturnCAPKList(HexUtil.parseCapkList(tlv));
                    }
                } else {
                    device.onReturnCAPKList(null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                List<com.bbpos.bbdevice001.j_2> capkList = HexUtil.parseCapkList(tlv);
                if (success && capkList.size() > 0) {
                    device.aaa000(capkList.get(0));
                } else {
                    device.aaa000((com.bbpos.bbdevice001.j_2) null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_LOCATION_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String capkLocation = TlvParser.find(tlv, "DF824A").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnCAPKLocation(capkLocation);
                } else {
                    device.onReturnCAPKLocation("");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.UPDATE_CAPK_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (errorInfo != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorInfo));
                return;
            }
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnUpdateCAPKResult(true);
                } else {
                    device.onReturnUpdateCAPKResult(false);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_REPORT_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnEmvReportList(HexUtil.parseEmvReportList(tlv));
                } else {
                    device.onReturnEmvReportList(null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_REPORT_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    // Re-encode every tag except the status tag
                    String emvReport = "";
                    for (int index = 0; index < tlv.size(); index++) {
                        TlvNode tag = tlv.get(index);
                        if (!tag.tag.equalsIgnoreCase("DE")) {
                            emvReport = emvReport + tag.tag + tag.length + tag.value;
                        }
                    }
                    device.onReturnEmvReport(emvReport);
                } else {
                    device.onReturnEmvReport("");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TSK_RESULT)) {
            if (response.getPayload().length == 1 && response.getPayload()[0] == 0) {
                String keyHex = HexUtil.toHex(pendingTkek, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Packet newFrame = currentCommand = new Packet(Tags.SET_TKEK, (byte) 0, (byte) 0, HexUtil.hexToBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TSK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TKEK_RESULT)) {
            if (response.getPayload().length == 1 && response.getPayload()[0] == 0) {
                String keyHex = HexUtil.toHex(pendingTcmack, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Packet newFrame = currentCommand = new Packet(Tags.SET_TCMACK, (byte) 0, (byte) 0, HexUtil.hexToBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TKEK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TCMACK_RESULT)) {
            if (response.getPayload().length == 1 && response.getPayload()[0] == 0) {
                String keyHex = HexUtil.toHex(pendingKeyBundle, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Packet newFrame = currentCommand = new Packet(Tags.SET_KEY_BUNDLE, (byte) 0, (byte) 0, HexUtil.hexToBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TCMACK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_KEY_BUNDLE_RESULT)) {
            if (response.getPayload().length == 1 && response.getPayload()[0] == 0) {
                device.aaa001(true, (Hashtable) null);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TCMACK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_DATA_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (updateResult == null) {
                    updateResult = "";
                }
                String errorText = errorMessage == null ? "" : new String(HexUtil.hexToBytes(errorMessage));
                Hashtable keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", "" + updateResult);
                } else {
                    keyResult.put("errorMessage", errorText);
                }
                device.aaa001(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_EXPORT_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (updateResult == null) {
                    updateResult = "";
                }
                String errorText = errorMessage == null ? "" : new String(HexUtil.hexToBytes(errorMessage));
                Hashtable keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", "" + updateResult);
                } else {
                    keyResult.put("errorMessage", errorText);
                }
                device.aaa000(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_UPDATE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                if (!success) {
                    if (errorInfo != null) {
                        keyResult.put("errorMessage", HexUtil.errorMessage(errorInfo));
                    } else {
                        keyResult.put("errorMessage", errorMessage == null ? "" : new String(HexUtil.hexToBytes(errorMessage)));
                    }
                }
                device.aaa001(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FLAG_UPDATE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa003(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INJECT_SESSION_KEY_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                device.onReturnInjectSessionKeyResult(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INJECT_SESSION_KEY_DATA_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", updateResult == null ? "" : updateResult);
                } else if (errorInfo != null) {
                    keyResult.put("errorMessage", HexUtil.errorMessage(errorInfo));
                } else {
                    keyResult.put("errorMessage", errorMessage == null ? "" : new String(HexUtil.hexToBytes(errorMessage)));
                }
                device.onReturnInjectSessionKeyResult(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.MODE_CHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa002(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SETTING_CHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa005(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SLEEP_NOTICE)) {
            if (Config.testMode) {
                Config.setTestResult(false);
            } else {
                // Resend the last command if it was a request, otherwise report power down
                Packet lastCommand = currentCommand;
                if (lastCommand != null && lastCommand.getCommand()[1] % 2 == 0) {
                    link.send(currentCommand);
                } else {
                    device.onPowerDown();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RANDOM_NUMBER_RESULT)) {
            String randomValue = TlvParser.find(tlv, "CA").value;
            String ksn = TlvParser.find(tlv, "DF70").value;
            try {
                Hashtable<String, String> results = new Hashtable<>();
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("ksn", ksn == null ? "" : ksn);
                device.aaa005(results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SEND_SRED_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa006(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.VALUE_REPORT)) {
            String retval = TlvParser.find(tlv, "DF8329").value;
            if (retval == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            device.aaa013(retval);
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_COMMAND_RESULT)) {
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (errorMessage != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorMessage));
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_DATA_EXCHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String ndefRecord = TlvParser.find(tlv, "DF8359").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (ndefRecord == null) {
                ndefRecord = "";
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success) {
                    Hashtable<String, String> results = new Hashtable<>();
                    results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                    device.onReturnNfcDataExchangeResult(success, results);
                } else {
                    Hashtable results = new Hashtable<>();
                    results.put("ndefRecord", "" + ndefRecord);
                    device.onReturnNfcDataExchangeResult(success, results);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_CARD_STATUS)) {
            sendCommand(Tags.NFC_CARD_STATUS_ACK, (byte) 0);
            String deviceStatus = TlvParser.find(tlv, "DF835A").value;
            String tagInfo = TlvParser.find(tlv, "DF8357").value;
            String cardUID = TlvParser.find(tlv, "DF821D").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            String statusText = deviceStatus == null ? "" : deviceStatus;
            try {
                f_2.y cardStatus;
                switch (Integer.parseInt(statusText, 16)) {
                    case 0:
                        cardStatus = f_2.y.WAITING_FOR_CARD;
                        break;
                    case 1:
                        cardStatus = f_2.y.CARD_DETECTED;
                        break;
                    case 2:
                        cardStatus = f_2.y.WAITING_CARD_REMOVAL;
                        break;
                    case 3:
                        cardStatus = f_2.y.CARD_REMOVED;
                        break;
                    case 4:
                        cardStatus = f_2.y.TIMEOUT;
                        break;
                    case 5:
                        cardStatus = f_2.y.CARD_NOT_SUPPORTED;
                        break;
                    case 6:
                        cardStatus = f_2.y.MULTIPLE_CARD_DETECTED;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                Hashtable<String, Object> results = new Hashtable<>();
                if (tagInfo != null && !tagInfo.equals("")) {
                    results.put("nfcTagInfo", tagInfo);
                }
                if (cardUID != null && !cardUID.equals("")) {
                    results.put("nfcCardUID", cardUID);
                }
                if (errorMessage != null && !errorMessage.equals("")) {
                    results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                }
                device.aaa000(cardStatus, results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SESSION_INIT_RESULT)) {
            String challengeReq = TlvParser.find(tlv, "DF826F").value;
            if (challengeReq != null) {
                // Derive the session key and check it against the token returned by the device
                String sessionData = CryptoUtil.decrypt(challengeReq.substring(0, challengeReq.length() - 6), CryptoUtil.toKey(device.aaa006()));
                String checkValue = CryptoUtil.encrypt("70BB5FCDE822CCD6", CryptoUtil.toKey(sessionData));
                String sessionKey = CryptoUtil.encrypt(HexUtil.xorHex(sessionData, "3776E3F109A98F0A"), CryptoUtil.toKey(device.aaa006()));
                if (checkValue.substring(0, 6).equalsIgnoreCase(challengeReq.substring(16, 22))) {
                    device.aaa004(sessionKey);
                    device.onSessionInitialized();
                } else {
                    device.aaa000(f_2.ah.SessionError_InvalidVendorToken, "");
                }
            } else {
                device.aaa000(f_2.ah.SessionError_FirmwareNotSupported, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TAMPER_NOTICE)) {
            String tamperMode = TlvParser.find(tlv, "DF8270").value;
            String tamperStatus = TlvParser.find(tlv, "DF8271").value;
            String tamperTime = TlvParser.find(tlv, "DF8272").value;
            device.aaa000(f_2.t.TAMPER, "Tamper Mode : " + tamperMode + ", Tamper Status : " + tamperStatus + ", Tamper Time : " + tamperTime);
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_BUTTON_PRESSED)) {
            sendCommand(Tags.POWER_BUTTON_ACK, (byte) 0);
            if (!isDebug) {
                device.onPowerButtonPressed();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_RESET)) {
            sendCommand(Tags.DEVICE_RESET_ACK, (byte) 0);
            if (!isDebug) {
                device.onDeviceReset();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_DOWN)) {
            sendCommand(Tags.POWER_DOWN_ACK, (byte) 0);
            if (!isDebug) {
                device.onPowerDown();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTER_STANDBY)) {
            sendCommand(Tags.ENTER_STANDBY_ACK, (byte) 0);
            if (!isDebug) {
                device.onEnterStandbyMode();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.GENERAL_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.MODE_ERROR_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success && errorInfo != null) {
                    device.aaa000(f_2.t.INVALID_FUNCTION_IN_CURRENT_MODE, HexUtil.errorMessage(errorInfo));
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READY_NOTICE)) {
            sendCommand(Tags.READY_NOTICE_ACK, (byte) 0);
            device.aaa026();
        } else if (Arrays.equals(response.getCommand(), Tags.CONTROL_LED_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success && errorInfo != null) {
                    device.onReturnControlLEDResult(success, HexUtil.errorMessage(errorInfo));
                } else {
                    device.onReturnControlLEDResult(success, "");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.VAS_RESULT)) {
            sendCommand(Tags.VAS_RESULT_ACK, (byte) 0);
            String vasError = TlvParser.find(tlv, "DF8619").value;
            String mobileToken = TlvParser.find(tlv, "9F2A").value;
            String vasData = TlvParser.find(tlv, "9F27").value;
            String merchantId = TlvParser.find(tlv, "DF8611").value;
            if (vasError == null) {
                vasError = "";
            }
            if (mobileToken == null) {
                mobileToken = "";
            }
            if (vasData == null) {
                vasData = "";
            }
            if (merchantId == null) {
                merchantId = "";
            }
            try {
                f_2.al vasResult;
                switch (Integer.parseInt(vasError, 16)) {
                    case 0:
                        vasResult = f_2.al.SUCCESS;
                        break;
                    case 1:
                        vasResult = f_2.al.VAS_DATA_NOT_FOUND;
                        break;
                    case 2:
                        vasResult = f_2.al.VAS_DATA_NOT_ACTIVATED;
                        break;
                    case 3:
                        vasResult = f_2.al.USER_INTERVENTION_REQUIRED;
                        break;
                    case 4:
                        vasResult = f_2.al.INCORRECT_COMMAND_DATA;
                        break;
                    case 5:
                        vasResult = f_2.al.NON_VAS_CARD_DETECTED;
                        break;
                    case 6:
                        vasResult = f_2.al.UNSUPPORTED_APP_VERSION;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                Hashtable<String, Object> results = new Hashtable<>();
                results.put("mobileToken", mobileToken);
                results.put("vasData", vasData);
                results.put("merchantID", merchantId);
                device.aaa000(vasResult, results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.START_EMV_REQUEST)) {
            sendCommand(Tags.START_EMV_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestStartEmv();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRODUCTION_TEST_RESULT)) {
            String testType = TlvParser.find(tlv, "DF8231").value;
            String testData = TlvParser.find(tlv, "DF8232").value;
            String testResult = TlvParser.find(tlv, "DF8234").value;
            if (testType == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int type = Integer.parseInt(testType, 16);
                f_2.ad defaultTest = f_2.ad.TEST_UID;
                f_2.ad test;
                switch (type) {
                    case 0:
                        test = f_2.ad.TEST_UID;
                        break;
                    case 1:
                        test = f_2.ad.TEST_BUZZER;
                        break;
                    case 2:
                        test = f_2.ad.TEST_KEYPAD;
                        break;
                    case 3:
                        test = f_2.ad.TEST_LCD;
                        break;
                    case 4:
                        test = f_2.ad.TEST_ICC;
                        break;
                    case 5:
                        test = f_2.ad.TEST_MAGHEAD;
                        break;
                    case 6:
                        test = f_2.ad.TEST_LED;
                        break;
                    case 7:
                        test = f_2.ad.TEST_EXTFLASH;
                        break;
                    case 8:
                        test = f_2.ad.TEST_NFC;
                        break;
                    case 9:
                        test = f_2.ad.TEST_BLUETOOTH;
                        break;
                    case 10:
                        test = f_2.ad.TEST_TAMPER;
                        break;
                    case 11:
                        test = f_2.ad.TEST_SAMCARD;
                        break;
                    case 12:
                        test = f_2.ad.TEST_GPIO;
                        break;
                    case 13:
                        test = f_2.ad.TEST_NFC_CARRIER;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                if (testResult != null) {
                    try {
                        if (Integer.parseInt(testResult, 16) == 0) {
                            device.aaa000(test, true);
                        } else {
                            device.aaa000(test, false);
                        }
                        return;
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                }
                String data = testData == null ? "" : testData;
                device.aaa000(test, data);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRODUCTION_TEST_STATUS)) {
            String testType = TlvParser.find(tlv, "DF8231").value;
            String testStage = TlvParser.find(tlv, "DF8233").value;
            String testData = TlvParser.find(tlv, "DF8232").value;
            if (testType != null && testStage != null) {
                try {
                    int type = Integer.parseInt(testType, 16);
                    f_2.ad defaultTest = f_2.ad.TEST_UID;
                    f_2.ad test;
                    switch (type) {
                        case 0:
                            test = f_2.ad.TEST_UID;
                            break;
                        case 1:
                            test = f_2.ad.TEST_BUZZER;
                            break;
                        case 2:
                            test = f_2.ad.TEST_KEYPAD;
                            break;
                        case 3:
                            test = f_2.ad.TEST_LCD;
                            break;
                        case 4:
                            test = f_2.ad.TEST_ICC;
                            break;
                        case 5:
                            test = f_2.ad.TEST_MAGHEAD;
                            break;
                        case 6:
                            test = f_2.ad.TEST_LED;
                            break;
                        case 7:
                            test = f_2.ad.TEST_EXTFLASH;
                            break;
                        case 8:
                            test = f_2.ad.TEST_NFC;
                            break;
                        case 9:
                            test = f_2.ad.TEST_BLUETOOTH;
                            break;
                        case 10:
                            test = f_2.ad.TEST_TAMPER;
                            break;
                        case 11:
                            test = f_2.ad.TEST_SAMCARD;
                            break;
                        case 12:
                            test = f_2.ad.TEST_GPIO;
                            break;
                        case 13:
                            test = f_2.ad.TEST_NFC_CARRIER;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    int stage = Integer.parseInt(testStage, 16);
                    f_2.ae defaultStatus = f_2.ae.SUCCESS;
                    f_2.ae testStatus;
                    switch (stage) {
                        case 0:
                            testStatus = f_2.ae.SUCCESS;
                            break;
                        case 1:
                            testStatus = f_2.ae.FAIL;
                            break;
                        case 2:
                            testStatus = f_2.ae.CANCEL;
                            break;
                        case 3:
                            testStatus = f_2.ae.TIMEOUT;
                            break;
                        case 4:
                            testStatus = f_2.ae.NOT_DEFINE;
                            break;
                        case 5:
                            testStatus = f_2.ae.INVESTIGATE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    sendCommand(Tags.PRODUCTION_TEST_STATUS_ACK, (byte) 0);
                    if (testData == null) {
                        testData = "";
                    }
                    if (!isDebug) {
                        device.aaa000(test, testStatus, testData);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.LEVEL_REPORT)) {
            String level = TlvParser.find(tlv, "DF73").value;
            if (level == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int value = Integer.parseInt(level, 16);
                device.aaa005(value);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TOGGLE_RESULT)) {
            boolean success = false;
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0) {
                    if (code != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                } else {
                    success = true;
                }
                device.aaa007(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else {
            device.aaa000(f_2.t.UNKNOWN,
                    "API receive unknown command, maybe API is too old to support new firmware command, please try to update API");
        }
    }

  public static String[] textItems;
  public static byte[] rawData;
  /**
   * Set once LOW has been reported, so the report is not repeated. onResponse clears it.
   */
  public static boolean lowBatteryNotified = false;
  public static boolean stateFlag = false;
  public static boolean modeFlag = false;

  /**
   * Builds and sends START_PIN_ENTRY on a new thread, so the caller returns at once. Failures are
   * reported through device callbacks, never by exceptions or return values.
   */
  public void startPinEntry(final Hashtable<String, Object> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The checks run in this order: a missing link gives COMM_LINK_UNINITIALIZED, then aaa045
        // being false hands off to aaa075, then audio start-up, then a non-null f_2.eee087 rejects
        // the command.
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        // An audio link has to be brought up before a command can be sent
        if (getCurrentConnection().getConnectionType()
            == f_2.h_2.AUDIO && !getCurrentConnection().audioReady && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          // Go on only if starting audio brought the link up or set f_2.eee087. Otherwise return
          // with no callback at all.
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        String dataField = "";
        // All three parameters are optional and are appended in the order DF61, CA, DF03. A value
        // that cannot be encoded, or whose encoding throws, aborts the command with INPUT_INVALID.
        try {
          if (params.get("pinEntryTimeout") != null) {
            String hex = HexUtil.buildTlv(params.get("pinEntryTimeout"), "DF61");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
          if (params.get("randomNumber") != null) {
            String hex = HexUtil.buildTlv(params.get("randomNumber"), "CA");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
          if (params.get("pan") != null) {
            String hex = HexUtil.buildTlv(params.get("pan"), "DF03");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
        } catch (Exception ex) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        // The counter is reset and the packet is recorded as the current command before it goes
        // out on the link.
        setTagCounter(0);
        setCurrentCommand(
            new Packet(Tags.START_PIN_ENTRY, (byte) 0x00,
                (byte) 0x00, HexUtil.hexToBytes(dataField)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }

  /**
   * Sends the frame with a null data field.
   */
  public void sendCommand(byte[] frame, byte subsession) {
    sendFrame(frame, subsession, null);
  }

  /**
   * Uses the same precondition and audio checks as startPinEntry and sends only DF60. When the
   * timeout is absent, the data field is empty.
   */
  public void setNfcCardRemovalTimeout(final Hashtable<String, Object> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        String dataField = "";
        try {
          if (params.get("nfcCardRemovalTimeout") != null) {
            String nfcCardRemovalTimeoutTLV = HexUtil.buildTlv(params.get("nfcCardRemovalTimeout"), "DF60");
            if (nfcCardRemovalTimeoutTLV == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += nfcCardRemovalTimeoutTLV;
          }
        } catch (Exception ex) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        setTagCounter(0);
        setCurrentCommand(
            new Packet(Tags.SET_NFC_CARD_REMOVAL_TIMEOUT, (byte) 0x00,
                (byte) 0x00, HexUtil.hexToBytes(dataField)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }

  /**
   * Sends straight over the static link, skipping the connection, audio and support checks, and
   * does not record a current command.
   */
  public void sendFrame(byte[] frame, byte subsession, byte[] dataField) {
    Packet tlvRequest = new Packet(frame, (byte) 0x00, subsession, dataField);
    link.send(tlvRequest);
  }

  public void setEmvAppConfig(final Hashtable<String, String> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        if (!params.containsKey("appIndex")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing appIndex");
          return;
        }
        String appIndex = params.get("appIndex");
        if (!HexUtil.isHex(appIndex)) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (appIndex)");
          return;
        }
        // appIndex is always sent as exactly 8 hex digits (4 bytes). For example, "1A" becomes
        // "0000001A", and "123456789" keeps its last 8 digits, "23456789".
        if (appIndex.length() > 8) {
          appIndex = appIndex.substring(appIndex.length() - 8);
        }
        while (appIndex.length() < 8) {
          appIndex = "0" + appIndex;
        }
        String appTags = "DF837C" + TlvParser.encodeLength(appIndex.length() / 2) + appIndex;
        // Each optional field is appended only when its key is present, in this fixed tag order. A
        // single bad hex value aborts the whole call with INPUT_INVALID, and nothing is sent.
        if (params.containsKey("aid")) {
          String aid = params.get("aid");
          // A present but null or empty aid is sent as 16 bytes of 0xFF.
          if (aid == null || aid.equalsIgnoreCase("")) {
            aid = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
          }
          if (!HexUtil.isHex(aid)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (aid)");
            return;
          }
          appTags += "9F06" + TlvParser.encodeLength(aid.length() / 2) + aid;
        }
        if (params.containsKey("appVersion")) {
          String appVersion = params.get("appVersion");
          if (!HexUtil.isHex(appVersion)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (appVersion)");
            return;
          }
          appTags += "9F09" + TlvParser.encodeLength(appVersion.length() / 2) + appVersion;
        }
        if (params.containsKey("terminalFloorLimit")) {
          String terminalFloorLimit = params.get("terminalFloorLimit");
          if (!HexUtil.isHex(terminalFloorLimit)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (terminalFloorLimit)");
            return;
          }
          appTags += "9F1B" + TlvParser.encodeLength(terminalFloorLimit.length() / 2) + terminalFloorLimit;
        }
        if (params.containsKey("contactTACDefault")) {
          String contactTACDefault = params.get("contactTACDefault");
          if (!HexUtil.isHex(contactTACDefault)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACDefault)");
            return;
          }
          appTags += "DF8120" + TlvParser.encodeLength(contactTACDefault.length() / 2) + contactTACDefault;
        }
        if (params.containsKey("contactTACDenial")) {
          String contactTACDenial = params.get("contactTACDenial");
          if (!HexUtil.isHex(contactTACDenial)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACDenial)");
            return;
          }
          appTags += "DF8121" + TlvParser.encodeLength(contactTACDenial.length() / 2) + contactTACDenial;
        }
        if (params.containsKey("contactTACOnline")) {
          String contactTACOnline = params.get("contactTACOnline");
          if (!HexUtil.isHex(contactTACOnline)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACOnline)");
            return;
          }
          appTags += "DF8122" + TlvParser.encodeLength(contactTACOnline.length() / 2) + contactTACOnline;
        }
        if (params.containsKey("defaultTDOL")) {
          String defaultTDOL = params.get("defaultTDOL");
          if (!HexUtil.isHex(defaultTDOL)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (defaultTDOL)");
            return;
          }
          appTags += "97" + TlvParser.encodeLength(defaultTDOL.length() / 2) + defaultTDOL;
        }
        if (params.containsKey("defaultDDOL")) {
          String defaultDDOL = params.get("defaultDDOL");
          if (!HexUtil.isHex(defaultDDOL)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (defaultDDOL)");
            return;
          }
          appTags += "9F49" + TlvParser.encodeLength(defaultDDOL.length() / 2) + defaultDDOL;
        }
        if (params.containsKey("contactlessTransactionLimit")) {
          String contactlessTransactionLimit = params.get("contactlessTransactionLimit");
          if (!HexUtil.isHex(contactlessTransactionLimit)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTransactionLimit)");
            return;
          }
          appTags += "DF24" + TlvParser.encodeLength(contactlessTransactionLimit.length() / 2) + contactlessTransactionLimit;
        }
        if (params.containsKey("contactlessCVMRequiredLimit")) {
          String contactlessCVMRequiredLimit = params.get("contactlessCVMRequiredLimit");
          if (!HexUtil.isHex(contactlessCVMRequiredLimit)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessCVMRequiredLimit)");
            return;
          }
          appTags += "DF26" + TlvParser.encodeLength(contactlessCVMRequiredLimit.length() / 2) + contactlessCVMRequiredLimit;
        }
        if (params.containsKey("contactlessFloorLimit")) {
          String contactlessFloorLimit = params.get("contactlessFloorLimit");
          if (!HexUtil.isHex(contactlessFloorLimit)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessFloorLimit)");
            return;
          }
          appTags += "DF23" + TlvParser.encodeLength(contactlessFloorLimit.length() / 2) + contactlessFloorLimit;
        }
        if (params.containsKey("contactlessTACDefault")) {
          String contactlessTACDefault = params.get("contactlessTACDefault");
          if (!HexUtil.isHex(contactlessTACDefault)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACDefault)");
            return;
          }
          appTags += "DF20" + TlvParser.encodeLength(contactlessTACDefault.length() / 2) + contactlessTACDefault;
        }
        if (params.containsKey("contactlessTACDenial")) {
          String contactlessTACDenial = params.get("contactlessTACDenial");
          if (!HexUtil.isHex(contactlessTACDenial)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACDenial)");
            return;
          }
          appTags += "DF21" + TlvParser.encodeLength(contactlessTACDenial.length() / 2) + contactlessTACDenial;
        }
        if (params.containsKey("contactlessTACOnline")) {
          String contactlessTACOnline = params.get("contactlessTACOnline");
          if (!HexUtil.isHex(contactlessTACOnline)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACOnline)");
            return;
          }
          appTags += "DF22" + TlvParser.encodeLength(contactlessTACOnline.length() / 2) + contactlessTACOnline;
        }
        if (params.containsKey("contactlessTransactionLimitODCV")) {
          String contactlessTransactionLimitODCV = params.get("contactlessTransactionLimitODCV");
          if (!HexUtil.isHex(contactlessTransactionLimitODCV)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTransactionLimitODCV)");
            return;
          }
          appTags += "DF25" + TlvParser.encodeLength(contactlessTransactionLimitODCV.length() / 2) + contactlessTransactionLimitODCV;
        }
        if (appTags.equalsIgnoreCase("")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        // The TLV string goes out through sendRawHex, and this method does not call setCounter or
        // setCurrentCommand.
        sendRawHex(appTags);
      }
    }).start();
  }

  public void onResponse(byte[] data, boolean launchNonBBPOSApp) {
    byte defaultResponse = 0x0f;
    if (data.length <= 5) {
      handleAck(defaultResponse);
      return;
    }
    // Bytes 3 and 4 hold the payload length; the byte after header and payload is the checksum
    int lc = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
    // Example: length bytes 0x01 0x2C give lc = 300, so at least 306 bytes are needed: 5 header
    // bytes, 300 payload bytes and one checksum byte. Extra trailing bytes are accepted.
    if (data.length < lc + 6) {
      handleAck(defaultResponse);
      return;
    }
    byte[] payload = new byte[lc + 5];
    System.arraycopy(data, 0, payload, 0, payload.length);
    // The checksum covers indexes 0 to lc + 4 and is compared with the byte at index lc + 5. A
    // mismatch is answered the same way as a short frame.
    byte lrc = Checksum.compute(payload);
    if (lrc != data[payload.length]) {
      handleAck(defaultResponse);
      return;
    }
    Packet tlvResponse = new Packet(data);
    // Any final (non-interim) reply ends the current command unless launchNonBBPOSApp is set. Its
    // command code is kept in pendingCommand without data, and currentCommand is cleared. Interim
    // replies leave both untouched.
    if (!Arrays.equals(tlvResponse.getCommand(), Tags.INTERIM_RESPONSE) && !launchNonBBPOSApp) {
      Packet command = currentCommand;
      if (command != null) {
        pendingCommand = new Packet(
            command.getCommand(),
            (byte) 0x00, (byte) 0x00, null);
      }
      currentCommand = null;
    }
    // Status 1 reports LOW only once. lowBatteryNotified stays set until a reply with a status
    // other than 1 or 2 clears it.
    if (tlvResponse.getBatteryStatus() == 1) {
      if (!lowBatteryNotified) {
        device.aaa000(f_2.e_2.LOW);
        lowBatteryNotified = true;
      }
    } else if (tlvResponse.getBatteryStatus() == 2) {
      // With status 2, only the listed commands and interim replies go on to response-code
      // handling. Every other reply reports CRITICALLY_LOW and gets no callback for its response
      // code, after currentCommand has already been cleared above.
      if (!Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_1)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.INTERIM_RESPONSE)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_2)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_3)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_4)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_5)) {
        device.aaa000(f_2.e_2.CRITICALLY_LOW);
        return;
      }
    } else {
      lowBatteryNotified = false;
    }
    // Response code 0x0A and any code not listed here produce no callback.
    if (tlvResponse.getResponseCode() == 0) {
      handleResponse(tlvResponse, launchNonBBPOSApp);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0F) {
      // An explicit 0x0F reply is acknowledged with 0, while malformed frames are acknowledged
      // with 0x0F.
      handleAck((byte) 0);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0D) {
      device.aaa000(f_2.t.CMD_NOT_SUPPORT, "");
    } else if (tlvResponse.getResponseCode() == (byte) 0x0C) {
      device.aaa000(f_2.t.INPUT_INVALID, "");
    } else if (tlvResponse.getResponseCode() == (byte) 0x0B) {
      // For a busy reply, the DF59 tag names the command the device is still handling. The message
      // stays empty when there is no data or no DF59. When the tag matches none of these, the
      // message ends with an empty name.
      String cmd = "";
      byte[] backupDf7eBytesLocal = tlvResponse.getPayload();
      if (backupDf7eBytesLocal != null && backupDf7eBytesLocal.length > 0) {
        String df59 = TlvParser.find(TlvParser.parse(HexUtil.toHex(backupDf7eBytesLocal)), "DF59").value;
        if (df59 != null) {
          byte[] df59Bytes = HexUtil.hexToBytes(df59);
          if (Arrays.equals(df59Bytes, Tags.CHECK_CARD)) {
            cmd = "checkCard";
          } else if (Arrays.equals(df59Bytes, Tags.START_PIN_ENTRY)) {
            cmd = "startPinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.ENCRYPT_DATA_WITH_SETTINGS)) {
            cmd = "encryptDataWithSettings";
          } else if (Arrays.equals(df59Bytes, Tags.DISPLAY_PROMPT)) {
            cmd = "displayPrompt";
          } else if (Arrays.equals(df59Bytes, Tags.ENABLE_ACCOUNT_SELECTION)) {
            cmd = "enableAccountSelection";
          } else if (Arrays.equals(df59Bytes, Tags.ENABLE_INPUT_AMOUNT)) {
            cmd = "enableInputAmount";
          } else if (Arrays.equals(df59Bytes, Tags.SET_AMOUNT)) {
            cmd = "setAmount";
          } else if (Arrays.equals(df59Bytes, Tags.START_GET_PHONE_NUMBER)) {
            cmd = "startGetPhoneNumber";
          } else if (df59.equalsIgnoreCase("820E")) {
            cmd = "onRequestEnablePinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_SET_AMOUNT)) {
            cmd = "onRequestSetAmount";
          } else if (Arrays.equals(df59Bytes, Tags.WAITING_FOR_CARD)) {
            cmd = "onWaitingForCard";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_SELECT_APPLICATION)) {
            cmd = "onRequestSelectApplication";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_PIN_ENTRY)) {
            cmd = "onRequestPinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_FINAL_CONFIRM)) {
            cmd = "onRequestFinalConfirm";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_ONLINE_PROCESS)) {
            cmd = "onRequestOnlineProcess/onReturnBatchData/onReturnReversalData/onReturnTransactionResult";
          }
          cmd = "Device busy with command or waiting for callback: " + cmd;
        }
      }
      device.aaa000(f_2.t.DEVICE_BUSY, cmd);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0A) {

    } else if (tlvResponse.getResponseCode() == (byte) 0x09) {
      device.aaa000(f_2.t.HARDWARE_NOT_SUPPORTED, "");
    }
  }

  public void setApnConfig(final Hashtable<String, String> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        // All four keys are required even when username or password is empty. Hashtable holds no
        // null values, so each get below returns a string.
        if (!params.containsKey("operator")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"operator\"");
          return;
        }
        if (!params.containsKey("apn")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"apn\"");
          return;
        }
        if (!params.containsKey("username")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"username\"");
          return;
        }
        if (!params.containsKey("password")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"password\"");
          return;
        }
        // operator and apn must be 1 to 63 characters. username and password may be empty but must
        // stay below 64. This keeps each length within the single length byte written below.
        String operator = params.get("operator");
        if (operator.length() <= 0) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"operator\". Length should be larger than 0 and smaller than 64");
          return;
        }
        if (operator.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"operator\". Length should be larger than 0 and smaller than 64");
          return;
        }
        String apn = params.get("apn");
        if (apn.length() <= 0) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"apn\". Length should be larger than 0 and smaller than 64");
          return;
        }
        if (apn.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"apn\". Length should be larger than 0 and smaller than 64");
          return;
        }
        String username = params.get("username");
        if (username.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"username\". Length should be smaller than 64");
          return;
        }
        String password = params.get("password");
        if (password.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"password\". Length should be smaller than 64");
          return;
        }
        // The first length byte also counts the following 01 byte. For a 3-character operator it
        // is 04, followed by 01 and the three encoded characters.
        String operatorData = HexUtil.byteToHex((byte) (operator.length() + 1)) + "01";
        operatorData += HexUtil.stringToHex(operator);
        operatorData += HexUtil.byteToHex((byte) apn.length());
        operatorData += HexUtil.stringToHex(apn);
        operatorData += HexUtil.byteToHex((byte) username.length());
        operatorData += HexUtil.stringToHex(username);
        operatorData += HexUtil.byteToHex((byte) password.length());
        operatorData += HexUtil.stringToHex(password);
        // The four length-prefixed fields are wrapped in a DF8238 TLV whose length is half the hex
        // string length, and that TLV in an E0 template.
        operatorData = "DF8238" + TlvParser.encodeLength(operatorData.length() / 2) + operatorData;
        operatorData = "E0" + TlvParser.encodeLength(operatorData.length() / 2) + operatorData;
        setTagCounter(0);
        setCurrentCommand(new Packet(
            Tags.SET_APN_CONFIG, (byte) 0x00, (byte) 0x00,
            HexUtil.hexToBytes(operatorData)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }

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
                        f_2.eee087.sendBypassPin();
                        return;
                    }

                    // Empty DF28 tag asks the device to skip PIN entry
                    String reqParameters = "DF28" + TlvParser.encodeLength(0);
                    // Every Packet send in this class resets the tag counter to 0 just before
                    // setCurrentCommand; keep that order.
                    setTagCounter(0);
                    // The pinEntry payload holds only the zero-length DF28 TLV.
                    setCurrentCommand(new Packet(CommandCode.pinEntry, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(reqParameters)));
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
                if (!HexUtil.isHex(pTerminalSettingParameters)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                Hashtable<String, String> tlvList = TlvParser.toTable(pTerminalSettingParameters);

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
                String reqParameters = "E0" + TlvParser.encodeLength(pTerminalSettingParameters.length() / 2)
                        + pTerminalSettingParameters;
                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.updateTerminalSetting, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(reqParameters)));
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

                String cmdCodeStr = HexUtil.toHex(CommandCode.checkCard);

                setTagCounter(0);
                // DF59 carries the checkCard command code. The length is in bytes, half the hex
                // string length.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes("DF59" + TlvParser.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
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
                    String ssidInHex = HexUtil.stringToHex(config.get("ssid"));
                    packet += "DF8209" + TlvParser.encodeLength(ssidInHex.length() / 2) + ssidInHex;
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
                    String passwordInHex = HexUtil.stringToHex(config.get("password"));
                    packet += "DF820A" + TlvParser.encodeLength(passwordInHex.length() / 2) + passwordInHex;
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
                    String urlInHex = HexUtil.stringToHex(config.get("url"));
                    packet += "DF8214" + TlvParser.encodeLength(urlInHex.length() / 2) + urlInHex;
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
                        String portNumberInHex = HexUtil.byteToHex(array[3])
                                + HexUtil.byteToHex(array[2])
                                + HexUtil.byteToHex(array[1])
                                + HexUtil.byteToHex(array[0]);
                        packet += "DF8212" + TlvParser.encodeLength(portNumberInHex.length() / 2) + portNumberInHex;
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

                String cmdCodeStr = HexUtil.toHex(CommandCode.deviceInfo);

                setTagCounter(0);
                // This sends a cancel command whose DF59 names the deviceInfo code, in the same
                // form as cancelCardCheck.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes("DF59" + TlvParser.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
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
                    f_2.eee087.loadCapk(StatusConverter.copyFromDeviceCapk(capkInfo));
                    return;
                }

                if (!HexUtil.isCapkFormatValid(capkInfo)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input. CAPK format error");
                    return;
                }
                // A null checksum in capkInfo fails this comparison, because
                // equalsIgnoreCase(null) returns false. Only a CAPK carrying a matching checksum
                // gets past this point.
                if (!HexUtil.calculateCapkChecksum(capkInfo).equalsIgnoreCase(capkInfo.checksum)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input. CAPK checksum error");
                    return;
                }

                // TLVs are appended in a fixed order: DF824F, DF824D, 9F22, DF824A, DF824E,
                // DF824B, DF8250. Null fields are skipped. A null from buildTlv or any thrown
                // exception aborts with INPUT_INVALID, and nothing is sent.
                String rawData = "";
                try {
                    if (capkInfo.checksum != null) {
                        String checksum = HexUtil.buildTlv(capkInfo.checksum, "DF824F");
                        if (checksum == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += checksum;
                    }
                    if (capkInfo.exponent != null) {
                        String exponent = HexUtil.buildTlv(capkInfo.exponent, "DF824D");
                        if (exponent == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += exponent;
                    }
                    if (capkInfo.index != null) {
                        String index = HexUtil.buildTlv(capkInfo.index, "9F22");
                        if (index == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += index;
                    }
                    if (capkInfo.location != null) {
                        String location = HexUtil.buildTlv(capkInfo.location, "DF824A");
                        if (location == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += location;
                    }
                    if (capkInfo.modulus != null) {
                        String modulus = HexUtil.buildTlv(capkInfo.modulus, "DF824E");
                        if (modulus == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += modulus;
                    }
                    if (capkInfo.rid != null) {
                        String rid = HexUtil.buildTlv(capkInfo.rid, "DF824B");
                        if (rid == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        rawData += rid;
                    }
                    if (capkInfo.size != null) {
                        String size = HexUtil.buildTlv(capkInfo.size, "DF8250");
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
                setCurrentCommand(new Packet(CommandCode.updateCapk, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(rawData)));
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

                String cmdCodeStr = HexUtil.toHex(CommandCode.config);

                setTagCounter(0);
                // This sends a cancel command whose DF59 names the config code, in the same form
                // as cancelCardCheck.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes("DF59" + TlvParser.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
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
                    cmdCodeStr = HexUtil.toHex(CommandCode.pinRequest);
                } else {
                    cmdCodeStr = HexUtil.toHex(CommandCode.pinEntry);
                }

                setTagCounter(0);
                // The DF59 value is the code of the command being cancelled. Its length is that
                // code's byte count, half its hex length.
                setCurrentCommand(new Packet(CommandCode.cancelCommand, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes("DF59" + TlvParser.encodeLength(cmdCodeStr.length() / 2) + cmdCodeStr)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    /**
     * handleAck resends at most this many times after the first send. The third failed ack for one
     * command reports an error instead.
     */
    static final int MAX_RETRY_COUNT = 2;
    /**
     * Used both to count firmware packets and to find each chunk's offset, so both always use the
     * same chunk size.
     */
    static final int MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET = 512;

    /** Wraps DATA_TAG_AID_LIST in a DF59 request, or forwards cancelSelectApplication to the secondary controller. */
    public void sendSelectApplication() {
        // The guards below run in a fixed order: no connection, then aaa045, then the audio link,
        // then eee087. Each one stops before any packet is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    // Returns silently only if the link is still down and eee087 is still null. If
                    // eee087 was set during connect(), the method carries on to the eee087 branch
                    // instead.
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                EmvSwipeController controller = f_2.eee087;
                if (controller != null) { controller.cancelSelectApplication(); return; }

                String tlvData = HexUtil.toHex(DeviceConst.DATA_TAG_AID_LIST);
                // The body is one DF59 tag whose value is the hex of the constant. The length is
                // in bytes, half the hex character count, so a 2-byte constant (4 hex chars) gets
                // length 2.
                String payload = "DF59" + TlvParser.encodeLength(tlvData.length() / 2) + tlvData;

                // Reset before the command is stored so that handleAck's retries count against
                // this command only.
                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TAG_RESPONSE_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(payload)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /** Wraps DATA_TAG_DEVICE_CERTIFICATE in a DF59 request, or forwards cancelSetAmount to the secondary controller. */
    public void sendSetAmount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                EmvSwipeController controller = f_2.eee087;
                if (controller != null) { controller.startSetAmount(); return; }

                String tlvData = HexUtil.toHex(DeviceConst.DATA_TAG_DEVICE_CERTIFICATE);
                // Same DF59 wrapping as sendSelectApplication, carrying the certificate tag.
                String payload = "DF59" + TlvParser.encodeLength(tlvData.length() / 2) + tlvData;

                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TAG_RESPONSE_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(payload)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Starts a card check. Optional keys are encoded as TLV; with a secondary controller
     * the table is passed on after converting "checkCardMode".
     */
    public void sendCheckCard(final Hashtable<String, Object> paymentParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                // Both paths after this point need paymentParams to be non-null. Here a null table
                // throws inside the try and is reported as INPUT_INVALID.
                if (f_2.eee087 != null) {
                    try {
                        // A value that isn't an f_2.f_3 throws ClassCastException, which is also
                        // reported as INPUT_INVALID.
                        f_2.f_3 mode = (f_2.f_3) paymentParams.get("checkCardMode");
                        if (mode != null) {
                            // Writes into the caller's own table, so the caller sees the converted
                            // mode after the call.
                            paymentParams.put("checkCardMode", StatusConverter.mapEntryMode(mode));
                        }
                        // Nothing is sent over the link when eee087 is set; the whole request goes
                        // to eee087.
                        f_2.eee087.startCheckCard(paymentParams);
                    } catch (Exception e) {
                        getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                    }
                    return;
                }

                // DF39 always comes first and carries the code for the current comm mode. If
                // paymentParams is null, it is the only tag sent.
                String dataTags = "" + HexUtil.buildTlv(CommSession.modeCodes.get(getCurrentConnection().getCommMode()),
                        "DF39");

                // Tags are appended in this fixed order, whatever order the keys sit in the table.
                // If any value fails to encode, the method reports INPUT_INVALID and sends
                // nothing.
                if (paymentParams != null) {
                    try {
                        Object obj;

                        obj = paymentParams.get("checkCardMode");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF0E");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("checkCardTimeout");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF60");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("orderID");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF21");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("randomNumber");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "CA");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("encPinKey");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF8254");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("encDataKey");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF8255");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("encMacKey");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF8256");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("amount");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "9F02");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("data");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF8314");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                        obj = paymentParams.get("qrCodeData");
                        if (obj != null) {
                            String s = HexUtil.buildTlv(obj, "DF851F");
                            if (s == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += s;
                        }

                    } catch (Exception e) {
                        getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    }
                }

                // The flag is cleared before every card check sent over the link, but not on the
                // eee087 path.
                setAuthFlag(false);
                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_DATA_TAG, (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();

    }

    /** Resends the current command up to MAX_RETRY_COUNT times, then reports CRC_ERROR (ack 0 or 15) or COMM_ERROR. */
    public void handleAck(byte ackByte) {
        // Example: the first ack triggers resend 1, the second triggers resend 2, and the third
        // reports CRC_ERROR or COMM_ERROR.
        if (retryCount < MAX_RETRY_COUNT) {
            // With no current command, nothing is resent and the counter stays the same.
            if (currentCommand != null) {
                retryCount++;
                Packet retry = currentCommand.copy();
                // The resent packet carries the ack byte just received.
                retry.setIndex(ackByte);
                link.send(retry);
            }
        } else if (ackByte == 0 || ackByte == 15) {
            device.aaa000(f_2.t.CRC_ERROR, "");
        } else {
            device.aaa000(f_2.t.COMM_ERROR, "");
        }
    }

    /**
     * Sends LED settings: "duration" plus one "ledIndexN" table per LED
     * ("mode", optional "flashOnInterval" and "flashOffInterval").
     */
    @SuppressWarnings("unchecked")
    public void sendLedControl(final Hashtable<String, Object> paymentParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                // LED control goes only over the link; eee087 has no equivalent here.
                if (f_2.eee087 != null) {
                    getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                // If paymentParams is null, the loop below is skipped and an LED packet with an
                // empty body is sent.
                String dataTags = "";

                if (paymentParams != null) {
                    try {
                        String tagData;

                        // "duration" is required. Hashtable holds no null values, so once the key
                        // is present the null check below always passes.
                        if (!paymentParams.containsKey("duration")) {
                            getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                            return;
                        }
                        Object durationVal = paymentParams.get("duration");
                        if (durationVal != null) {
                            tagData = HexUtil.buildTlv(durationVal, "DF8616");
                            if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                            dataTags += tagData;
                        }

                        // Keys are sorted so LED blocks go out in a predictable order. The order
                        // is String order, so "ledIndex10" comes before "ledIndex2". Keys that
                        // don't start with "ledIndex" are skipped.
                        Object[] keySet = paymentParams.keySet().toArray();
                        Arrays.sort(keySet);
                        int ledCount = 0;
                        for (int idx = 0, len = keySet.length; idx < len; idx++) {
                            Object key = keySet[idx];
                            if (((String) key).startsWith("ledIndex")) {
                                ledCount++;
                                // Each "ledIndexN" value must itself be a Hashtable of LED
                                // settings.
                                Hashtable<String, Object> ledParams = (Hashtable<String, Object>) paymentParams.get((String) key);
                                String innerTags = "";

                                // "mode" is required for every LED. The flash intervals are
                                // optional.
                                if (!ledParams.containsKey("mode")) {
                                    getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                                    return;
                                }
                                // Extract ledIndex from the key suffix (e.g. "ledIndex1" → index 0).
                                Integer ledIndex = Integer.parseInt(((String)key).substring("ledIndex".length())) - 1;
                                if (ledIndex != null) {
                                    // The tag order inside a block is fixed: index, mode, flash
                                    // on, flash off.
                                    tagData = HexUtil.buildTlv(ledIndex, "DF8614");
                                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                                    innerTags += tagData;
                                }
                                Object modeVal = ledParams.get("mode");
                                if (modeVal != null) {
                                    tagData = HexUtil.buildTlv(modeVal, "DF8615");
                                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                                    innerTags += tagData;
                                }
                                Object flashOnVal = ledParams.get("flashOnInterval");
                                if (flashOnVal != null) {
                                    tagData = HexUtil.buildTlv(flashOnVal, "DF8617");
                                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                                    innerTags += tagData;
                                }
                                Object flashOffVal = ledParams.get("flashOffInterval");
                                if (flashOffVal != null) {
                                    tagData = HexUtil.buildTlv(flashOffVal, "DF8618");
                                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                                    innerTags += tagData;
                                }
                                // Each LED's tags are wrapped in their own E5 block, with the
                                // length in bytes. Example: 10 hex chars of inner tags give length
                                // 5.
                                dataTags += "E5" + TlvParser.encodeLength(innerTags.length()/2) + innerTags;
                            }

                        }
                        // At least one "ledIndex" key is required; "duration" on its own is
                        // rejected.
                        if (ledCount == 0) {
                            getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                            return;
                        }

                    } catch (Exception e) {}
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_LED_CONTROL, (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    /** Wraps COMMAND_OBJECT_TRANSACTION_REQUEST in a DF59 request; not supported with a secondary controller. */
    public void sendSelectLanguage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                if (f_2.eee087 != null) {
                    getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String tlvData = HexUtil.toHex(DeviceConst.COMMAND_OBJECT_TRANSACTION_REQUEST);
                // Same DF59 wrapping as sendSelectApplication, here carrying
                // COMMAND_OBJECT_TRANSACTION_REQUEST.
                String payload = "DF59" + TlvParser.encodeLength(tlvData.length() / 2) + tlvData;

                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TAG_RESPONSE_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(payload)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    /** Wraps DATA_TAG_COUNTRY_CODE in a DF59 request; not supported with a secondary controller. */
    public void sendGetCardInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }
                if (f_2.eee087 != null) {
                    getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String tlvData = HexUtil.toHex(DeviceConst.DATA_TAG_COUNTRY_CODE);
                // Same DF59 wrapping as sendSelectApplication, carrying the country code tag.
                String payload = "DF59" + TlvParser.encodeLength(tlvData.length() / 2) + tlvData;

                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TAG_RESPONSE_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(payload)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    /** Sends chunk chunkIndex of buffer, at most MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET bytes, with the last and current sequence numbers. */
    public void sendFirmwareChunk(int chunkIndex) {
        // Uses the link and device fields directly rather than the getters the threaded methods
        // use.
        if (link == null) {
            device.aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!device.aaa045()) {
            device.aaa075();
            return;
        }

        String dataTags = "";
        String tagData;

        // Precondition: buffer is set and non-empty, and chunkIndex is between 0 and totalPackets
        // - 1. Example: 1300 bytes gives ceil(1300 / 512) = 3 packets, with sequence numbers 0 to
        // 2.
        int totalPackets = (int) Math.ceil((double) buffer.length / (double) MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET);
        // Sequence numbers start at 0, so the last one is the packet count minus one. In the
        // example this is 2.
        tagData = HexUtil.toHex(totalPackets - 1, Integer.class);
        dataTags += "DF8223" + TlvParser.encodeLength(tagData.length() / 2) + tagData; // last packet seq

        tagData = HexUtil.toHex(chunkIndex, Integer.class);
        dataTags += "DF8222" + TlvParser.encodeLength(tagData.length() / 2) + tagData; // current packet seq

        // Extract current chunk (may be partial for the last packet)
        int chunkSize = Math.min(MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET,
                buffer.length - (chunkIndex * MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET));
        byte[] chunk = new byte[chunkSize];
        System.arraycopy(buffer, chunkIndex * MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET, chunk, 0, chunkSize);

        tagData = HexUtil.toHex(chunk, byte[].class);
        dataTags += "DF1C" + TlvParser.encodeLength(tagData.length() / 2) + tagData; // data

        // Each chunk starts with a fresh retry budget, so a resend repeats only this chunk.
        retryCount = 0;
        currentCommand = new Packet(DeviceConst.COMMAND_OBJECT_FIRMWARE_UPDATE, (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags));
        link.send(currentCommand);

    }

    /**
     * Sends a prompt request; not supported with a secondary controller.
     *
     * @param paymentParams  Hashtable with keys:
     *                       "promptData" : String (HEX),
     *                       "option"     : f_2.l_2,
     *                       "timeout"
     */
    public void sendPrompt(final Hashtable<String, Object> paymentParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }

                if (f_2.eee087 != null) {
                    getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String dataTags = "";
                String tagData;
                Object obj;

                // All three keys are required. promptData must be a String that passes the hex
                // check before it is encoded.
                obj = paymentParams.get("promptData");
                if (obj != null) {
                    if (!(obj instanceof String) || !HexUtil.isHex((String) obj)) {
                        getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (promptData)");
                        return;
                    }
                    tagData = HexUtil.buildTlv(obj, "DF8522");
                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid promptData"); return; }
                    dataTags += tagData;
                } else {
                    getDevice().aaa000(f_2.t.INPUT_INVALID, "promptData is missing");
                    return;
                }

                obj = paymentParams.get("option");
                if (obj != null) {
                    if (!(obj instanceof f_2.l_2)) {
                        getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid option");
                        return;
                    }
                    // The option is stored on eee093 before it is encoded, so eee093 keeps the
                    // value even if encoding then fails.
                    getDevice().eee093 = (f_2.l_2) obj;
                    tagData = HexUtil.buildTlv(obj, "DF8523");
                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid option"); return; }
                    dataTags += tagData;
                } else {
                    getDevice().aaa000(f_2.t.INPUT_INVALID, "option is missing");
                    return;
                }

                // A timeout of any type is accepted here; only a null from buildTlv rejects it.
                obj = paymentParams.get("timeout");
                if (obj != null) {
                    tagData = HexUtil.buildTlv(obj, "DF8521");
                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid timeout"); return; }
                    dataTags += tagData;
                } else {
                    getDevice().aaa000(f_2.t.INPUT_INVALID, "timeout is missing");
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_HOST_PROMPT,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    /**
     * Sends an account selection request; not supported with a secondary controller.
     *
     * @param paymentParams Hashtable with keys:
     *                      "numberOfAccountTypes" (or "numberOfAccounTypes"),
     *                      "selectionTimeout"
     */
    public void sendSelectAccount(final Hashtable<String, Object> paymentParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                }
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }
                // Audio link not connected yet: try to bring it up before sending.
                if (getCurrentConnection().getCommMode() == f_2.h_2.AUDIO
                        && !getCurrentConnection().connected
                        && f_2.eee087 == null) {
                    getCurrentConnection().connect();
                    if (!getCurrentConnection().connected && f_2.eee087 == null) return;
                }


                if (f_2.eee087 != null) {
                    getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String dataTags = "";

                // The first key takes priority, and the second spelling is checked only when the
                // first is absent. One of the two plus "selectionTimeout" must be present.
                Object obj = paymentParams.get("numberOfAccountTypes");
                if (obj == null) obj = paymentParams.get("numberOfAccounTypes");
                if (obj != null) {
                    String tagData = HexUtil.buildTlv(obj, "DF860D");
                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                    dataTags += tagData;
                } else {
                    getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                    return;
                }

                obj = paymentParams.get("selectionTimeout");
                if (obj != null) {
                    String tagData = HexUtil.buildTlv(obj, "DF860B");
                    if (tagData == null) { getDevice().aaa000(f_2.t.INPUT_INVALID, ""); return; }
                    dataTags += tagData;
                } else {
                    getDevice().aaa000(f_2.t.INPUT_INVALID, "");
                    return;
                }

                setTagCounter(0);
                // The account selection goes out as COMMAND_OBJECT_TRANSACTION_REQUEST, carrying
                // DF860D then DF860B.
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TRANSACTION_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }
    public static List<String> tagList;
    public static Packet currentPacket;
    public static Packet lastPacket;
    public static boolean isPlayingAudioWhenOFF = false;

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
                    eee087.findCapkLocation(tlvDataMap);
                    return;
                }

                if (!HexUtil.isValidCapkInput(tlvDataMap)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid input");
                    return;
                }

                // A null map leaves dataString empty, so once validation passes the packet goes
                // out with no TLV data.
                String dataString = "";
                if (tlvDataMap != null) {
                    try {
                        if (tlvDataMap.get("rid") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("rid"), "DF824B");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("index") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("index"), "9F22");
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
                setCurrentCommand(new Packet(CommandCode.FIND_CAPK_LOCATION, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(dataString)));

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
                    eee087.getCapkDetail(location);
                    return;
                }

                // The hex check comes before the CAPK check and the length step below, which
                // treats two hex characters as one byte.
                if (!HexUtil.isHex(location)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                Hashtable<String, String> tlvDataMap = new Hashtable<String, String>();
                tlvDataMap.put("location", location);
                if (!HexUtil.isValidCapkInput(tlvDataMap)) {
                    getDevice().aaa000(t.INPUT_INVALID, "Invalid CAPK location");
                    return;
                }

                // The length is in bytes. For example, location "0102" has 4 characters, so the
                // data is "DF824A" + lengthToHex(2) + "0102".
                String data = "DF824A" + TlvParser.encodeLength((location.length() / 2)) + location;

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.GET_CAPK_DETAIL, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(data)));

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
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("currencyExponent"), "5F36");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid currencyExponent");
                        return;
                    }
                    dataString += tlvString;
                    noDFB020 = true;
                }

                if (tlvDataMap.get("currencyCharacters") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("currencyCharacters"), "DF32");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid currencyCharacters");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("currencyCode") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("currencyCode"), "5F2A");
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
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("setAmountTimeout"), "DF65");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid setAmountTimeout");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("amountInputType") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("amountInputType"), "DF851E");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "Invalid amountInputType");
                        return;
                    }
                    dataString += tlvString;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.SET_AMOUNT, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(dataString)));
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
                            eee087.sendRawHex((String) tlvDataMap.get("data"));
                        } catch (Exception e) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                        }
                    } else {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                    }
                    return;
                }

                String dataString = "";
                dataString += HexUtil.buildTlv(CommSession.connectionModeValues.get(getCurrentConnection().getConnectionMode()), "DF39");

                if (tlvDataMap.get("data") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("data"), "DF1E");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("randomNumber") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("randomNumber"), "CA");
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
                    String tlvString = HexUtil.encryptionParamsTlv(tlvDataMap.get("encryptionMethod"), tlvDataMap.get("encryptionKeySource"),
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
                    String tlvString = HexUtil.workingKeyTlv(tlvDataMap.get("encWorkingKey"), tlvDataMap.get("kcvOfWorkingKey"));
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("keyUsage") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("keyUsage"), "DF5A");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                if (tlvDataMap.get("initialVector") != null) {
                    String tlvString = HexUtil.buildTlv(tlvDataMap.get("initialVector"), "DF1D");
                    if (tlvString == null) {
                        getDevice().aaa000(t.INPUT_INVALID, "");
                        return;
                    }
                    dataString += tlvString;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(CommandCode.ENCRYPT_DATA, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(dataString)));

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
                    eee087.setTagTable(tlvDataList);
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
                    if (!HexUtil.isHex(tlvDataArr[2])) {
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
                            if (!HexUtil.isHex(tlvDataArr[j + 3])) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            getPendingStrings()[j] = tlvDataArr[j + 3];
                        }
                    }
                }

                // Nothing outside the pending strings is stored until every entry has passed, so a
                // rejected list leaves the earlier list state unchanged.
                setLastResultCode(0);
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
                        String tlvString = HexUtil.buildTlv(tlvDataMap.get("numOfReceipt"), tag);
                        if (tlvString == null) {
                            getDevice().aaa000(t.INPUT_INVALID, "");
                            return;
                        }
                        dataString += tlvString;
                    }

                    if (tlvDataMap.get("reprintTimeout") != null) {
                        tag = "DF62";
                        String tlvString = HexUtil.buildTlv(tlvDataMap.get("reprintTimeout"), tag);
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
                setCurrentCommand(new Packet(CommandCode.RECEIPT_SETTINGS, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(dataString)));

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
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("pin"), "DF28");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("pan") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("pan"), "DF03");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("randomNumber") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("randomNumber"), "CA");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encPinKey") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("encPinKey"), "DF8254");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encDataKey") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("encDataKey"), "DF8255");
                            if (tlvString == null) {
                                getDevice().aaa000(t.INPUT_INVALID, "");
                                return;
                            }
                            dataString += tlvString;
                        }

                        if (tlvDataMap.get("encMacKey") != null) {
                            String tlvString = HexUtil.buildTlv(tlvDataMap.get("encMacKey"), "DF8256");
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
                setCurrentCommand(new Packet(CommandCode.ENCRYPT_PIN, (byte) 0x00, (byte) 0x00, HexUtil.hexToBytes(dataString)));

                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }
    public static String[] stringTable;
    public static byte[] receiveBuffer;
    public static Object syncLock;
    public static Object commandLock;
    public static Object responseLock;
    /**
     * These start as empty strings, not null.
     */
    public static String statusMessage = "";
    public static String responseData = "";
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
                if (!HexUtil.isHex(hex)) {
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
                    cmd += TlvParser.encodeLength(hex.length() / 2);
                    cmd += hex;
                } else {
                    cmd += "E0";
                    cmd += TlvParser.encodeLength(hex.length() / 2);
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
                EmvSwipeController lh = eee087;
                if (lh != null) {
                    lh.checkDeviceHere();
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
                cmd = "DF0A" + TlvParser.encodeLength(cmd.length()/2) + cmd;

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
                EmvSwipeController lh = eee087;
                if (lh != null) {
                    // With a handler attached, aaa029 is called instead of sending QUERY_STATUS.
                    lh.startCardRead();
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
                cmd = "DF0A" + TlvParser.encodeLength(cmd.length()/2) + cmd;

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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
                        if (!(key instanceof String) || !HexUtil.isHex((String)key)) {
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
        EmvSwipeController lh = eee087;
        if (lh != null) { lh.stopAudio(); return; }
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
                EmvSwipeController lh = eee087;
                if (lh != null) {
                    lh.requestDeviceReport();
                    return;
                }

                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.ABORT, (byte)0, (byte)0, null));
                getCurrentConnection().sendPacket(getCurrentCommand());
            }
        }).start();
    }

    public static boolean statusFlag = false;

    /**
     * 장치 정보 요청 명령을 전송한다.
     * 연결, 페어링, 오디오 준비 상태 등을 확인한 후
     * 장치 정보 조회를 위한 TLV 데이터를 구성하여 전송한다.
     */
    public void requestDeviceInfo2() {

        // The work runs on a new thread, so the caller returns before any check or send happens.
        // Failures come back only through aaa000 or aaa075.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // 1) 연결 객체가 아직 없는 경우
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(
                            t.COMM_LINK_UNINITIALIZED,
                            ""
                    );
                    return;
                }

                // 2) 장치와 페어링되지 않은 경우
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }

                // 3) 오디오 방식인데 아직 준비되지 않은 경우
                if (getCurrentConnection().getConnectionType() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && f_2.eee087 == null) {

                    getCurrentConnection().prepareAudio();

                    if (!getCurrentConnection().audioReady
                            && f_2.eee087 == null) {
                        return;
                    }
                }

                // 4) bb03z 컨트롤러가 있으면 위임
                EmvSwipeController secondaryController = f_2.eee087;
                // When the secondary controller exists, the request goes to it and no packet is
                // built here.
                if (secondaryController != null) {
                    secondaryController.getDeviceInfo();
                    return;
                }

                // 5) 장치 정보 조회용 TLV 데이터 생성
                // -----------------------------------------
                // 조회할 TAG 목록
                // -----------------------------------------

                String tlvData = "";

                // This list holds tags only, with no lengths or values. Each tag is one, two or
                // three bytes wide, and the device reads the tags back to back.
                tlvData += "D3";
                tlvData += "DF12";
                tlvData += "D7";
                tlvData += "D6";
                tlvData += "D8";
                tlvData += "D9";
                tlvData += "DF8239";
                tlvData += "DA";
                tlvData += "DB";
                tlvData += "DF05";
                tlvData += "DF06";
                tlvData += "DF07";
                tlvData += "DF31";
                tlvData += "DF3F";
                tlvData += "DF40";
                tlvData += "D4";
                tlvData += "DF5D";
                tlvData += "DF5E";
                tlvData += "DF25";
                tlvData += "DF10";
                tlvData += "DF0F";
                tlvData += "DF826E";
                tlvData += "DF8328";
                tlvData += "DF8237";
                tlvData += "DF8349";
                tlvData += "DF834A";
                tlvData += "DF08";
                tlvData += "DF834F";
                tlvData += "DF8629";

                // TLV 전체를 DF0A 로 감싸기
                String payload = "";
                payload += "DF0A";
                // The length counts bytes, not hex characters, so the hex length is halved. The 29
                // tags above are 116 hex characters, so DF0A is given a length of 58.
                payload += TlvParser.encodeLength(tlvData.length() / 2);
                payload += tlvData;

                // Every send path resets the counter to 0 before it sets a new current command.
                setTagCounter(0);

                // 응답 대기 상태 설정
                awaitingResponse = true;

                setCurrentCommand(new Packet(
                        CommandCode.GET_DEVICE_INFO,
                        (byte) 0x00,
                        (byte) 0x00,
                        HexUtil.hexToBytes(payload)
                ));

                getCurrentConnection().sendCommand(getCurrentCommand());

                commandInProgress = false;
            }
        };

        new Thread(runnable).start();
    }

    public void sendPinEntry(final String pin) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                String tlvData;
                String pinHex;

                int i;

                ByteArrayOutputStream packetStream = new ByteArrayOutputStream();

                // 1) 연결 객체 확인
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(
                            t.COMM_LINK_UNINITIALIZED,
                            ""
                    );
                    return;
                }

                // 2) 페어링 확인
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }

                // 3) 오디오 방식이면 준비 상태 확인
                if (getCurrentConnection().getConnectionType() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && f_2.eee087 == null) {

                    getCurrentConnection().prepareAudio();

                    if (!getCurrentConnection().audioReady
                            && f_2.eee087 == null) {
                        return;
                    }
                }

                // 4) bb03z 컨트롤러가 있으면 위임
                EmvSwipeController secondaryController = f_2.eee087;
                if (secondaryController != null) {
                    secondaryController.sendPin(pin);
                    return;
                }

                // 5) PIN 형식 검증
                if (pin == null || !Pattern.matches("\\d{4,12}", pin)) {

                    getDevice().aaa000(
                            t.INPUT_INVALID,
                            ""
                    );

                    queryPinStatus();
                    return;
                }

                // 6) PIN 문자열의 각 자리 숫자를 byte 로 저장

                for (i = 0; i < pin.length(); ++i) {

                    // Each digit becomes its own byte, so "1234" is sent as 01 02 03 04 with a
                    // DF28 length of 4. The regex check above guarantees 4 to 12 digits, so
                    // parseInt cannot fail here.
                    packetStream.write(
                            Integer.parseInt(
                                    pin.substring(i, i + 1)
                            )
                    );
                }

                // 7) PIN 응답 TLV 생성
                pinHex = HexUtil.toHex(
                        packetStream.toByteArray()
                );

                tlvData = "";

                tlvData += "DF28";
                tlvData += TlvParser.encodeLength(
                        pinHex.length() / 2
                );
                tlvData += pinHex;

                // 8) 패킷 전송
                setTagCounter(0);

                setCurrentCommand(
                        new Packet(
                                CommandCode.PIN_ENTRY_RESULT,
                                (byte) 0x00,
                                (byte) 0x00,
                                HexUtil.hexToBytes(tlvData)
                        )
                );

                getCurrentConnection().sendCommand(getCurrentCommand());
            }
        };

        new Thread(runnable).start();
    }

    public void sendRawCommand(final byte[] bytes) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // 1) 연결 객체 확인
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(
                            t.COMM_LINK_UNINITIALIZED,
                            ""
                    );
                    return;
                }

                // 2) 페어링 확인
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }

                // 3) 오디오 방식이면 준비 상태 확인
                if (getCurrentConnection().getConnectionType() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && f_2.eee087 == null) {

                    getCurrentConnection().prepareAudio();

                    if (!getCurrentConnection().audioReady
                            && f_2.eee087 == null) {
                        return;
                    }
                }

                // 4) bb03z 컨트롤러가 있으면 지원하지 않는 명령
                if (f_2.eee087 != null) {

                    getDevice().aaa000(
                            t.CMD_NOT_SUPPORT,
                            ""
                    );

                    return;
                }

                // 5) 원시 데이터를 저장한 뒤 전송 시작
                setRawBytes(bytes);
                sendFirmwareChunk(0);
            }
        };

        new Thread(runnable).start();
    }



    public void sendTerminalTime(final String terminalTime) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                String tlvData;
                String timeHex;

                byte[] timeBytes;

                int i;

                // 1) 연결 객체 확인
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(
                            t.COMM_LINK_UNINITIALIZED,
                            ""
                    );
                    return;
                }

                // 2) 페어링 확인
                if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                }

                // 3) 오디오 방식이면 준비 상태 확인
                if (getCurrentConnection().getConnectionType() == h_2.AUDIO
                        && !getCurrentConnection().audioReady
                        && f_2.eee087 == null) {

                    getCurrentConnection().prepareAudio();

                    if (!getCurrentConnection().audioReady
                            && f_2.eee087 == null) {
                        return;
                    }
                }

                // 4) bb03z 컨트롤러가 있으면 위임
                EmvSwipeController secondaryController = f_2.eee087;
                if (secondaryController != null) {
                    secondaryController.setTerminalTime(terminalTime);
                    return;
                }

                // 5) 단말기 시간은 12자리로 들어와야 함
                if (terminalTime.length() != 12) {

                    getDevice().aaa000(
                            t.INPUT_INVALID,
                            ""
                    );

                    return;
                }

                // 6) 두 자리씩 끊은 10진수를 byte 배열로 변환
                try {

                    timeBytes = new byte[terminalTime.length() / 2];

                    for (i = 0; i < terminalTime.length() - 1; i += 2) {

                        // Each pair of characters is read as a decimal number, not hex.
                        // "123456789012" becomes 0C 22 38 4E 5A 0C, six bytes under DF04. A
                        // non-digit pair throws and is reported as INPUT_INVALID below.
                        timeBytes[i / 2] =
                                (byte) (
                                        Integer.parseInt(
                                                terminalTime.substring(i, i + 2)
                                        ) & 0xFF
                                );
                    }

                } catch (Exception e) {

                    getDevice().aaa000(
                            t.INPUT_INVALID,
                            ""
                    );

                    return;
                }

                // 7) TLV 데이터 생성
                timeHex = HexUtil.toHex(timeBytes);

                tlvData = "";

                // DF04 = 단말기 시간 설정용 TLV
                tlvData += "DF04";
                tlvData += TlvParser.encodeLength(
                        timeHex.length() / 2
                );
                tlvData += timeHex;

                // 8) 패킷 전송
                setTagCounter(0);

                setCurrentCommand(
                        new Packet(
                                CommandCode.SET_TERMINAL_TIME,
                                (byte) 0x00,
                                (byte) 0x00,
                                HexUtil.hexToBytes(tlvData)
                        )
                );

                getCurrentConnection().sendCommand(getCurrentCommand());
            }
        };

        new Thread(runnable).start();
    }

    public boolean sendTransactionAmount(final Hashtable<String, Object> params) {

        String p;

        Object cashbackAmount;
        Object amount;
        Object currencyCharacters;
        Object transactionType;
        Object currencyCode;
        Object currencyExponentObj;
        String cashback;
        int[] errorCode;

        // 1) 연결 객체 확인
        if (link == null) {
            device.aaa000(
                    t.COMM_LINK_UNINITIALIZED,
                    ""
            );
            return false;
        }

        // 2) 페어링 확인
        if (!device.aaa045()) {
            device.aaa075();
            return false;
        }

        // Validation runs on the caller's thread, so the boolean result reflects bad input. Any
        // exception from the params, such as a wrong value type, is reported as INPUT_INVALID and
        // returns false.
        try {

            // 3) 필수 금액 정보 확인: amount 또는 cashbackAmount 중 하나는 필요함
            amount = params.get("amount");
            cashbackAmount = params.get("cashbackAmount");

            if (amount == null && cashbackAmount == null) {

                device.aaa000(
                        t.INPUT_INVALID,
                        ""
                );

                return false;
            }

            // 4) 금액 관련 TLV 생성
            p = "";

            currencyCode = params.get("currencyCode");
            transactionType = params.get("transactionType");
            currencyExponentObj = params.get("currencyExponent");

            errorCode = new int[1];

            // buildAmountTlv returns null on failure and reports the reason in errorCode[0]. Codes
            // 1 to 5 get specific messages, and any other code gets an empty one. When the result
            // is not null, the code is not read.
            cashback = HexUtil.buildAmountTlv(amount, cashbackAmount, currencyCode, transactionType, errorCode, currencyExponentObj);

            // 5) 오류 코드에 따라 메시지 다르게 처리
            if (cashback == null && errorCode[0] == 1) {

                device.aaa000(
                        t.CASHBACK_NOT_SUPPORTED,
                        "Cashback not supported"
                );

                return false;

            } else if (cashback == null && errorCode[0] == 2) {

                device.aaa000(
                        t.INPUT_INVALID,
                        "currencyCode is missing"
                );

                return false;

            } else if (cashback == null && errorCode[0] == 3) {

                device.aaa000(
                        t.INPUT_INVALID,
                        "transactionType is missing"
                );

                return false;

            } else if (cashback == null && errorCode[0] == 4) {

                device.aaa000(
                        t.INPUT_INVALID,
                        "Invalid currencyExponent"
                );

                return false;

            } else if (cashback == null && errorCode[0] == 5) {

                device.aaa000(
                        t.INPUT_INVALID,
                        "currencyExponent is out of range"
                );

                return false;

            } else if (cashback == null) {

                device.aaa000(
                        t.INPUT_INVALID,
                        ""
                );

                return false;
            }

            p += cashback;

            // 6) 통화 문자 TLV 추가
            currencyCharacters = params.get("currencyCharacters");

            if (currencyCharacters != null) {

                // The currency characters go in their own DF32 TLV, which is appended after the
                // amount TLV. When the key is absent, this step is skipped.
                cashback =
                        HexUtil.buildTlv(
                                currencyCharacters,
                                "DF32"
                        );

                if (cashback == null) {

                    device.aaa000(
                            t.INPUT_INVALID,
                            ""
                    );

                    return false;
                }

                p += cashback;
            }

        } catch (Exception e) {

            device.aaa000(
                    t.INPUT_INVALID,
                    ""
            );

            return false;
        }

        // 7) amountDeferred 가 설정되어 있거나 오디오 방식이 아니면 즉시 전송
        if (amountDeferred
                || link.getConnectionType() != h_2.AUDIO) {

            final String s = p;

            new Thread(new Runnable() {

                @Override
                public void run() {

                    if (getCurrentConnection() == null) {

                        getDevice().aaa000(
                                t.COMM_LINK_UNINITIALIZED,
                                ""
                        );
                    }

                    // 8) 페어링 상태 확인
                    if (!getDevice().aaa045()) {
                        getDevice().aaa075();
                    }

                    // 9) TLV 패킷 전송
                    setTagCounter(0);

                    setCurrentCommand(
                            new Packet(
                                    CommandCode.SET_AMOUNT,
                                    (byte) 0x00,
                                    (byte) 0x00,
                                    HexUtil.hexToBytes(s)
                            )
                    );

                    // Every immediate amount send clears the force-online setting first.
                    setForceOnline(false);

                    getCurrentConnection().sendCommand(getCurrentCommand());
                }
            }).start();

        } else {

            // 오디오 방식에서는 전송하지 않고 저장만 해 둔다
            pendingAmount = p;
        }

        return true;
    }
    public static String[] stringEntries;
    public static String[] pendingStrings;
    public static List<String> stringList;
    /**
     * Holds already encoded hex that startTransaction appends, once, when the request has no
     * amount or cashback.
     */
    public static String message = "";
    public static String auxMessage = "";
    public List<com.bbpos.bbdevice001.j_2> records = null;

    /**
     * Runs on a new thread and returns at once. Failures are reported through getDevice().aaa000,
     * not thrown, and nothing is sent when any check or encoding fails.
     */
    public void startTransaction(final Hashtable<String, Object> startTransResponse) {
        new Thread(new Runnable() {
            public void run() {
                // Guard shared by all start methods: a connection must exist and aaa045() must
                // hold. Otherwise an error is reported or aaa075() is called, and nothing is sent.
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    // Audio is connected on demand only when eee087 is null. If it is still not
                    // connected afterwards, the method returns without reporting any error.
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // An attached EMV kernel takes the request as is, with its enums converted
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    // This path rewrites the caller's Hashtable in place, so after the call its
                    // emvOption, checkCardMode and transactionType hold the converted values. A
                    // value of the wrong type fails its cast, and the catch reports INPUT_INVALID.
                    try {
                        com.bbpos.bbdevice001.f_2.o_2 emvOption = (com.bbpos.bbdevice001.f_2.o_2) startTransResponse.get("emvOption");
                        if (emvOption != null) {
                            startTransResponse.put("emvOption", StatusConverter.mapStartMode(emvOption));
                        }
                        com.bbpos.bbdevice001.f_2.f_3 checkCardMode = (com.bbpos.bbdevice001.f_2.f_3) startTransResponse.get("checkCardMode");
                        if (checkCardMode != null) {
                            startTransResponse.put("checkCardMode", StatusConverter.mapEntryMode(checkCardMode));
                        }
                        com.bbpos.bbdevice001.f_2.ak transactionType = (com.bbpos.bbdevice001.f_2.ak) startTransResponse.get("transactionType");
                        if (transactionType != null) {
                            startTransResponse.put("transactionType", StatusConverter.mapServiceType(transactionType));
                        }
                        com.bbpos.bbdevice001.f_2.eee087.startEmv(startTransResponse);
                    } catch (Exception e) {
                        getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    }
                    // The kernel path never builds or sends a packet over the connection.
                    return;
                }
                String data = "";
                // DF39 with the connection's mode code always comes first. The other tags follow
                // in the order of the checks below.
                data += HexUtil.buildTlv(CommSession.modeCodes.get(getCurrentConnection().getMode()), "DF39");
                try {
                    // Every optional key follows the same rule: an absent key is skipped, while a
                    // present key that encodeTlv rejects with null aborts the whole command.
                    if (startTransResponse.get("emvOption") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("emvOption"), "DF20");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid emvOption");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("orderID") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("orderID"), "DF21");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid orderID");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("randomNumber") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("randomNumber"), "CA");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid randomNumber");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("epbRandomNumber") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("epbRandomNumber"), "DF8321");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid epbRandomNumber");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("checkCardMode") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("checkCardMode"), "DF0E");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid checkCardMode");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("checkCardTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("checkCardTimeout"), "DF60");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid checkCardTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("pinEntryTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("pinEntryTimeout"), "DF61");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid pinEntryTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("selectApplicationTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("selectApplicationTimeout"), "DF64");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid selectApplicationTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("setAmountTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("setAmountTimeout"), "DF65");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid setAmountTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("onlineProcessTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("onlineProcessTimeout"), "DF67");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid onlineProcessTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("finalConfirmTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("finalConfirmTimeout"), "DF68");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid finalConfirmTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    // When amount or cashbackAmount is present, the stored message is cleared and
                    // not sent. Only when neither is present is a non-empty stored message
                    // appended as already encoded hex, and then cleared so it goes out once.
                    if ((startTransResponse.get("amount") != null) || startTransResponse.get("cashbackAmount") != null) {
                        Object amount = startTransResponse.get("amount");
                        Object amountOther = startTransResponse.get("cashbackAmount");
                        // currencyCode, transactionType and currencyExponent are only read here,
                        // when an amount or cashback is given.
                        Object currencyCode = startTransResponse.get("currencyCode");
                        Object transactionType = startTransResponse.get("transactionType");
                        Object currencyExponent = startTransResponse.get("currencyExponent");

                        // A one-element array serves as an out parameter, letting encodeAmountTlv
                        // report which check failed alongside its null result.
                        int[] errorIndex = new int[1];
                        String dataLength = HexUtil.buildAmountTlv(amount, amountOther, currencyCode, transactionType, errorIndex, currencyExponent);
                        // Codes 1 to 5 map to specific errors. A null result with any other code,
                        // including the initial 0, falls through to a generic INPUT_INVALID.
                        if (dataLength == null && errorIndex[0] == 1) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CASHBACK_NOT_SUPPORTED, "Cashback not supported");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 2) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "currencyCode is missing");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 3) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "transactionType is missing");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 4) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid currencyExponent");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 5) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "currencyExponent is out of range");
                            return;
                        } else if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            // The stored message is cleared even though the encoded amount was
                            // used instead, so a stale value cannot reach a later transaction.
                            setMessage("");
                        }
                    } else if (getMessage() != null && !getMessage().equals("")) {
                        data += getMessage();
                        setMessage("");
                    }
                    if (startTransResponse.get("terminalTime") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("terminalTime"), "DF04");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid terminalTime");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("currencyCharacters") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("currencyCharacters"), "DF32");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid currencyCharacters");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("enableDisplayText") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("enableDisplayText"), "DF22");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid enableDisplayText");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encOnlineMessageTags") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encOnlineMessageTags"), "DFDF02");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encOnlineMessageTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encBatchDataTags") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encBatchDataTags"), "DFDF45");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encBatchDataTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encReversalDataTags") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encReversalDataTags"), "DFDF46");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encReversalDataTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encPinKey") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encPinKey"), "DF8254");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encPinKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encDataKey") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encDataKey"), "DF8255");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encDataKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encMacKey") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("encMacKey"), "DF8256");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encMacKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("data") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("data"), "DF8314");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid data");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("agnosInitTransactionParameter") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("agnosInitTransactionParameter"), "DF825B");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid agnosInitTransactionParameter");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("disableQuickChip") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("disableQuickChip"), "DF8356");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid disableQuickChip");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("qrCodeData") != null) {
                        String dataLength = HexUtil.buildTlv(startTransResponse.get("qrCodeData"), "DF851F");
                        if (dataLength == null) {
                            // A qrCodeData that fails to encode is reported with an empty message,
                            // unlike the other keys.
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                } catch (Exception e) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    return;
                }

                // The audio flag, auth flag, connection state and tag counter are reset only once
                // the payload is fully built. A rejected request therefore leaves them untouched.
                audioReady = false;

                setAuthFlag(false);
                getCurrentConnection().reset();
                setTagCounter(0);
                // data is a hex string of concatenated TLVs, converted to bytes for the packet
                // payload.
                setCurrentCommand(new Packet(Tags.CMD_START_EMV, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Closes the link only when the given channel type matches its mode. On a mismatch the link
     * stays open and INVALID_FUNCTION_IN_CURRENT_MODE is reported. With no link, the call does
     * nothing.
     */
    public void stopSession(com.bbpos.bbdevice001.f_2.h_2 channelType) {
        if (link == null) {
            return;
        }
        if (channelType == link.getMode()) {
            if (link != null) {
                link.close();
                // Clearing link lets a later createSession build a new session.
                link = null;
            }
        } else {
            device.aaa000(com.bbpos.bbdevice001.f_2.t.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * Sends CMD_SIMPLE with no payload, on a new thread, after the same connection guard as
     * startTransaction.
     */
    public void sendSimpleCommand() {
        new Thread(new Runnable() {

            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // When eee087 is set, the command is refused with CMD_NOT_SUPPORT after the
                // connection guard has passed.
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.CMD_SIMPLE, (byte) 0, (byte) 0, null));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Creates a session only when none exists. While a link is open, this call is ignored and all
     * arguments are dropped, so stopSession must run first to switch channels.
     */
    public void createSession(com.bbpos.bbdevice001.f_2.h_2 channelType,
                                       BluetoothSocket bluetoothSocket, BluetoothGatt bluetoothGatt,
                                       BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                       PipedInputStream usbInputStream, boolean isUSBInitialOutputEmpty,
                                       Object usbManager, Hashtable<String, String> usbCDCSupportInfo,
                                       InputStream inputStream, OutputStream outputStream,
                                       PipedInputStream tdiInputStream, PipedOutputStream tdiOutputStream) {
        if (link == null) {
            // This instance is passed to the session, but link is static and shared by every
            // instance.
            CommSession commSession = new CommSession(device, this, channelType, bluetoothSocket, bluetoothGatt,
                    bluetoothGattCharacteristic, usbInputStream, isUSBInitialOutputEmpty, usbManager, usbCDCSupportInfo,
                    inputStream, outputStream, tdiInputStream, tdiOutputStream);
            link = commSession;
        }
    }

    /**
     * Builds and sends CMD_START_NFC on a new thread. The connection guard and the refusal when
     * eee087 is set match sendSimpleCommand.
     */
    public void startNfcOperation(final Hashtable<String, Object> response) {
        new Thread(new Runnable() {

            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // When eee087 is set, NFC start is refused with CMD_NOT_SUPPORT.
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String data = "";
                try {
                    // As in startTransaction, an absent key is skipped and a key that fails to
                    // encode aborts the command.
                    if (response.get("nfcCardDetectionTimeout") != null) {
                        String dataLength = HexUtil.buildTlv(response.get("nfcCardDetectionTimeout"), "DF60");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    List<TlvNode> nfcStartModeArray = null;
                    if (response.get("nfcOperationMode") != null) {
                        String dataLength = HexUtil.buildTlv(response.get("nfcOperationMode"), "DF8361");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            // The modes are parsed from the encoded TLV string, tag and length
                            // included, rather than from the raw request value.
                            nfcStartModeArray = TlvParser.parse(dataLength);
                        }
                    }
                    if (response.get("vasTerminalMode") != null) {
                        String dataLength = HexUtil.buildTlv(response.get("vasTerminalMode"), "DF8610");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            try {
                                // A value that is not of type am makes this cast throw, which is
                                // reported as INPUT_INVALID.
                                com.bbpos.bbdevice001.f_2.am vasTerminalMode = (com.bbpos.bbdevice001.f_2.am) response.get("vasTerminalMode");
                                // When nfcOperationMode was not given, nfcStartModeArray is still
                                // null. The size() call then throws, and the catch below reports
                                // INPUT_INVALID, so in practice vasTerminalMode is only accepted
                                // together with nfcOperationMode. A first mode value of zero, read
                                // as hex, rejects DUAL, SINGLE and PAYMENT.
                                if (nfcStartModeArray.size() > 0 && Integer.parseInt(nfcStartModeArray.get(0).value, 16) == 0
                                        && (vasTerminalMode == com.bbpos.bbdevice001.f_2.am.DUAL || vasTerminalMode == com.bbpos.bbdevice001.f_2.am.SINGLE || vasTerminalMode == com.bbpos.bbdevice001.f_2.am.PAYMENT)) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid vasTerminalMode");
                                    return;
                                }
                            } catch (Exception e) {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                                return;
                            }
                        }
                    }
                    if (response.get("vasMerchantConfigs") != null) {
                        // The cast is unchecked. An element of another type throws inside the
                        // loop, and the outer catch reports INPUT_INVALID.
                        List<VASMerchantConfig> vasMerchantConfigs = (List<VASMerchantConfig>) response.get("vasMerchantConfigs");
                        // At most 200 merchant configs are encoded, and any beyond the 200th are
                        // skipped without an error.
                        for (int i = 0; i < vasMerchantConfigs.size() && i < 200; i++) {
                            VASMerchantConfig vasMerchantConfig = vasMerchantConfigs.get(i);
                            // Each merchant config is sent as its own E6 template
                            String temp = "";
                            String dataLength;
                            if (vasMerchantConfig.protocolMode != null) {
                                dataLength = HexUtil.buildTlv(vasMerchantConfig.protocolMode, "DF8620");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid protocolMode");
                                    return;
                                } else {
                                    temp += dataLength;
                                    // URL protocol mode needs a non-empty url. This is checked
                                    // right after protocolMode is encoded, before merchantID.
                                    if (vasMerchantConfig.protocolMode == BBDeviceController.VASProtocolMode.URL
                                            && (vasMerchantConfig.url == null || vasMerchantConfig.url.equals(""))) {
                                        getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing url");
                                        return;
                                    }
                                }
                            } else {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing protocolMode");
                                return;
                            }
                            // An empty merchantID counts as missing, and one bad config aborts the
                            // whole command, not just that entry.
                            if (vasMerchantConfig.merchantID != null && !vasMerchantConfig.merchantID.equalsIgnoreCase("")) {
                                dataLength = HexUtil.buildTlv(vasMerchantConfig.merchantID, "DF8611");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid merchantID");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            } else {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing merchantID");
                                return;
                            }
                            // The index is 1-based: the first config is sent as 1 and the 200th as
                            // 200.
                            dataLength = HexUtil.buildTlv(i + 1, "DF861A");
                            if (dataLength == null) {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid index");
                                return;
                            } else {
                                temp += dataLength;
                            }
                            if (vasMerchantConfig.url != null && !vasMerchantConfig.url.equalsIgnoreCase("")) {
                                dataLength = HexUtil.buildTlv(vasMerchantConfig.url, "DF8612");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid url");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            }
                            if (vasMerchantConfig.filter != null && !vasMerchantConfig.filter.equalsIgnoreCase("")) {
                                dataLength = HexUtil.buildTlv(vasMerchantConfig.filter, "DF8613");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid filter");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            }
                            if (!temp.equalsIgnoreCase("")) {
                                // temp is hex text, two characters per byte, so the E6 length is
                                // half its length. For example, 40 hex characters give a length of
                                // 20.
                                data += "E6" + TlvParser.encodeLength(temp.length() / 2) + temp;
                            }
                        }
                    }
                } catch (Exception e) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    return;
                }
                // Unlike startTransaction, the connection, audio flag and auth flag are not reset
                // before this send.
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.CMD_START_NFC, (byte) 0, (byte) 0, HexUtil.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }
}
