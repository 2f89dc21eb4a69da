/*
 * Lists the card reader states, each pairing a numeric id with display text and an icon resource;
 * findById maps an id back to its constant.
 */
package app.bralavan;

import app.resources.DrawableRes;

public enum CardReaderStatus {
    UNKNOWN(0, "", DrawableRes.yellow_circle),
    PERMISSION_REQUIRED(1, "Permission required", DrawableRes.red_circle),
    BLUETOOTH_DISABLED(2, "Bluetooth turned off", DrawableRes.red_circle),
    WAITING_TO_CONNECT(3, "Waiting to connect", DrawableRes.yellow_circle),
    NOT_CONNECTED(4, "Not connected", DrawableRes.red_circle),
    ERROR_CONNECTING(5, "Error connecting", DrawableRes.red_circle),
    CONNECTED(6, "Connected", DrawableRes.green_circle),
    CONNECTED_IN_USE(7, "Connected, but in use", DrawableRes.red_circle),
    CONNECTED_SWIPE_OR_TAP(8, "Swipe or tap", DrawableRes.green_circle),
    CONNECTED_USE_CHIP_READER(9, "Use chip reader", DrawableRes.green_circle),
    PROCESSING(11, "Processing...", DrawableRes.green_circle),
    SEARCHING(12, "Searching for devices...", DrawableRes.yellow_circle),
    /**
     * TAP_TO_CONNECT has id 10 although it is declared last, so ids do not follow declaration
     * order, and lookups must go by id rather than by ordinal.
     */
    TAP_TO_CONNECT(10, "Tap to connect", DrawableRes.yellow_circle);

    public int id;
    public String statusText;
    public int statusIconId;

    CardReaderStatus(int id, String statusText, int statusIconId) {
        this.id = id;
        this.statusText = statusText;
        this.statusIconId = statusIconId;
    }

    /**
     * Uses a linear scan over all constants; an id with no match, such as 13, returns null rather
     * than UNKNOWN, so callers must check for null.
     */
    public static CardReaderStatus findById(int id) {
        for (CardReaderStatus s : values()) {
            if (s.getId() == id) return s;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public int getStatusIconId() {
        return statusIconId;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * This changes the icon on the single shared constant, so the new icon is seen everywhere that
     * status is used for the rest of the process.
     */
    public void setStatusIconId(int statusIconId) {
        this.statusIconId = statusIconId;
    }
}
