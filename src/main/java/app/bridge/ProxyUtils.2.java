package app.bridge;

import com.bbpos.bb03z.l_2;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.h_2;
import com.bbpos.bbdevice001.f_2.t;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * All state is static, so every instance shares one device, one link and one current command.
 */
public class ProxyUtils {

    public static String[] tagNames;

    public static String[] appDataList;

    public static f_2 device;

    public static CommSession link;

    public static Packet currentCommand;

    public static Packet pendingCommand;

    public static String statusText = "";
    public static String cardHolder = "";

    public static boolean commandInProgress = false;

    public static boolean awaitingResponse = false;

    public static boolean statusFlag = false;

    // 오디오 방식에서 바로 보내지 않고 보관해 둔 금액 TLV
    public static String pendingAmount = "";

    /**
     * This flag makes an audio link send the amount right away instead of storing it in
     * pendingAmount.
     */
    public static boolean amountDeferred = false;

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
                l_2 secondaryController = f_2.eee087;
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
                payload += HexUtils.encodeLength(tlvData.length() / 2);
                payload += tlvData;

                // Every send path resets the counter to 0 before it sets a new current command.
                setTagCounter(0);

                // 응답 대기 상태 설정
                awaitingResponse = true;

                setCurrentCommand(new Packet(
                        CommandCode.GET_DEVICE_INFO,
                        (byte) 0x00,
                        (byte) 0x00,
                        HexUtils.hexToBytes(payload)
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
                l_2 secondaryController = f_2.eee087;
                if (secondaryController != null) {
                    secondaryController.sendPinEntryResult(pin);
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
                pinHex = HexUtils.bytesToHex(
                        packetStream.toByteArray()
                );

                tlvData = "";

                tlvData += "DF28";
                tlvData += HexUtils.encodeLength(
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
                                HexUtils.hexToBytes(tlvData)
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
                sendRawData(0);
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
                l_2 secondaryController = f_2.eee087;
                if (secondaryController != null) {
                    secondaryController.sendTerminalTime(terminalTime);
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
                timeHex = HexUtils.bytesToHex(timeBytes);

                tlvData = "";

                // DF04 = 단말기 시간 설정용 TLV
                tlvData += "DF04";
                tlvData += HexUtils.encodeLength(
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
                                HexUtils.hexToBytes(tlvData)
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
            cashback = HexUtils.buildAmountTlv(amount, cashbackAmount, currencyCode, transactionType, errorCode, currencyExponentObj);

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
                        HexUtils.buildTlv(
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
                                    HexUtils.hexToBytes(s)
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

}
