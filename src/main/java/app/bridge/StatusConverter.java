/*
 * Converts status and mode values between two parallel sets of enum types, and copies a
 * seven-field data object in either direction. Every method is static and stateless and follows
 * one pattern: null in gives null out, otherwise a switch picks the matching target constant.
 * Because result starts null and no switch has a default branch, a source constant with no case
 * also comes back as null. The first three enum methods convert one way and the rest convert the
 * other way; most cases keep the constant's name, while a few rename or merge constants as noted
 * beside them.
 */
package app.bridge;

public class StatusConverter {
    /**
     * Has only two cases. Passing START_WITH_FORCE_ONLINE yields the target constant of the same
     * name, and START yields START. Callers must handle null both for a null argument and for any
     * constant without a case here.
     */
    public static com.bbpos.bb03z.l_2.g_2 mapStartMode(com.bbpos.bbdevice001.f_2.o_2 mode) {
        // This check is needed because switching on a null enum throws NullPointerException;
        // without it a null argument would fail instead of passing through as null.
        if (mode == null) {
            return null;
        }
        com.bbpos.bb03z.l_2.g_2 result = null;
        switch (mode) {
            case START:
                result = com.bbpos.bb03z.l_2.g_2.START;
                break;
            case START_WITH_FORCE_ONLINE:
                result = com.bbpos.bb03z.l_2.g_2.START_WITH_FORCE_ONLINE;
                break;
        }
        return result;
    }

    /**
     * Seven cases, each keeping the constant's name; for example REFUND comes back as the target's
     * REFUND. If a constant is added to the source enum without a matching case here, that value
     * converts to null.
     */
    public static com.bbpos.bb03z.l_2.v mapServiceType(com.bbpos.bbdevice001.f_2.ak type) {
        if (type == null) {
            return null;
        }
        com.bbpos.bb03z.l_2.v result = null;
        switch (type) {
            case CASHBACK:
                result = com.bbpos.bb03z.l_2.v.CASHBACK;
                break;
            case GOODS:
                result = com.bbpos.bb03z.l_2.v.GOODS;
                break;
            case INQUIRY:
                result = com.bbpos.bb03z.l_2.v.INQUIRY;
                break;
            case PAYMENT:
                result = com.bbpos.bb03z.l_2.v.PAYMENT;
                break;
            case REFUND:
                result = com.bbpos.bb03z.l_2.v.REFUND;
                break;
            case SERVICES:
                result = com.bbpos.bb03z.l_2.v.SERVICES;
                break;
            case TRANSFER:
                result = com.bbpos.bb03z.l_2.v.TRANSFER;
                break;
        }
        return result;
    }

    /**
     * Nine cases, each keeping its name, covering INSERT, SWIPE, TAP, their two- and three-way
     * combinations, MANUAL_PAN_ENTRY and QR_CODE. mapEntryModeBack pairs the same nine names in
     * the opposite direction, so a change to one switch needs the matching change in the other to
     * keep round trips intact. For example, SWIPE_OR_TAP becomes the target's SWIPE_OR_TAP, and
     * mapEntryModeBack turns that back into the original SWIPE_OR_TAP.
     */
    public static com.bbpos.bb03z.l_2.c_2 mapEntryMode(com.bbpos.bbdevice001.f_2.f_3 mode) {
        if (mode == null) {
            return null;
        }
        com.bbpos.bb03z.l_2.c_2 result = null;
        switch (mode) {
            case INSERT:
                result = com.bbpos.bb03z.l_2.c_2.INSERT;
                break;
            case SWIPE:
                result = com.bbpos.bb03z.l_2.c_2.SWIPE;
                break;
            case SWIPE_OR_INSERT:
                result = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT;
                break;
            case TAP:
                result = com.bbpos.bb03z.l_2.c_2.TAP;
                break;
            case SWIPE_OR_TAP:
                result = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_TAP;
                break;
            case INSERT_OR_TAP:
                result = com.bbpos.bb03z.l_2.c_2.INSERT_OR_TAP;
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                result = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT_OR_TAP;
                break;
            case MANUAL_PAN_ENTRY:
                result = com.bbpos.bb03z.l_2.c_2.MANUAL_PAN_ENTRY;
                break;
            case QR_CODE:
                result = com.bbpos.bb03z.l_2.c_2.QR_CODE;
                break;
        }
        return result;
    }

    /**
     * Seventeen cases, all keeping the constant's name, so every mapped outcome keeps its identity
     * on the other side.
     */
    public static com.bbpos.bbdevice001.f_2.aj mapOutcome(com.bbpos.bb03z.l_2.u outcome) {
        if (outcome == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.aj result = null;
        switch (outcome) {
            case APPLICATION_BLOCKED:
                result = com.bbpos.bbdevice001.f_2.aj.APPLICATION_BLOCKED;
                break;
            case APPROVED:
                result = com.bbpos.bbdevice001.f_2.aj.APPROVED;
                break;
            // Kept as its own result rather than merged with the separate CANCELED and TIMEOUT
            // cases further down, so the three stay distinguishable after conversion.
            case CANCELED_OR_TIMEOUT:
                result = com.bbpos.bbdevice001.f_2.aj.CANCELED_OR_TIMEOUT;
                break;
            case CAPK_FAIL:
                result = com.bbpos.bbdevice001.f_2.aj.CAPK_FAIL;
                break;
            case CARD_BLOCKED:
                result = com.bbpos.bbdevice001.f_2.aj.CARD_BLOCKED;
                break;
            case CARD_NOT_SUPPORTED:
                result = com.bbpos.bbdevice001.f_2.aj.CARD_NOT_SUPPORTED;
                break;
            case CONDITION_NOT_SATISFIED:
                result = com.bbpos.bbdevice001.f_2.aj.CONDITION_NOT_SATISFIED;
                break;
            case DECLINED:
                result = com.bbpos.bbdevice001.f_2.aj.DECLINED;
                break;
            case DEVICE_ERROR:
                result = com.bbpos.bbdevice001.f_2.aj.DEVICE_ERROR;
                break;
            case ICC_CARD_REMOVED:
                result = com.bbpos.bbdevice001.f_2.aj.ICC_CARD_REMOVED;
                break;
            case INVALID_ICC_DATA:
                result = com.bbpos.bbdevice001.f_2.aj.INVALID_ICC_DATA;
                break;
            case MISSING_MANDATORY_DATA:
                result = com.bbpos.bbdevice001.f_2.aj.MISSING_MANDATORY_DATA;
                break;
            case NOT_ICC:
                result = com.bbpos.bbdevice001.f_2.aj.NOT_ICC;
                break;
            case NO_EMV_APPS:
                result = com.bbpos.bbdevice001.f_2.aj.NO_EMV_APPS;
                break;
            case TERMINATED:
                result = com.bbpos.bbdevice001.f_2.aj.TERMINATED;
                break;
            case CANCELED:
                result = com.bbpos.bbdevice001.f_2.aj.CANCELED;
                break;
            case TIMEOUT:
                result = com.bbpos.bbdevice001.f_2.aj.TIMEOUT;
                break;
        }
        return result;
    }

    /**
     * Ten source constants map onto nine distinct targets. Most keep their name, but NONE becomes
     * NO_CARD, and both MCR and TRACK2_ONLY become MCR, so a caller holding MCR cannot tell which
     * of the two it came from.
     */
    public static com.bbpos.bbdevice001.f_2.g_2 mapCardStatus(com.bbpos.bb03z.l_2.d_2 status) {
        if (status == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.g_2 result = null;
        switch (status) {
            case BAD_SWIPE:
                result = com.bbpos.bbdevice001.f_2.g_2.BAD_SWIPE;
                break;
            case INSERTED_CARD:
                result = com.bbpos.bbdevice001.f_2.g_2.INSERTED_CARD;
                break;
            case MAG_HEAD_FAIL:
                result = com.bbpos.bbdevice001.f_2.g_2.MAG_HEAD_FAIL;
                break;
            case MCR:
                result = com.bbpos.bbdevice001.f_2.g_2.MCR;
                break;
            // The only renamed case in this switch: the source's NONE is called NO_CARD on the
            // target side.
            case NONE:
                result = com.bbpos.bbdevice001.f_2.g_2.NO_CARD;
                break;
            case NOT_ICC:
                result = com.bbpos.bbdevice001.f_2.g_2.NOT_ICC;
                break;
            case TAP_CARD_DETECTED:
                result = com.bbpos.bbdevice001.f_2.g_2.TAP_CARD_DETECTED;
                break;
            // Shares its target with the MCR case above, so TRACK2_ONLY and MCR arrive as the same
            // value.
            case TRACK2_ONLY:
                result = com.bbpos.bbdevice001.f_2.g_2.MCR;
                break;
            case USE_ICC_CARD:
                result = com.bbpos.bbdevice001.f_2.g_2.USE_ICC_CARD;
                break;
            case MANUAL_PAN_ENTRY:
                result = com.bbpos.bbdevice001.f_2.g_2.MANUAL_PAN_ENTRY;
                break;
        }
        return result;
    }

    /**
     * Thirteen source codes map onto nine distinct targets. CASHBACK_NOT_SUPPORTED and the three
     * extra INPUT_ variants are folded into INPUT_INVALID together with INPUT_INVALID itself, so
     * five inputs share that one result. The remaining codes keep their names.
     */
    public static com.bbpos.bbdevice001.f_2.t mapErrorCode(com.bbpos.bb03z.l_2.m_2 code) {
        if (code == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.t result = null;
        switch (code) {
            // Becomes INPUT_INVALID rather than a cashback-specific code, so after conversion it
            // looks like any other input error.
            case CASHBACK_NOT_SUPPORTED:
                result = com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
                break;
            case CMD_NOT_AVAILABLE:
                result = com.bbpos.bbdevice001.f_2.t.CMD_NOT_AVAILABLE;
                break;
            case COMM_ERROR:
                result = com.bbpos.bbdevice001.f_2.t.COMM_ERROR;
                break;
            case CRC_ERROR:
                result = com.bbpos.bbdevice001.f_2.t.CRC_ERROR;
                break;
            case DEVICE_BUSY:
                result = com.bbpos.bbdevice001.f_2.t.DEVICE_BUSY;
                break;
            case FAIL_TO_START_AUDIO:
                result = com.bbpos.bbdevice001.f_2.t.FAIL_TO_START_AUDIO;
                break;
            case INPUT_INVALID:
                result = com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
                break;
            // This case and the next two give a finer reason than the target keeps; after
            // conversion only INPUT_INVALID remains, and the detail is lost.
            case INPUT_INVALID_FORMAT:
                result = com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
                break;
            case INPUT_OUT_OF_RANGE:
                result = com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
                break;
            case INPUT_ZERO_VALUES:
                result = com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
                break;
            case TIMEOUT:
                result = com.bbpos.bbdevice001.f_2.t.TIMEOUT;
                break;
            case UNKNOWN:
                result = com.bbpos.bbdevice001.f_2.t.UNKNOWN;
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                result = com.bbpos.bbdevice001.f_2.t.VOLUME_WARNING_NOT_ACCEPTED;
                break;
        }
        return result;
    }

    /**
     * Nine cases. Three are renamed as they are mapped: LENGTH_INCORRECT becomes INVALID_LENGTH,
     * TLV_INCORRECT becomes INVALID_TLV_FORMAT, and BOOTLOADER_NOT_SUPPORT becomes
     * BOOTLOADER_NOT_SUPPORTED. The other six are spelled identically on both sides.
     */
    public static com.bbpos.bbdevice001.f_2.ai mapTlvStatus(com.bbpos.bb03z.l_2.t status) {
        if (status == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.ai result = null;
        switch (status) {
            case LENGTH_INCORRECT:
                result = com.bbpos.bbdevice001.f_2.ai.INVALID_LENGTH;
                break;
            case SUCCESS:
                result = com.bbpos.bbdevice001.f_2.ai.SUCCESS;
                break;
            case TAG_NOT_FOUND:
                result = com.bbpos.bbdevice001.f_2.ai.TAG_NOT_FOUND;
                break;
            case TLV_INCORRECT:
                result = com.bbpos.bbdevice001.f_2.ai.INVALID_TLV_FORMAT;
                break;
            // The target name carries a trailing D that the source name lacks, so a search by the
            // source name will not find this constant on the target side.
            case BOOTLOADER_NOT_SUPPORT:
                result = com.bbpos.bbdevice001.f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                break;
            case TAG_NOT_ALLOWED_TO_ACCESS:
                result = com.bbpos.bbdevice001.f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                break;
            case USER_DEFINED_DATA_NOT_ENALBLED:
                result = com.bbpos.bbdevice001.f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                break;
            case TAG_NOT_WRITTEN_CORRECTLY:
                result = com.bbpos.bbdevice001.f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                break;
            case INVALID_VALUE:
                result = com.bbpos.bbdevice001.f_2.ai.INVALID_VALUE;
                break;
        }
        return result;
    }

    /**
     * Two cases, INTERRUPTED and PHONE_NOT_SUPPORTED, each mapped to the target constant of the
     * same name.
     */
    public static com.bbpos.bbdevice001.f_2.c_2 mapInterruptCode(com.bbpos.bb03z.l_2.a code) {
        if (code == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.c_2 result = null;
        switch (code) {
            case INTERRUPTED:
                result = com.bbpos.bbdevice001.f_2.c_2.INTERRUPTED;
                break;
            case PHONE_NOT_SUPPORTED:
                result = com.bbpos.bbdevice001.f_2.c_2.PHONE_NOT_SUPPORTED;
                break;
        }
        return result;
    }

    /**
     * Covers only CRITICALLY_LOW and LOW; for example, LOW returns the target's LOW.
     */
    public static com.bbpos.bbdevice001.f_2.e_2 mapBatteryLevel(com.bbpos.bb03z.l_2.b_2 level) {
        if (level == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.e_2 result = null;
        switch (level) {
            case CRITICALLY_LOW:
                result = com.bbpos.bbdevice001.f_2.e_2.CRITICALLY_LOW;
                break;
            case LOW:
                result = com.bbpos.bbdevice001.f_2.e_2.LOW;
                break;
        }
        return result;
    }

    /**
     * Works opposite to mapEntryMode over the same nine constants. For each of them
     * mapEntryModeBack(mapEntryMode(x)) returns x, and the reverse composition holds too, because
     * both switches pair the names one to one.
     */
    public static com.bbpos.bbdevice001.f_2.f_3 mapEntryModeBack(com.bbpos.bb03z.l_2.c_2 mode) {
        if (mode == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.f_3 result = null;
        switch (mode) {
            case INSERT:
                result = com.bbpos.bbdevice001.f_2.f_3.INSERT;
                break;
            case SWIPE:
                result = com.bbpos.bbdevice001.f_2.f_3.SWIPE;
                break;
            case SWIPE_OR_INSERT:
                result = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
                break;
            case TAP:
                result = com.bbpos.bbdevice001.f_2.f_3.TAP;
                break;
            case SWIPE_OR_TAP:
                result = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_TAP;
                break;
            case INSERT_OR_TAP:
                result = com.bbpos.bbdevice001.f_2.f_3.INSERT_OR_TAP;
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                result = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                break;
            case MANUAL_PAN_ENTRY:
                result = com.bbpos.bbdevice001.f_2.f_3.MANUAL_PAN_ENTRY;
                break;
            case QR_CODE:
                result = com.bbpos.bbdevice001.f_2.f_3.QR_CODE;
                break;
        }
        return result;
    }

    /**
     * Forty-one cases, each mapped to the target constant of the same name, so a displayed prompt
     * or result keeps its identity across the conversion.
     */
    public static com.bbpos.bbdevice001.f_2.n_2 mapDisplayMessage(com.bbpos.bb03z.l_2.f_2 message) {
        if (message == null) {
            return null;
        }
        com.bbpos.bbdevice001.f_2.n_2 result = null;
        switch (message) {
            case AMOUNT:
                result = com.bbpos.bbdevice001.f_2.n_2.AMOUNT;
                break;
            case AMOUNT_OK_OR_NOT:
                result = com.bbpos.bbdevice001.f_2.n_2.AMOUNT_OK_OR_NOT;
                break;
            case APPROVED:
                result = com.bbpos.bbdevice001.f_2.n_2.APPROVED;
                break;
            case APPROVED_PLEASE_SIGN:
                result = com.bbpos.bbdevice001.f_2.n_2.APPROVED_PLEASE_SIGN;
                break;
            case AUTHORISING:
                result = com.bbpos.bbdevice001.f_2.n_2.AUTHORISING;
                break;
            case CALL_YOUR_BANK:
                result = com.bbpos.bbdevice001.f_2.n_2.CALL_YOUR_BANK;
                break;
            case CANCEL_OR_ENTER:
                result = com.bbpos.bbdevice001.f_2.n_2.CANCEL_OR_ENTER;
                break;
            case CAPK_LOADING_FAILED:
                result = com.bbpos.bbdevice001.f_2.n_2.CAPK_LOADING_FAILED;
                break;
            case CARD_ERROR:
                result = com.bbpos.bbdevice001.f_2.n_2.CARD_ERROR;
                break;
            case DECLINED:
                result = com.bbpos.bbdevice001.f_2.n_2.DECLINED;
                break;
            case ENTER_AMOUNT:
                result = com.bbpos.bbdevice001.f_2.n_2.ENTER_AMOUNT;
                break;
            case ENTER_PIN:
                result = com.bbpos.bbdevice001.f_2.n_2.ENTER_PIN;
                break;
            case INCORRECT_PIN:
                result = com.bbpos.bbdevice001.f_2.n_2.INCORRECT_PIN;
                break;
            case INSERT_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.INSERT_CARD;
                break;
            case INSERT_OR_SWIPE_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.INSERT_OR_SWIPE_CARD;
                break;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                break;
            case INSERT_OR_TAP_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.INSERT_OR_TAP_CARD;
                break;
            case LAST_PIN_TRY:
                result = com.bbpos.bbdevice001.f_2.n_2.LAST_PIN_TRY;
                break;
            case MULTIPLE_CARDS_DETECTED:
                result = com.bbpos.bbdevice001.f_2.n_2.MULTIPLE_CARDS_DETECTED;
                break;
            case NOT_ACCEPTED:
                result = com.bbpos.bbdevice001.f_2.n_2.NOT_ACCEPTED;
                break;
            case ONLINE_REQUIRED:
                result = com.bbpos.bbdevice001.f_2.n_2.ONLINE_REQUIRED;
                break;
            case PIN_OK:
                result = com.bbpos.bbdevice001.f_2.n_2.PIN_OK;
                break;
            case PLEASE_WAIT:
                result = com.bbpos.bbdevice001.f_2.n_2.PLEASE_WAIT;
                break;
            case PRESENT_ONLY_ONE_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.PRESENT_ONLY_ONE_CARD;
                break;
            case PROCESSING:
                result = com.bbpos.bbdevice001.f_2.n_2.PROCESSING;
                break;
            case PROCESSING_ERROR:
                result = com.bbpos.bbdevice001.f_2.n_2.PROCESSING_ERROR;
                break;
            case REFER_TO_YOUR_PAYMENT_DEVICE:
                result = com.bbpos.bbdevice001.f_2.n_2.REFER_TO_YOUR_PAYMENT_DEVICE;
                break;
            case REMOVE_CARD:
                result = com.bbpos.bbdevice001.f_2.n_2.REMOVE_CARD;
                break;
            case SELECT_ACCOUNT:
                result = com.bbpos.bbdevice001.f_2.n_2.SELECT_ACCOUNT;
                break;
            case TAP_CARD_AGAIN:
                result = com.bbpos.bbdevice001.f_2.n_2.TAP_CARD_AGAIN;
                break;
            case TRANSACTION_TERMINATED:
                result = com.bbpos.bbdevice001.f_2.n_2.TRANSACTION_TERMINATED;
                break;
            case TRY_AGAIN:
                result = com.bbpos.bbdevice001.f_2.n_2.TRY_AGAIN;
                break;
            case TRY_ANOTHER_INTERFACE:
                result = com.bbpos.bbdevice001.f_2.n_2.TRY_ANOTHER_INTERFACE;
                break;
            case USE_CHIP_READER:
                result = com.bbpos.bbdevice001.f_2.n_2.USE_CHIP_READER;
                break;
            case USE_MAG_STRIPE:
                result = com.bbpos.bbdevice001.f_2.n_2.USE_MAG_STRIPE;
                break;
            case WELCOME:
                result = com.bbpos.bbdevice001.f_2.n_2.WELCOME;
                break;
            // From here to the end the cases are not in alphabetical order. Order has no effect on
            // which case a switch selects, so new cases can go anywhere in the list.
            case TIMEOUT:
                result = com.bbpos.bbdevice001.f_2.n_2.TIMEOUT;
                break;
            case APPLICATION_EXPIRED:
                result = com.bbpos.bbdevice001.f_2.n_2.APPLICATION_EXPIRED;
                break;
            case FINAL_CONFIRM:
                result = com.bbpos.bbdevice001.f_2.n_2.FINAL_CONFIRM;
                break;
            case SHOW_THANK_YOU:
                result = com.bbpos.bbdevice001.f_2.n_2.SHOW_THANK_YOU;
                break;
            case PIN_TRY_LIMIT_EXCEEDED:
                result = com.bbpos.bbdevice001.f_2.n_2.PIN_TRY_LIMIT_EXCEEDED;
                break;
        }
        return result;
    }
    
    /**
     * Builds a new target object and assigns seven fields from the source by direct assignment:
     * checksum, exponent, index, location, modulus, rid and size. copyFromDeviceCapk does the same
     * in the other direction, so a field added to both classes needs a line in each method to
     * survive a round trip.
     */
    public static com.bbpos.bbdevice001.j_2 copyToDeviceCapk(com.bbpos.bb03z.c_2 source) {
        if (source == null)
            return null;
        com.bbpos.bbdevice001.j_2 copy = new com.bbpos.bbdevice001.j_2();
        copy.checksum = source.checksum;
        copy.exponent = source.exponent;
        copy.index = source.index;
        copy.location = source.location;
        copy.modulus = source.modulus;
        copy.rid = source.rid;
        copy.size = source.size;
        return copy;
    }

    /**
     * Mirrors copyToDeviceCapk with the same seven fields and the classes swapped; a null source
     * again gives null rather than an empty object.
     */
    public static com.bbpos.bb03z.c_2 copyFromDeviceCapk(com.bbpos.bbdevice001.j_2 source) {
        if (source == null)
            return null;
        com.bbpos.bb03z.c_2 copy = new com.bbpos.bb03z.c_2();
        copy.checksum = source.checksum;
        copy.exponent = source.exponent;
        copy.index = source.index;
        copy.location = source.location;
        copy.modulus = source.modulus;
        copy.rid = source.rid;
        copy.size = source.size;
        return copy;
    }
}
