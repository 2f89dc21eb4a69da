package app.bridge;
import com.bbpos.bbdevice001.f_2;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * All state is held in static fields, so every instance shares one connection, one current command
 * and one retry counter. The send methods return at once and report errors through aaa000 from
 * their worker thread. handleAck and sendFirmwareChunk run on the caller's thread.
 */
public class DeviceCommands {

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

    public static f_2 device;
    public static CommSession link;
    public static Packet currentCommand;
    public static Packet pendingCommand;
    /**
     * Shared by every command. Each send resets it to 0, so retries are counted per command.
     */
    public static int retryCount;

    public static String statusText = "";
    public static String cardData = "";
    public static String cardHolder = "";
    public static byte[] buffer;
    public static String[] tagNames;
    public static boolean awaitingResponse = false;
    public static boolean audioReady = false;
    public static boolean amountDeferred = false;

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
                com.bbpos.bb03z.l_2 controller = f_2.eee087;
                if (controller != null) { controller.cancelSelectApplication(); return; }

                String tlvData = HexUtil.toHex(DeviceConst.DATA_TAG_AID_LIST);
                // The body is one DF59 tag whose value is the hex of the constant. The length is
                // in bytes, half the hex character count, so a 2-byte constant (4 hex chars) gets
                // length 2.
                String payload = "DF59" + HexUtil.encodeLength(tlvData.length() / 2) + tlvData;

                // Reset before the command is stored so that handleAck's retries count against
                // this command only.
                setRetryCount(0);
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
                com.bbpos.bb03z.l_2 controller = f_2.eee087;
                if (controller != null) { controller.cancelSetAmount(); return; }

                String tlvData = HexUtil.toHex(DeviceConst.DATA_TAG_DEVICE_CERTIFICATE);
                // Same DF59 wrapping as sendSelectApplication, carrying the certificate tag.
                String payload = "DF59" + HexUtil.encodeLength(tlvData.length() / 2) + tlvData;

                setRetryCount(0);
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
                            paymentParams.put("checkCardMode", ModeConverter.convert(mode));
                        }
                        // Nothing is sent over the link when eee087 is set; the whole request goes
                        // to eee087.
                        f_2.eee087.checkCard(paymentParams);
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
                setRetryCount(0);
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
                retry.setAck(ackByte);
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
                                dataTags += "E5" + HexUtil.encodeLength(innerTags.length()/2) + innerTags;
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

                setRetryCount(0);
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
                String payload = "DF59" + HexUtil.encodeLength(tlvData.length() / 2) + tlvData;

                setRetryCount(0);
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
                String payload = "DF59" + HexUtil.encodeLength(tlvData.length() / 2) + tlvData;

                setRetryCount(0);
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
        tagData = HexUtil.valueToHex(totalPackets - 1, Integer.class);
        dataTags += "DF8223" + HexUtil.encodeLength(tagData.length() / 2) + tagData; // last packet seq

        tagData = HexUtil.valueToHex(chunkIndex, Integer.class);
        dataTags += "DF8222" + HexUtil.encodeLength(tagData.length() / 2) + tagData; // current packet seq

        // Extract current chunk (may be partial for the last packet)
        int chunkSize = Math.min(MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET,
                buffer.length - (chunkIndex * MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET));
        byte[] chunk = new byte[chunkSize];
        System.arraycopy(buffer, chunkIndex * MAX_FIRMWARE_UPDATE_BYTE_PER_PACKET, chunk, 0, chunkSize);

        tagData = HexUtil.valueToHex(chunk, byte[].class);
        dataTags += "DF1C" + HexUtil.encodeLength(tagData.length() / 2) + tagData; // data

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
                    if (!(obj instanceof String) || !HexUtil.isHexString((String) obj)) {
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

                setRetryCount(0);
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

                setRetryCount(0);
                // The account selection goes out as COMMAND_OBJECT_TRANSACTION_REQUEST, carrying
                // DF860D then DF860B.
                setCurrentCommand(new Packet(DeviceConst.COMMAND_OBJECT_TRANSACTION_REQUEST,
                        (byte) 0, (byte) 0, HexUtil.hexToBytes(dataTags)));
                getCurrentConnection().send(getCurrentCommand());

            }
        }).start();
    }

    }
