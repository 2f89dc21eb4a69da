package app.bridge;

import app.emv.EmvDataUtil;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.j_2;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Hex and TLV helpers of the reader bridge. The plain byte/hex conversions are the EMV layer's
 * (EmvDataUtil); this class adds the ones the bridge's commands build their payloads with.
 */
public class HexUtil {

    public static byte[] hexToBytes(String hex) {
        return EmvDataUtil.fromHex(hex);
    }

    /** Upper-case hex of the bytes; null gives "". */
    public static String toHex(byte[] data) {
        return data == null ? "" : EmvDataUtil.toHex(data).toUpperCase();
    }

    /**
     * Hex of a value of the given type: a byte[] as its bytes, an Integer as the shortest whole
     * bytes that hold it. A value that is not of that type gives null.
     */
    public static String toHex(Object value, Class<?> type) {
        if (!type.isInstance(value)) {
            return null;
        }
        if (value instanceof byte[]) {
            return toHex((byte[]) value);
        }
        if (value instanceof Integer) {
            String hex = Integer.toHexString((Integer) value).toUpperCase();
            return hex.length() % 2 == 0 ? hex : "0" + hex;
        }
        return null;
    }

    public static String byteToHex(byte b) {
        return EmvDataUtil.toHexByte(b).toUpperCase();
    }

    public static boolean isHex(String data) {
        return EmvDataUtil.isHex(data);
    }

    /** The text's bytes as hex. */
    public static String stringToHex(String text) {
        return text == null ? "" : toHex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text that hex encodes. */
    public static String hexToAscii(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    /** The tags of a hex string made of tags only, upper case. */
    public static List<String> parseTags(String tags) {
        List<String> result = new ArrayList<String>();
        for (String tag : EmvDataUtil.splitTlvTags(tags)) {
            result.add(tag.toUpperCase());
        }
        return result;
    }

    /**
     * tag + length + value. A String value must be non-empty hex; an Integer or Long is written in
     * the shortest whole bytes; a Boolean as 01/00; a byte[] as its bytes. Any other value gives
     * null, which the callers treat as invalid input.
     */
    public static String buildTlv(Object value, String tag) {
        String hex = null;
        if (value instanceof String) {
            hex = isHex((String) value) ? ((String) value).toUpperCase() : null;
        } else if (value instanceof Integer || value instanceof Long) {
            long number = ((Number) value).longValue();
            if (number < 0) {
                return null;
            }
            hex = Long.toHexString(number).toUpperCase();
            if (hex.length() % 2 != 0) {
                hex = "0" + hex;
            }
        } else if (value instanceof Boolean) {
            hex = ((Boolean) value) ? "01" : "00";
        } else if (value instanceof byte[]) {
            hex = toHex((byte[]) value);
        }
        if (hex == null) {
            return null;
        }
        return tag + TlvParser.encodeLength(hex.length() / 2) + hex;
    }

    /** The reader's error text, sent as hex; null or bad hex gives "". */
    public static String errorMessage(String hex) {
        if (hex == null || !isHex(hex)) {
            return "";
        }
        return hexToAscii(hex).replace("\u0000", "");
    }

    /** The error named by the reader's error text where the text is an error name, else UNKNOWN. */
    public static f_2.t errorType(String hex) {
        String text = errorMessage(hex).trim();
        for (f_2.t type : f_2.t.values()) {
            if (type.name().equalsIgnoreCase(text.replace(' ', '_'))) {
                return type;
            }
        }
        return f_2.t.UNKNOWN;
    }

    /**
     * The key the AID table reports a setting under. The reader's table of AID setting names is
     * not in the tree, so the tag is reported as read.
     */
    public static String aidName(String tag) {
        return tag;
    }

    /** CA public keys inside FF8242 templates (FF8241 holds a list of them). */
    public static List<j_2> parseCapkList(List<TlvNode> nodes) {
        List<j_2> result = new ArrayList<j_2>();
        for (TlvNode node : nodes) {
            if (node.tag.equalsIgnoreCase("FF8242")) {
                j_2 capk = new j_2();
                for (TlvNode field : node.children) {
                    if (field.tag.equalsIgnoreCase("DF824A")) {
                        capk.location = field.value;
                    } else if (field.tag.equalsIgnoreCase("DF824B")) {
                        capk.rid = field.value;
                    } else if (field.tag.equalsIgnoreCase("DF824D")) {
                        capk.exponent = field.value;
                    } else if (field.tag.equalsIgnoreCase("DF824E")) {
                        capk.modulus = field.value;
                    } else if (field.tag.equalsIgnoreCase("DF824F")) {
                        capk.checksum = field.value;
                    } else if (field.tag.equalsIgnoreCase("DF8250")) {
                        capk.size = field.value;
                    } else if (field.tag.equalsIgnoreCase("9F22")) {
                        capk.index = field.value;
                    }
                }
                result.add(capk);
            } else if (node.tag.equalsIgnoreCase("FF8241")) {
                result.addAll(parseCapkList(node.children));
            }
        }
        return result;
    }

    /** Each report of the list as tag -> value, the status tag DE left out. */
    public static Hashtable<String, String> parseEmvReportList(List<TlvNode> nodes) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (TlvNode node : nodes) {
            if (!node.tag.equalsIgnoreCase("DE")) {
                table.put(node.tag, node.value);
            }
        }
        return table;
    }

    /** A CAPK location request needs its location as hex. */
    public static boolean isValidCapkInput(Hashtable<String, ?> input) {
        if (input == null) {
            return false;
        }
        Object location = input.get("location");
        return location instanceof String && isHex((String) location);
    }

    public static boolean isCapkFormatValid(j_2 capk) {
        try {
            return EmvDataUtil.isValidPublicKey(EmvDataUtil.fromPublicKeyInfo(capk));
        } catch (Exception e) {
            return false;
        }
    }

    public static String calculateCapkChecksum(j_2 capk) {
        return EmvDataUtil.computeKeyHash(EmvDataUtil.fromPublicKeyInfo(capk));
    }

    /** Byte-wise XOR of two hex strings of the same length. */
    public static String xorHex(String first, String second) {
        byte[] a = hexToBytes(first);
        byte[] b = hexToBytes(second);
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return toHex(out);
    }

    /** A fresh random 16-byte key as hex. */
    public static String randomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return toHex(key);
    }

    /**
     * Wrapping a session key for the reader. The wrapping scheme and its key material are not in
     * the tree, so this fails when called.
     */
    public static String encryptKey(String account, String key) {
        throw new UnsupportedOperationException("reader key wrapping is not available");
    }

    /** As encryptKey: the key bundle format is not in the tree, so this fails when called. */
    public static String buildKeyBundle(String holder, String expiry, String tsk, String tkek, String tcmack) {
        throw new UnsupportedOperationException("reader key bundle is not available");
    }

    /** The working key (DF8257 is not given by the code; see below) with its check value. */
    public static String workingKeyTlv(Object encWorkingKey, Object kcv) {
        String key = buildTlv(encWorkingKey, "DF8257");
        if (key == null) {
            return null;
        }
        if (kcv == null) {
            return key;
        }
        String check = buildTlv(kcv, "DF8258");
        return check == null ? null : key + check;
    }

    /**
     * The four encryption settings in one template. The tags are not given by the code; DF8259 to
     * DF825C are used. Absent settings are left out; a setting of the wrong type gives null.
     */
    public static String encryptionParamsTlv(Object method, Object keySource, Object padding, Object macLength) {
        String data = "";
        Object[] values = {method, keySource, padding, macLength};
        String[] tags = {"DF8259", "DF825A", "DF825B", "DF825C"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                continue;
            }
            Object value = values[i] instanceof Enum ? Integer.valueOf(((Enum<?>) values[i]).ordinal()) : values[i];
            String tlv = buildTlv(value, tags[i]);
            if (tlv == null) {
                return null;
            }
            data += tlv;
        }
        return data;
    }

    /**
     * Amount (9F02), cashback (9F03), currency code (5F2A), transaction type (9C) and currency
     * exponent (5F36) as TLV. Gives null and sets error[0]: 1 cashback with a type that takes
     * none, 2 no currency code, 3 no transaction type, 4 exponent not a number, 5 exponent out
     * of range (0-3); 0 for a bad amount.
     */
    public static String buildAmountTlv(Object amount, Object cashback, Object currencyCode, Object transactionType,
            int[] error, Object currencyExponent) {
        error[0] = 0;
        if (currencyCode == null) {
            error[0] = 2;
            return null;
        }
        if (!(transactionType instanceof f_2.ak)) {
            error[0] = 3;
            return null;
        }
        f_2.ak type = (f_2.ak) transactionType;
        int exponent = 2;
        if (currencyExponent != null) {
            try {
                exponent = Integer.parseInt(EmvDataUtil.toPlainString(currencyExponent));
            } catch (Exception e) {
                error[0] = 4;
                return null;
            }
            if (exponent < 0 || exponent > 3) {
                error[0] = 5;
                return null;
            }
        }
        String data = "";
        if (amount != null) {
            String value = amountDigits(amount, exponent);
            if (value == null) {
                return null;
            }
            data += "9F02" + "06" + value;
        }
        if (cashback != null) {
            if (type != f_2.ak.CASHBACK && type != f_2.ak.GOODS && type != f_2.ak.SERVICES) {
                error[0] = 1;
                return null;
            }
            String value = amountDigits(cashback, exponent);
            if (value == null) {
                return null;
            }
            data += "9F03" + "06" + value;
        }
        String currency = EmvDataUtil.toStringValue(currencyCode);
        if (currency == null || !currency.matches("\\d{1,4}")) {
            error[0] = 2;
            return null;
        }
        data += "5F2A" + "02" + String.format("%4s", currency).replace(' ', '0');
        data += "9C" + "01" + String.format("%02X", transactionTypeCode(type));
        data += "5F36" + "01" + String.format("%02X", exponent);
        return data;
    }

    // The ISO 8583 processing codes EMV tag 9C carries.
    private static int transactionTypeCode(f_2.ak type) {
        switch (type) {
            case CASHBACK:
                return 0x09;
            case INQUIRY:
                return 0x31;
            case REFUND:
                return 0x20;
            case TRANSFER:
                return 0x40;
            case PAYMENT:
                return 0x50;
            case VOID:
            case REVERSAL:
                return 0x02;
            default:
                return 0x00;
        }
    }

    // An amount like "12.34" as twelve BCD digits in minor units; null when it is not a number.
    private static String amountDigits(Object amount, int exponent) {
        String text = EmvDataUtil.toPlainString(amount);
        if (text == null) {
            return null;
        }
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(text.trim()).movePointRight(exponent);
            if (value.signum() < 0) {
                return null;
            }
            String digits = value.toBigIntegerExact().toString();
            return digits.length() > 12 ? null : String.format("%12s", digits).replace(' ', '0');
        } catch (Exception e) {
            return null;
        }
    }
}
