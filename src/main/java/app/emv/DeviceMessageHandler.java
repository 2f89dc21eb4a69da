/*
 * Turns packets from a card-reader device into callbacks on an EmvSwipeController listener.
 * handlePacket branches on the command byte, decodes a fixed or length-prefixed payload layout,
 * and reports the result. Before or after that callback it usually calls recordPacket, which keeps
 * the command and payload so that an identical flagged packet arriving next is only acknowledged
 * again. Replies that arrive in segments are collected by assembleText or assembleTrimmedText into
 * the shared buffer and segmentCount. Command 7 also uses segmentCount, together with
 * messageParts, and all of these expect segments in index order starting at 1. The nested
 * EncryptedCardData and TrackData classes parse card payloads into string fields and return them
 * as hashtables.
 */
package app.emv;

import app.bridge.TlvNode;
import app.bridge.TlvParser;
import app.bridge.Checksum;
import app.bridge.CryptoUtil;
import com.bbpos.bb03z.c_2;
import com.bbpos.bb03z.l_2.d_2;
import com.bbpos.bb03z.l_2.f_2;
import com.bbpos.bb03z.l_2.m_2;
import com.bbpos.bb03z.l_2.n_2;
import com.bbpos.bb03z.l_2.s;
import com.bbpos.bb03z.l_2.t;
import com.bbpos.bb03z.l_2.u;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class DeviceMessageHandler {


    /**
     * Receives every decoded result, status and error. Most calls happen while this object's lock
     * is held inside handlePacket. The two background threads started by handlePacket call it
     * after that lock has been released.
     */
    public EmvSwipeController listener;
    /**
     * Command of the packet most recently passed to recordPacket, or zero after reset.
     * handlePacket compares a flagged incoming packet against this field and lastPayload to detect
     * a repeat.
     */
    public byte lastCommand;
    /**
     * Payload array of the most recently recorded packet. It is null after reset, and in that
     * state bytesEqual matches only an incoming null payload.
     */
    public byte[] lastPayload;

    /**
     * Names collected from command 7 segments. A new list is made only when segment 1 arrives, and
     * the text of segment 1 itself is never added, so a three-segment reply yields two entries.
     */
    public ArrayList<String> messageParts;
    /**
     * Holds the data bytes of segmented replies for assembleText and assembleTrimmedText. It is
     * cleared only when a segment with index 1 arrives, so a finished message stays here until the
     * next sequence starts.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Number of segments accepted in the sequence now being collected. Command 7 and both assemble
     * methods share it, so only one segmented reply can be in progress at a time. Starting a
     * second sequence resets the count and makes the next segment of the first one look out of
     * order.
     */
    public int segmentCount = 0;

    /**
     * Ascending voltages with 101 entries, indices 0 to 100. Command 9 reports as
     * batteryPercentage the index of the last entry the measured voltage exceeds, and the scan
     * stops at the first entry it does not exceed. For example, 3.699 exceeds 3.698 at index 42
     * but not 3.702, giving 42. Any value above the final entry gives 100, and any value at or
     * below the second entry gives 0.
     */
    public static final double[] batteryVoltageTable = {
            3.397,
            3.442,
            3.475,
            3.5,
            3.518,
            3.534,
            3.546,
            3.555,
            3.565,
            3.573,
            3.579,
            3.584,
            3.588,
            3.596,
            3.601,
            3.605,
            3.609,
            3.613,
            3.618,
            3.621,
            3.626,
            3.629,
            3.634,
            3.637,
            3.641,
            3.644,
            3.648,
            3.651,
            3.654,
            3.657,
            3.661,
            3.663,
            3.665,
            3.669,
            3.672,
            3.675,
            3.678,
            3.681,
            3.684,
            3.688,
            3.692,
            3.695,
            3.698,
            3.702,
            3.706,
            3.71,
            3.714,
            3.717,
            3.721,
            3.726,
            3.73,
            3.734,
            3.738,
            3.743,
            3.748,
            3.753,
            3.758,
            3.763,
            3.768,
            3.773,
            3.778,
            3.784,
            3.787,
            3.795,
            3.801,
            3.806,
            3.812,
            3.819,
            3.823,
            3.83,
            3.837,
            3.843,
            3.85,
            3.856,
            3.862,
            3.869,
            3.877,
            3.884,
            3.889,
            3.899,
            3.907,
            3.914,
            3.922,
            3.932,
            3.94,
            3.948,
            3.955,
            3.966,
            3.975,
            3.982,
            3.993,
            4.002,
            4.011,
            4.022,
            4.033,
            4.043,
            4.054,
            4.066,
            4.077,
            4.092,
            4.11
    };
    // key fragment (placeholder value)
    public static final byte[] xorKey = {
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00
    };

    public static final byte[] cipherName = {
            0x44,
            0x45,
            0x53,
            0x65,
            0x64,
            0x65,
            0x2F,
            0x45,
    };

    public DeviceMessageHandler(EmvSwipeController listener) {
        this.listener = listener;
    }

    /**
     * Branches on the signed command byte, so commands at 0x80 and above appear as negative
     * literals; for example -121 is 0x87. Most branches read fixed payload offsets without
     * checking the length first. An index or negative-size error thrown in any branch is caught at
     * the end and reported as an unexpected command. Branches that accept a packet usually call
     * recordPacket, either directly or through an assemble method, before the result callback.
     * Commands 61, 75, 78 and 81 and the final fallback never record.
     */
    public synchronized void handlePacket(CommandData commandData) {
        byte command = commandData.getCommand();

        // retransmitted packet
        if (commandData.getFlags() != 0 && command == lastCommand && bytesEqual(commandData.getPayload(), lastPayload)) {
            // A flagged packet equal to the last recorded one is only recorded again.
            // onPacketHandled fires once more, but no result callback is repeated. Packets with
            // zero flags are never treated as repeats.
            recordPacket(commandData);
            return;
        }

        try {
            // Card-check reply (0x7B). The first payload byte is a status code from 0 to 10, and
            // codes 4, 7, 8 and 9 can carry TrackData after it. A code outside that range matches
            // no case, so nothing is recorded or reported. An empty payload throws and ends up as
            // an unexpected command.
            if (command == 123) {
                if (commandData.getPayload()[0] == 0) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.NONE);
                } else if (commandData.getPayload()[0] == 1) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.INSERTED_CARD);
                } else if (commandData.getPayload()[0] == 2) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.NOT_ICC);
                } else if (commandData.getPayload()[0] == 3) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.BAD_SWIPE);
                } else if (commandData.getPayload()[0] == 4) {
                    // Drops the status byte and passes the remaining bytes to TrackData, whose own
                    // first byte selects the card-data layout. TrackData is built before
                    // recordPacket, so a parse error skips both the record and the callback.
                    byte[] decodedData = new byte[commandData.getPayload().length - 1];
                    System.arraycopy(commandData.getPayload(), 1, decodedData, 0, decodedData.length);

                    TrackData tdata = new TrackData(decodedData);

                    recordPacket(commandData);
                    // Outcomes that carry data go to notifyReturnCheckCardResult with the
                    // TrackData fields as a table. Status-only outcomes go to onCheckCardResult.
                    listener.notifyReturnCheckCardResult(d_2.MCR, TrackData.toTable(tdata));

                } else if (commandData.getPayload()[0] == 5) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.MAG_HEAD_FAIL);
                } else if (commandData.getPayload()[0] == 6) {
                    recordPacket(commandData);
                    listener.onCheckCardResult(d_2.NO_RESPONSE);
                } else if (commandData.getPayload()[0] == 7) {
                    byte[] decodedData = new byte[commandData.getPayload().length - 1];
                    System.arraycopy(commandData.getPayload(), 1, decodedData, 0, decodedData.length);

                    TrackData tdata = new TrackData(decodedData);

                    recordPacket(commandData);
                    listener.notifyReturnCheckCardResult(d_2.TRACK2_ONLY, TrackData.toTable(tdata));
                } else if (commandData.getPayload()[0] == 8) {
                    byte[] decodedData = new byte[commandData.getPayload().length - 1];
                    System.arraycopy(commandData.getPayload(), 1, decodedData, 0, decodedData.length);

                    TrackData tdata = new TrackData(decodedData);

                    recordPacket(commandData);
                    listener.notifyReturnCheckCardResult(d_2.NFC_TRACK2, TrackData.toTable(tdata));
                } else if (commandData.getPayload()[0] == 9) {
                    // Code 9 is the only outcome whose track data is optional. A payload longer
                    // than one byte is parsed the same way as codes 4, 7 and 8, while a lone
                    // status byte is reported without data.
                    byte[] decodedData = commandData.getPayload();
                    if (decodedData.length > 1) {
                        byte[] returnedData = new byte[decodedData.length - 1];
                        System.arraycopy(decodedData, 1, returnedData, 0, returnedData.length);
                        TrackData tdata = new TrackData(returnedData);
                        recordPacket(commandData);
                        listener.notifyReturnCheckCardResult(d_2.USE_ICC_CARD, TrackData.toTable(tdata));
                    } else {
                        recordPacket(commandData);
                        listener.onCheckCardResult(d_2.USE_ICC_CARD);
                    }
                } else if (commandData.getPayload()[0] == 10) {
                    recordPacket(commandData);
                    // Code 10 is reported through notifyError as an input error, not as a
                    // card-check outcome.
                    listener.notifyError(m_2.INPUT_INVALID,"");
                }
            }
            else if (command == -121) {
                // Update reply (0x87), distinguished by payload length. A single byte is a status,
                // where zero means success and any other value means failure. Ten bytes mean
                // success, and all ten are passed on as 20 hex characters. Any other length is
                // reported as unexpected and is not recorded, so a repeat of it is processed in
                // full again.
                byte[] payload = commandData.getPayload();
                if (payload.length == 1)
                {
                    if (payload[0] == 0) {
                        recordPacket(commandData);
                        listener.onUpdateResult(s.SUCCESS);
                    } else {
                        recordPacket(commandData);
                        listener.onUpdateResult(s.FAIL);
                    }
                }
                else if (payload.length == 10)
                {
                    recordPacket(commandData);
                    listener.onUpdateResultWithData(s.SUCCESS,EmvDataUtil.toHex(payload));
                }
                else {
                    listener.notifyUnexpectedCommand(command);
                }
            }
            else if (command == 5)
            {
                // Status-only notice; the payload is never read, and recording it makes an
                // identical flagged repeat silent.
                recordPacket(commandData);
                listener.onRevocationListRequested();
            }
            else if (command == 7) {
                byte[] payload = commandData.getPayload();
                // Byte 0 is the total number of segments and byte 1 is the 1-based index of this
                // one. A payload shorter than two bytes throws before any state changes.
                int totalCount = (payload[0] & 0xFF);
                int index = (payload[1] & 0xFF);

                // Index 1 starts a new list and also resets the segmentCount shared with the
                // assemble methods, which aborts any text assembly in progress.
                if (index == 1) {
                    messageParts = new ArrayList<>();
                    segmentCount = 0;
                }
                // A segment whose index is not exactly one more than the count accepted so far is
                // dropped silently. It is not recorded or reported, and the count does not change.
                if (segmentCount + 1 != index) {
                    return;
                } else {
                    // Collects text from byte 2 up to the first zero byte or the end of the
                    // payload; bytes after a zero are ignored. new String decodes it with the
                    // platform default charset.
                    ByteArrayOutputStream stringStream = new ByteArrayOutputStream();
                    for (int i = 2; i < payload.length; i++) {
                        if (payload[i] == 0) break;
                        stringStream.write(payload[i]);
                    }
                    if (index != 1) messageParts.add(new String(stringStream.toByteArray()));
                    segmentCount++;

                    recordPacket(commandData);
                    // The list is delivered when the segment whose index equals the total arrives.
                    // With total 3, segments 1, 2 and 3 produce a list holding the texts of
                    // segments 2 and 3. With total 1 the list is delivered empty.
                    if (index == totalCount) {
                        listener.notifySelectApplication(messageParts);
                    }
                }
            }
            else if (command == 11) {
                recordPacket(commandData);
                listener.onEmvProcessInitiated();
            }
            else if (command == 9) {
                // Device-information reply. Byte 1 is a track capability code and bytes 2 and 3
                // the hardware version. Bytes 4 and 5 are the bootloader version, 6 and 7 the
                // firmware version, 8 the USB flag, 9 the charging flag, 10 and 11 the raw battery
                // reading, and 12 a firmware suffix. Byte 13 holds capability bits. Bytes 14 to 55
                // hold key serial numbers and the uid. The csn and format id come later. Fewer
                // than 12 bytes throws.
                byte[] payload = commandData.getPayload();

                Hashtable<String, String> deviceDataMap = new Hashtable<String, String>();
                String bootloaderVersion = "";
                String firmwareVersion = "";
                boolean isUsbConnected;
                boolean isCharging;
                String batteryLevel = "";
                String hardwareVersion = "";
                String pinKsn = "";
                String trackKsn = "";
                String emvKsn = "";
                String uid = "";
                String csn = "";
                String formatId = "";

                // Byte 1 sets initial track-support flags for three recognised codes; any other
                // value leaves them unset here. Byte 13, when present, overwrites all three.
                if (payload[1] == 0x0C) {
                    deviceDataMap.put("isSupportedTrack1", "true");
                    deviceDataMap.put("isSupportedTrack2", "true");
                    deviceDataMap.put("isSupportedTrack3", "false");
                } else if (payload[1] == 0x17) {
                    deviceDataMap.put("isSupportedTrack1", "false");
                    deviceDataMap.put("isSupportedTrack2", "true");
                    deviceDataMap.put("isSupportedTrack3", "true");
                } else if (payload[1] == 0x7B) {
                    deviceDataMap.put("isSupportedTrack1", "true");
                    deviceDataMap.put("isSupportedTrack2", "true");
                    deviceDataMap.put("isSupportedTrack3", "true");
                }

                // The hardware version stays empty when either byte is 0xFF. An empty value also
                // means no batteryPercentage entry is added further down.
                if (payload[2] != (byte) 0xFF && payload[3] != (byte) 0xFF) {
                    hardwareVersion = (payload[2] & 0xFF) + "." + (payload[3] & 0xFF);
                }
                bootloaderVersion = (payload[4] & 0xFF) + "." + (payload[5] & 0xFF);
                firmwareVersion = (payload[6] & 0xFF) + "." + (payload[7] & 0xFF);

                isUsbConnected = payload[8] == 0x01;

                isCharging = payload[9] == 0x01;

                byte[] batteryLevelBytes = new byte[2];
                System.arraycopy(payload, 10, batteryLevelBytes, 0, 2);

                // Bytes 10 and 11 are read big-endian through a hex string and scaled by 69 * 3 /
                // (47 * 5 * 4.096). The result is rounded, then divided by 1000 into the same
                // units as batteryVoltageTable. For example, a raw value of 17200 gives 3698.89,
                // which rounds to 3699, so batteryLevel is 3.699.
                int sum = Integer.parseInt(EmvDataUtil.toHex(batteryLevelBytes), 16);
                double vbat = (double) sum / (double) 47 * 69.0 / 5.0 * 3.0 / 4.096;
                vbat = Math.round(vbat);
                batteryLevel = "" + (vbat / 1000.0);

                // Byte 12 is appended to the firmware version as a character. A dot is placed
                // before it when the major version is above 8, or when it is 8 and the minor
                // version is above 2. For example, 9.1 with 'a' becomes 9.1.a, while 8.2 with 'a'
                // becomes 8.2a.
                if (payload.length >= 13) {
                    if ((payload[6] & 0xFF) > 8) {
                        firmwareVersion += "." + new String(new byte[]{payload[12]});
                    } else if ((payload[6] & 0xFF) < 8)
                    {
                        firmwareVersion += new String(new byte[]{payload[12]});
                    } else {
                        if ((payload[7] & 0xFF) > 2) {
                            firmwareVersion += "." + new String(new byte[]{payload[12]});
                        } else {
                            firmwareVersion += new String(new byte[]{payload[12]});
                        }
                    }
                }

                // isSupportedNfc starts as an empty string and stays that way when the payload
                // ends before byte 13. Bits 0x10, 0x04, 0x02 and 0x01 of byte 13 then set NFC and
                // tracks 3, 2 and 1, replacing whatever byte 1 chose.
                deviceDataMap.put("isSupportedNfc", "");
                if (payload.length >= 14) {
                    if ((byte) (payload[13] & 0x10) != (byte) 0x00) {
                        deviceDataMap.put("isSupportedNfc", "true");
                    } else {
                        deviceDataMap.put("isSupportedNfc", "false");
                    }

                    if ((byte) (payload[13] & 0x04) != (byte) 0x00) {
                        deviceDataMap.put("isSupportedTrack3", "true");
                    } else {
                        deviceDataMap.put("isSupportedTrack3", "false");
                    }

                    if ((byte) (payload[13] & 0x02) != (byte) 0x00) {
                        deviceDataMap.put("isSupportedTrack2", "true");
                    } else {
                        deviceDataMap.put("isSupportedTrack2", "false");
                    }

                    if ((byte) (payload[13] & 0x01) != (byte) 0x00) {
                        deviceDataMap.put("isSupportedTrack1", "true");
                    } else {
                        deviceDataMap.put("isSupportedTrack1", "false");
                    }
                }

                // The three 10-byte key serial numbers and the 12-byte uid occupy bytes 14 to 55.
                // All four are read only when at least 56 bytes are present; otherwise they stay
                // empty strings.
                if (payload.length >= 56) {
                    byte[] pinKsnBytes = new byte[10];
                    System.arraycopy(payload, 14, pinKsnBytes, 0, 10);
                    pinKsn = EmvDataUtil.toHex(pinKsnBytes);
                    byte[] trackKsnBytes = new byte[10];
                    System.arraycopy(payload, 24, trackKsnBytes, 0, 10);
                    trackKsn = EmvDataUtil.toHex(trackKsnBytes);
                    byte[] emvKsnBytes = new byte[10];
                    System.arraycopy(payload, 34, emvKsnBytes, 0, 10);
                    emvKsn = EmvDataUtil.toHex(emvKsnBytes);
                    byte[] uidBytes = new byte[12];
                    System.arraycopy(payload, 44, uidBytes, 0, 12);
                    uid = EmvDataUtil.toHex(uidBytes);
                    // If the PIN KSN begins with 888888 and the track KSN begins with 8001 to
                    // 8008, the first six hex digits of the PIN KSN are replaced. The replacement
                    // is the first four digits of the track KSN followed by 01. For example,
                    // 888888AB… with track 8003… becomes 800301AB…. Command 43 applies the same
                    // rule.
                    if (pinKsn.startsWith("888888") && (trackKsn.startsWith("8001") || trackKsn.startsWith("8002") ||
                            trackKsn.startsWith("8003") || trackKsn.startsWith("8004") || trackKsn.startsWith("8005")
                            || trackKsn.startsWith("8006") || trackKsn.startsWith("8007") || trackKsn.startsWith("8008"))) {
                        pinKsn = trackKsn.substring(0, 4) + "01" + pinKsn.substring(6);
                    }
                }

                // The percentage is computed only when a hardware version was read. The battery
                // string is parsed back into a number and matched against batteryVoltageTable, as
                // in the example there.
                if (!hardwareVersion.equals("")) {
                    int battery = 0;
                    double voltage = Double.parseDouble(batteryLevel);
                    for (int i = 0; i < batteryVoltageTable.length; i++) {
                        if (voltage > batteryVoltageTable[i]) {
                            battery = i;
                        } else {
                            break;
                        }
                    }

                    deviceDataMap.put("batteryPercentage", "" + battery);
                }

                // A fixed 10-byte csn sits at bytes 64 to 73. This branch never reads bytes 56 to
                // 63.
                if (payload.length >= 74) {
                    byte[] csnBytes = new byte[10];
                    System.arraycopy(payload, 64, csnBytes, 0, 10);
                    csn = EmvDataUtil.toHex(csnBytes);
                }

                // From byte 74 on there is an optional length-prefixed csn. A positive length byte
                // followed by that many bytes replaces the fixed csn. For example, a length of 8
                // reads bytes 75 to 82 and moves segment to 83. A payload too short for the stated
                // length is reported as unexpected and not recorded.
                int segment = 74;
                if (payload.length >= 75) {
                    if (payload[segment] > 0) {
                        if (payload.length < segment + 1 + payload[74]) {
                            listener.notifyUnexpectedCommand(command);
                            return;
                        }
                        byte[] csnBytes = new byte[payload[segment]];

                        System.arraycopy(payload, 75, csnBytes, 0, payload[segment]);
                        csn = EmvDataUtil.toHex(csnBytes);
                    }

                    segment += 1 + payload[segment];
                }

                // The byte right after the csn section, if present, is the format id. It is stored
                // as hex and also appended to the firmware version after a dot. With a zero-length
                // csn section it is byte 75.
                if (payload.length >= segment + 1) {
                    formatId = EmvDataUtil.toHexByte(payload[segment]);
                    firmwareVersion += "." + EmvDataUtil.toHexByte(payload[segment]);
                }

                deviceDataMap.put("bootloaderVersion", bootloaderVersion);
                deviceDataMap.put("firmwareVersion", firmwareVersion);
                deviceDataMap.put("isUsbConnected", "" + isUsbConnected);
                deviceDataMap.put("isCharging", "" + isCharging);
                deviceDataMap.put("batteryLevel", batteryLevel);
                deviceDataMap.put("hardwareVersion", hardwareVersion);
                deviceDataMap.put("pinKsn", pinKsn);
                deviceDataMap.put("trackKsn", trackKsn);
                deviceDataMap.put("emvKsn", emvKsn);
                deviceDataMap.put("uid", uid);
                deviceDataMap.put("csn", csn);
                deviceDataMap.put("formatID", formatId);
                // These four keys are always set to empty strings in this branch, so a listener
                // finds them present but blank.
                deviceDataMap.put("terminalSettingVersion", "");
                deviceDataMap.put("deviceSettingVersion", "");
                deviceDataMap.put("productID", "");
                deviceDataMap.put("vendorID", "");
                recordPacket(commandData);
                listener.notifyReturnDeviceInfo(deviceDataMap);
            }
            else if (command == 13) {
                recordPacket(commandData);
                listener.onEmvProcessCompleted();
            }
            else if (command == 15) {
                // Assembled reply. assembleText records each accepted segment itself and returns
                // non-null only for the final one, so the callback fires once per complete
                // message. A message starting with FF61 (in any letter case) is treated as a
                // framed block. Any other message is passed on as raw hex.
                String response = assembleText(commandData);
                if (response != null) {
                    if (response.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = EmvDataUtil.fromHex(response);

                        // Frame check: the leading byte and the final CRC byte are excluded, and
                        // the CRC of the bytes in between must equal the final byte. For a 10-byte
                        // frame the CRC covers bytes 1 to 8 and is compared with byte 9. A
                        // mismatch reports CRC_ERROR and nothing else.
                        byte[] dataToParse = new byte[data.length - 2];
                        System.arraycopy(data, 1, dataToParse, 0, dataToParse.length);
                        int crc = Checksum.computeCrc(dataToParse);
                        if (crc != data[data.length - 1]) {
                            listener.notifyError(m_2.CRC_ERROR,"");
                            return;
                        }

                        // The whole frame, including its leading 0xFF byte, is decoded again and
                        // parsed by EncryptedCardData. Only the finalMessage field of the result
                        // reaches the listener.
                        EncryptedCardData tdata = new EncryptedCardData(EmvDataUtil.fromHex(response));
                        Hashtable<String, String> map = EncryptedCardData.toTable(tdata);

                        listener.onOfflineAuthorizationData(map.get("finalMessage"));
                    } else {
                        listener.onOfflineAuthorizationData(response);
                    }
                }
            }
            else if (command == 21) {
                // Uses the same FF61 framing and CRC check as command 15, but the result goes to
                // notifyOnlineProcess.
                String response = assembleText(commandData);
                if (response != null) {
                    if (response.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = EmvDataUtil.fromHex(response);

                        byte[] dataToParse = new byte[data.length - 2];
                        System.arraycopy(data, 1, dataToParse, 0, dataToParse.length);
                        int crc = Checksum.computeCrc(dataToParse);
                        if (crc != data[data.length - 1]) {
                            listener.notifyError(m_2.CRC_ERROR,"");
                            return;
                        }

                        EncryptedCardData tdata = new EncryptedCardData(EmvDataUtil.fromHex(response));
                        Hashtable<String, String> map = EncryptedCardData.toTable(tdata);
                        listener.notifyOnlineProcess(map.get("finalMessage"));
                    } else {
                        listener.notifyOnlineProcess(response);
                    }
                }
            }
            else if (command == 23) {
                String response = assembleText(commandData);
                if (response != null) {
                    // Advice data is passed on as assembled hex, without any framing or CRC check.
                    listener.notifyAdviceProcess(response);
                }
            }
            else if (command == 25) {
                String response = assembleText(commandData);
                if (response != null) {
                    // Framed upload data is checked with the same CRC rule as command 15 and then
                    // cut down to its declared body.
                    if (response.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = EmvDataUtil.fromHex(response);

                        byte[] dataToParse = new byte[data.length - 2];
                        System.arraycopy(data, 1, dataToParse, 0, dataToParse.length);
                        int crc = Checksum.computeCrc(dataToParse);
                        if (crc != data[data.length - 1]) {
                            listener.notifyError(m_2.CRC_ERROR,"");
                            return;
                        }

                        // Bytes 2 and 3 give the body length L, big-endian, and the body starts at
                        // byte 4, which is hex character 8. For example, L = 5 keeps characters 8
                        // to 17, which are bytes 4 to 8. Unframed data is passed on whole.
                        int lengthToParse = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                        response = response.substring(8, 8 + (lengthToParse * 2));
                    }

                    listener.onUploadData(response);
                }
            }
            else if (command == 17) {
                // Transaction result. Codes 0x00 to 0x0D and 0x14 map to a u value, and code 0x0E
                // is reported as an input error. An empty payload throws and is reported as an
                // unexpected command.
                byte result = commandData.getPayload()[0];
                u emvResult = null;
                // This table is never filled, so each result reaches the listener with an empty
                // table.
                Hashtable<String, String> errors = new Hashtable<String, String>();
                if (result == 0x00) {
                    emvResult = u.APPROVED;
                } else if (result == 0x01) {
                    emvResult = u.TERMINATED;
                } else if (result == 0x02) {
                    emvResult = u.DECLINED;
                } else if (result == 0x03) {
                    emvResult = u.CANCELED_OR_TIMEOUT;
                } else if (result == 0x04) {
                    emvResult = u.CAPK_FAIL;
                } else if (result == 0x05) {
                    emvResult = u.NOT_ICC;
                } else if (result == 0x06) {
                    emvResult = u.CARD_BLOCKED;
                } else if (result == 0x07) {
                    emvResult = u.DEVICE_ERROR;
                } else if (result == 0x08) {
                    emvResult = u.CARD_NOT_SUPPORTED;
                } else if (result == 0x09) {
                    emvResult = u.MISSING_MANDATORY_DATA;
                } else if (result == 0x0A) {
                    emvResult = u.NO_EMV_APPS;
                } else if (result == 0x0B) {
                    emvResult = u.INVALID_ICC_DATA;
                } else if (result == 0x0C) {
                    emvResult = u.CONDITION_NOT_SATISFIED;
                } else if (result == 0x0D) {
                    emvResult = u.APPLICATION_BLOCKED;
                } else if (result == 0x0E) {
                    // Code 0x0E is recorded and reported only as an input error; no transaction
                    // result is delivered.
                    recordPacket(commandData);
                    listener.notifyError(m_2.INPUT_INVALID,"");
                    return;
                } else if (result == 0x14) {
                    emvResult = u.ICC_CARD_REMOVED;
                } else {
                    // Any code not listed, such as 0x0F to 0x13, is reported as unexpected and not
                    // recorded.
                    listener.notifyUnexpectedCommand(command);
                    return;
                }

                recordPacket(commandData);
                listener.onReturnTransactionResult(emvResult, errors);

            } else if (command == 27) {
                // Table data arrives in segments and is reported as assembled hex once complete.
                String response = assembleText(commandData);
                if (response != null) {
                    listener.onTableData(response);
                }
            }
            else if (command == 29) {
                // The whole payload of a single packet is reported as hex, with no segment
                // handling.
                String response = EmvDataUtil.toHex(commandData.getPayload());
                recordPacket(commandData);
                listener.onLogData(response);
            }
            else if (command == -127) {
                // DUKPT key-update notice (0x81); the payload is not read.
                recordPacket(commandData);
                listener.onDukptKeyUpdated();
            }
            else if (command == 33) {
                // Display prompt. Byte 0 selects one of the f_2 prompts from 0x01 to 0x1B, plus
                // 0x1F.
                byte payload = commandData.getPayload()[0];
                f_2 promptToReturn = null;
                if (payload == 0x01) {
                    promptToReturn = f_2.AMOUNT;
                } else if (payload == 0x02) {
                    promptToReturn = f_2.AMOUNT_OK_OR_NOT;
                } else if (payload == 0x03) {
                    promptToReturn = f_2.APPROVED;
                } else if (payload == 0x04) {
                    promptToReturn = f_2.CALL_YOUR_BANK;
                } else if (payload == 0x05) {
                    promptToReturn = f_2.CANCEL_OR_ENTER;
                } else if (payload == 0x06) {
                    promptToReturn = f_2.CARD_ERROR;
                } else if (payload == 0x07) {
                    promptToReturn = f_2.DECLINED;
                } else if (payload == 0x08) {
                    promptToReturn = f_2.ENTER_AMOUNT;
                } else if (payload == 0x09) {
                    promptToReturn = f_2.ENTER_PIN;
                } else if (payload == 0x0A) {
                    promptToReturn = f_2.INCORRECT_PIN;
                } else if (payload == 0x0B) {
                    promptToReturn = f_2.INSERT_CARD;
                } else if (payload == 0x0C) {
                    promptToReturn = f_2.NOT_ACCEPTED;
                } else if (payload == 0x0D) {
                    promptToReturn = f_2.PIN_OK;
                } else if (payload == 0x0E) {
                    promptToReturn = f_2.PLEASE_WAIT;
                } else if (payload == 0x0F) {
                    promptToReturn = f_2.PROCESSING_ERROR;
                } else if (payload == 0x10) {
                    promptToReturn = f_2.REMOVE_CARD;
                } else if (payload == 0x11) {
                    promptToReturn = f_2.USE_CHIP_READER;
                } else if (payload == 0x12) {
                    promptToReturn = f_2.USE_MAG_STRIPE;
                } else if (payload == 0x13) {
                    promptToReturn = f_2.TRY_AGAIN;
                } else if (payload == 0x14) {
                    promptToReturn = f_2.REFER_TO_YOUR_PAYMENT_DEVICE;
                } else if (payload == 0x15) {
                    promptToReturn = f_2.TRANSACTION_TERMINATED;
                } else if (payload == 0x16) {
                    promptToReturn = f_2.TRY_ANOTHER_INTERFACE;
                } else if (payload == 0x17) {
                    promptToReturn = f_2.ONLINE_REQUIRED;
                } else if (payload == 0x18) {
                    promptToReturn = f_2.PROCESSING;
                } else if (payload == 0x19) {
                    promptToReturn = f_2.WELCOME;
                } else if (payload == 0x1A) {
                    promptToReturn = f_2.PRESENT_ONLY_ONE_CARD;
                } else if (payload == 0x1B) {
                    promptToReturn = f_2.CAPK_LOADING_FAILED;
                } else if (payload == 0x1F) {
                    promptToReturn = f_2.LAST_PIN_TRY;
                } else {
                    // Unlisted codes, including 0x00 and 0x1C to 0x1E, are recorded but produce no
                    // display callback. The packet counts as handled while the listener hears
                    // nothing.
                    recordPacket(commandData);
                    return;
                }

                recordPacket(commandData);
                listener.onDisplayText(promptToReturn);

            }
            else if (command == 35) {
                recordPacket(commandData);
                listener.onTransactionCanceled();
            }
            else if (command == 37) {
                recordPacket(commandData);
                listener.notifyRequestPinEntry();
            }
            else if (command == 39) {
                // PIN-block reply. Bytes 0 to 9 are the KSN and bytes 10 and 11 a declared length.
                // The encrypted data follows, and the last byte is an LRC over every byte before
                // it. An empty payload is recorded and reported as a failure with empty strings. A
                // failed LRC reports UNKNOWN.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    listener.onPpkEncryptedData(false, "", "", 0);
                }// error
                else {
                    byte[] payloadToParse = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, payloadToParse, 0, payloadToParse.length);
                    int lrc = payload[payload.length - 1] & 0xFF;
                    int lrcToCompare = Checksum.computeLrc(payloadToParse);
                    if (lrc == lrcToCompare) {
                        byte[] ksn = new byte[10];
                        System.arraycopy(payload, 0, ksn, 0, ksn.length);

                        // The declared length is reported as given. The encrypted data is
                        // everything from byte 12 up to the LRC byte, payload length minus 13
                        // bytes; for example, a 30-byte payload gives 17 bytes.
                        int encDataLength = (((payload[10] & 0xFF) << 8) | (payload[11] & 0xFF));
                        byte[] encData = new byte[payload.length - ksn.length - 3];
                        System.arraycopy(payload, 12, encData, 0, encData.length);

                        recordPacket(commandData);
                        listener.onPpkEncryptedData(true, EmvDataUtil.toHex(ksn), EmvDataUtil.toHex(encData), encDataLength);
                    } else {
                        recordPacket(commandData);
                        listener.notifyError(m_2.UNKNOWN,"");
                    }
                }
            }
            else if (command == 41) {
                // The packet is recorded before the result is read. Zero means the audio test
                // passed, and anything else means it failed.
                byte result = commandData.getPayload()[0];
                recordPacket(commandData);
                if (result == 0x00) {
                    listener.onAudioTestResult(true);
                } else {
                    listener.onAudioTestResult(false);
                }
            }
            else if (command == 119) {
                // MAC reply. Byte 0 is the MAC type and byte 1 the MAC length. The MAC starts at
                // byte 2, and the last byte is an LRC over everything before it. The MAC length
                // comes from byte 1, not from the payload size. An empty payload reports an empty
                // MAC.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    listener.onEncryptedMacEmpty("");
                }// error
                else {
                    byte[] payloadToParse = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, payloadToParse, 0, payloadToParse.length);
                    int lrc = payload[payload.length - 1] & 0xFF;
                    int lrcToCompare = Checksum.computeLrc(payloadToParse);
                    if (lrc == lrcToCompare) {
                        int encMacLength = payload[1] & 0xFF;
                        byte[] encMac = new byte[encMacLength];
                        System.arraycopy(payload, 2, encMac, 0, encMac.length);

                        recordPacket(commandData);
                        // The type byte chooses the callback, 0x21 or 0x1B. An unknown type has
                        // already been recorded and is then reported as an error.
                        if (payload[0] == 0x21) {
                            listener.onEncryptedMacType21(EmvDataUtil.toHex(encMac));
                        } else if (payload[0] == 0x1B) {
                            listener.onEncryptedMacType1B(EmvDataUtil.toHex(encMac));
                        } else {
                            listener.notifyError(m_2.UNKNOWN,"");
                        }
                    } else {
                        recordPacket(commandData);
                        listener.notifyError(m_2.UNKNOWN,"");
                    }
                }
            }
            else if (command == 121) {
                // Encrypted-data reply. An empty payload is recorded and reported as a failure.
                // EmvSwipeController.reportWithoutLength decides whether the callback also carries
                // the declared length.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    if (EmvSwipeController.reportWithoutLength) {
                        listener.onEncryptedData(false, "");
                    } else {
                        listener.onEncryptedDataWithLength(false, "", 0);
                    }
                } else {
                    String response = assembleText(commandData);
                    if (response != null) {
                        // Here the LRC covers the assembled message, not a single packet. The last
                        // byte is the LRC over all earlier bytes, and bytes 0 and 1 hold the
                        // declared length. The encrypted data lies between them, three bytes
                        // shorter than the message. A mismatch reports UNKNOWN.
                        byte[] data = EmvDataUtil.fromHex(response);
                        byte[] dataToCheck = new byte[data.length - 1];
                        System.arraycopy(data, 0, dataToCheck, 0, dataToCheck.length);
                        int lrc = data[data.length - 1] & 0xFF;
                        int lrcToCompare = Checksum.computeLrc(dataToCheck);
                        if (lrc == lrcToCompare) {
                            int encDataLength = (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
                            byte[] encData = new byte[data.length - 3];
                            System.arraycopy(data, 2, encData, 0, encData.length);
                            if (EmvSwipeController.reportWithoutLength) {
                                listener.onEncryptedData(true, EmvDataUtil.toHex(encData));
                            } else {
                                listener.onEncryptedDataWithLength(true, EmvDataUtil.toHex(encData), encDataLength);
                            }
                        } else {
                            listener.notifyError(m_2.UNKNOWN,"");
                        }
                    }
                }
            }
            else if (command == 45) {
                // An empty payload is recorded and reported as a failure. Otherwise the segments
                // are assembled and the complete hex is reported as a success.
                byte[] commandDataResponse = commandData.getPayload();
                if (commandDataResponse == null || commandDataResponse.length == 0) {
                    recordPacket(commandData);
                    listener.onDukptEncryptedData(false, "");
                    return;
                }
                String response = assembleText(commandData);
                if (response != null) {
                    listener.onDukptEncryptedData(true, response);
                }

            }
            else if (command == 55) {
                // Bytes 0 and 1 are a big-endian code and the rest is reported as hex. A non-empty
                // payload needs at least two bytes; a single byte gives a negative array size,
                // which is caught and reported as unexpected.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    listener.onDukptPpkEncryptedData(false , "", 0);
                } else {
                    byte[] aesKsn = new byte[payload.length - 2];
                    System.arraycopy(payload, 2, aesKsn, 0, aesKsn.length);

                    int errorCode = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);

                    recordPacket(commandData);
                    listener.onDukptPpkEncryptedData(true , EmvDataUtil.toHex(aesKsn), errorCode);
                }
            }
            else if (command == 57) {
                // A first byte of zero means DUKPT initiation succeeded; any other value means it
                // failed.
                byte[] payload = commandData.getPayload();
                if (payload[0] == 0x00) {
                    recordPacket(commandData);
                    listener.onDukptInitiationResult(true);
                } else {
                    recordPacket(commandData);
                    listener.onDukptInitiationResult(false);
                }
            }
            else if (command == 65) {
                // Bytes 0 to 9 are reported as ksn and bytes 10 to 17 as epb. Anything past byte
                // 17 is ignored, and fewer than 18 bytes throws before recording.
                byte[] requestData = commandData.getPayload();

                byte[] dukptIksn = new byte[10];
                System.arraycopy(requestData, 0, dukptIksn, 0, dukptIksn.length);
                byte[] encTr31 = new byte[8];
                System.arraycopy(requestData, dukptIksn.length, encTr31, 0, encTr31.length);

                recordPacket(commandData);
                Hashtable<String, String> dukptInitiationData = new Hashtable<String, String>();
                dukptInitiationData.put("epb", EmvDataUtil.toHex(encTr31));
                dukptInitiationData.put("ksn", EmvDataUtil.toHex(dukptIksn));
                listener.onDukptInitiationData(true, dukptInitiationData);
            }
            else if (command == 67) {
                // Config reply sent in segments. Each packet ends with its own LRC, which is
                // checked here before assembly. A single-byte payload is a communication error. An
                // LRC mismatch is recorded and reported as UNKNOWN.
                byte[] payload = commandData.getPayload();

                if (payload.length == 1) {
                    recordPacket(commandData);
                    listener.notifyError(m_2.COMM_ERROR,"");
                    return;
                }

                byte[] unwrapped = new byte[payload.length - 1];
                System.arraycopy(payload, 0, unwrapped, 0, unwrapped.length);
                int lrc = payload[payload.length - 1] & 0xFF;
                int lrcToCompare = Checksum.computeLrc(unwrapped);
                if (lrc != lrcToCompare) {
                    recordPacket(commandData);
                    listener.notifyError(m_2.UNKNOWN,"");
                    return;
                }

                // assembleTrimmedText drops the LRC byte checked above before appending. Once the
                // message is complete, the first 20 hex characters (10 bytes) become ksn and the
                // rest become encData. A message shorter than 10 bytes throws.
                String response = assembleTrimmedText(commandData);
                if (response != null) {
                    String ksnString = response.substring(0, 20);
                    String ksnString1 = response.substring(20);

                    Hashtable<String, String> resultMap = new Hashtable<String, String>();
                    resultMap.put("ksn", ksnString);
                    resultMap.put("encData", ksnString1);
                    listener.onConfigData(true, resultMap);
                } else {
                    // more segments pending; notify after a short delay
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {

                            }
                            listener.onConfigIncomplete(null);
                        }
                    }).start();
                }
            }
            else if (command == 69) {
                // A null or empty payload becomes an empty signature string instead of a failure.
                byte[] payload = commandData.getPayload();

                String signature = "";
                if (payload != null && payload.length > 0)
                {
                    signature = EmvDataUtil.toHex(payload);
                }

                recordPacket(commandData);
                listener.onConfigSignature(signature);
            }
            else if (command == 71) {
                // The packet is recorded before the code is mapped. Codes 0 to 3 map to t values,
                // and any other code is reported as UNKNOWN.
                byte response = commandData.getPayload()[0];

                recordPacket(commandData);
                if (response == 0x00) {
                    listener.onLoadConfigResult(t.SUCCESS);
                } else if (response == 0x01) {
                    listener.onLoadConfigResult(t.TAG_NOT_FOUND);
                } else if (response == 0x02) {
                    listener.onLoadConfigResult(t.LENGTH_INCORRECT);
                } else if (response == 0x03) {
                    listener.onLoadConfigResult(t.TLV_INCORRECT);
                } else {
                    listener.notifyError(m_2.UNKNOWN,"");
                }
            }
            else if (command == 73) {
                // Result 0 carries output data after the status byte, reported as hex. Code 2 maps
                // to TLV_INCORRECT here, whereas code 2 in command 71 means LENGTH_INCORRECT.
                byte result = commandData.getPayload()[0];

                if (result == 0x00) {
                    byte[] output = new byte[commandData.getPayload().length - 1];
                    System.arraycopy(commandData.getPayload(), 1, output, 0, output.length);
                    String outPut = EmvDataUtil.toHex(output);
                    recordPacket(commandData);
                    listener.onVerifyBindResult(t.SUCCESS, outPut);
                } else if (result == 0x01) {
                    recordPacket(commandData);
                    listener.onVerifyBindResult(t.TAG_NOT_FOUND, "");
                } else if (result == 0x02) {
                    recordPacket(commandData);
                    listener.onVerifyBindResult(t.TLV_INCORRECT, "");
                } else {
                    recordPacket(commandData);
                    listener.notifyError(m_2.UNKNOWN,"");
                }
            }
            else if (command == 75) {
                // The payload is compared with AudioState.signature to switch the audio state on
                // or off. Nothing is recorded and the listener is not called, so lastCommand keeps
                // its earlier value.
                if (bytesEqual(commandData.getPayload(), AudioState.signature)) {
                    AudioState.setActive(true);
                } else {
                    AudioState.setActive(false);
                }
            }
            else if (command == 81) {
                byte[] payload = commandData.getPayload();

                byte[] headerData = new byte[3];

                // A flags byte of 0x80 or more means the three header bytes start at byte 2, which
                // needs five bytes. Otherwise they start at byte 0, which needs three. This branch
                // never records.
                if ((commandData.getFlags() & 0xFF) >= 0x80) {
                    if (payload.length >= 5) {
                        System.arraycopy(payload, 2, headerData, 0, headerData.length);
                        listener.onLogHeader(headerData);
                    } else {
                        listener.notifyUnexpectedCommand(command);
                    }
                } else {
                    if (payload.length >= 3) {
                        System.arraycopy(payload, 0, headerData, 0, headerData.length);
                        listener.onLogHeader(headerData);
                    } else {
                        listener.notifyUnexpectedCommand(command);
                    }
                }
            }
            else if (command == 59) {
                // Inquiry reply. Fewer than two bytes is treated as no response. Bytes 0 and 1 are
                // a big-endian code, and the remaining bytes are the returned data.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0 || payload.length == 1) // error
                {
                    recordPacket(commandData);
                    listener.onInquiryResult(n_2.NO_RESPONSE, "", 0);
                    return;
                }

                int errorCode = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);

                byte[] bypassData = new byte[payload.length - 2];
                System.arraycopy(payload, 2, bypassData, 0, bypassData.length);
                recordPacket(commandData);
                String bypassDataString = EmvDataUtil.toHex(bypassData);
                // Code 1 with the single data byte 01 means no response, and code 1 with 02 means
                // not yet powered on. Anything else is a success carrying the data and the code.
                if (bypassDataString.equals("01") && errorCode == 0x01) {
                    listener.onInquiryResult(n_2.NO_RESPONSE, "", 0);
                } else if (bypassDataString.equals("02") && errorCode == 0x01) {
                    listener.onInquiryResult(n_2.NOT_YET_POWER_ON, "", 0);
                } else {
                    listener.onInquiryResult(n_2.SUCCESS, EmvDataUtil.toHex(bypassData), errorCode);
                }
            }
            else if (command == 61) {
                // Read-binary reply, using the same code and data layout as command 59 plus a
                // trailing LRC byte. No path in this branch records the packet.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0 || payload.length == 1) // error
                {
                    listener.onReadBinaryResult(n_2.NO_RESPONSE, "");
                    return;
                }


                byte[] bypassData = new byte[payload.length - 1];
                System.arraycopy(payload, 0, bypassData, 0, bypassData.length);
                int lrc = payload[payload.length - 1] & 0xFF;
                int lrcToCompare = Checksum.computeLrc(bypassData);
                if (lrc != lrcToCompare) {
                    listener.notifyError(m_2.UNKNOWN,"");
                    return;
                }

                int errorCode = ((bypassData[0] & 0xFF) << 8) | (bypassData[1] & 0xFF);
                byte[] returnData = new byte[bypassData.length - 2];
                System.arraycopy(bypassData, 2, returnData, 0, returnData.length);

                String returnDataString = EmvDataUtil.toHex(returnData);
                if (returnDataString.equals("01") && errorCode == 0x01) {
                    listener.onReadBinaryResult(n_2.NO_RESPONSE, "");
                } else if (returnDataString.equals("02") && errorCode == 0x01) {
                    listener.onReadBinaryResult(n_2.NOT_YET_POWER_ON, "");
                } else {
                    // On success the hex of bypassData is reported, which includes the two code
                    // bytes. The special cases only check returnData, for example code 1 with data
                    // 01.
                    listener.onReadBinaryResult(n_2.SUCCESS, EmvDataUtil.toHex(bypassData));
                }

            }
            else if (command == 43) {
                // KSN reply. Bytes 0 to 9 are the PIN KSN, 10 to 19 the track KSN, 20 to 29 the
                // EMV KSN and 30 to 41 the uid. At least 42 bytes are needed. An empty payload
                // reports a null table.
                byte[] payload = commandData.getPayload();

                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    listener.notifyReturnKsn((Hashtable<String, String>) null);
                }// error
                else {
                    Hashtable<String, String> keyMap = new Hashtable<String, String>();

                    byte[] pinKsnByte = new byte[10];
                    byte[] trackKsnByte = new byte[10];
                    byte[] emvKsnByte = new byte[10];
                    byte[] uidByte = new byte[12];
                    System.arraycopy(payload, 0, pinKsnByte, 0, 10);
                    System.arraycopy(payload, 10, trackKsnByte, 0, 10);
                    System.arraycopy(payload, 20, emvKsnByte, 0, 10);
                    System.arraycopy(payload, 30, uidByte, 0, 12);

                    String pinKsn = EmvDataUtil.toHex(pinKsnByte);
                    String trackKsn = EmvDataUtil.toHex(trackKsnByte);
                    String emvKsn = EmvDataUtil.toHex(emvKsnByte);
                    if (pinKsn.startsWith("888888") && (trackKsn.startsWith("8001") || trackKsn.startsWith("8002") ||
                            trackKsn.startsWith("8003") || trackKsn.startsWith("8004") || trackKsn.startsWith("8005") ||
                            trackKsn.startsWith("8006") || trackKsn.startsWith("8007") || trackKsn.startsWith("8008"))) {
                        pinKsn = trackKsn.substring(0, 4) + "01" + pinKsn.substring(6);
                    }

                    String csn = "";
                    // A fixed 10-byte csn is read from bytes 42 to 51 when the payload has at
                    // least 52 bytes.
                    if (payload.length >= 52) {
                        byte[] csnByte = new byte[10];
                        System.arraycopy(payload, 42, csnByte, 0, 10);
                        csn = EmvDataUtil.toHex(csnByte);
                    }
                    // A length byte at 52, followed by that many bytes, overrides the fixed csn
                    // when the payload is long enough. For example, a length of 8 needs at least
                    // 61 bytes and reads bytes 53 to 60.
                    if (payload.length >= 52 + 1) {
                        if (payload.length >= 53 + payload[52]) {
                            byte[] csnByte = new byte[payload[52]];
                            System.arraycopy(payload, 53, csnByte, 0, payload[52]);
                            csn = EmvDataUtil.toHex(csnByte);
                        }
                    }

                    keyMap.put("pinKsn", pinKsn);
                    keyMap.put("trackKsn", trackKsn);
                    keyMap.put("emvKsn", emvKsn);
                    keyMap.put("uid", EmvDataUtil.toHex(uidByte));
                    keyMap.put("csn", csn);
                    recordPacket(commandData);
                    listener.notifyReturnKsn(keyMap);
                }
            }
            else if (command == 77) {
                // Commands 77, -107 (0x95), -105 (0x97) and -109 (0x93) pass assembled hex
                // straight to the listener, without the FF61 handling used by commands 15 and 21.
                String response = assembleText(commandData);
                if (response != null) {
                    listener.notifyOnlineProcess(response);
                }
            }
            else if (command == -107) {
                String response = assembleText(commandData);
                if (response != null) {
                    listener.onOfflineAuthorizationData(response);
                }
            }
            else if (command == -105) {
                String response = assembleText(commandData);
                if (response != null) {
                    listener.onOfflineAuthorizationData(response);
                }
            }
            else if (command == -109) {
                String response = assembleText(commandData);
                if (response != null) {
                    listener.notifyOnlineProcess(response);
                }
            }
            else if (command == 97) {
                String result = assembleText(commandData);
                if (result != null) {
                    // The assembled hex is parsed as TLV, and each FF8242 entry becomes one c_2,
                    // searching inside FF8241 containers.
                    List<TlvNode> nodeList = TlvParser.parse(result);
                    List<c_2> capkList = parseCapkList(nodeList);
                    listener.notifyReturnCAPKList(capkList);
                }
            }
            else if (command == 101) {
                String result = assembleText(commandData);
                if (result != null) {
                    List<TlvNode> nodeList = TlvParser.parse(result);
                    List<c_2> capkList = parseCapkList(nodeList);
                    // Only the first parsed entry is reported; with none, the detail callback
                    // receives null.
                    if (capkList.size() > 0) {
                        listener.notifyCapkDetail(capkList.get(0));
                    } else {
                        listener.notifyCapkDetail((c_2) null);
                    }
                }
            }
            else if (command == 103) {
                // Looks up tag DF824A in the TLV payload. An empty payload or a null value both
                // report an empty location.
                byte[] payload = commandData.getPayload();
                if (payload == null || payload.length == 0) {
                    recordPacket(commandData);
                    listener.notifyReturnCAPKLocation("");
                } else {
                    String hex = EmvDataUtil.toHex(payload);
                    List<TlvNode> tlvList = TlvParser.parse(hex);
                    String value = TlvParser.find(tlvList, "DF824A").value;

                    if (value == null) {
                        recordPacket(commandData);
                        listener.notifyReturnCAPKLocation("");
                    } else {
                        recordPacket(commandData);
                        listener.notifyReturnCAPKLocation(value);
                    }
                }
            }
            else if (command == 105) {
                // The packet is recorded before the result is read. A first byte of zero means the
                // reset succeeded.
                recordPacket(commandData);
                if (commandData.getPayload()[0] == 0x00) {
                    listener.onResetResult(true);
                } else {
                    listener.onResetResult(false);
                }
            }
            else if (command == 107) {
                String result = assembleText(commandData);
                if (result != null) {
                    List<TlvNode> nodeList = TlvParser.parse(result);
                    Hashtable<String, String> resultMap = parseTagMap(nodeList);
                    listener.onAidTable(resultMap);
                }
            }
            else if (command == 109) {
                String result = assembleText(commandData);
                if (result != null) {
                    listener.onHashData(result);
                }
            }
            else if(command==78){
                // Upload-finished notice; it is neither recorded nor checked against the payload.
                listener.onUploadFinished();
            }
            else {
                // Fallback for every other command. The payload is examined on a new thread, so
                // this branch returns at once without recording. Only a payload starting 0x50 0x01
                // is acted on; anything else, or any exception in the thread, is silently ignored.
                final byte[] payload = commandData.getPayload();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            if ((payload[0] == (byte) 0x50) && (payload[1] == 0x01)) {
                                // check crc
                                byte[] crcPart1 = new byte[payload.length - 1];
                                System.arraycopy(payload, 0, crcPart1, 0, crcPart1.length);
                                int crc1 = payload[payload.length - 1];
                                int crc2 = Checksum.computeCrc(crcPart1);
                                if (crc1 != crc2) {
                                    listener.notifyError(m_2.CRC_ERROR,"");
                                } else {
                                    // check for valid data and that the 2 length bytes can be read
                                    if (payload.length > 2 && payload[0] == (byte) 0x50 && payload[1] == 0x01
                                            && payload.length >= 5) {
                                        // Bytes 3 and 4 give the TLV length L, big-endian. The TLV
                                        // occupies bytes 5 to 4+L, and byte 5+L holds a CRC over
                                        // bytes 0 to 4+L. With L = 4 the payload needs at least 10
                                        // bytes and that CRC sits at byte 9. The outer CRC on the
                                        // last byte covers everything before it. Byte 2 is never
                                        // read.
                                        int dataLength = ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);

                                        // check for possible length range
                                        if (payload.length >= 6 + dataLength) {
                                            // check crc
                                            byte[] crcPart2 = new byte[dataLength + 5];
                                            System.arraycopy(payload, 0, crcPart2, 0, crcPart2.length);
                                            int crc3 = Checksum.computeCrc(crcPart2);
                                            if (crc3 == (int) payload[dataLength + 5]) {
                                                byte[] tlv = new byte[dataLength];
                                                System.arraycopy(payload, 5, tlv, 0, tlv.length);

                                                String hex = EmvDataUtil.toHex(tlv);
                                                List<TlvNode> tlvList = TlvParser.parse(hex);
                                                // The values of tags D7, D3, D4 and DF3A are
                                                // delivered as firmwareVersion, productId,
                                                // packetFormatId and maxSendPacketSize. If any value
                                                // is null, Hashtable.put throws, and the thread's
                                                // catch then skips the callback and the lock
                                                // notification.
                                                String firmwareVersion = TlvParser.find(tlvList, "D7").value;
                                                String productID = TlvParser.find(tlvList, "D3").value;
                                                String packetFormatId = TlvParser.find(tlvList, "D4").value;
                                                String maxSendPacketSize = TlvParser.find(tlvList, "DF3A").value;
                                                Hashtable<String, String> valueMap = new Hashtable<String, String>();
                                                valueMap.put("firmwareVersion", firmwareVersion);
                                                valueMap.put("productId", productID);
                                                valueMap.put("packetFormatId", packetFormatId);
                                                valueMap.put("maxSendPacketSize", maxSendPacketSize);

                                                listener.onDeviceVersionInfo(valueMap);
                                            }
                                        }
                                    }
                                }
                                // These two steps run after both CRC outcomes, so a thread waiting
                                // on EmvSwipeController.lock is woken even after a CRC error.
                                // notify must be called while holding the lock's monitor, and it
                                // wakes only one waiting thread.
                                EmvSwipeController.responseData = new byte[0];
                                synchronized (EmvSwipeController.lock) {
                                    EmvSwipeController.lock.notify();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            // Catches any failure raised inside a branch. Whether the packet was recorded depends
            // on where it threw; for example, TrackData errors occur before recording, while
            // command 105 records before reading its payload.
            e.printStackTrace();
            listener.notifyUnexpectedCommand(command);
        }
    }

    /**
     * Walks the nodes in order. Each FF8242 node becomes one c_2 built from its child tags, FF8241
     * nodes are containers whose children are handled recursively, and other tags are skipped.
     * Children with unknown tags are ignored, and a repeated tag overwrites the earlier value.
     */
    public final List<c_2> parseCapkList(List<TlvNode> nodes) {
        List<c_2> result = new ArrayList<c_2>();
        for (int i = 0; i < nodes.size(); i += 1) {
            TlvNode node = nodes.get(i);
            if (node.tag.equalsIgnoreCase("FF8242")) {
                List<TlvNode> valueList = node.children;
                c_2 capk = new c_2();
                for (int j = 0; j < valueList.size(); j += 1) {
                    TlvNode valueNode = valueList.get(j);
                    if (valueNode.tag.equalsIgnoreCase("DF824A")) {
                        capk.location = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("DF824B")) {
                        capk.rid = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("DF824D")) {
                        capk.exponent = valueNode.value;
                        // The exponent keeps at most its first six hex characters; for example,
                        // 01000100 becomes 010001.
                        if (capk.exponent.length() > 6) capk.exponent = capk.exponent.substring(0, 6);
                    } else if (valueNode.tag.equalsIgnoreCase("DF824E")) {
                        capk.modulus = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("DF824F")) {
                        capk.checksum = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("DF8250")) {
                        capk.size = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("9F22")) {
                        capk.index = valueNode.value;
                        // The index keeps only its last two hex characters; for example, 0092
                        // becomes 92.
                        if (capk.index.length() > 2) {
                            capk.index = capk.index.substring(capk.index.length() - 2, capk.index.length());
                        }
                    }
                }

                result.add(capk);
            } else if (node.tag.equalsIgnoreCase("FF8241")) {
                List<c_2> valueNodes = parseCapkList(node.children);
                result.addAll(valueNodes);
            }
        }
        return result;
    }

    /**
     * Marks this packet as the last one handled, which the repeat check in handlePacket depends
     * on, and then tells the listener through onPacketHandled. The payload array reference is
     * stored as getPayload returned it.
     */
    public final void recordPacket(CommandData commandData) {
        lastCommand = commandData.getCommand();
        lastPayload = commandData.getPayload();

        listener.onPacketHandled(lastCommand);
    }

    /**
     * Compares two arrays byte by byte. Two nulls count as equal, a single null as unequal, and
     * arrays of different lengths are unequal.
     */
    public final boolean bytesEqual(byte[] array1, byte[] array2) {
        if (array1 == null && array2 == null) {
            return true;
        } else if (array1 == null && array2 != null) {
            return false;
        } else if (array1 != null && array2 == null) {
            return false;
        } else // both not null
        {
            if (array1.length != array2.length) {
                return false;
            } else {
                for (int i = 0; i < array1.length; i++) {
                    if (array1[i] != array2[i]) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Appends one segment of a multi-packet reply. Byte 0 is the total number of segments, byte 1
     * this segment's 1-based index, and bytes from 2 on are data. Each accepted segment is
     * recorded. For example, 02 01 AA BB returns null, and then 02 02 CC returns the hex of
     * AABBCC.
     */
    public final String assembleText(CommandData commandData) {
        byte[] segmentData = commandData.getPayload();
        int totalLength = segmentData[0] & 0xFF;
        int segmentLength = segmentData[1] & 0xFF;

        // Index 1 discards whatever the buffer held, so a new sequence can begin at any time,
        // including in the middle of another one.
        if (segmentLength == 1) {
            buffer.reset();
            segmentCount = 0;
        }

        // Any segment other than the next expected one is reported as unexpected and not recorded,
        // and the buffer is left unchanged. A sequence that skips index 1 is therefore never
        // accepted.
        if (segmentCount + 1 != segmentLength) {
            listener.notifyUnexpectedCommand(commandData.getCommand());
            return null;
        } else {
            buffer.write(segmentData, 2, segmentData.length - 2);
            segmentCount += 1;

            recordPacket(commandData);

            // The message is complete when the index equals the total. A total of 0 never matches,
            // and a total of 1 completes at once.
            if (segmentLength == totalLength) {
                byte[] finalMessage = buffer.toByteArray();
                return EmvDataUtil.toHex(finalMessage);
            }
        }
        return null;
    }

    /**
     * Builds a table from FF8240 nodes, using the value of child DF24 as the key and the value of
     * 9F06 as the value. A missing child leaves an empty string, and a repeated key overwrites the
     * earlier entry. Hashtable.put rejects null, so a null tag value throws.
     */
    public final Hashtable<String, String> parseTagMap(List<TlvNode> nodes) {
        Hashtable<String, String> result = new Hashtable<String, String>();
        for (int i = 0; i < nodes.size(); i += 1) {
            TlvNode node = nodes.get(i);
            if (node.tag.equalsIgnoreCase("FF8240")) {
                List<TlvNode> valueNodes = node.children;
                String key = "";
                String value = "";
                for (int j = 0; j < valueNodes.size(); j += 1) {
                    TlvNode valueNode = valueNodes.get(j);
                    if (valueNode.tag.equalsIgnoreCase("DF24")) {
                        key = valueNode.value;
                    } else if (valueNode.tag.equalsIgnoreCase("9F06")) {
                        value = valueNode.value;
                    }
                }

                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Works like assembleText, except the last byte of each packet is dropped before parsing, so
     * it is never appended. For example, 01 01 AA BB followed by an LRC byte appends AABB and
     * returns its hex.
     */
    public final String assembleTrimmedText(CommandData commandData) {
        byte[] payload = commandData.getPayload();
        byte[] segmentData = new byte[payload.length - 1];
        System.arraycopy(payload, 0, segmentData, 0, segmentData.length);
        int totalLength = segmentData[0] & 0xFF;
        int segmentLength = segmentData[1] & 0xFF;

        if (segmentLength == 1) {
            buffer.reset();
            segmentCount = 0;
        }

        if (segmentCount + 1 != segmentLength) {
            listener.notifyUnexpectedCommand(commandData.getCommand());
            return null;
        } else {
            buffer.write(segmentData, 2, segmentData.length - 2);
            segmentCount += 1;

            recordPacket(commandData);

            if (segmentLength == totalLength) {
                byte[] finalMessage = buffer.toByteArray();
                return EmvDataUtil.toHex(finalMessage);
            }
        }
        return null;
    }

    /**
     * Clears only the repeat-detection state; buffer, segmentCount and messageParts are left as
     * they are.
     */
    public void reset() {
        lastCommand = 0x00;
        lastPayload = null;
    }

    public byte getLastCommand() {
        return lastCommand;
    }

    /**
     * Parses a framed encrypted card block: a header with a format id and a ciphertext span, then
     * a second header from byte 7 that describes the card fields. Most fields are kept as hex. The
     * PAN sequence number and expiry date are kept as text.
     */
    public class EncryptedCardData {
        public String formatId;
        public String finalMessage;
        public String encCardData;
        public String encCardRandomNumber;
        public String ksn;
        public String encPan;
        public String encPanRandomNumber;
        public String panSequenceNumber;
        public String expiryDate;
        public String macData;
        public String macRandomNumber;

        public static Hashtable toTable(EncryptedCardData data) {
            return data.toMap();
        }

        /**
         * Hashtable.put rejects null values, so this depends on every field being non-null. The
         * constructor assigns all eleven fields.
         */
        public final Hashtable<String, String> toMap() {
            Hashtable<String, String> result = new Hashtable<String, String>();
            result.put("formatID", formatId);
            result.put("finalMessage", finalMessage);
            result.put("encCardData", encCardData);
            result.put("encCardRandomNumber", encCardRandomNumber);
            result.put("ksn", ksn);
            result.put("encPan", encPan);
            result.put("encPanRandomNumber", encPanRandomNumber);
            result.put("panSequenceNumber", panSequenceNumber);
            result.put("expiryDate", expiryDate);
            result.put("macData", macData);
            result.put("macRandomNumber", macRandomNumber);

            Logger.log("formatID: " + formatId + "\r\n"
                    + "finalMessage: " + finalMessage + "\r\n"
                    + "encCardData: " + encCardData + "\r\n"
                    + "encCardRandomNumber: " + encCardRandomNumber + "\r\n"
                    + "ksn: " + ksn + "\r\n"
                    + "encPan: " + encPan + "\r\n"
                    + "encPanRandomNumber: " + encPanRandomNumber + "\r\n"
                    + "panSequenceNumber: " + panSequenceNumber + "\r\n"
                    + "expiryDate: " + expiryDate + "\r\n"
                    + "macData: " + macData + "\r\n"
                    + "macRandomNumber: " + macRandomNumber + "\r\n");

            return result;
        }

        /**
         * Byte 0 is skipped and byte 1 is the format id. Bytes 2 and 3 give a length N, and bytes
         * 4 to 3+N become finalMessage. The field header at byte 7 sits inside that span, and
         * bytes 4 to 6 are not used by it.
         */
        public EncryptedCardData(byte[] data) {
            int index = 1;
            formatId = EmvDataUtil.toHexByte(data[index]);
            int cipherTextLength = ((data[index + 1] & 0xFF) << 8) | (data[index + 2] & 0xFF);
            byte[] cipherText = new byte[cipherTextLength];
            System.arraycopy(data, 1 + 3, cipherText, 0, cipherText.length);
            finalMessage = EmvDataUtil.toHex(cipherText);

            // the length header of the card data always starts at byte 7
            index = 7;

            // The header is a 2-byte card-data length, then one-byte lengths in the order card
            // random, PAN random, ksn, encrypted PAN. The data itself follows from byte 13 in a
            // different order. For example, header 00 10 08 08 0A 10 places card data at 13 to 28,
            // card random at 29 to 36, ksn at 37 to 46, PAN at 47 to 62 and PAN random at 63 to
            // 70. The fixed 3-, 4-, 4- and 4-byte fields follow, from 71 up to 85.
            int encCardDataLength = ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
            int encCardRandomNumberLength = data[2 + index] & 0xFF;
            int encPanRandomNumberLength = data[3 + index] & 0xFF;
            int ksnLength = data[4 + index] & 0xFF;
            int encPanLength = data[5 + index] & 0xFF;

            byte[] encCardData = new byte[encCardDataLength];
            System.arraycopy(data, index + 6, encCardData, 0, encCardDataLength);
            this.encCardData = EmvDataUtil.toHex(encCardData);
            index += 6 + encCardDataLength;

            byte[] encCardRandomNumber = new byte[encCardRandomNumberLength];
            System.arraycopy(data, index, encCardRandomNumber, 0, encCardRandomNumberLength);
            this.encCardRandomNumber = EmvDataUtil.toHex(encCardRandomNumber);
            index += encCardRandomNumberLength;

            byte[] ksn = new byte[ksnLength];
            System.arraycopy(data, index, ksn, 0, ksnLength);
            this.ksn = EmvDataUtil.toHex(ksn);
            index += ksnLength;

            byte[] encPan = new byte[encPanLength];
            System.arraycopy(data, index, encPan, 0, encPan.length);
            this.encPan = EmvDataUtil.toHex(encPan);

            index += encPan.length;

            byte[] encPanRandomNumber = new byte[encPanRandomNumberLength];
            System.arraycopy(data, index, encPanRandomNumber, 0, encPanRandomNumber.length);
            this.encPanRandomNumber = EmvDataUtil.toHex(encPanRandomNumber);

            index += encPanRandomNumber.length;

            byte[] panSequenceNumber = new byte[3];
            System.arraycopy(data, index, panSequenceNumber, 0, panSequenceNumber.length);
            this.panSequenceNumber = new String(panSequenceNumber);

            index += panSequenceNumber.length;

            byte[] expiryDate = new byte[4];
            System.arraycopy(data, index, expiryDate, 0, expiryDate.length);
            this.expiryDate = new String(expiryDate);

            index += expiryDate.length;

            byte[] macData = new byte[4];
            System.arraycopy(data, index, macData, 0, macData.length);
            this.macData = EmvDataUtil.toHex(macData);

            index += macData.length;

            byte[] macRandomNumber = new byte[4];
            System.arraycopy(data, index, macRandomNumber, 0, macRandomNumber.length);
            this.macRandomNumber = EmvDataUtil.toHex(macRandomNumber);
        }
    }

    /**
     * Parses card data whose first byte selects one of eight layouts: 0x16, 0x54, 0x36, 0x46,
     * 0x61, 0x55, 0x60 or 0x64. Every field starts as an empty string, so fields a layout does not
     * fill, or an unknown first byte, leave empty strings.
     */
    public class TrackData {
        public String formatId = "";
        public String maskedPan = "";
        public String pan = "";
        public String expiryDate = "";
        public String cardholderName = "";
        public String ksn = "";
        public String serviceCode = "";
        public String track1Length = "";
        public String track2Length = "";
        public String track3Length = "";
        public String encTracks = "";
        public String encTrack1 = "";
        public String encTrack2 = "";
        public String encTrack3 = "";
        public String partialTrack = "";
        public String productType = "";
        public String finalMessage = "";
        public String randomNumber = "";
        public String encWorkingKey = "";

        public static Hashtable toTable(TrackData data) {
            return data.toMap();
        }

        /**
         * The mac key is always empty. In the log line the PAN is shown as four asterisks whenever
         * it is non-empty, and shown unchanged only when it is null or empty.
         */
        public final Hashtable<String, String> toMap() {
            Hashtable<String, String> result = new Hashtable<String, String>();
            result.put("formatID", formatId);
            result.put("maskedPAN", maskedPan);
            result.put("PAN", pan);
            result.put("expiryDate", expiryDate);
            result.put("cardholderName", cardholderName);
            result.put("ksn", ksn);
            result.put("serviceCode", serviceCode);
            result.put("track1Length", track1Length);
            result.put("track2Length", track2Length);
            result.put("track3Length", track3Length);
            result.put("encTracks", encTracks);
            result.put("encTrack1", encTrack1);
            result.put("encTrack2", encTrack2);
            result.put("encTrack3", encTrack3);
            result.put("partialTrack", partialTrack);
            result.put("productType", productType);
            result.put("finalMessage", finalMessage);
            result.put("randomNumber", randomNumber);
            result.put("encWorkingKey", encWorkingKey);
            result.put("mac", "");
            Logger.log("formatID: " + formatId+"\n"
                    + "maskedPAN: " + maskedPan+"\n"
                    + "PAN: " + (pan == null || pan.isEmpty() ? pan : "****")+"\n"
                    + "expiryDate: " + expiryDate+"\n"
                    + "cardHolderName: " + cardholderName+"\n"
                    + "ksn: " + ksn+"\n"
                    + "serviceCode: " + serviceCode+"\n"
                    + "track1Length: " + track1Length+"\n"
                    + "track2Length: " + track2Length+"\n"
                    + "track3Length: " + track3Length+"\n"
                    + "encTracks: " + encTracks+"\n"
                    + "encTrack1: " + encTrack1+"\n"
                    + "encTrack2: " + encTrack2+"\n"
                    + "encTrack3: " + encTrack3+"\n"
                    + "partialTrack: " + partialTrack+"\n"
                    + "productType: " + productType+"\n"
                    + "finalMessage: " + finalMessage+"\n"
                    + "randomNumber: " + randomNumber+"\n"
                    + "encWorkingKey: " + encWorkingKey+"\n");
            return result;
        }

        public TrackData(byte[] data) {
            if (data[0] == (byte) 0x16)
            {
                // Layout 0x16. Here the format id is written in decimal, 22, while the other
                // layouts use toHexByte. Byte 1 is the PAN digit count, bytes 2 to 5 the first and
                // last PAN digits, 6 to 7 the expiry date, 8 to 33 text, 34 to 43 the KSN and 44
                // to 107 the encrypted tracks.
                formatId = "" + (data[0] & 0xFF);

                int pan1Length = data[1] & 0xFF;

                byte[] pan1Bytes = new byte[2];
                System.arraycopy(data, 2, pan1Bytes, 0, pan1Bytes.length);
                String pan1 = EmvDataUtil.toHex(pan1Bytes);

                byte[] pan2Bytes = new byte[2];
                System.arraycopy(data, 4, pan2Bytes, 0, pan2Bytes.length);
                String pan2 = EmvDataUtil.toHex(pan2Bytes);

                this.maskedPan = pan1;
                // The masked PAN pads with X up to the stated digit count. For example, a count of
                // 16 with 4111 and 1111 gives 4111XXXXXXXX1111. A count no larger than the shown
                // digits adds no X.
                for (int i = 0; i < pan1Length - pan1.length() - pan2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pan2;

                byte[] expiryDateBytes = new byte[2];
                System.arraycopy(data, 6, expiryDateBytes, 0, expiryDateBytes.length);
                expiryDate = EmvDataUtil.toHex(expiryDateBytes);

                byte[] partialTrackBytes = new byte[26];
                System.arraycopy(data, 8, partialTrackBytes, 0, partialTrackBytes.length);
                String partialTrack = new String(partialTrackBytes);
                this.partialTrack = partialTrack;

                // The cardholder name is the text before the first caret, or all 26 characters
                // when there is no caret.
                int caretIndex = partialTrack.indexOf("^");

                if (caretIndex > -1) {
                    cardholderName = partialTrack.substring(0, caretIndex);
                } else {
                    cardholderName = partialTrack;
                }

                byte[] ksnBytes = new byte[10];
                System.arraycopy(data, 34, ksnBytes, 0, ksnBytes.length);
                ksn = EmvDataUtil.toHex(ksnBytes);

                byte[] encTracksBytes = new byte[64];
                System.arraycopy(data, 44, encTracksBytes, 0, encTracksBytes.length);
                encTracks = EmvDataUtil.toHex(encTracksBytes);

            } else if (data[0] == (byte) 0x54)
            {
                // Layout 0x54. Byte 2 is a bit mask, and fields follow from byte 3 in the order of
                // the bits from 0x80 down to 0x01. The index advances only over fields that are
                // present, so a cleared bit moves every later field forward.
                int index = 0;
                formatId = "" + (EmvDataUtil.toHexByte(data[0]));
                // byte 1 is skipped, the field mask follows it
                index += 2;

                byte mask = data[index];
                index++;

                if ((mask & 0x80) != 0) {
                    // The PAN has a digit-count byte, then 3 bytes (6 hex digits) at the start and
                    // 2 bytes (4 hex digits) at the end. For example, a count of 16 gives six
                    // digits, six X and four digits.
                    int pan1Length = data[index] & 0xFF;
                    index++;

                    byte[] pan1Bytes = new byte[3];
                    System.arraycopy(data, index, pan1Bytes, 0, pan1Bytes.length);
                    String pan1 = EmvDataUtil.toHex(pan1Bytes);
                    index += pan1Bytes.length;

                    byte[] pan2Bytes = new byte[2];
                    System.arraycopy(data, index, pan2Bytes, 0, pan2Bytes.length);
                    String pan2 = EmvDataUtil.toHex(pan2Bytes);
                    index += pan2Bytes.length;

                    this.maskedPan = pan1;
                    for (int i = 0; i < pan1Length - pan1.length() - pan2.length(); i++) {
                        this.maskedPan += "X";
                    }
                    this.maskedPan += pan2;
                }

                if ((mask & 0x40) != 0) {
                    byte[] expiryDateBytes = new byte[2];
                    System.arraycopy(data, index, expiryDateBytes, 0, expiryDateBytes.length);
                    expiryDate = EmvDataUtil.toHex(expiryDateBytes);
                    index += expiryDateBytes.length;
                }

                if ((mask & 0x20) != 0) {
                    byte[] cardholderNameBytes = new byte[26];
                    System.arraycopy(data, index, cardholderNameBytes, 0, cardholderNameBytes.length);
                    cardholderName = new String(cardholderNameBytes);
                    index += cardholderNameBytes.length;
                }

                if ((mask & 0x10) != 0) {
                    byte[] ksnBytes = new byte[10];
                    System.arraycopy(data, index, ksnBytes, 0, ksnBytes.length);
                    ksn = EmvDataUtil.toHex(ksnBytes);
                    index += ksnBytes.length;
                }

                if ((mask & 0x08) != 0) {
                    byte[] serviceCodeBytes = new byte[2];
                    System.arraycopy(data, index, serviceCodeBytes, 0, serviceCodeBytes.length);
                    // The two service-code bytes give four hex digits, and the first is dropped.
                    // For example, bytes 02 01 give 0201, which becomes 201.
                    serviceCode = EmvDataUtil.toHex(serviceCodeBytes).substring(1);
                    index += serviceCodeBytes.length;
                }

                if ((mask & 0x04) != 0) {
                    byte[] encTrack1Bytes = new byte[64];
                    System.arraycopy(data, index, encTrack1Bytes, 0, encTrack1Bytes.length);
                    encTrack1 = EmvDataUtil.toHex(encTrack1Bytes);
                    index += encTrack1Bytes.length;
                }

                if ((mask & 0x02) != 0) {
                    byte[] encTrack2Bytes = new byte[24];
                    System.arraycopy(data, index, encTrack2Bytes, 0, encTrack2Bytes.length);
                    encTrack2 = EmvDataUtil.toHex(encTrack2Bytes);
                    index += encTrack2Bytes.length;
                }

                if ((mask & 0x01) != 0) {
                    byte[] encTrack3Bytes = new byte[56];
                    System.arraycopy(data, index, encTrack3Bytes, 0, encTrack3Bytes.length);
                    encTrack3 = EmvDataUtil.toHex(encTrack3Bytes);
                }

            }
            else if (data[0] == (byte) 0x36)
            {
                // Layout 0x36, fully fixed. Byte 1 is the PAN digit count, 2 to 6 the PAN parts, 7
                // to 8 the expiry date, 9 to 34 the name, 35 to 44 the KSN, 45 and 46 the track
                // lengths, and 47 to 166 the encrypted tracks.
                formatId = "" + (EmvDataUtil.toHexByte(data[0]));

                int currentIndex = 1;

                int pan1Length = data[currentIndex] & 0xFF;
                currentIndex += 1;

                byte[] pan1Bytes = new byte[3];
                System.arraycopy(data, currentIndex, pan1Bytes, 0, pan1Bytes.length);
                currentIndex += pan1Bytes.length;
                String pan1 = EmvDataUtil.toHex(pan1Bytes);

                byte[] pan2Bytes = new byte[2];
                System.arraycopy(data, currentIndex, pan2Bytes, 0, pan2Bytes.length);
                currentIndex += pan2Bytes.length;
                String pan2 = EmvDataUtil.toHex(pan2Bytes);

                this.maskedPan = pan1;
                for (int i = 0; i < pan1Length - pan1.length() - pan2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pan2;

                byte[] expiryDateBytes = new byte[2];
                System.arraycopy(data, currentIndex, expiryDateBytes, 0, expiryDateBytes.length);
                currentIndex += expiryDateBytes.length;
                expiryDate = EmvDataUtil.toHex(expiryDateBytes);

                byte[] cardholderNameBytes = new byte[26];
                System.arraycopy(data, currentIndex, cardholderNameBytes, 0, cardholderNameBytes.length);
                currentIndex += cardholderNameBytes.length;
                cardholderName = new String(cardholderNameBytes);

                byte[] ksnBytes = new byte[10];
                System.arraycopy(data, currentIndex, ksnBytes, 0, ksnBytes.length);
                currentIndex += ksnBytes.length;
                ksn = EmvDataUtil.toHex(ksnBytes);

                int encTrack1Length = data[currentIndex] & 0xFF;
                // A track length byte of 0xFF is reported as 0.
                encTrack1Length = encTrack1Length == 0xFF ? 0x00 : encTrack1Length;
                currentIndex += 1;

                int encTrack2Length = data[currentIndex] & 0xFF;
                encTrack2Length = encTrack2Length == 0xFF ? 0x00 : encTrack2Length;
                currentIndex += 1;

                track1Length = "" + encTrack1Length;
                track2Length = "" + encTrack2Length;

                byte[] encTracksBytes = new byte[120];
                System.arraycopy(data, currentIndex, encTracksBytes, 0, encTracksBytes.length);
                currentIndex += encTracksBytes.length;
                encTracks = EmvDataUtil.toHex(encTracksBytes);

            }
            else if (data[0] == (byte) 0x46)
            {
                // Layout 0x46. Byte 1 is the PAN digit count, and the 10 bytes at 2 are hex cut to
                // that many digits. Bytes 12 to 13 are the expiry date, 14 to 23 the KSN, 24 and
                // 25 the track lengths, and 174 to 181 the random number. The service code at 182
                // to 183, if present, keeps its first three hex digits.
                formatId = "" + EmvDataUtil.toHexByte(data[0]);

                int panLength = data[1] & 0xFF;

                byte[] panData = new byte[10];
                System.arraycopy(data, 2, panData, 0, panData.length);
                pan = EmvDataUtil.toHex(panData).substring(0, panLength);

                byte[] expiryDateData = new byte[2];
                System.arraycopy(data, 12, expiryDateData, 0, expiryDateData.length);
                expiryDate = EmvDataUtil.toHex(expiryDateData);

                byte[] ksnData = new byte[10];
                System.arraycopy(data, 14, ksnData, 0, ksnData.length);
                ksn = EmvDataUtil.toHex(ksnData);

                track2Length = "" + (data[24] & 0xFF);
                track3Length = "" + (data[25] & 0xFF);

                byte[] encTrack2Data = new byte[40];
                System.arraycopy(data, 26, encTrack2Data, 0, encTrack2Data.length);
                // Track data here is taken as characters, not converted to hex, and cut to
                // ((length + 1) / 2 + 1) * 2 characters. For example, a track 2 length of 37 keeps
                // all 40.
                encTrack2 = new String(encTrack2Data).substring(0, (((data[24] & 0xFF) + 1) / 2 + 1) * 2);

                byte[] encTrack3Data = new byte[108];
                System.arraycopy(data, 66, encTrack3Data, 0, encTrack3Data.length);
                // Track 3 uses + 2 in the same formula; for example, a length of 104 gives (52 +
                // 2) * 2 = 108 characters, the full block.
                encTrack3 = new String(encTrack3Data).substring(0, (((data[25] & 0xFF) + 1) / 2 + 2) * 2);

                byte[] randomNumberData = new byte[8];
                System.arraycopy(data, 174, randomNumberData, 0, randomNumberData.length);
                randomNumber = EmvDataUtil.toHex(randomNumberData);

                if (data.length > 182) {
                    byte[] serviceCodeData = new byte[2];
                    System.arraycopy(data, 182, serviceCodeData, 0, serviceCodeData.length);
                    serviceCode = EmvDataUtil.toHex(serviceCodeData).substring(0, 3);
                }
            }
            else if (data[0] == (byte) 0x61)
            {
                // Layout 0x61. Byte 1 is a length and the TLV follows from byte 2. It is parsed by
                // EmvSwipeController.parseTags, maskedPAN is turned from hex back into text, and
                // finalMessage and serviceCode are copied as returned.
                formatId = "" + EmvDataUtil.toHexByte(data[0]);
                int tlvLength = (data[1] & 0xFF);
                byte[] tlvData = new byte[tlvLength];
                System.arraycopy(data, 2, tlvData, 0, tlvData.length);

                Hashtable<String, String> tlvMap = EmvSwipeController.parseTags(EmvDataUtil.toHex(tlvData));
                maskedPan = new String(EmvDataUtil.fromHex(tlvMap.get("maskedPAN")));
                finalMessage = tlvMap.get("finalMessage");
                serviceCode = tlvMap.get("serviceCode");
            }
            else if (data[0] == (byte) 0x55)
            {
                // Layout 0x55. Byte 1 is the PAN digit count for the 10 bytes at 2, and bytes 12
                // to 13 are the expiry date. The 16 bytes at 14 are stored as encWorkingKey and
                // the 16 at 30 as the KSN. Bytes 46 and 47 are the track lengths, the 40 bytes at
                // 48 are encTrack2 and the 104 at 88 are encTrack3. The service code at 192 to 193
                // is read when at least 194 bytes exist.
                formatId = "" + EmvDataUtil.toHexByte(data[0]);
                int panLength = data[1] & 0xFF;
                byte[] pan1Bytes = new byte[10];
                System.arraycopy(data, 2, pan1Bytes, 0, pan1Bytes.length);
                String pan1 = EmvDataUtil.toHex(pan1Bytes).substring(0, panLength);
                pan = pan1;

                byte[] expiryDateBytes = new byte[2];
                System.arraycopy(data, 12, expiryDateBytes, 0, expiryDateBytes.length);
                expiryDate = EmvDataUtil.toHex(expiryDateBytes);

                byte[] randomNumberBytes = new byte[16];
                System.arraycopy(data, 14, randomNumberBytes, 0, randomNumberBytes.length);
                encWorkingKey = EmvDataUtil.toHex(randomNumberBytes);

                byte[] ksnBytes = new byte[16];
                System.arraycopy(data, 30, ksnBytes, 0, ksnBytes.length);
                ksn = EmvDataUtil.toHex(ksnBytes);

                track2Length = "" + (data[46] & 0xFF);
                track3Length = "" + (data[47] & 0xFF);

                byte[] track1Bytes = new byte[40];
                System.arraycopy(data, 48, track1Bytes, 0, track1Bytes.length);
                encTrack2 = EmvDataUtil.toHex(track1Bytes);

                byte[] track2Bytes = new byte[104];
                System.arraycopy(data, 88, track2Bytes, 0, track2Bytes.length);
                encTrack3 = EmvDataUtil.toHex(track2Bytes);

                if (data.length >= 190 + 4) {
                    byte[] serviceCodeBytes = new byte[2];
                    System.arraycopy(data, 192, serviceCodeBytes, 0, serviceCodeBytes.length);
                    String serviceCodeTemp = EmvDataUtil.toHex(serviceCodeBytes);
                    serviceCode = serviceCodeTemp.substring(0, 3);
                }
            }
            else if (data[0] == (byte) 0x60)
            {
                // Layout 0x60. Byte 1 is the product type in decimal and bytes 5 and 6 a field
                // mask; bytes 2 to 4 are not read. The ciphertext runs from byte 7 to the
                // second-to-last byte.
                formatId = "" + EmvDataUtil.toHexByte(data[0]);
                productType = "" + (data[1] & 0xFF);

                int mask = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);

                byte[] cipherData = new byte[data.length - 8];
                System.arraycopy(data, 7, cipherData, 0, cipherData.length);

                // Builds the 24-byte key four bytes at a time, each byte being the XOR of the
                // matching bytes in two static arrays, six pairs in all.
                byte[] key = new byte[24];
                for (int i = 0; i < 4; i++) {
                    key[i] = (byte) (CommandData.maskKey[i] ^ EmvSwipeController.keyFragment[i]);
                }
                for (int i = 0; i < 4; i++) {
                    key[i + 4] = (byte) (DeviceMode.keyBytes[i] ^ KeySetA.keyA[i]);
                }
                for (int i = 0; i < 4; i++) {
                    key[i + 8] = (byte) (Checksum.checksumKey[i] ^ AudioSession.sessionKey[i]);
                }
                for (int i = 0; i < 4; i++) {
                    key[i + 8 + 4] = (byte) (KeySetC.keyC[i] ^ Logger.logKey[i]);
                }
                for (int i = 0; i < 4; i++) {
                    key[i + 8 + 4 + 4] = (byte) (KeySetD.keyD[i] ^ KeySetB.keyB[i]);
                }
                for (int i = 0; i < 4; i++) {
                    key[i + 8 + 4 + 4 + 4] = (byte) (xorKey[i] ^ DeviceError.errorKey[i]);
                }
                byte[] plainData = CryptoUtil.transform(cipherData, key);

                // The output of CryptoUtil.transform ends with a CRC byte over all the bytes
                // before it.
                int crc1 = Checksum.computeCrc(Arrays.copyOf(plainData, plainData.length - 1));
                byte crc2 = plainData[plainData.length - 1];
                // On a CRC mismatch an error is reported and the constructor returns with only
                // formatId and productType set. The caller in handlePacket still records the
                // packet and delivers this partly filled result.
                if (crc1 != crc2) {
                    listener.notifyError(m_2.CRC_ERROR,"");
                    return;
                }

                int currentIndex = 0;
                int cardTechCode = 0;
                // Plaintext fields follow in the order of the mask bits from 0x8000 down to
                // 0x0040. Bit 0x8000 adds a 2-byte card mask whose top three bits give
                // cardTechCode; for example, 0x4000 gives 2.
                if ((mask & 0x8000) != 0) {
                    int cardMask = ((plainData[currentIndex] & 0xFF) << 8) | (plainData[currentIndex + 1] & 0xFF);
                    cardTechCode = (cardMask >>> 13) & 0x07;
                    byte panEffect = (byte) (cardMask & 0x0010);
                    currentIndex += 2;
                }

                if ((mask & 0x4000) != 0) {
                    int pan1Length = plainData[currentIndex] & 0xFF;
                    currentIndex++;
                    byte[] pan1Bytes = new byte[3];
                    System.arraycopy(plainData, currentIndex, pan1Bytes, 0, pan1Bytes.length);
                    currentIndex += pan1Bytes.length;
                    String pan1 = EmvDataUtil.toHex(pan1Bytes);
                    // A trailing lowercase ff in the first PAN part is dropped before padding, so
                    // only four real digits remain.
                    if (pan1.endsWith("ff")) // drop trailing ff
                    {
                        pan1 = pan1.substring(0, pan1.length() - 2);
                    }

                    byte[] pan2Bytes = new byte[2];
                    System.arraycopy(plainData, currentIndex, pan2Bytes, 0, pan2Bytes.length);
                    currentIndex += pan2Bytes.length;
                    String pan2 = EmvDataUtil.toHex(pan2Bytes);

                    maskedPan = pan1;
                    for (int i = 0; i < pan1Length - pan1.length() - pan2.length(); i++) {
                        maskedPan += "X";
                    }
                    maskedPan += pan2;
                }

                if ((mask & 0x2000) != 0) // expiry date
                {
                    byte[] expiryDateBytes = new byte[2];
                    System.arraycopy(plainData, currentIndex, expiryDateBytes, 0, expiryDateBytes.length);
                    currentIndex += expiryDateBytes.length;
                    expiryDate = EmvDataUtil.toHex(expiryDateBytes);
                }

                if ((mask & 0x1000) != 0) // cardholder name
                {
                    byte[] cardholderNameBytes = new byte[26];
                    System.arraycopy(plainData, currentIndex, cardholderNameBytes, 0, cardholderNameBytes.length);
                    currentIndex += cardholderNameBytes.length;
                    cardholderName = new String(cardholderNameBytes);
                }

                if ((mask & 0x0800) != 0) // service code
                {
                    byte[] serviceCodeBytes = new byte[2];
                    System.arraycopy(plainData, currentIndex, serviceCodeBytes, 0, serviceCodeBytes.length);
                    currentIndex += serviceCodeBytes.length;
                    String serviceCodeTemp = EmvDataUtil.toHex(serviceCodeBytes);
                    serviceCode = serviceCodeTemp.substring(0, 3);
                }

                if ((mask & 0x0400) != 0) // ksn
                {
                    int ksnLength = plainData[currentIndex] & 0xFF;
                    currentIndex++;
                    // The KSN length counts hex digits. The bytes read are that count halved and
                    // rounded up, and the hex is then cut back; for example, 19 digits reads 10
                    // bytes and keeps 19 of the 20 hex characters.
                    byte[] ksnBytes = new byte[(int) Math.ceil(ksnLength / 2d)];
                    System.arraycopy(plainData, currentIndex, ksnBytes, 0, ksnBytes.length);
                    currentIndex += ksnBytes.length;
                    ksn = EmvDataUtil.toHex(ksnBytes);
                    ksn = ksn.substring(0, ksnLength);
                }

                // Each track has a length byte followed by a fixed block: 80 bytes for track 1, 40
                // for track 2 (48 when cardTechCode is 2) and 112 for track 3. An absent track
                // reports its length as 0.
                if ((mask & 0x0200) != 0) // tk1
                {
                    int encTrack1Length = plainData[currentIndex] & 0xFF;
                    currentIndex++;
                    byte[] encTrack1Bytes = new byte[80];
                    System.arraycopy(plainData, currentIndex, encTrack1Bytes, 0, encTrack1Bytes.length);
                    currentIndex += encTrack1Bytes.length;
                    encTrack1 = EmvDataUtil.toHex(encTrack1Bytes);

                    track1Length = "" + encTrack1Length;
                } else if ((mask & 0x0200) == 0) {
                    track1Length = "0";
                }

                if ((mask & 0x0100) != 0) // tk2
                {
                    int encTrack2Length = plainData[currentIndex] & 0xFF;
                    currentIndex++;
                    int len = cardTechCode == 2 ? 48 : 40;
                    byte[] encTrack2Bytes = new byte[len];
                    System.arraycopy(plainData, currentIndex, encTrack2Bytes, 0, encTrack2Bytes.length);
                    currentIndex += encTrack2Bytes.length;
                    encTrack2 = EmvDataUtil.toHex(encTrack2Bytes);

                    track2Length = "" + encTrack2Length;
                } else if ((mask & 0x0100) == 0) {
                    track2Length = "0";
                }

                if ((mask & 0x0080) != 0) // tk3
                {
                    int encTrack3Length = plainData[currentIndex] & 0xFF;
                    currentIndex++;
                    byte[] encTrack3Bytes = new byte[112];
                    System.arraycopy(plainData, currentIndex, encTrack3Bytes, 0, encTrack3Bytes.length);
                    currentIndex += encTrack3Bytes.length;
                    encTrack3 = EmvDataUtil.toHex(encTrack3Bytes);

                    track3Length = "" + encTrack3Length;
                } else if ((mask & 0x0080) == 0) {
                    track3Length = "0";
                }

                // The full PAN is the final field. A digit-count byte precedes 10 bytes of hex,
                // and the index is not advanced past it.
                if ((mask & 0x0040) != 0) // pan
                {
                    int pan2Length = plainData[currentIndex] & 0xFF;
                    byte[] pan2Bytes = new byte[10];
                    System.arraycopy(plainData, currentIndex + 1, pan2Bytes, 0, pan2Bytes.length);
                    pan = EmvDataUtil.toHex(pan2Bytes);
                    pan = pan.substring(0, pan2Length);
                }
            }
            else if (data[0] == (byte) 0x64)
            {
                // Layout 0x64, fully fixed. Byte 1 is the PAN digit count, 2 to 6 the PAN parts, 7
                // to 8 the expiry date, 9 to 16 the random number and 17 to 32 the KSN. Bytes 33
                // and 34 are the track lengths, 35 to 58 encTrack2 and 59 to 114 encTrack3.
                int currentIndex = 0;
                formatId = "" + (EmvDataUtil.toHexByte(data[currentIndex]));
                currentIndex++;

                int pan1Length = data[currentIndex] & 0xFF;
                currentIndex++;

                byte[] pan1Bytes = new byte[3];
                System.arraycopy(data, currentIndex, pan1Bytes, 0, pan1Bytes.length);
                currentIndex += pan1Bytes.length;
                String pan1 = EmvDataUtil.toHex(pan1Bytes);

                byte[] pan2Bytes = new byte[2];
                System.arraycopy(data, currentIndex, pan2Bytes, 0, pan2Bytes.length);
                currentIndex += pan2Bytes.length;
                String pan2 = EmvDataUtil.toHex(pan2Bytes);

                this.maskedPan = pan1;
                for (int i = 0; i < pan1Length - pan1.length() - pan2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pan2;

                byte[] expiryDateBytes = new byte[2];
                System.arraycopy(data, currentIndex, expiryDateBytes, 0, expiryDateBytes.length);
                currentIndex += expiryDateBytes.length;
                expiryDate = EmvDataUtil.toHex(expiryDateBytes);

                byte[] randomNumberBytes = new byte[8];
                System.arraycopy(data, currentIndex, randomNumberBytes, 0, randomNumberBytes.length);
                currentIndex += randomNumberBytes.length;
                randomNumber = EmvDataUtil.toHex(randomNumberBytes);

                byte[] ksnBytes = new byte[16];
                System.arraycopy(data, currentIndex, ksnBytes, 0, ksnBytes.length);
                currentIndex += ksnBytes.length;
                ksn = EmvDataUtil.toHex(ksnBytes);

                track2Length = "" + (data[currentIndex] & 0xFF);
                currentIndex++;
                track3Length = "" + (data[currentIndex] & 0xFF);
                currentIndex++;

                byte[] encTrack2Bytes = new byte[24];
                System.arraycopy(data, currentIndex, encTrack2Bytes, 0, encTrack2Bytes.length);
                currentIndex += encTrack2Bytes.length;
                encTrack2 = EmvDataUtil.toHex(encTrack2Bytes);

                byte[] encTrack3Bytes = new byte[56];
                System.arraycopy(data, currentIndex, encTrack3Bytes, 0, encTrack3Bytes.length);
                currentIndex += encTrack3Bytes.length;
                encTrack3 = EmvDataUtil.toHex(encTrack3Bytes);

                // The optional service code at 115 to 116 keeps its first three hex digits.
                if (data.length >= 117) {
                    byte[] serviceCodeBytes = new byte[2];
                    System.arraycopy(data, 115, serviceCodeBytes, 0, serviceCodeBytes.length);
                    String serviceCodeTemp = EmvDataUtil.toHex(serviceCodeBytes);
                    serviceCode = serviceCodeTemp.substring(0, 3);
                }

                // The optional full PAN at 117 to 126 is cut to the same digit count as byte 1.
                if (data.length >= 127) {
                    byte[] panBytes = new byte[10];
                    System.arraycopy(data, 117, panBytes, 0, panBytes.length);
                    String panHex = EmvDataUtil.toHex(panBytes);
                    pan = panHex.substring(0, pan1Length);
                }
            }
        }
    }
}
