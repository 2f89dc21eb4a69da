/*
 * Holds one set of account-wide settings as String fields, which Gson fills from JSON through the
 * @SerializedName keys, Realm persists because the class extends RealmObject, and Android passes
 * between components because it is Parcelable. Data comes in as a JSON payload whose keys map
 * one-to-one onto the fields, and the same object may then be stored in Realm or flattened into a
 * Parcel. writeToParcel and the Parcel constructor share one fixed field order, and that order is
 * the only link between them: a Parcel carries no keys, so each value is matched to its field
 * purely by position. Nothing here parses, defaults or validates a value, so flags, amounts, ids
 * and times all stay as text.
 */
package com.dsi.v2.bll.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Every field is a String, so a JSON boolean true or a JSON number 30 read by Gson ends up as the
 * text "true" or "30". Callers that need a flag or a count must parse the text themselves and
 * decide what a null or unparsable value means.
 */
public class NewSettings extends RealmObject implements Parcelable {

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<NewSettings> CREATOR = new Creator<NewSettings>() {
        // Delegates to the Parcel constructor, which reads the 93 strings back in the order
        // writeToParcel wrote them.
        public NewSettings createFromParcel(Parcel in) {
            return new NewSettings(in);
        }

        // Only allocates: every slot of the returned array is null, and its length is exactly the
        // requested size.
        public NewSettings[] newArray(int size) {
            return new NewSettings[size];
        }
    };
    @SerializedName("CustomerID")
    @Expose
    public String customerId;
    @SerializedName("TicketAllowClosedToBeEdited")
    @Expose
    public String ticketAllowClosedToBeEdited;
    @SerializedName("TicketAllowVoid")
    @Expose
    public String ticketAllowVoid;
    @SerializedName("TicketAllowDelete")
    @Expose
    public String ticketAllowDelete;
    @SerializedName("CCEnabled")
    @Expose
    public String ccEnabled;
    @SerializedName("XWebID")
    @Expose
    public String xWebId;
    @SerializedName("XTerminalID")
    @Expose
    public String xTerminalId;
    @SerializedName("XAuthKey")
    @Expose
    public String xAuthKey;
    @SerializedName("GiftCardExpirationRequired")
    @Expose
    public String giftCardExpirationRequired;
    @SerializedName("GiftCardExpirationDays")
    @Expose
    public String giftCardExpirationDays;
    @SerializedName("GiftCardReuse")
    @Expose
    public String giftCardReuse;
    @SerializedName("TaxType")
    @Expose
    public String taxType;
    @SerializedName("CompoundTax3")
    @Expose
    public String compoundTax3;
    @SerializedName("CompoundTax2")
    @Expose
    public String compoundTax2;
    @SerializedName("ServiceSalesTax3")
    @Expose
    public String serviceSalesTax3;
    @SerializedName("ServiceSalesTax2")
    @Expose
    public String serviceSalesTax2;
    @SerializedName("ServiceSalesTax1")
    @Expose
    public String serviceSalesTax1;
    @SerializedName("ProductSalesTax3")
    @Expose
    public String productSalesTax3;
    @SerializedName("ProductSalesTax2")
    @Expose
    public String productSalesTax2;
    @SerializedName("ProductSalesTax1")
    @Expose
    public String productSalesTax1;
    @SerializedName("Tax3")
    @Expose
    public String tax3;
    @SerializedName("Tax2")
    @Expose
    public String tax2;
    @SerializedName("Tax1")
    @Expose
    public String tax1;
    @SerializedName("TaxName3")
    @Expose
    public String taxName3;
    @SerializedName("TaxName2")
    @Expose
    public String taxName2;
    @SerializedName("TaxName1")
    @Expose
    public String taxName1;
    @SerializedName("CloudDBVersion")
    @Expose
    public String cloudDbVersion;
    @SerializedName("TicketKeepHistoryWhenTicketDeleted")
    @Expose
    public String ticketKeepHistoryWhenTicketDeleted;
    @SerializedName("TicketAutoUpdateStartTimes")
    @Expose
    public String ticketAutoUpdateStartTimes;
    @SerializedName("XWebPreviouslyEnabled")
    @Expose
    public String xWebPreviouslyEnabled;
    @SerializedName("EmailDefaultToEmailAddress")
    @Expose
    public String emailDefaultToEmailAddress;
    @SerializedName("OLBActivityLogLastChanged")
    @Expose
    public String olbActivityLogLastChanged;
    @SerializedName("OLBAccountName")
    @Expose
    public String olbAccountName;
    @SerializedName("EmailUTCOffset")
    @Expose
    public String emailUtcOffset;
    @SerializedName("EmailReminderSecondNumberOfDays")
    @Expose
    public String emailReminderSecondNumberOfDays;
    @SerializedName("EmailReminderSendOnlyOnePerDay")
    @Expose
    public String emailReminderSendOnlyOnePerDay;
    @SerializedName("EmailReminderFirstNumberOfDays")
    @Expose
    public String emailReminderFirstNumberOfDays;
    @SerializedName("EmailReminderFirstEnabled")
    @Expose
    public String emailReminderFirstEnabled;
    @SerializedName("EmailReminderSecondEnabled")
    @Expose
    public String emailReminderSecondEnabled;
    @SerializedName("EmailRestrictTime")
    @Expose
    public String emailRestrictTime;
    @SerializedName("EmailSystemIsActive")
    @Expose
    public String emailSystemIsActive;
    @SerializedName("ClientAppointmentReminderEmailEnabled")
    @Expose
    public String clientAppointmentReminderEmailEnabled;
    @SerializedName("ClientAppointmentReminderSmsEnabled")
    @Expose
    public String clientAppointmentReminderSmsEnabled;
    @SerializedName("EmailClient")
    @Expose
    public String emailClient;
    /**
     * Here the JSON key and the Java field name differ. Gson matches on the key in the annotation,
     * so searching the code for the key text will not find the field by name.
     */
    @SerializedName("UpdateClientAppointmentNotificationFieldsHasBeenRun")
    @Expose
    public String clientAppointmentNotificationFieldsUpdated;
    @SerializedName("ClientAppointmentReminderEmailTemplateID")
    @Expose
    public String clientAppointmentReminderEmailTemplateId;
    @SerializedName("ClientAppointmentReminderSmsTemplateID")
    @Expose
    public String clientAppointmentReminderSmsTemplateId;
    @SerializedName("EmailLastReceivedFeedback")
    @Expose
    public String emailLastReceivedFeedback;
    @SerializedName("SmsLastReceivedFeedback")
    @Expose
    public String smsLastReceivedFeedback;
    @SerializedName("EmailTimeZone")
    @Expose
    public String emailTimeZone;
    @SerializedName("MercuryEnabled")
    @Expose
    public String mercuryEnabled;
    @SerializedName("XWebEMVEnabled")
    @Expose
    public String xWebEmvEnabled;
    @SerializedName("XWebSignatureEnabled")
    @Expose
    public String xWebSignatureEnabled;
    @SerializedName("EmailMarketingIsActive")
    @Expose
    public String emailMarketingIsActive;
    @SerializedName("EmailNotificationsIsActive")
    @Expose
    public String emailNotificationsIsActive;
    @SerializedName("EmailDeleteMessageBodiesPastThisNumberOfDays")
    @Expose
    public String emailDeleteMessageBodiesPastThisNumberOfDays;
    @SerializedName("EmailRestrictEndTime")
    @Expose
    public String emailRestrictEndTime;
    @SerializedName("EmailRestrictStartTime")
    @Expose
    public String emailRestrictStartTime;
    @SerializedName("ClientAppointmentCanceledEmailEnabled")
    @Expose
    public String clientAppointmentCanceledEmailEnabled;
    @SerializedName("ClientAppointmentCanceledSmsEnabled")
    @Expose
    public String clientAppointmentCanceledSmsEnabled;
    @SerializedName("ClientAppointmentChangedEmailEnabled")
    @Expose
    public String clientAppointmentChangedEmailEnabled;
    @SerializedName("ClientAppointmentChangedSmsEnabled")
    @Expose
    public String clientAppointmentChangedSmsEnabled;
    @SerializedName("ClientAppointmentScheduledEmailEnabled")
    @Expose
    public String clientAppointmentScheduledEmailEnabled;
    @SerializedName("ClientAppointmentScheduledSmsEnabled")
    @Expose
    public String clientAppointmentScheduledSmsEnabled;
    @SerializedName("EmployeeAppointmentCanceledEmailEnabled")
    @Expose
    public String employeeAppointmentCanceledEmailEnabled;
    @SerializedName("EmployeeAppointmentCanceledSmsEnabled")
    @Expose
    public String employeeAppointmentCanceledSmsEnabled;
    @SerializedName("EmployeeAppointmentChangedEmailEnabled")
    @Expose
    public String employeeAppointmentChangedEmailEnabled;
    @SerializedName("EmployeeAppointmentChangedSmsEnabled")
    @Expose
    public String employeeAppointmentChangedSmsEnabled;
    @SerializedName("EmployeeAppointmentScheduledEmailEnabled")
    @Expose
    public String employeeAppointmentScheduledEmailEnabled;
    @SerializedName("EmployeeAppointmentScheduledSmsEnabled")
    @Expose
    public String employeeAppointmentScheduledSmsEnabled;
    @SerializedName("UpdateEmployeeApptNotificationFieldsHasBeenRun")
    @Expose
    public String updateEmployeeApptNotificationFieldsHasBeenRun;
    @SerializedName("TicketEmployeeNotScheduledDisAllow")
    @Expose
    public String ticketEmployeeNotScheduledDisAllow;
    @SerializedName("TicketDoubleBookingDisAllow")
    @Expose
    public String ticketDoubleBookingDisAllow;
    @SerializedName("ClientAppointmentReceiptEmailEnabled")
    @Expose
    public String clientAppointmentReceiptEmailEnabled;
    @SerializedName("GiftCardAutoAssignExpiration")
    @Expose
    public String giftCardAutoAssignExpiration;
    @SerializedName("BralaVanEnabled")
    @Expose
    public String bralaVanEnabled;
    @SerializedName("BralaVanMerchantID")
    @Expose
    public String bralaVanMerchantId;
    @SerializedName("TicketUsePreviousServicePrice")
    @Expose
    public String ticketUsePreviousServicePrice;
    @SerializedName("TicketUsePreviousServicePriceWarn")
    @Expose
    public String ticketUsePreviousServicePriceWarn;
    @SerializedName("LoyaltyPointsAmount")
    @Expose
    public String loyaltyPointsAmount;
    @SerializedName("LoyaltyPointsRefer")
    @Expose
    public String loyaltyPointsRefer;
    @SerializedName("LoyaltyPointsPoints")
    @Expose
    public String loyaltyPointsPoints;
    @SerializedName("LoyaltyPointsType")
    @Expose
    public String loyaltyPointsType;
    @SerializedName("LoyaltyPointsReferPoints")
    @Expose
    public String loyaltyPointsReferPoints;
    @SerializedName("LoyaltyPointsNotify")
    @Expose
    public String loyaltyPointsNotify;
    @SerializedName("LoyaltyPointsProductAmount")
    @Expose
    public String loyaltyPointsProductAmount;
    @SerializedName("LoyaltyPointsProductPoints")
    @Expose
    public String loyaltyPointsProductPoints;
    @SerializedName("LoyaltyPointsServiceAmount")
    @Expose
    public String loyaltyPointsServiceAmount;
    @SerializedName("LoyaltyPointsServicePoints")
    @Expose
    public String loyaltyPointsServicePoints;
    @SerializedName("BralaVanSignUpInitiatedDate")
    @Expose
    public String bralaVanSignUpInitiatedDate;

    /**
     * This field and the next two are also the last three entries in both parcel methods.
     * Appending any new field at the end of both methods in the same way keeps every earlier
     * position unchanged.
     */
    @SerializedName("RequireCCAmountConfirmation")
    @Expose
    public String requireCcAmountConfirmation;

    @SerializedName("PricingLevelsEnabled")
    @Expose
    public String pricingLevelsEnabled;

    @SerializedName("OpeningCashDrawerBalance")
    @Expose
    public String openingCashDrawerBalance;

    /**
     * Realm needs a public no-argument constructor to create instances, and Gson uses it when one
     * exists. All fields start null, so any key missing from the JSON leaves its field null rather
     * than empty.
     */
    public NewSettings() {
    }

    /**
     * Returns the raw text with no parsing or default, so the result is null when the JSON lacked
     * the key. The field is public, so some callers may read it directly instead of through this
     * getter.
     */
    public String getOpeningCashDrawerBalance() {
        return openingCashDrawerBalance;
    }

    /**
     * Same raw pass-through as the other getter: null when the key was absent, otherwise the exact
     * text received.
     */
    public String getPricingLevelsEnabled() {
        return pricingLevelsEnabled;
    }

    /**
     * Stores the value as given, null included, with no check of its format. On an object managed
     * by Realm, this assignment must happen inside a Realm write transaction, or Realm throws.
     */
    public void setPricingLevelsEnabled(String pricingLevelsEnabled) {
        this.pricingLevelsEnabled = pricingLevelsEnabled;
    }

    /**
     * Zero tells Android that the flattened form holds no file descriptors, which holds because
     * only strings are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 93 fields as strings in one fixed order, and a null is written so that it reads
     * back as null. The Parcel constructor must read in exactly this order, because a Parcel
     * stores no names. For example, if a new write were added right after taxName1 but the
     * matching read were left out, taxName2 would receive the new value, and every later field
     * would be shifted by one through to the end.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cloudDbVersion);
        out.writeString(taxName1);
        out.writeString(taxName2);
        out.writeString(taxName3);
        out.writeString(tax1);
        out.writeString(tax2);
        out.writeString(tax3);
        out.writeString(productSalesTax1);
        out.writeString(productSalesTax2);
        out.writeString(productSalesTax3);
        out.writeString(serviceSalesTax1);
        out.writeString(serviceSalesTax2);
        out.writeString(serviceSalesTax3);
        out.writeString(compoundTax2);
        out.writeString(compoundTax3);
        out.writeString(taxType);
        out.writeString(giftCardReuse);
        out.writeString(giftCardExpirationDays);
        out.writeString(giftCardExpirationRequired);
        out.writeString(xAuthKey);
        out.writeString(xTerminalId);
        out.writeString(xWebId);
        out.writeString(ccEnabled);
        out.writeString(ticketAllowDelete);
        out.writeString(ticketAllowVoid);
        out.writeString(ticketAllowClosedToBeEdited);
        out.writeString(ticketKeepHistoryWhenTicketDeleted);
        out.writeString(ticketAutoUpdateStartTimes);
        out.writeString(emailDefaultToEmailAddress);
        out.writeString(olbActivityLogLastChanged);
        out.writeString(olbAccountName);
        out.writeString(emailUtcOffset);
        out.writeString(emailReminderSecondNumberOfDays);
        out.writeString(emailReminderSendOnlyOnePerDay);
        out.writeString(emailReminderFirstNumberOfDays);
        out.writeString(emailReminderFirstEnabled);
        out.writeString(emailReminderSecondEnabled);
        out.writeString(emailRestrictTime);
        out.writeString(emailSystemIsActive);
        // The write order is not the declaration order. customerId is declared first but written
        // 40th, so the parcel layout must be taken from this method, not from the field list.
        out.writeString(customerId);
        out.writeString(clientAppointmentReminderEmailEnabled);
        out.writeString(clientAppointmentReminderSmsEnabled);
        out.writeString(emailClient);
        out.writeString(clientAppointmentNotificationFieldsUpdated);
        out.writeString(clientAppointmentReminderEmailTemplateId);
        out.writeString(clientAppointmentReminderSmsTemplateId);
        out.writeString(emailLastReceivedFeedback);
        out.writeString(smsLastReceivedFeedback);
        out.writeString(emailTimeZone);
        out.writeString(mercuryEnabled);
        out.writeString(xWebEmvEnabled);
        out.writeString(xWebSignatureEnabled);
        out.writeString(emailMarketingIsActive);
        out.writeString(emailNotificationsIsActive);
        out.writeString(emailDeleteMessageBodiesPastThisNumberOfDays);
        out.writeString(emailRestrictEndTime);
        out.writeString(emailRestrictStartTime);
        out.writeString(clientAppointmentCanceledEmailEnabled);
        out.writeString(clientAppointmentCanceledSmsEnabled);
        out.writeString(clientAppointmentChangedEmailEnabled);
        out.writeString(clientAppointmentChangedSmsEnabled);
        out.writeString(clientAppointmentScheduledEmailEnabled);
        out.writeString(clientAppointmentScheduledSmsEnabled);
        out.writeString(employeeAppointmentCanceledEmailEnabled);
        out.writeString(employeeAppointmentCanceledSmsEnabled);
        out.writeString(employeeAppointmentChangedEmailEnabled);
        out.writeString(employeeAppointmentChangedSmsEnabled);
        out.writeString(employeeAppointmentScheduledEmailEnabled);
        out.writeString(employeeAppointmentScheduledSmsEnabled);
        out.writeString(updateEmployeeApptNotificationFieldsHasBeenRun);
        out.writeString(ticketEmployeeNotScheduledDisAllow);
        out.writeString(ticketDoubleBookingDisAllow);
        out.writeString(clientAppointmentReceiptEmailEnabled);
        out.writeString(giftCardAutoAssignExpiration);
        out.writeString(xWebPreviouslyEnabled);
        out.writeString(bralaVanEnabled);
        out.writeString(bralaVanMerchantId);
        out.writeString(ticketUsePreviousServicePrice);
        out.writeString(ticketUsePreviousServicePriceWarn);
        out.writeString(loyaltyPointsAmount);
        out.writeString(loyaltyPointsRefer);
        out.writeString(loyaltyPointsPoints);
        out.writeString(loyaltyPointsType);
        out.writeString(loyaltyPointsReferPoints);
        out.writeString(loyaltyPointsNotify);
        out.writeString(loyaltyPointsProductAmount);
        out.writeString(loyaltyPointsProductPoints);
        out.writeString(loyaltyPointsServiceAmount);
        out.writeString(loyaltyPointsServicePoints);
        out.writeString(bralaVanSignUpInitiatedDate);
        // These three writes come after every older field, so adding them did not move any
        // position that the reader relies on.
        out.writeString(requireCcAmountConfirmation);
        out.writeString(pricingLevelsEnabled);
        // Last value written. A matching read must be the last statement of the Parcel
        // constructor, or the two sides fall out of step.
        out.writeString(openingCashDrawerBalance);
    }

    /**
     * Rebuilds the object by reading one string per field in the same order writeToParcel used,
     * with 93 reads for 93 writes. The result is a plain unmanaged object that is not attached to
     * any Realm until it is copied into one. Changing it here therefore touches no stored data.
     */
    public NewSettings(Parcel in) {
        // First read pairs with the first write, cloudDbVersion. Every line below must keep the
        // same position as its counterpart in writeToParcel.
        cloudDbVersion = in.readString();
        taxName1 = in.readString();
        taxName2 = in.readString();
        taxName3 = in.readString();
        tax1 = in.readString();
        tax2 = in.readString();
        tax3 = in.readString();
        productSalesTax1 = in.readString();
        productSalesTax2 = in.readString();
        productSalesTax3 = in.readString();
        serviceSalesTax1 = in.readString();
        serviceSalesTax2 = in.readString();
        serviceSalesTax3 = in.readString();
        compoundTax2 = in.readString();
        compoundTax3 = in.readString();
        taxType = in.readString();
        giftCardReuse = in.readString();
        giftCardExpirationDays = in.readString();
        giftCardExpirationRequired = in.readString();
        xAuthKey = in.readString();
        xTerminalId = in.readString();
        xWebId = in.readString();
        ccEnabled = in.readString();
        ticketAllowDelete = in.readString();
        ticketAllowVoid = in.readString();
        ticketAllowClosedToBeEdited = in.readString();
        ticketKeepHistoryWhenTicketDeleted = in.readString();
        ticketAutoUpdateStartTimes = in.readString();
        emailDefaultToEmailAddress = in.readString();
        olbActivityLogLastChanged = in.readString();
        olbAccountName = in.readString();
        emailUtcOffset = in.readString();
        emailReminderSecondNumberOfDays = in.readString();
        emailReminderSendOnlyOnePerDay = in.readString();
        emailReminderFirstNumberOfDays = in.readString();
        emailReminderFirstEnabled = in.readString();
        emailReminderSecondEnabled = in.readString();
        emailRestrictTime = in.readString();
        emailSystemIsActive = in.readString();
        // The 40th read matches customerId's 40th position in writeToParcel, even though the field
        // is declared first in the class.
        customerId = in.readString();
        clientAppointmentReminderEmailEnabled = in.readString();
        clientAppointmentReminderSmsEnabled = in.readString();
        emailClient = in.readString();
        clientAppointmentNotificationFieldsUpdated = in.readString();
        clientAppointmentReminderEmailTemplateId = in.readString();
        clientAppointmentReminderSmsTemplateId = in.readString();
        emailLastReceivedFeedback = in.readString();
        smsLastReceivedFeedback = in.readString();
        emailTimeZone = in.readString();
        mercuryEnabled = in.readString();
        xWebEmvEnabled = in.readString();
        xWebSignatureEnabled = in.readString();
        emailMarketingIsActive = in.readString();
        emailNotificationsIsActive = in.readString();
        emailDeleteMessageBodiesPastThisNumberOfDays = in.readString();
        emailRestrictEndTime = in.readString();
        emailRestrictStartTime = in.readString();
        clientAppointmentCanceledEmailEnabled = in.readString();
        clientAppointmentCanceledSmsEnabled = in.readString();
        clientAppointmentChangedEmailEnabled = in.readString();
        clientAppointmentChangedSmsEnabled = in.readString();
        clientAppointmentScheduledEmailEnabled = in.readString();
        clientAppointmentScheduledSmsEnabled = in.readString();
        employeeAppointmentCanceledEmailEnabled = in.readString();
        employeeAppointmentCanceledSmsEnabled = in.readString();
        employeeAppointmentChangedEmailEnabled = in.readString();
        employeeAppointmentChangedSmsEnabled = in.readString();
        employeeAppointmentScheduledEmailEnabled = in.readString();
        employeeAppointmentScheduledSmsEnabled = in.readString();
        updateEmployeeApptNotificationFieldsHasBeenRun = in.readString();
        ticketEmployeeNotScheduledDisAllow = in.readString();
        ticketDoubleBookingDisAllow = in.readString();
        clientAppointmentReceiptEmailEnabled = in.readString();
        // The 74th read; from here to the end, order must match the writer line for line, just as
        // it does above.
        giftCardAutoAssignExpiration = in.readString();
        xWebPreviouslyEnabled = in.readString();
        bralaVanEnabled = in.readString();
        bralaVanMerchantId = in.readString();
        ticketUsePreviousServicePrice = in.readString();
        ticketUsePreviousServicePriceWarn = in.readString();
        loyaltyPointsAmount = in.readString();
        loyaltyPointsRefer = in.readString();
        loyaltyPointsPoints = in.readString();
        loyaltyPointsType = in.readString();
        loyaltyPointsReferPoints = in.readString();
        loyaltyPointsNotify = in.readString();
        loyaltyPointsProductAmount = in.readString();
        loyaltyPointsProductPoints = in.readString();
        loyaltyPointsServiceAmount = in.readString();
        loyaltyPointsServicePoints = in.readString();
        bralaVanSignUpInitiatedDate = in.readString();
        requireCcAmountConfirmation = in.readString();
        pricingLevelsEnabled = in.readString();
        // Final read, pairing with the final write. Any read added after this one, without a
        // matching write, would ask the Parcel for data that was never written.
        openingCashDrawerBalance = in.readString();
    }
}
