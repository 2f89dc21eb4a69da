// Stand-in for the card tokenizing SDK's card details (com.mirivo.consumersdk.domain): the real
// SDK can't be had here. The card entry fields copy what was typed into it; the tokenizing
// client reads the number from the field mCardNumber.
package com.mirivo.consumersdk.domain;

import com.mirivo.consumersdk.utils.CCConsumerCardUtils;

public class CCConsumerCardInfo {
    private String mCardNumber;
    private String mExpirationDate;
    private String mCvv;
    private String mPostalCode;

    public CCConsumerCardInfo() {
    }

    public void setCardNumber(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    /**
     * The expiration date as MMYY, without any separator.
     */
    public void setExpirationDate(String expirationDate) {
        this.mExpirationDate = expirationDate;
    }

    public String getExpirationDateWithoutSeparator() {
        return mExpirationDate == null ? null : mExpirationDate.replaceAll("[^0-9]", "");
    }

    public String getCvv() {
        return mCvv;
    }

    public void setCvv(String cvv) {
        this.mCvv = cvv;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }

    /**
     * The card brand the number belongs to, or null when the number matches none.
     */
    public String getAccountType() {
        return CCConsumerCardUtils.getCardType(mCardNumber);
    }

    /**
     * A valid number (brand, length and check digit), a valid expiration date that has not passed,
     * and a valid security code when one is given.
     */
    public boolean isCardValid() {
        if (!CCConsumerCardUtils.isValidCardNumber(mCardNumber)) {
            return false;
        }
        if (!CCConsumerCardUtils.isValidExpirationDate(getExpirationDateWithoutSeparator())) {
            return false;
        }
        return mCvv == null || mCvv.isEmpty() || CCConsumerCardUtils.validateCvvNumber(mCvv);
    }

    @Override
    public String toString() {
        String number = mCardNumber == null ? null
                : (mCardNumber.length() > 4 ? "****" + mCardNumber.substring(mCardNumber.length() - 4) : "****");
        return "CCConsumerCardInfo{cardNumber=" + number + ", expirationDate=" + mExpirationDate + "}";
    }
}
