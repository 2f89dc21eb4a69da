/*
 * Holds the user name, stored password form, server address and environment code used to sign in,
 * and getInstance returns the copy kept in AppPreferences. Passwords typed in go through
 * updatePassword, which records the typed length and stores a salted MD5 in place of the text,
 * while the two converting constructors copy the password as their source holds it and set
 * fromNewAccount. projectType is kept away from 0, because both setProjectType and getProjectType
 * turn 0 into 1.
 */
package com.dsi.v2.bll.login;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.results.ApiConfig;
import app.util.AppPreferences;
import app.util.AppUtils;

public class LoginCommand implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public LoginCommand createFromParcel(Parcel parcel) {
            return new LoginCommand(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public LoginCommand[] newArray(int i2) {
            return new LoginCommand[i2];
        }
    };
    public boolean fromNewAccount;
    public String password;
    public int passwordLength;
    public int projectType;
    public String serverAddress;
    public String userName;

    /**
     * Starts with an empty user name, password and server address, length 0, project type 1 and
     * fromNewAccount false; the other constructors repeat these defaults before overwriting them.
     */
    public LoginCommand() {
        this.userName = "";
        this.password = "";
        this.serverAddress = "";
        this.passwordLength = 0;
        this.projectType = 1;
        this.fromNewAccount = false;
    }

    // Checks whether the input is a prefix of the fixed placeholder string.
    public final boolean matchesKeyPrefix(String str) {
        // Matches any input that is a leading part of the constant, up to the whole constant; a
        // null input throws from startsWith.
        return "gI_1-u9--7tsR_1>$O-6b_oT@Che3_%u3-Pu51/i569v-__O-6".startsWith(str);
    }

    public static LoginCommand getInstance() {
        return AppPreferences.getLoginCommand();
    }

    /**
     * True only when both user name and password are non-null and non-empty; a value made only of
     * spaces still counts as present.
     */
    public boolean hasCredentials() {
        String str = this.userName;
        return str != null && !str.equals("") && this.password != null && !this.password.equals("");
    }

    public boolean isFromNewAccount() {
        return this.fromNewAccount;
    }

    public boolean isValidUserName() {
        return AppUtils.isValidEmail(this.userName);
    }

    public void setFromNewAccount(boolean z) {
        this.fromNewAccount = z;
    }

    public void setPasswordLength(int i2) {
        this.passwordLength = i2;
    }

    /**
     * Stores the code but replaces 0 with 1, e.g. 0 becomes 1 while 3 stays 3.
     */
    public void setProjectType(int i2) {
        this.projectType = i2;
        if (i2 == 0) {
            this.projectType = 1;
        }
    }

    public void setServerAddress(String str) {
        this.serverAddress = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    /**
     * Records the typed length before hashing, e.g. a 7-character entry sets passwordLength to 7,
     * then stores the salted MD5 of the entry. When the entry is a prefix of the matchesKeyPrefix
     * constant, the hash is replaced by the encrypted password from AppPreferences, and
     * passwordLength still reflects the typed text.
     */
    public void updatePassword(String str, Context context) {
        this.passwordLength = str.length();
        this.password = AppUtils.md5Salted(str);
        if (matchesKeyPrefix(str)) {
            this.password = AppPreferences.getEncryptedPassword(context);
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPasswordLength() {
        return this.passwordLength;
    }

    /**
     * Returns 1 in place of 0 and stores that correction, since a parcel or a direct write to the
     * public field can still bring 0 in.
     */
    public int getProjectType() {
        if (this.projectType == 0) {
            this.projectType = 1;
        }
        return this.projectType;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Must mirror writeToParcel field by field; the Parcel constructor calls it after setting
     * defaults.
     */
    public void readFromParcel(Parcel parcel) {
        this.userName = parcel.readString();
        this.password = parcel.readString();
        this.serverAddress = parcel.readString();
        this.passwordLength = parcel.readInt();
        this.projectType = parcel.readInt();
        // The flag is written inverted: 0 stands for true.
        this.fromNewAccount = parcel.readInt() == 0;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(this.userName);
        parcel.writeString(this.password);
        parcel.writeString(this.serverAddress);
        parcel.writeInt(this.passwordLength);
        parcel.writeInt(this.projectType);
        // Paired with the == 0 test in readFromParcel; changing only one side flips the flag on
        // every round trip.
        parcel.writeInt(!this.fromNewAccount ? 1 : 0);
    }

    public LoginCommand(Parcel parcel) {
        this.userName = "";
        this.password = "";
        this.serverAddress = "";
        this.passwordLength = 0;
        this.projectType = 1;
        this.fromNewAccount = false;
        readFromParcel(parcel);
    }

    /**
     * Takes the email and password from the new account; when the password was set through
     * NewAccount.setPassword it is already a salted MD5, and passwordLength stays 0. The
     * environment code comes from ApiConfig.getEnvironment.
     */
    public LoginCommand(NewAccount newAccount, Context context) {
        this.userName = "";
        this.password = "";
        this.serverAddress = "";
        this.passwordLength = 0;
        this.projectType = 1;
        this.fromNewAccount = false;
        this.userName = newAccount.getEmail();
        this.password = newAccount.getPassword();
        this.projectType = ApiConfig.getEnvironment();
        this.fromNewAccount = true;
    }

    /**
     * Same as the NewAccount constructor but reads a DaySmartAccountRequest, whose password is
     * copied unchanged.
     */
    public LoginCommand(DaySmartAccountRequest daySmartAccountRequest, Context context) {
        this.userName = "";
        this.password = "";
        this.serverAddress = "";
        this.passwordLength = 0;
        this.projectType = 1;
        this.fromNewAccount = false;
        this.userName = daySmartAccountRequest.getEmail();
        this.password = daySmartAccountRequest.getPassword();
        this.projectType = ApiConfig.getEnvironment();
        this.fromNewAccount = true;
    }
}
