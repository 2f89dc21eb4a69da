// Stand-in for the card tokenizing SDK's swiped-card record
// (com.mirivo.consumersdk.swiper.core.terminals): the real SDK can't be had here. Holds what the
// reader decoded from a swipe; getDeviceData is what the tokenizer is sent for it.
package com.mirivo.consumersdk.swiper.core.terminals;

import java.util.Hashtable;

public class CardSwipeData {
    private final Hashtable<String, String> decodeData;

    public CardSwipeData(Hashtable<String, String> decodeData) {
        this.decodeData = decodeData != null ? new Hashtable<>(decodeData) : new Hashtable<String, String>();
    }

    public String get(String key) {
        return decodeData.get(key);
    }

    public String getMaskedPan() {
        return decodeData.get("maskedPAN");
    }

    public String getCardholderName() {
        return decodeData.get("cardholderName");
    }

    public String getExpiryDate() {
        return decodeData.get("expiryDate");
    }

    public String getKsn() {
        return decodeData.get("ksn");
    }

    /**
     * The encrypted track data the reader produced (all tracks when it gave them together, else
     * track 2), preceded by the key serial number when there is one, as "ksn:tracks".
     */
    public String getDeviceData() {
        String tracks = decodeData.get("encTracks");
        if (tracks == null || tracks.isEmpty()) {
            tracks = decodeData.get("encTrack2");
        }
        if (tracks == null) {
            tracks = "";
        }
        String ksn = getKsn();
        return ksn == null || ksn.isEmpty() ? tracks : ksn + ":" + tracks;
    }

    @Override
    public String toString() {
        return "CardSwipeData{maskedPAN=" + getMaskedPan() + ", expiryDate=" + getExpiryDate() + "}";
    }
}
