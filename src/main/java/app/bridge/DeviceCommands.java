package app.bridge;

import java.util.Hashtable;
import java.util.List;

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
    public static Link link;
    public static int commandIndex;
    public static Frame currentCommand;
    public static Frame pendingCommand;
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

    public static Link getCurrentConnection() {
        return link;
    }

    public static com.bbpos.bbdevice001.f_2 getDevice() {
        return device;
    }

    public static Frame getCurrentCommand() {
        return currentCommand;
    }

    public static Object setPendingRequest(Object value) {
        keyBlob = value;
        return value;
    }

    public static Frame getPendingCommand() {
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
     * Writes pendingWriteResult.
     */
    public static Object setTokenObject(Object value) {
        pendingWriteResult = value;
        return value;
    }

    /**
     * Writes pendingError.
     */
    public static Object setTcmackValue(Object value) {
        pendingError = value;
        return value;
    }

    public static String[] setPendingStrings(String[] value) {
        appDataList = value;
        return value;
    }

    public static Frame setCurrentCommand(Frame value) {
        currentCommand = value;
        return value;
    }

    public static Object setKeyBundle(Object value) {
        keyBundle = value;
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
                            // and "keyBundle" are only stored in static fields. If toHex returns
                            // null, the frame is sent with an empty payload.
                            DeviceCommands.setPendingRequest(keys.get("tsk"));
                            String hex = HexUtils.toHex(DeviceCommands.getPendingRequest(), byte[].class);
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
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.INJECT_KEYS, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(sessionKeyHex)));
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getCAPKList();
                        } else {
                            DeviceCommands.setTagCounter(0);
                            // USB and other modes differ in both the starting capkStep and the
                            // payload. USB starts at step 1 with a DF824A request holding one 00
                            // byte; other modes start at step 0 with no payload. capkEntries is
                            // cleared in both cases, so an earlier list is not reused.
                            if (DeviceCommands.this.getMode() == com.bbpos.bbdevice001.f_2.h_2.USB) {
                                DeviceCommands.this.capkStep = 1;
                                DeviceCommands.this.capkEntries = null;
                                String request = "DF824A" + HexUtils.lengthHex(1) + "00";
                                DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_CAPK_LIST, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(request)));
                            } else {
                                DeviceCommands.this.capkStep = 0;
                                DeviceCommands.this.capkEntries = null;
                                DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_CAPK_LIST, ((byte) 0), ((byte) 0), null));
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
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
                            tags = "DF0A" + HexUtils.lengthHex((tags).length() / 2) + tags;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_DEVICE_INFO, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(tags)));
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvCardData();
                        } else {
                            // authFlag is set before the frame goes out. It is the only state that
                            // separates this request from readEmvCardNumber.
                            DeviceCommands.setAuthFlag(false);
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_EMV_CARD_DATA, ((byte) 0), ((byte) 0), null));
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvCardNumber();
                        } else {
                            DeviceCommands.setAuthFlag(true);
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_EMV_CARD_DATA, ((byte) 0), ((byte) 0), null));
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
                                if (HexUtils.isHex(tags)) {
                                    List<String> tagList = HexUtils.parseTags(tags);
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
                            String request = "DF0A" + HexUtils.lengthHex(tags.length() / 2) + tags;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_TLV_TAGS, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(request)));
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvReport(reportTags);
                        } else {
                            if (HexUtils.isHex(reportTags)) {
                                String request = ("DF24" + HexUtils.lengthHex(reportTags.length() / 2)) + reportTags;
                                DeviceCommands.setTagCounter(0);
                                DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_EMV_REPORT, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(request)));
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
            com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
            if (reader != null) {
                reader.aaa023(message);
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

                        com.bbpos.bb03z.l_2 reader = com.bbpos.bbdevice001.f_2.eee087;
                        if (reader != null) {
                            reader.getEmvReportList();
                        } else {
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.GET_EMV_REPORT_LIST, ((byte) 0), ((byte) 0), null));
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
                                if (!HexUtils.isHex(payload)) {
                                    DeviceCommands.getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid HEX string");
                                    return;
                                }
                            }

                            // The prefix "DD0400000000" is 12 hex characters, or 6 bytes. It goes
                            // ahead of the payload, and no length field is added.
                            String request = "DD0400000000" + payload;
                            DeviceCommands.setTagCounter(0);
                            DeviceCommands.setCurrentCommand(new Frame(CommandCodes.CUSTOM_DATA, ((byte) 0), ((byte) 0), HexUtils.hexToBytes(request)));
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
                                    if (HexUtils.isHex(token)) {
                                        DeviceCommands.setTagCounter(0);
                                        // The token goes out through writeVendorToken, not as a
                                        // Frame. currentCommand is cleared so it does not still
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
}
