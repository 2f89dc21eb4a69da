/*
 * Translates constants one at a time between the nested enums of BBDeviceController and the enums
 * in package com.bbpos.bbdevice001.f_2, most methods going from BBDeviceController toward f_2 and
 * a few going the other way, plus one helper that converts a whole array. Every method is static
 * and keeps no state, so there is nothing shared between calls and no required call order. Each
 * method maps a null argument to null, and any constant without an explicit case to null through
 * its default branch, so callers must null-check the result. Matching uses explicit case labels,
 * never name() or ordinal, so reordering constants in either enum changes nothing, but a newly
 * added constant needs its own case or it comes back as null.
 */
package app.bridge;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * EnumConverter - enum mappings between SDK 2 (com.bbpos.bbdevice001.f_2.*) and SDK 3 (BBDeviceController), in both directions.
 *
 * Each converter is an independent method.
 */
public class EnumConverter {

    /** SDK 3 TransactionResult -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.aj convertTransactionResult( BBDeviceController.TransactionResult sdk3) {
        // A null argument returns null at once, before the switch is reached. Switching on a null
        // enum reference throws NullPointerException, so every converter here keeps this guard
        // first.
        if (sdk3 == null) return null;
        // Each case returns the f_2 aj constant of the same spelling, so a result such as TIMEOUT
        // stays distinct from CANCELED and from CANCELED_OR_TIMEOUT instead of being merged with
        // them.
        switch (sdk3) {
            case APPROVED:                return com.bbpos.bbdevice001.f_2.aj.APPROVED;
            case DECLINED:                return com.bbpos.bbdevice001.f_2.aj.DECLINED;
            case CANCELED_OR_TIMEOUT:     return com.bbpos.bbdevice001.f_2.aj.CANCELED_OR_TIMEOUT;
            case CAPK_FAIL:               return com.bbpos.bbdevice001.f_2.aj.CAPK_FAIL;
            case SELECT_APP_FAIL:         return com.bbpos.bbdevice001.f_2.aj.SELECT_APP_FAIL;
            case DEVICE_ERROR:            return com.bbpos.bbdevice001.f_2.aj.DEVICE_ERROR;
            case CARD_NOT_SUPPORTED:      return com.bbpos.bbdevice001.f_2.aj.CARD_NOT_SUPPORTED;
            case MISSING_MANDATORY_DATA:  return com.bbpos.bbdevice001.f_2.aj.MISSING_MANDATORY_DATA;
            case CARD_BLOCKED:            return com.bbpos.bbdevice001.f_2.aj.CARD_BLOCKED;
            case APPLICATION_BLOCKED:     return com.bbpos.bbdevice001.f_2.aj.APPLICATION_BLOCKED;
            case INVALID_ICC_DATA:        return com.bbpos.bbdevice001.f_2.aj.INVALID_ICC_DATA;
            case NOT_ICC:                 return com.bbpos.bbdevice001.f_2.aj.NOT_ICC;
            case NO_EMV_APPS:             return com.bbpos.bbdevice001.f_2.aj.NO_EMV_APPS;
            case ICC_CARD_REMOVED:        return com.bbpos.bbdevice001.f_2.aj.ICC_CARD_REMOVED;
            case TERMINATED:              return com.bbpos.bbdevice001.f_2.aj.TERMINATED;
            case TIMEOUT:                 return com.bbpos.bbdevice001.f_2.aj.TIMEOUT;
            case CANCELED:                return com.bbpos.bbdevice001.f_2.aj.CANCELED;
            case CONDITION_NOT_SATISFIED: return com.bbpos.bbdevice001.f_2.aj.CONDITION_NOT_SATISFIED;
            // Any TransactionResult constant not listed above lands here and yields null. The
            // caller then sees the same value it would get for a null input, so the two cases
            // cannot be told apart from the return value alone.
            default:                      return null;
        }
    }

    /** SDK 3 BBDeviceController.Error -> SDK 2 t */
    public static com.bbpos.bbdevice001.f_2.t convertError( BBDeviceController.Error sdk3) {
        // Same null guard as the other converters: null in gives null out, and the switch below
        // never sees a null reference.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case COMM_ERROR:                                   return com.bbpos.bbdevice001.f_2.t.COMM_ERROR;
            case TIMEOUT:                                      return com.bbpos.bbdevice001.f_2.t.TIMEOUT;
            case DEVICE_BUSY:                                  return com.bbpos.bbdevice001.f_2.t.DEVICE_BUSY;
            // Four source constants collapse onto t.INPUT_INVALID: INPUT_OUT_OF_RANGE,
            // INPUT_INVALID, INPUT_INVALID_FORMAT and CASHBACK_NOT_SUPPORTED. For example,
            // convertError(INPUT_OUT_OF_RANGE) and convertError(CASHBACK_NOT_SUPPORTED) both
            // return t.INPUT_INVALID, so the distinction is lost after conversion and cannot be
            // recovered from the result.
            case INPUT_OUT_OF_RANGE:                           return com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
            case INPUT_INVALID:                                return com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
            case INPUT_INVALID_FORMAT:                         return com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
            case CMD_NOT_AVAILABLE:                            return com.bbpos.bbdevice001.f_2.t.CMD_NOT_AVAILABLE;
            case UNKNOWN:                                      return com.bbpos.bbdevice001.f_2.t.UNKNOWN;
            case FAIL_TO_START_AUDIO:                          return com.bbpos.bbdevice001.f_2.t.FAIL_TO_START_AUDIO;
            // The names differ across this boundary: BBDeviceController's FAIL_TO_START_BT becomes
            // t.FAIL_TO_START_BTV2. Matching by name() would therefore not find it, which is one
            // reason every pair here is spelled out as an explicit case.
            case FAIL_TO_START_BT:                             return com.bbpos.bbdevice001.f_2.t.FAIL_TO_START_BTV2;
            case COMM_LINK_UNINITIALIZED:                      return com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED;
            case BTV4_NOT_SUPPORTED:                           return com.bbpos.bbdevice001.f_2.t.BTV4_NOT_SUPPORTED;
            case FAIL_TO_START_SERIAL:                         return com.bbpos.bbdevice001.f_2.t.FAIL_TO_START_SERIAL;
            // Another renamed pair: INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE maps to
            // t.INVALID_FUNCTION_IN_CURRENT_MODE, the shorter name on the f_2 side.
            case INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE:  return com.bbpos.bbdevice001.f_2.t.INVALID_FUNCTION_IN_CURRENT_MODE;
            case CRC_ERROR:                                    return com.bbpos.bbdevice001.f_2.t.CRC_ERROR;
            // CASHBACK_NOT_SUPPORTED has no same-named target and is folded into t.INPUT_INVALID
            // together with the three input errors above.
            case CASHBACK_NOT_SUPPORTED:                       return com.bbpos.bbdevice001.f_2.t.INPUT_INVALID;
            // Error constants without a case, if there are any, return null rather than t.UNKNOWN.
            // Only BBDeviceController's own UNKNOWN maps to t.UNKNOWN.
            default:                                           return null;
        }
    }

    /** SDK 2 ak -> SDK 3 TransactionType */
    public static BBDeviceController.TransactionType convertTransactionType( com.bbpos.bbdevice001.f_2.ak sdk2) {
        // Converts in the opposite direction, from an f_2 ak constant to
        // BBDeviceController.TransactionType, with the same null-in, null-out guard as the other
        // methods.
        if (sdk2 == null) return null;
        switch (sdk2) {
            case GOODS:    return BBDeviceController.TransactionType.GOODS;
            case PAYMENT:  return BBDeviceController.TransactionType.PAYMENT;
            case CASHBACK: return BBDeviceController.TransactionType.CASHBACK;
            case INQUIRY:  return BBDeviceController.TransactionType.INQUIRY;
            case REVERSAL: return BBDeviceController.TransactionType.REVERSAL;
            case REFUND:   return BBDeviceController.TransactionType.REFUND;
            case SERVICES: return BBDeviceController.TransactionType.SERVICES;
            case TRANSFER: return BBDeviceController.TransactionType.TRANSFER;
            case VOID:     return BBDeviceController.TransactionType.VOID;
            // An ak constant outside these nine cases yields null, which a caller passing the
            // result onward receives as if it had passed no transaction type at all.
            default:       return null;
        }
    }

    /** SDK 3 CheckCardMode -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.f_3 convertCheckCardMode( BBDeviceController.CheckCardMode sdk3) {
        // Null guard for the BBDeviceController-to-f_3 direction. The inverse method below handles
        // f_3-to-BBDeviceController with the same set of cases.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case SWIPE:                 return com.bbpos.bbdevice001.f_2.f_3.SWIPE;
            case INSERT:                return com.bbpos.bbdevice001.f_2.f_3.INSERT;
            case TAP:                   return com.bbpos.bbdevice001.f_2.f_3.TAP;
            case SWIPE_OR_INSERT:       return com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
            case SWIPE_OR_TAP:          return com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_TAP;
            case INSERT_OR_TAP:         return com.bbpos.bbdevice001.f_2.f_3.INSERT_OR_TAP;
            // The combined modes map to combined modes with identical spelling. For example,
            // SWIPE_OR_INSERT_OR_TAP stays one constant on both sides and is never split into
            // separate modes.
            case SWIPE_OR_INSERT_OR_TAP: return com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
            case MANUAL_PAN_ENTRY:      return com.bbpos.bbdevice001.f_2.f_3.MANUAL_PAN_ENTRY;
            case QR_CODE:               return com.bbpos.bbdevice001.f_2.f_3.QR_CODE;
            // CheckCardMode constants without a case return null.
            default:                        return null;
        }
    }

    /** SDK 2 f_3 -> SDK 3 CheckCardMode */
    public static BBDeviceController.CheckCardMode convertCheckCardModeToSDK3( com.bbpos.bbdevice001.f_2.f_3 sdk2) {
        // Inverse of convertCheckCardMode: the same nine pairs read the other way, so for any of
        // those nine constants a round trip through both methods returns the constant it started
        // from.
        if (sdk2 == null) return null;
        switch (sdk2) {
            case INSERT:                return BBDeviceController.CheckCardMode.INSERT;
            case SWIPE:                 return BBDeviceController.CheckCardMode.SWIPE;
            case SWIPE_OR_INSERT:       return BBDeviceController.CheckCardMode.SWIPE_OR_INSERT;
            case TAP:                   return BBDeviceController.CheckCardMode.TAP;
            case SWIPE_OR_TAP:          return BBDeviceController.CheckCardMode.SWIPE_OR_TAP;
            case INSERT_OR_TAP:         return BBDeviceController.CheckCardMode.INSERT_OR_TAP;
            case SWIPE_OR_INSERT_OR_TAP: return BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
            case MANUAL_PAN_ENTRY:      return BBDeviceController.CheckCardMode.MANUAL_PAN_ENTRY;
            case QR_CODE:               return BBDeviceController.CheckCardMode.QR_CODE;
            // Only the listed f_3 constants survive a round trip. Any other constant returns null
            // here and cannot be converted back.
            default:                        return null;
        }
    }


    /** SDK 3 CheckCardResult -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.g_2 convertCheckCardResult( BBDeviceController.CheckCardResult sdk3) {
        // Null guard for the CheckCardResult conversion, which gives the g_2 constant for a
        // detected card state.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case NO_CARD:            return com.bbpos.bbdevice001.f_2.g_2.NO_CARD;
            // The one renamed pair in this method: BBDeviceController's MSR maps to g_2.MCR. All
            // other cases keep their spelling.
            case MSR:                return com.bbpos.bbdevice001.f_2.g_2.MCR;
            case TAP_CARD_DETECTED:  return com.bbpos.bbdevice001.f_2.g_2.TAP_CARD_DETECTED;
            case MAG_HEAD_FAIL:      return com.bbpos.bbdevice001.f_2.g_2.MAG_HEAD_FAIL;
            case USE_ICC_CARD:       return com.bbpos.bbdevice001.f_2.g_2.USE_ICC_CARD;
            case NOT_ICC:            return com.bbpos.bbdevice001.f_2.g_2.NOT_ICC;
            case MANUAL_PAN_ENTRY:   return com.bbpos.bbdevice001.f_2.g_2.MANUAL_PAN_ENTRY;
            case BAD_SWIPE:          return com.bbpos.bbdevice001.f_2.g_2.BAD_SWIPE;
            case INSERTED_CARD:      return com.bbpos.bbdevice001.f_2.g_2.INSERTED_CARD;
            // Unlisted CheckCardResult constants yield null, which is the same value returned for
            // a null input.
            default:                     return null;
        }
    }

    /** SDK 2 o_2 -> SDK 3 EmvOption */
    public static BBDeviceController.EmvOption convertEmvOption( com.bbpos.bbdevice001.f_2.o_2 sdk2) {
        // Direction is f_2 to BBDeviceController here. Only START and START_WITH_FORCE_ONLINE are
        // handled.
        if (sdk2 == null) return null;
        switch (sdk2) {
            case START:                    return BBDeviceController.EmvOption.START;
            case START_WITH_FORCE_ONLINE:  return BBDeviceController.EmvOption.START_WITH_FORCE_ONLINE;
            // Any other o_2 constant returns null rather than falling back to START, so the caller
            // decides what happens when there is no matching option.
            default:                       return null;
        }
    }

    /** SDK 3 DisplayText -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.n_2 convertDisplayText( BBDeviceController.DisplayText sdk3) {
        // Null guard for the DisplayText conversion. Most of the cases below keep identical
        // spelling on both sides, with the exceptions marked where they occur.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case APPROVED:                        return com.bbpos.bbdevice001.f_2.n_2.APPROVED;
            case APPROVED_PLEASE_SIGN:            return com.bbpos.bbdevice001.f_2.n_2.APPROVED_PLEASE_SIGN;
            case AUTHORISING:                     return com.bbpos.bbdevice001.f_2.n_2.AUTHORISING;
            case CALL_YOUR_BANK:                  return com.bbpos.bbdevice001.f_2.n_2.CALL_YOUR_BANK;
            case DECLINED:                        return com.bbpos.bbdevice001.f_2.n_2.DECLINED;
            case ENTER_AMOUNT:                    return com.bbpos.bbdevice001.f_2.n_2.ENTER_AMOUNT;
            case ENTER_PIN:                       return com.bbpos.bbdevice001.f_2.n_2.ENTER_PIN;
            case INCORRECT_PIN:                   return com.bbpos.bbdevice001.f_2.n_2.INCORRECT_PIN;
            case INSERT_CARD:                     return com.bbpos.bbdevice001.f_2.n_2.INSERT_CARD;
            case INSERT_OR_SWIPE_CARD:            return com.bbpos.bbdevice001.f_2.n_2.INSERT_OR_SWIPE_CARD;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD: return com.bbpos.bbdevice001.f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
            // PRESENT_CARD has no same-named target and is sent to n_2.INSERT_OR_TAP_CARD.
            case PRESENT_CARD:                       return com.bbpos.bbdevice001.f_2.n_2.INSERT_OR_TAP_CARD;
            case LAST_PIN_TRY:                    return com.bbpos.bbdevice001.f_2.n_2.LAST_PIN_TRY;
            case MULTIPLE_CARDS_DETECTED:         return com.bbpos.bbdevice001.f_2.n_2.MULTIPLE_CARDS_DETECTED;
            case NOT_ACCEPTED:                    return com.bbpos.bbdevice001.f_2.n_2.NOT_ACCEPTED;
            case PIN_OK:                          return com.bbpos.bbdevice001.f_2.n_2.PIN_OK;
            case PLEASE_WAIT:                     return com.bbpos.bbdevice001.f_2.n_2.PLEASE_WAIT;
            case PROCESSING:                      return com.bbpos.bbdevice001.f_2.n_2.PROCESSING;
            case REFER_TO_YOUR_PAYMENT_DEVICE:    return com.bbpos.bbdevice001.f_2.n_2.REFER_TO_YOUR_PAYMENT_DEVICE;
            case REMOVE_CARD:                     return com.bbpos.bbdevice001.f_2.n_2.REMOVE_CARD;
            case SELECT_ACCOUNT:                  return com.bbpos.bbdevice001.f_2.n_2.SELECT_ACCOUNT;
            // PRESENT_CARD_AGAIN is likewise renamed and becomes n_2.TAP_CARD_AGAIN.
            case PRESENT_CARD_AGAIN:                 return com.bbpos.bbdevice001.f_2.n_2.TAP_CARD_AGAIN;
            case TRANSACTION_TERMINATED:          return com.bbpos.bbdevice001.f_2.n_2.TRANSACTION_TERMINATED;
            case TRY_AGAIN:                       return com.bbpos.bbdevice001.f_2.n_2.TRY_AGAIN;
            case USE_MAG_STRIPE:                  return com.bbpos.bbdevice001.f_2.n_2.USE_MAG_STRIPE;
            case TIMEOUT:                         return com.bbpos.bbdevice001.f_2.n_2.TIMEOUT;
            case APPLICATION_EXPIRED:             return com.bbpos.bbdevice001.f_2.n_2.APPLICATION_EXPIRED;
            case FINAL_CONFIRM:                   return com.bbpos.bbdevice001.f_2.n_2.FINAL_CONFIRM;
            case SHOW_THANK_YOU:                  return com.bbpos.bbdevice001.f_2.n_2.SHOW_THANK_YOU;
            case PIN_TRY_LIMIT_EXCEEDED:          return com.bbpos.bbdevice001.f_2.n_2.PIN_TRY_LIMIT_EXCEEDED;
            // DisplayText constants without a case return null.
            default:                              return null;
        }
    }

    /** SDK 3 BatteryStatus -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.e_2 convertBatteryStatus( BBDeviceController.BatteryStatus sdk3) {
        // Null guard for BatteryStatus. Only the two low-battery levels are mapped below.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case CRITICALLY_LOW: return com.bbpos.bbdevice001.f_2.e_2.CRITICALLY_LOW;
            case LOW:            return com.bbpos.bbdevice001.f_2.e_2.LOW;
            // Any BatteryStatus constant other than CRITICALLY_LOW or LOW, if there are any,
            // yields null. It does not yield a neutral or OK value.
            default:             return null;
        }
    }

    /** SDK 3 BBDeviceController.TerminalSettingStatus -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.ai convertTerminalSettingStatus( BBDeviceController.TerminalSettingStatus sdk3) {
        // Null guard for TerminalSettingStatus. Several cases below map to differently named ai
        // constants, so each pair has to be read individually.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case SUCCESS:                         return com.bbpos.bbdevice001.f_2.ai.SUCCESS;
            // TLV_INCORRECT becomes ai.INVALID_TLV_FORMAT.
            case TLV_INCORRECT:                   return com.bbpos.bbdevice001.f_2.ai.INVALID_TLV_FORMAT;
            case TAG_NOT_FOUND:                   return com.bbpos.bbdevice001.f_2.ai.TAG_NOT_FOUND;
            // LENGTH_INCORRECT becomes ai.INVALID_LENGTH, with the word order reversed relative to
            // the source name.
            case LENGTH_INCORRECT:                return com.bbpos.bbdevice001.f_2.ai.INVALID_LENGTH;
            // BOOTLOADER_NOT_SUPPORT maps to ai.BOOTLOADER_NOT_SUPPORTED.
            // USER_DEFINED_DATA_NOT_ENALBLED on the next case is spelled the same way on both
            // sides and must be kept exactly as written for the case to match.
            case BOOTLOADER_NOT_SUPPORT:          return com.bbpos.bbdevice001.f_2.ai.BOOTLOADER_NOT_SUPPORTED;
            case TAG_NOT_ALLOWED_TO_ACCESS:       return com.bbpos.bbdevice001.f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
            case USER_DEFINED_DATA_NOT_ENALBLED:  return com.bbpos.bbdevice001.f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
            case TAG_NOT_WRITTEN_CORRECTLY:       return com.bbpos.bbdevice001.f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
            case INVALID_VALUE:                   return com.bbpos.bbdevice001.f_2.ai.INVALID_VALUE;
            // TerminalSettingStatus constants without a case return null.
            default:                              return null;
        }
    }

    /** SDK 3 BBDeviceController.PrintResult -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.ac convertPrintResult( BBDeviceController.PrintResult sdk3) {
        // Null guard for PrintResult. All five mapped constants keep the same name on the ac side.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case SUCCESS:                  return com.bbpos.bbdevice001.f_2.ac.SUCCESS;
            case OVERHEAT:                 return com.bbpos.bbdevice001.f_2.ac.OVERHEAT;
            case PRINTER_ERROR:            return com.bbpos.bbdevice001.f_2.ac.PRINTER_ERROR;
            case NO_PAPER_OR_COVER_OPENED: return com.bbpos.bbdevice001.f_2.ac.NO_PAPER_OR_COVER_OPENED;
            case WRONG_PRINTER_COMMAND:    return com.bbpos.bbdevice001.f_2.ac.WRONG_PRINTER_COMMAND;
            // PrintResult constants without a case return null.
            default:                           return null;
        }
    }

    // ========================================================================
    // Phone Entry / PIN Entry
    // ========================================================================

    /** SDK 3 PhoneEntryResult -> SDK 2 z */
    public static com.bbpos.bbdevice001.f_2.z convertPhoneEntryResult( BBDeviceController.PhoneEntryResult sdk3) {
        // Null guard for PhoneEntryResult. Its five cases map one to one onto z constants with the
        // same name.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case ENTERED:            return com.bbpos.bbdevice001.f_2.z.ENTERED;
            case CANCEL:             return com.bbpos.bbdevice001.f_2.z.CANCEL;
            case TIMEOUT:            return com.bbpos.bbdevice001.f_2.z.TIMEOUT;
            case BYPASS:             return com.bbpos.bbdevice001.f_2.z.BYPASS;
            case WRONG_LENGTH:       return com.bbpos.bbdevice001.f_2.z.WRONG_LENGTH;
            // PhoneEntryResult constants without a case return null.
            default:                 return null;
        }
    }

    /** SDK 3 BBDeviceController.PinEntrySource -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.ab convertPinEntrySource( BBDeviceController.PinEntrySource sdk3) {
        // Null guard for PinEntrySource. Only KEYPAD and PHONE are mapped.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case KEYPAD:  return com.bbpos.bbdevice001.f_2.ab.KEYPAD;
            case PHONE:   return com.bbpos.bbdevice001.f_2.ab.PHONE;
            // Any other PinEntrySource constant yields null.
            default:      return null;
        }
    }

    /** SDK 3 BBDeviceController.PinEntryResult -> SDK 2 */
    public static com.bbpos.bbdevice001.f_2.aa convertPinEntryResult( BBDeviceController.PinEntryResult sdk3) {
        // Null guard for PinEntryResult. Its cases differ from convertPhoneEntryResult by
        // WRONG_PIN_LENGTH and INCORRECT_PIN, which map to the aa constants of the same names.
        if (sdk3 == null) return null;
        switch (sdk3) {
            case ENTERED:        return com.bbpos.bbdevice001.f_2.aa.ENTERED;
            case CANCEL:         return com.bbpos.bbdevice001.f_2.aa.CANCEL;
            case TIMEOUT:        return com.bbpos.bbdevice001.f_2.aa.TIMEOUT;
            case BYPASS:         return com.bbpos.bbdevice001.f_2.aa.BYPASS;
            case WRONG_PIN_LENGTH: return com.bbpos.bbdevice001.f_2.aa.WRONG_PIN_LENGTH;
            case INCORRECT_PIN:  return com.bbpos.bbdevice001.f_2.aa.INCORRECT_PIN;
            // PinEntryResult constants without a case return null.
            default:             return null;
        }
    }

    // ========================================================================
    // Utility - Array conversions
    // ========================================================================

    /** SDK 2 k_2[] -> SDK 3 CurrencyCharacter[]; returns null if any element has no mapping */
    public static BBDeviceController.CurrencyCharacter[] toBBDeviceCurrencyCharacters( com.bbpos.bbdevice001.f_2.k_2[] sdk2Array) {
        // A null array returns null. An empty array passes this check, skips the loop, and returns
        // a new empty CurrencyCharacter array of length 0, not null.
        if (sdk2Array == null) return null;
        // The result array has the same length as the input, so index i of the output always holds
        // the conversion of index i of the input. For example, {A, DOLLAR} becomes {A, DOLLAR}, a
        // CurrencyCharacter array of length 2.
        BBDeviceController.CurrencyCharacter[] result = new BBDeviceController.CurrencyCharacter[sdk2Array.length];
        for (int i = 0; i < sdk2Array.length; i++) {
            // Each element must be non-null, because switching on a null enum element throws
            // NullPointerException. The null check above only covers the array reference itself,
            // not its contents.
            switch (sdk2Array[i]) {
                case A:  result[i] = BBDeviceController.CurrencyCharacter.A; break;
                case B:  result[i] = BBDeviceController.CurrencyCharacter.B; break;
                case C:  result[i] = BBDeviceController.CurrencyCharacter.C; break;
                case D:  result[i] = BBDeviceController.CurrencyCharacter.D; break;
                case E:  result[i] = BBDeviceController.CurrencyCharacter.E; break;
                case F:  result[i] = BBDeviceController.CurrencyCharacter.F; break;
                case G:  result[i] = BBDeviceController.CurrencyCharacter.G; break;
                case H:  result[i] = BBDeviceController.CurrencyCharacter.H; break;
                case I:  result[i] = BBDeviceController.CurrencyCharacter.I; break;
                case J:  result[i] = BBDeviceController.CurrencyCharacter.J; break;
                case K:  result[i] = BBDeviceController.CurrencyCharacter.K; break;
                case L:  result[i] = BBDeviceController.CurrencyCharacter.L; break;
                case M:  result[i] = BBDeviceController.CurrencyCharacter.M; break;
                case N:  result[i] = BBDeviceController.CurrencyCharacter.N; break;
                case O:  result[i] = BBDeviceController.CurrencyCharacter.O; break;
                case P:  result[i] = BBDeviceController.CurrencyCharacter.P; break;
                case Q:  result[i] = BBDeviceController.CurrencyCharacter.Q; break;
                case R:  result[i] = BBDeviceController.CurrencyCharacter.R; break;
                case S:  result[i] = BBDeviceController.CurrencyCharacter.S; break;
                case T:  result[i] = BBDeviceController.CurrencyCharacter.T; break;
                case U:  result[i] = BBDeviceController.CurrencyCharacter.U; break;
                case V:  result[i] = BBDeviceController.CurrencyCharacter.V; break;
                case W:  result[i] = BBDeviceController.CurrencyCharacter.W; break;
                case X:  result[i] = BBDeviceController.CurrencyCharacter.X; break;
                case Y:  result[i] = BBDeviceController.CurrencyCharacter.Y; break;
                case Z:  result[i] = BBDeviceController.CurrencyCharacter.Z; break;
                case DOLLAR: result[i] = BBDeviceController.CurrencyCharacter.DOLLAR; break;
                case DOT: result[i] = BBDeviceController.CurrencyCharacter.DOT; break;
                case SPACE: result[i] = BBDeviceController.CurrencyCharacter.SPACE; break;
                case YEN: result[i] = BBDeviceController.CurrencyCharacter.YEN; break;
                case EURO: result[i] = BBDeviceController.CurrencyCharacter.EURO; break;
                case POUND: result[i] = BBDeviceController.CurrencyCharacter.POUND; break;
                case RUPEE: result[i] = BBDeviceController.CurrencyCharacter.RUPEE; break;
                case WON: result[i] = BBDeviceController.CurrencyCharacter.WON; break;
                case YUAN: result[i] = BBDeviceController.CurrencyCharacter.YUAN; break;
                case RIYAL: result[i] = BBDeviceController.CurrencyCharacter.RIYAL; break;
                case DIRHAM: result[i] = BBDeviceController.CurrencyCharacter.DIRHAM; break;
                case NEW_SHEKEL: result[i] = BBDeviceController.CurrencyCharacter.NEW_SHEKEL; break;
                case RIYAL_2: result[i] = BBDeviceController.CurrencyCharacter.RIYAL_2; break;
                case SLASH_AND_DOT: result[i] = BBDeviceController.CurrencyCharacter.SLASH_AND_DOT; break;
                // A single unmapped element discards the whole partly filled result and returns
                // null. For example, if index 0 converts but index 1 has no case, the caller gets
                // null and none of the converted elements.
                default: return null;
            }
        }
        // The array is returned only after every element has matched a case, so it never contains
        // null slots.
        return result;
    }
}
