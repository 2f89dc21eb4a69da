package app.device.bridge;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;

import java.util.Hashtable;
import java.util.Map;

/**
 * Converts the device layer's result types (com.bbpos.bbdevice001.f_2) to the controller's
 * (BBDeviceController), the reverse of app.bridge.EnumConverter. Constants are matched by name,
 * except the terminal setting statuses that EnumConverter renames. Null gives null.
 */
public final class ResultConverter {
    private ResultConverter() {
    }

    public static CAPK toCapk(com.bbpos.bbdevice001.j_2 source) {
        if (source == null) {
            return null;
        }
        CAPK capk = new CAPK();
        capk.location = source.location;
        capk.rid = source.rid;
        capk.index = source.index;
        capk.exponent = source.exponent;
        capk.modulus = source.modulus;
        capk.checksum = source.checksum;
        capk.size = source.size;
        return capk;
    }

    public static BBDeviceController.TerminalSettingStatus convertStatus(com.bbpos.bbdevice001.f_2.ai status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case SUCCESS:
                return BBDeviceController.TerminalSettingStatus.SUCCESS;
            case INVALID_TLV_FORMAT:
                return BBDeviceController.TerminalSettingStatus.TLV_INCORRECT;
            case TAG_NOT_FOUND:
                return BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND;
            case INVALID_LENGTH:
                return BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT;
            case BOOTLOADER_NOT_SUPPORTED:
                return BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT;
            case TAG_NOT_ALLOWED_TO_ACCESS:
                return BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS;
            case USER_DEFINED_DATA_NOT_ENALBLED:
                return BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED;
            case TAG_NOT_WRITTEN_CORRECTLY:
                return BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY;
            case INVALID_VALUE:
                return BBDeviceController.TerminalSettingStatus.INVALID_VALUE;
            default:
                return null;
        }
    }

    /** Each entry's status converted; entries whose status has no counterpart are left out. */
    public static Hashtable<String, BBDeviceController.TerminalSettingStatus> convertStatusTable(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> table) {
        if (table == null) {
            return null;
        }
        Hashtable<String, BBDeviceController.TerminalSettingStatus> result = new Hashtable<>();
        for (Map.Entry<String, com.bbpos.bbdevice001.f_2.ai> e : table.entrySet()) {
            BBDeviceController.TerminalSettingStatus status = convertStatus(e.getValue());
            if (status != null) {
                result.put(e.getKey(), status);
            }
        }
        return result;
    }

    /** A copy of the table read from the device, with any setting status converted. */
    public static Hashtable<String, Object> convertReadResult(Hashtable<String, Object> table) {
        if (table == null) {
            return null;
        }
        Hashtable<String, Object> result = new Hashtable<>();
        for (Map.Entry<String, Object> e : table.entrySet()) {
            Object value = e.getValue();
            if (value instanceof com.bbpos.bbdevice001.f_2.ai) {
                BBDeviceController.TerminalSettingStatus status = convertStatus((com.bbpos.bbdevice001.f_2.ai) value);
                if (status == null) {
                    continue;
                }
                value = status;
            }
            result.put(e.getKey(), value);
        }
        return result;
    }

    public static BBDeviceController.VASResult toVasResult(com.bbpos.bbdevice001.f_2.al result) {
        return result == null ? null : BBDeviceController.VASResult.valueOf(result.name());
    }

    public static BBDeviceController.NfcDetectCardResult toNfcDetectCardResult(com.bbpos.bbdevice001.f_2.y result) {
        return result == null ? null : BBDeviceController.NfcDetectCardResult.valueOf(result.name());
    }

    public static BBDeviceController.AccountSelectionResult toAccountSelectionResult(com.bbpos.bbdevice001.f_2.a result) {
        return result == null ? null : BBDeviceController.AccountSelectionResult.valueOf(result.name());
    }

    public static BBDeviceController.DisplayPromptResult toDisplayPromptResult(com.bbpos.bbdevice001.f_2.m_2 result) {
        return result == null ? null : BBDeviceController.DisplayPromptResult.valueOf(result.name());
    }

    public static BBDeviceController.ContactlessStatusTone toAudioTone(com.bbpos.bbdevice001.f_2.j_2 tone) {
        return tone == null ? null : BBDeviceController.ContactlessStatusTone.valueOf(tone.name());
    }

    public static BBDeviceController.ContactlessStatus toLedIndicator(com.bbpos.bbdevice001.f_2.i_2 status) {
        return status == null ? null : BBDeviceController.ContactlessStatus.valueOf(status.name());
    }

    public static BBDeviceController.SessionError toSessionError(com.bbpos.bbdevice001.f_2.ah error) {
        if (error == null) {
            return null;
        }
        switch (error) {
            case SessionError_FirmwareNotSupported:
                return BBDeviceController.SessionError.FIRMWARE_NOT_SUPPORTED;
            case SessionError_InvalidVendorToken:
                return BBDeviceController.SessionError.INVALID_VENDOR_TOKEN;
            case SessionError_InvalidSession:
                return BBDeviceController.SessionError.INVALID_SESSION;
            case SessionError_SessionNotInitialized:
                return BBDeviceController.SessionError.SESSION_NOT_INITIALIZED;
            default:
                return null;
        }
    }
}
