/*
 * Collects static helpers that convert between hex strings and bytes, split runs of tag bytes,
 * validate and hash public-key records, and map enum constants between two parallel type families.
 * The hex pair toHex and fromHex is the base for the rest. isHex works by attempting fromHex,
 * isValidPublicKey and isValidTagSet rely on isHex, splitTlvTags decodes with fromHex and
 * re-encodes each byte with toHexByte, and computeKeyHash decodes, digests and re-encodes. The
 * single-enum convert and to methods are stateless switches that return null for a null argument.
 * The only shared state is categoryByCode, filled once by the static initializer when the class
 * loads and readable by any caller after that.
 */
package app.emv;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class EmvDataUtil {

    /**
     * Maps four-character string codes to small integer categories (0, 2 or 3 in the entries
     * loaded below). A key that is absent makes get return null, so callers must check for that
     * before unboxing to int.
     */
    public static final Hashtable<String, Integer> categoryByCode = new Hashtable<String, Integer>();

    /**
     * Encodes each byte as exactly two lower-case hex digits, in array order. An empty array gives
     * an empty string, and the result decodes back to the same bytes through fromHex.
     */
    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and adding 0x100 forces a
            // three-digit radix-16 string so that substring(1) keeps a zero-padded pair. Example:
            // byte 0x0A gives 10 + 256 = 266, which is "10a" and is kept as "0a". Byte -1 gives
            // 255 + 256 = 511, which is "1ff" and is kept as "ff".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);// toHexString() remove leading 0
        }
        return result;
    }

    /**
     * Decodes pairs of hex digits into bytes, accepting upper or lower case through
     * Character.digit. The input must have even length: the loop reads charAt(i+1) for every even
     * i, so an odd-length string ends in StringIndexOutOfBoundsException after the earlier pairs
     * are decoded. A pair that is not hex throws IllegalArgumentException, and an empty string
     * returns an empty array.
     */
    public static byte[] fromHex(String ssn) {
        int l = ssn.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i += 2) {
            // Both digits are checked before either one is shifted. Character.digit returns -1 for
            // a character that is not hex, and -1 << 4 would quietly produce a wrong byte instead
            // of an error.
            if (Character.digit(ssn.charAt(i), 16) == -1 || Character.digit(ssn.charAt(i+1), 16) == -1) {
                throw new IllegalArgumentException();
            }
            // The high digit is shifted left four bits and added to the low digit. Example: "a5"
            // gives (10 << 4) + 5 = 165, which the byte cast stores as -91, that is 0xA5.
            data[i / 2] = (byte) ((Character.digit(ssn.charAt(i), 16) << 4)
                    + Character.digit(ssn.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Accepts only non-null, non-empty, even-length strings in which every pair decodes. The
     * length test runs first so that fromHex never sees an odd length. Validity is decided by
     * letting fromHex throw, and the decoded bytes are thrown away.
     */
    public static boolean isHex(String data) {
        if (data == null || data.length() == 0 || data.length() % 2 != 0) {
            return false;
        }

        try {
            fromHex(data);
        } catch(Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Reads a hex string as a run of tag identifiers only, with no length or value fields between
     * them, and returns each tag re-encoded in lower case. A first byte whose low five bits are
     * all set (0x1F) opens a multi-byte tag, and each following byte with the top bit (0x80) set
     * says another byte comes. Example "9F025A": 0x9F & 0x1F is 0x1F, so tagLength becomes 1. 0x02
     * lacks 0x80, so "9f02" is added. 0x5A & 0x1F is 0x1A, so "5a" is added on its own.
     */
    public static List<String> splitTlvTags(String data) {
        List<String> tagList = new ArrayList<String>();
        // Exceptions from fromHex on odd-length or non-hex input propagate to the caller.
        byte[] dataByte = fromHex(data);
        int index = 0;
        int tagLength = 0;
        // tag collects the hex of the current tag, and tagLength counts the bytes read after its
        // first one. Both are reset once a tag is closed.
        String tag = "";
        while (index < dataByte.length) {
            tag += toHexByte(dataByte[index]);
            // tagLength keeps the first-byte test apart from the continuation test. A first byte
            // such as 0x9F has 0x80 set but is judged only by its low five bits. A continuation
            // byte such as 0x1F has its low five bits set but is judged only by bit 0x80, so it
            // closes the tag.
            if ((tagLength == 0 && (dataByte[index] & 0x1F) == 0x1F) || (tagLength > 0 && (dataByte[index] & 0x80) == 0x80)) {
                // more tag bytes follow
                tagLength++;
            } else {
                // last byte of tag
                tagList.add(tag);
                tag = "";
                tagLength = 0;
            }
            index++;
        }
        // A multi-byte tag that is still open when the data ends stays in tag and is never added.
        // For example, "9F" alone yields an empty list.
        return tagList;
    }

    /**
     * Converts a read-mode constant to the same-named constant of the return type. A value with no
     * case below falls through the switch and returns the initial null, so adding a constant to
     * the source enum needs a matching case here.
     */
    public static com.bbpos.bbdevice001.f_2.af convertReadMode(com.bbpos.bb03z.l_2.p readMode) {
        com.bbpos.bbdevice001.f_2.af convertedReadMode = null;
        // The early return is required, not just a shortcut, because switching on a null enum
        // reference throws NullPointerException. Every converter below has the same guard for this
        // reason.
        if (readMode == null) {
            return null;
        }

        switch (readMode) {
            case READ_1ST:
                convertedReadMode = com.bbpos.bbdevice001.f_2.af.READ_1ST;
                break;
            case READ_NEXT:
                convertedReadMode = com.bbpos.bbdevice001.f_2.af.READ_NEXT;
                break;
        }
        return convertedReadMode;
    }

    /**
     * Maps the four app-type constants name for name. The switch has no default because the
     * initial null already serves as the fall-back result.
     */
    public static com.bbpos.bbdevice001.f_2.am convertAppType(com.bbpos.bb03z.l_2.x appType) {
        com.bbpos.bbdevice001.f_2.am convertedAppType = null;
        if (appType == null) {
            return null;
        }

        switch (appType) {
            case VAS:
                convertedAppType = com.bbpos.bbdevice001.f_2.am.VAS;
                break;
            case DUAL:
                convertedAppType = com.bbpos.bbdevice001.f_2.am.DUAL;
                break;
            case SINGLE:
                convertedAppType = com.bbpos.bbdevice001.f_2.am.SINGLE;
                break;
            case PAYMENT:
                convertedAppType = com.bbpos.bbdevice001.f_2.am.PAYMENT;
                break;
        }
        return convertedAppType;
    }

    /**
     * Maps the two start modes name for name. Any other constant also returns null, which a caller
     * cannot tell apart from a null argument.
     */
    public static com.bbpos.bbdevice001.f_2.o_2 convertStartMode(com.bbpos.bb03z.l_2.g_2 startMode) {
        com.bbpos.bbdevice001.f_2.o_2 convertedStartMode = null;
        if (startMode == null) {
            return null;
        }

        switch (startMode) {
            case START:
                convertedStartMode = com.bbpos.bbdevice001.f_2.o_2.START;
                break;
            case START_WITH_FORCE_ONLINE:
                convertedStartMode = com.bbpos.bbdevice001.f_2.o_2.START_WITH_FORCE_ONLINE;
                break;
        }
        return convertedStartMode;
    }

    /**
     * Maps the six key-derivation constants name for name. The 8-byte and 16-byte variants stay
     * separate, both for device random numbers and for server working keys.
     */
    public static com.bbpos.bbdevice001.f_2.p convertKeyDerivation(com.bbpos.bb03z.l_2.i_2 keyDerivation) {
        com.bbpos.bbdevice001.f_2.p convertedKeyDerivation = null;
        if (keyDerivation == null) {
            return null;
        }

        switch (keyDerivation) {
            case BOTH:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.BOTH;
                break;
            case BY_DEVICE_16_BYTES_RANDOM_NUMBER:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.BY_DEVICE_16_BYTES_RANDOM_NUMBER;
                break;
            case BY_DEVICE_8_BYTES_RANDOM_NUMBER:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.BY_DEVICE_8_BYTES_RANDOM_NUMBER;
                break;
            case BY_SERVER_16_BYTES_WORKING_KEY:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.BY_SERVER_16_BYTES_WORKING_KEY;
                break;
            case BY_SERVER_8_BYTES_WORKING_KEY:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.BY_SERVER_8_BYTES_WORKING_KEY;
                break;
            case STORED_IN_DEVICE_16_BYTES_KEY:
                convertedKeyDerivation = com.bbpos.bbdevice001.f_2.p.STORED_IN_DEVICE_16_BYTES_KEY;
                break;
        }
        return convertedKeyDerivation;
    }

    /**
     * Maps the three key-type constants name for name, with the same null fall-back as the other
     * converters.
     */
    public static com.bbpos.bbdevice001.f_2.q convertKeyType(com.bbpos.bb03z.l_2.j_2 keyType) {
        com.bbpos.bbdevice001.f_2.q convertedKeyType = null;
        if (keyType == null) {
            return null;
        }

        switch (keyType) {
            case TAK:
                convertedKeyType = com.bbpos.bbdevice001.f_2.q.TAK;
                break;
            case TEK:
                convertedKeyType = com.bbpos.bbdevice001.f_2.q.TEK;
                break;
            case TPK:
                convertedKeyType = com.bbpos.bbdevice001.f_2.q.TPK;
                break;
        }
        return convertedKeyType;
    }

    /**
     * Maps the eight encryption and MAC mode constants name for name. Only the mode names are
     * carried across here, and no cryptography is performed.
     */
    public static com.bbpos.bbdevice001.f_2.r convertEncryptionMode(com.bbpos.bb03z.l_2.k_2 mode) {
        com.bbpos.bbdevice001.f_2.r convertedMode = null;
        if (mode == null) {
            return null;
        }

        switch (mode) {
            case AES_CBC:
                convertedMode = com.bbpos.bbdevice001.f_2.r.AES_CBC;
                break;
            case AES_ECB:
                convertedMode = com.bbpos.bbdevice001.f_2.r.AES_ECB;
                break;
            case MAC_ANSI_X9_19:
                convertedMode = com.bbpos.bbdevice001.f_2.r.MAC_ANSI_X9_19;
                break;
            case MAC_ANSI_X9_9:
                convertedMode = com.bbpos.bbdevice001.f_2.r.MAC_ANSI_X9_9;
                break;
            case MAC_METHOD_1:
                convertedMode = com.bbpos.bbdevice001.f_2.r.MAC_METHOD_1;
                break;
            case MAC_METHOD_2:
                convertedMode = com.bbpos.bbdevice001.f_2.r.MAC_METHOD_2;
                break;
            case TDES_CBC:
                convertedMode = com.bbpos.bbdevice001.f_2.r.TDES_CBC;
                break;
            case TDES_ECB:
                convertedMode = com.bbpos.bbdevice001.f_2.r.TDES_ECB;
                break;
        }
        return convertedMode;
    }

    /**
     * Maps the two padding constants name for name; any other value yields null.
     */
    public static com.bbpos.bbdevice001.f_2.s convertPadding(com.bbpos.bb03z.l_2.l_3 padding) {
        com.bbpos.bbdevice001.f_2.s convertedPadding = null;
        if (padding == null) {
            return null;
        }

        switch (padding) {
            case PKCS7:
                convertedPadding = com.bbpos.bbdevice001.f_2.s.PKCS7;
                break;
            case ZERO_PADDING:
                convertedPadding = com.bbpos.bbdevice001.f_2.s.ZERO_PADDING;
                break;
        }
        return convertedPadding;
    }

    /**
     * Reverse of toEntryMode for the same nine constants. For those nine, a value sent through
     * toEntryMode and then this method comes back unchanged.
     */
    public static com.bbpos.bb03z.l_2.c_2 toLegacyEntryMode(com.bbpos.bbdevice001.f_2.f_3 entryMode) {
        com.bbpos.bb03z.l_2.c_2 legacyEntryMode = null;
        if (entryMode == null) {
            return null;
        }

        switch (entryMode) {
            case INSERT:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.INSERT;
                break;
            case INSERT_OR_TAP:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.INSERT_OR_TAP;
                break;
            case SWIPE:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.SWIPE;
                break;
            case SWIPE_OR_INSERT:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT;
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT_OR_TAP;
                break;
            case SWIPE_OR_TAP:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_TAP;
                break;
            case TAP:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.TAP;
                break;
            case MANUAL_PAN_ENTRY:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.MANUAL_PAN_ENTRY;
                break;
            case QR_CODE:
                legacyEntryMode = com.bbpos.bb03z.l_2.c_2.QR_CODE;
                break;
        }
        return legacyEntryMode;
    }

    /**
     * The argument and return types here run the other way from convertReadMode. The seven listed
     * card statuses map name for name.
     */
    public static com.bbpos.bb03z.l_2.o_2 convertCardStatus(com.bbpos.bbdevice001.f_2.y status) {
        com.bbpos.bb03z.l_2.o_2 convertedStatus = null;
        if (status == null) {
            return null;
        }

        switch (status) {
            case WAITING_FOR_CARD:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.WAITING_FOR_CARD;
                break;
            case CARD_DETECTED:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.CARD_DETECTED;
                break;
            case WAITING_CARD_REMOVAL:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.WAITING_CARD_REMOVAL;
                break;
            case CARD_REMOVED:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.CARD_REMOVED;
                break;
            case TIMEOUT:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.TIMEOUT;
                break;
            case CARD_NOT_SUPPORTED:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.CARD_NOT_SUPPORTED;
                break;
            case MULTIPLE_CARD_DETECTED:
                convertedStatus = com.bbpos.bb03z.l_2.o_2.MULTIPLE_CARD_DETECTED;
                break;
        }
        return convertedStatus;
    }

    /**
     * Unlike most converters, the names differ. Each constant with the SessionError_ prefix maps
     * to an upper-case constant without it, for example SessionError_InvalidVendorToken to
     * INVALID_VENDOR_TOKEN, so a new error needs its own hand-written case.
     */
    public static com.bbpos.bb03z.l_2.r convertSessionError(com.bbpos.bbdevice001.f_2.ah error) {
        com.bbpos.bb03z.l_2.r convertedError = null;
        if (error == null) {
            return null;
        }

        switch (error) {
            case SessionError_FirmwareNotSupported:
                convertedError = com.bbpos.bb03z.l_2.r.FIRMWARE_NOT_SUPPORTED;
                break;
            case SessionError_InvalidSession:
                convertedError = com.bbpos.bb03z.l_2.r.INVALID_SESSION;
                break;
            case SessionError_InvalidVendorToken:
                convertedError = com.bbpos.bb03z.l_2.r.INVALID_VENDOR_TOKEN;
                break;
            case SessionError_SessionNotInitialized:
                convertedError = com.bbpos.bb03z.l_2.r.SESSION_NOT_INITIALIZED;
                break;
        }
        return convertedError;
    }

    /**
     * Maps the seven result codes name for name. The SUCCESS here belongs to a different enum from
     * the SUCCESS handled by convertTagResult.
     */
    public static com.bbpos.bb03z.l_2.w convertResultCode(com.bbpos.bbdevice001.f_2.al code) {
        com.bbpos.bb03z.l_2.w convertedCode = null;
        if (code == null) {
            return null;
        }

        switch (code) {
            case SUCCESS:
                convertedCode = com.bbpos.bb03z.l_2.w.SUCCESS;
                break;
            case VAS_DATA_NOT_FOUND:
                convertedCode = com.bbpos.bb03z.l_2.w.VAS_DATA_NOT_FOUND;
                break;
            case VAS_DATA_NOT_ACTIVATED:
                convertedCode = com.bbpos.bb03z.l_2.w.VAS_DATA_NOT_ACTIVATED;
                break;
            case USER_INTERVENTION_REQUIRED:
                convertedCode = com.bbpos.bb03z.l_2.w.USER_INTERVENTION_REQUIRED;
                break;
            case INCORRECT_COMMAND_DATA:
                convertedCode = com.bbpos.bb03z.l_2.w.INCORRECT_COMMAND_DATA;
                break;
            case UNSUPPORTED_APP_VERSION:
                convertedCode = com.bbpos.bb03z.l_2.w.UNSUPPORTED_APP_VERSION;
                break;
            case NON_VAS_CARD_DETECTED:
                convertedCode = com.bbpos.bb03z.l_2.w.NON_VAS_CARD_DETECTED;
                break;
        }
        return convertedCode;
    }

    /**
     * Maps the seven transaction types name for name. asTransactionType can narrow an Object to
     * the argument type before this is called.
     */
    public static com.bbpos.bbdevice001.f_2.ak convertTransactionType(com.bbpos.bb03z.l_2.v type) {
        com.bbpos.bbdevice001.f_2.ak convertedType = null;
        if (type == null) {
            return null;
        }

        switch (type) {
            case CASHBACK:
                convertedType = com.bbpos.bbdevice001.f_2.ak.CASHBACK;
                break;
            case GOODS:
                convertedType = com.bbpos.bbdevice001.f_2.ak.GOODS;
                break;
            case INQUIRY:
                convertedType = com.bbpos.bbdevice001.f_2.ak.INQUIRY;
                break;
            case PAYMENT:
                convertedType = com.bbpos.bbdevice001.f_2.ak.PAYMENT;
                break;
            case REFUND:
                convertedType = com.bbpos.bbdevice001.f_2.ak.REFUND;
                break;
            case SERVICES:
                convertedType = com.bbpos.bbdevice001.f_2.ak.SERVICES;
                break;
            case TRANSFER:
                convertedType = com.bbpos.bbdevice001.f_2.ak.TRANSFER;
                break;
        }
        return convertedType;
    }

    /**
     * Most constants map name for name, but three are renamed. INVALID_LENGTH becomes
     * LENGTH_INCORRECT, INVALID_TLV_FORMAT becomes TLV_INCORRECT, and BOOTLOADER_NOT_SUPPORTED
     * becomes BOOTLOADER_NOT_SUPPORT. A search by name alone will miss these pairings.
     */
    public static com.bbpos.bb03z.l_2.t convertTagResult(com.bbpos.bbdevice001.f_2.ai tagResult) {
        com.bbpos.bb03z.l_2.t convertedTagResult = null;
        if (tagResult == null) {
            return null;
        }

        switch (tagResult) {
            case SUCCESS:
                convertedTagResult = com.bbpos.bb03z.l_2.t.SUCCESS;
                break;
            case TAG_NOT_FOUND:
                convertedTagResult = com.bbpos.bb03z.l_2.t.TAG_NOT_FOUND;
                break;
            case INVALID_LENGTH:
                convertedTagResult = com.bbpos.bb03z.l_2.t.LENGTH_INCORRECT;
                break;
            case INVALID_TLV_FORMAT:
                convertedTagResult = com.bbpos.bb03z.l_2.t.TLV_INCORRECT;
                break;
            case BOOTLOADER_NOT_SUPPORTED:
                convertedTagResult = com.bbpos.bb03z.l_2.t.BOOTLOADER_NOT_SUPPORT;
                break;
            case TAG_NOT_ALLOWED_TO_ACCESS:
                convertedTagResult = com.bbpos.bb03z.l_2.t.TAG_NOT_ALLOWED_TO_ACCESS;
                break;
            case USER_DEFINED_DATA_NOT_ENALBLED:
                convertedTagResult = com.bbpos.bb03z.l_2.t.USER_DEFINED_DATA_NOT_ENALBLED;
                break;
            case TAG_NOT_WRITTEN_CORRECTLY:
                convertedTagResult = com.bbpos.bb03z.l_2.t.TAG_NOT_WRITTEN_CORRECTLY;
                break;
            case INVALID_VALUE:
                convertedTagResult = com.bbpos.bb03z.l_2.t.INVALID_VALUE;
                break;
        }
        return convertedTagResult;
    }

    /**
     * Inverse of toLegacyEntryMode for the same nine constants. The two methods must gain or lose
     * cases together to stay symmetric.
     */
    public static com.bbpos.bbdevice001.f_2.f_3 toEntryMode(com.bbpos.bb03z.l_2.c_2 entryMode) {
        com.bbpos.bbdevice001.f_2.f_3 convertedEntryMode = null;
        if (entryMode == null) {
            return null;
        }

        switch (entryMode) {
            case INSERT:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.INSERT;
                break;
            case INSERT_OR_TAP:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.INSERT_OR_TAP;
                break;
            case SWIPE:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE;
                break;
            case SWIPE_OR_INSERT:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                break;
            case SWIPE_OR_TAP:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_TAP;
                break;
            case TAP:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.TAP;
                break;
            case MANUAL_PAN_ENTRY:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.MANUAL_PAN_ENTRY;
                break;
            case QR_CODE:
                convertedEntryMode = com.bbpos.bbdevice001.f_2.f_3.QR_CODE;
                break;
        }
        return convertedEntryMode;
    }

    /**
     * Builds a new object of the return type and assigns the seven same-named fields from the
     * argument. fromPublicKeyInfo does the same assignment in the other direction.
     */
    public static com.bbpos.bbdevice001.j_2 toPublicKeyInfo(com.bbpos.bb03z.c_2 key) {
        if (key == null) {
            return null;
        }

        com.bbpos.bbdevice001.j_2 publicKey = new com.bbpos.bbdevice001.j_2();
        publicKey.checksum = key.checksum;
        publicKey.exponent = key.exponent;
        publicKey.index = key.index;
        publicKey.location = key.location;
        publicKey.modulus = key.modulus;
        publicKey.rid = key.rid;
        publicKey.size = key.size;
        return publicKey;
    }

    /**
     * Gives two lower-case hex digits for one byte, using the same +0x100 and substring(1) step as
     * toHex. splitTlvTags uses it to rebuild each tag.
     */
    public static String toHexByte(byte b) {
        return Integer.toString((b & 0xff) + 0x100, 16).substring(1);
    }

    /**
     * Mirror of toPublicKeyInfo. The result has the type that isValidPublicKey and computeKeyHash
     * take.
     */
    public static com.bbpos.bb03z.c_2 fromPublicKeyInfo(com.bbpos.bbdevice001.j_2 key) {
        if (key == null) {
            return null;
        }

        com.bbpos.bb03z.c_2 publicKey = new com.bbpos.bb03z.c_2();
        publicKey.checksum = key.checksum;
        publicKey.exponent = key.exponent;
        publicKey.index = key.index;
        publicKey.location = key.location;
        publicKey.modulus = key.modulus;
        publicKey.rid = key.rid;
        publicKey.size = key.size;
        return publicKey;
    }

    /**
     * Returns the argument itself when it is a String, and null for any other type. A null result
     * therefore does not tell a null argument from a non-string one.
     */
    public static String asString(Object param) {
        String result = null;
        if (param == null) {
            return null;
        }

        try {
            if (param instanceof String) {
                result = (String) param;
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Checks fixed lengths in hex characters first, then that each field decodes as hex. The
     * lengths are twice the byte counts: location and index are 1 byte, rid 5, size 2, checksum
     * 20, and exponent 1 or 3. Modulus has no length rule but must be non-empty, even-length hex.
     * Location, rid, exponent, checksum, size and index must be non-null because length() is
     * called on them, while a null modulus simply fails isHex.
     */
    public static boolean isValidPublicKey(com.bbpos.bb03z.c_2 publicKey) {
        if (publicKey.location.length() != 2) {
            return false;
        } else if (publicKey.rid.length() != 10) {
            return false;
        } else if (publicKey.exponent.length() != 2 && publicKey.exponent.length() != 6) {
            return false;
        } else if (publicKey.checksum.length() != 40) {
            return false;
        } else if (publicKey.size.length() != 4) {
            return false;
        } else if (publicKey.index.length() != 2) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.location)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.rid)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.exponent)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.checksum)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.size)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.index)) {
            return false;
        } else if (!EmvDataUtil.isHex(publicKey.modulus)) {
            return false;
        }
        return true;
    }

    /**
     * @return computed sha1 hash of rid, index, modulus, exponent, lower-cased.
     */
    public static String computeKeyHash(com.bbpos.bb03z.c_2 publicKey) {
        // The fields are joined as hex text and decoded to bytes before hashing, so each must be
        // hex and the total length must be even, or fromHex throws. Size, location and checksum
        // are not part of the input, and reordering the four joined fields changes the hash.
        String result = publicKey.rid + publicKey.index + publicKey.modulus + publicKey.exponent;

        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");
            // SHA-1 yields 20 bytes, which toHex renders as 40 characters, the same length
            // isValidPublicKey requires for checksum.
            result = EmvDataUtil.toHex(md.digest(EmvDataUtil.fromHex(result)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders String, Integer and Long as text and returns null for any other type, such as Short
     * or Double. For example, Long 123L gives "123".
     */
    public static String toStringValue(Object param) {
        String result = null;
        if (param == null) {
            return null;
        }

        try {
            if (param instanceof String) {
                result = (String) param;
            }
            else if (param instanceof java.lang.Integer) {
                result = Integer.toString((Integer) param);
            }
            else if (param instanceof java.lang.Long) {
                result = Long.toString((Long) param);
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Like toStringValue, but also formats Double and Float with their own toString. So 1.5 gives
     * "1.5", while a large double such as 1e10 gives "1.0E10" in scientific form.
     */
    public static String toPlainString(Object param) {
        String result = null;
        if (param == null) {
            return null;
        }

        try {
            if (param instanceof String) {
                result = (String) param;
            }
            else if (param instanceof java.lang.Integer) {
                result = Integer.toString((Integer) param);
            }
            else if (param instanceof java.lang.Long) {
                result = Long.toString((Long) param);
            }
            else if (param instanceof Double) {
                result = Double.toString((Double) param);
            }
            else if (param instanceof Float) {
                result = Float.toString((Float) param);
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds a new table with the same keys and each value passed through convertTagResult.
     * Hashtable rejects null values, so a value for which convertTagResult returns null makes put
     * throw NullPointerException. Every constant that can reach here needs a case there.
     */
    public static Hashtable<String, com.bbpos.bb03z.l_2.t> convertTagResults(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> original) {
        Hashtable<String, com.bbpos.bb03z.l_2.t> tags = new Hashtable<String, com.bbpos.bb03z.l_2.t>();
        Object[] objs = original.keySet().toArray();
        // Sorting only fixes the order of the conversions. The resulting Hashtable does not keep
        // insertion order.
        Arrays.sort(objs);
        for (Object name : objs) {
            tags.put((String) name, EmvDataUtil.convertTagResult(original.get(name)));
        }
        return tags;
    }

    /**
     * Narrows an Object to the transaction-type enum: it returns the same instance if the object
     * is one, and null otherwise.
     */
    public static com.bbpos.bb03z.l_2.v asTransactionType(Object param) {
        com.bbpos.bb03z.l_2.v result = null;
        if (param == null) {
            return null;
        }

        try {
            if (param instanceof com.bbpos.bb03z.l_2.v) {
                result = (com.bbpos.bb03z.l_2.v) param;
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Copies String values unchanged, converts values of the tag-result enum through
     * convertTagResult, and drops entries of any other type, so the result can have fewer keys
     * than the input. The converted values carry the same null restriction as in
     * convertTagResults.
     */
    public static Hashtable<String, Object> convertTagMap(Hashtable<String, Object> tags) {
        Hashtable<String, Object> converted = new Hashtable<String, Object>();
        Object[] objs = tags.keySet().toArray();
        Arrays.sort(objs);
        for (Object name : objs) {
            if (tags.get(name) instanceof String) {
                converted.put((String) name, (String) tags.get(name));
            } else if (tags.get(name) instanceof com.bbpos.bbdevice001.f_2.ai) {
                converted.put((String) name, EmvDataUtil.convertTagResult((com.bbpos.bbdevice001.f_2.ai) tags.get(name)));
            }
        }
        return converted;
    }

    /**
     * Validates a table of public-key fields by name, matching keys case-insensitively. For the
     * six fixed-size fields, the expected byte count is doubled into a character count, so rid
     * must be 10 hex characters. Exponent expects 3 bytes when its value is 6 characters long and
     * 1 byte otherwise, so "010001" passes while a 4-character exponent is compared to 2 and
     * fails. Modulus is only checked to be hex, and keys with any other name are ignored.
     */
    public static boolean isValidTagSet(Hashtable<String, String> tags) {
        Object[] objs = tags.keySet().toArray();
        // Sorting fixes which key is checked first. The boolean outcome does not depend on it,
        // because any failure returns false at once.
        Arrays.sort(objs);
        for (Object name : objs) {
            String value = tags.get(name);

            int length = 0;
            // passedLengthCheck only marks that a fixed length was set for this key. The check
            // itself runs after the name chain.
            boolean passedLengthCheck = false;
            if (((String) name).equalsIgnoreCase("location")) {
                length = 1;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("rid")) {
                length = 5;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("exponent")) {
                length = value.length() == 6 ? 3 : 1;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("checksum")) {
                length = 20;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("size")) {
                length = 2;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("index")) {
                length = 1;
                passedLengthCheck = true;
            } else if (((String) name).equalsIgnoreCase("modulus")) {
                // Modulus has no fixed size, so it skips the length step and is rejected only if
                // isHex fails, which also rejects an empty value.
                if (!EmvDataUtil.isHex(value)) {
                    return false;
                }
            }
            if (passedLengthCheck) {
                // The length is tested before the hex content, and both must hold. For example,
                // "0G" has the right length for location but then fails isHex.
                if (value.length() != length * 2) {
                    return false;
                } else if (!EmvDataUtil.isHex(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    static {
        // The static initializer loads every entry once, when the class is initialized and before
        // any caller can read the table. Lookups go by key, so the order of the puts has no effect
        // on the result.
        categoryByCode.put("0108", 0);
        categoryByCode.put("0152", 0);
        categoryByCode.put("0174", 0);
        categoryByCode.put("0218", 0);
        categoryByCode.put("0262", 0);
        categoryByCode.put("0324", 0);
        categoryByCode.put("0352", 0);
        categoryByCode.put("0392", 0);
        categoryByCode.put("0410", 0);
        categoryByCode.put("0548", 0);
        categoryByCode.put("0600", 0);
        categoryByCode.put("0646", 0);
        categoryByCode.put("0704", 0);
        categoryByCode.put("0800", 0);
        categoryByCode.put("0940", 0);
        categoryByCode.put("0950", 0);
        categoryByCode.put("0952", 0);
        categoryByCode.put("0953", 0);
        categoryByCode.put("0974", 0);
        categoryByCode.put("0990", 0);
        // Keys are plain strings, so "0008" and "8" are different keys, and a caller must pad a
        // code to four characters before calling get.
        categoryByCode.put("0008", 2);
        categoryByCode.put("0012", 2);
        categoryByCode.put("0032", 2);
        categoryByCode.put("0036", 2);
        categoryByCode.put("0044", 2);
        categoryByCode.put("0050", 2);
        categoryByCode.put("0051", 2);
        categoryByCode.put("0052", 2);
        categoryByCode.put("0060", 2);
        categoryByCode.put("0064", 2);
        categoryByCode.put("0068", 2);
        categoryByCode.put("0072", 2);
        categoryByCode.put("0084", 2);
        categoryByCode.put("0090", 2);
        categoryByCode.put("0096", 2);
        categoryByCode.put("0104", 2);
        categoryByCode.put("0116", 2);
        categoryByCode.put("0124", 2);
        categoryByCode.put("0132", 2);
        categoryByCode.put("0136", 2);
        categoryByCode.put("0144", 2);
        categoryByCode.put("0156", 2);
        categoryByCode.put("0170", 2);
        categoryByCode.put("0188", 2);
        categoryByCode.put("0191", 2);
        categoryByCode.put("0192", 2);
        categoryByCode.put("0203", 2);
        categoryByCode.put("0208", 2);
        categoryByCode.put("0214", 2);
        categoryByCode.put("0222", 2);
        categoryByCode.put("0230", 2);
        categoryByCode.put("0232", 2);
        categoryByCode.put("0238", 2);
        categoryByCode.put("0242", 2);
        categoryByCode.put("0270", 2);
        categoryByCode.put("0292", 2);
        categoryByCode.put("0320", 2);
        categoryByCode.put("0328", 2);
        categoryByCode.put("0332", 2);
        categoryByCode.put("0340", 2);
        categoryByCode.put("0344", 2);
        categoryByCode.put("0348", 2);
        categoryByCode.put("0356", 2);
        categoryByCode.put("0360", 2);
        categoryByCode.put("0364", 2);
        categoryByCode.put("0376", 2);
        categoryByCode.put("0388", 2);
        categoryByCode.put("0398", 2);
        categoryByCode.put("0404", 2);
        categoryByCode.put("0408", 2);
        categoryByCode.put("0417", 2);
        categoryByCode.put("0418", 2);
        categoryByCode.put("0422", 2);
        categoryByCode.put("0426", 2);
        categoryByCode.put("0428", 2);
        categoryByCode.put("0430", 2);
        categoryByCode.put("0440", 2);
        categoryByCode.put("0446", 2);
        categoryByCode.put("0454", 2);
        categoryByCode.put("0458", 2);
        categoryByCode.put("0462", 2);
        categoryByCode.put("0478", 2);
        categoryByCode.put("0480", 2);
        categoryByCode.put("0484", 2);
        categoryByCode.put("0496", 2);
        categoryByCode.put("0498", 2);
        categoryByCode.put("0504", 2);
        categoryByCode.put("0516", 2);
        categoryByCode.put("0524", 2);
        categoryByCode.put("0532", 2);
        categoryByCode.put("0533", 2);
        categoryByCode.put("0554", 2);
        categoryByCode.put("0558", 2);
        categoryByCode.put("0566", 2);
        categoryByCode.put("0578", 2);
        categoryByCode.put("0586", 2);
        categoryByCode.put("0590", 2);
        categoryByCode.put("0598", 2);
        categoryByCode.put("0604", 2);
        categoryByCode.put("0608", 2);
        categoryByCode.put("0634", 2);
        categoryByCode.put("0643", 2);
        categoryByCode.put("0654", 2);
        categoryByCode.put("0678", 2);
        categoryByCode.put("0682", 2);
        categoryByCode.put("0690", 2);
        categoryByCode.put("0694", 2);
        categoryByCode.put("0702", 2);
        categoryByCode.put("0706", 2);
        categoryByCode.put("0710", 2);
        categoryByCode.put("0728", 2);
        categoryByCode.put("0748", 2);
        categoryByCode.put("0752", 2);
        categoryByCode.put("0756", 2);
        categoryByCode.put("0760", 2);
        categoryByCode.put("0764", 2);
        categoryByCode.put("0776", 2);
        categoryByCode.put("0780", 2);
        categoryByCode.put("0784", 2);
        categoryByCode.put("0807", 2);
        categoryByCode.put("0818", 2);
        categoryByCode.put("0826", 2);
        categoryByCode.put("0834", 2);
        categoryByCode.put("0840", 2);
        categoryByCode.put("0858", 2);
        categoryByCode.put("0860", 2);
        categoryByCode.put("0882", 2);
        categoryByCode.put("0886", 2);
        categoryByCode.put("0901", 2);
        categoryByCode.put("0931", 2);
        categoryByCode.put("0932", 2);
        categoryByCode.put("0934", 2);
        categoryByCode.put("0936", 2);
        categoryByCode.put("0937", 2);
        categoryByCode.put("0938", 2);
        categoryByCode.put("0941", 2);
        categoryByCode.put("0943", 2);
        categoryByCode.put("0944", 2);
        categoryByCode.put("0946", 2);
        categoryByCode.put("0947", 2);
        categoryByCode.put("0948", 2);
        categoryByCode.put("0949", 2);
        categoryByCode.put("0951", 2);
        categoryByCode.put("0967", 2);
        categoryByCode.put("0968", 2);
        categoryByCode.put("0969", 2);
        categoryByCode.put("0970", 2);
        categoryByCode.put("0971", 2);
        categoryByCode.put("0972", 2);
        categoryByCode.put("0973", 2);
        categoryByCode.put("0975", 2);
        categoryByCode.put("0976", 2);
        categoryByCode.put("0977", 2);
        categoryByCode.put("0978", 2);
        categoryByCode.put("0979", 2);
        categoryByCode.put("0980", 2);
        categoryByCode.put("0981", 2);
        categoryByCode.put("0984", 2);
        categoryByCode.put("0985", 2);
        categoryByCode.put("0986", 2);
        categoryByCode.put("0997", 2);
        categoryByCode.put("0998", 2);
        categoryByCode.put("0933", 2);
        // Category 3 entries follow. Hashtable.put replaces an earlier value for the same key, so
        // a code listed in two groups would keep the category from the later put.
        categoryByCode.put("0048", 3);
        categoryByCode.put("0368", 3);
        categoryByCode.put("0400", 3);
        categoryByCode.put("0414", 3);
        categoryByCode.put("0434", 3);
        categoryByCode.put("0512", 3);
        categoryByCode.put("0788", 3);
        "0123456789ABCDEF".toCharArray();
    }
}
