// Stand-in for the card tokenizing SDK's tokenized account (com.mirivo.consumersdk.domain): the
// real SDK can't be had here. Holds the token the tokenizer returned and the card details the
// app sends with it; parcelable, as the app keeps it in its parcelable commands.
package com.mirivo.consumersdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CCConsumerAccount implements Parcelable {
    private String token;
    private String accountType;
    private String postalCode;
    private String expirationDate;
    private String name;

    public CCConsumerAccount() {
    }

    protected CCConsumerAccount(Parcel in) {
        token = in.readString();
        accountType = in.readString();
        postalCode = in.readString();
        expirationDate = in.readString();
        name = in.readString();
    }

    public static final Creator<CCConsumerAccount> CREATOR = new Creator<CCConsumerAccount>() {
        @Override
        public CCConsumerAccount createFromParcel(Parcel in) {
            return new CCConsumerAccount(in);
        }

        @Override
        public CCConsumerAccount[] newArray(int size) {
            return new CCConsumerAccount[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(accountType);
        dest.writeString(postalCode);
        dest.writeString(expirationDate);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The token stands for the card; the full token is not logged.
        String shownToken = token == null ? null
                : (token.length() > 4 ? "****" + token.substring(token.length() - 4) : "****");
        return "CCConsumerAccount{token=" + shownToken + ", accountType=" + accountType
                + ", expirationDate=" + expirationDate + "}";
    }
}
