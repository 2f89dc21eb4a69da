package app.settings2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_settings2_CustomerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The customer account stored in Realm: subscriptions, card processing, pricing, trial state and
 * company details, keyed by customerID. Its stored properties are the 32 that CustomerRealmProxy
 * describes; the column databaseName is read and written through getDatabaseName2/setDatabaseName2.
 */
public class Customer extends RealmObject implements app_settings2_CustomerRealmProxyInterface {

    public String databaseName;
    public boolean isCreditCardInfoUpToDate;
    public boolean isPosOnlineSubscriptionSetup;
    public boolean customerIsSubscriptionActive;
    public boolean olbSubscriptionActive;
    public boolean olbSubscriptionSetup;
    public boolean isSubscriptionActive;
    public boolean isCustomDomainSubActive;
    public boolean isMessagingActive;
    public boolean isReputationManagementActive;
    public boolean isSyncDisabled;
    public boolean ccProcessingEnabled;
    public boolean isIndependentContractor;
    public boolean hasTextMarketingSetup;
    public int ccProcessingMethod;
    public double pricePerEmployee;
    public double firstEmployeePrice;
    public String companyName;
    public int majorVersion;
    public int buildNumber;
    public String cultureCode;
    public String databaseDisplayName;
    @PrimaryKey
    public int customerID;
    public boolean isUKAccount;
    public boolean isCloudTrial;
    public boolean isCloudTrialExpired;
    public int cloudTrialDaysRemaining;
    public int timeOffset;
    public boolean isInternational;
    public String country;
    public String dateAdded;
    public String programName;

    public Customer() {
        // A managed proxy takes its realm and row before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDatabaseName2() {
        return databaseName;
    }

    public void setDatabaseName2(String value) {
        this.databaseName = value;
    }

    public boolean getIsCreditCardInfoUpToDate() {
        return isCreditCardInfoUpToDate;
    }

    public void setIsCreditCardInfoUpToDate(boolean value) {
        this.isCreditCardInfoUpToDate = value;
    }

    public boolean getIsPosOnlineSubscriptionSetup() {
        return isPosOnlineSubscriptionSetup;
    }

    public void setIsPosOnlineSubscriptionSetup(boolean value) {
        this.isPosOnlineSubscriptionSetup = value;
    }

    public boolean getCustomerIsSubscriptionActive() {
        return customerIsSubscriptionActive;
    }

    public void setCustomerIsSubscriptionActive(boolean value) {
        this.customerIsSubscriptionActive = value;
    }

    public boolean getOlbSubscriptionActive() {
        return olbSubscriptionActive;
    }

    public void setOlbSubscriptionActive(boolean value) {
        this.olbSubscriptionActive = value;
    }

    public boolean getOlbSubscriptionSetup() {
        return olbSubscriptionSetup;
    }

    public void setOlbSubscriptionSetup(boolean value) {
        this.olbSubscriptionSetup = value;
    }

    public boolean getIsSubscriptionActive() {
        return isSubscriptionActive;
    }

    public void setIsSubscriptionActive(boolean value) {
        this.isSubscriptionActive = value;
    }

    public boolean getIsCustomDomainSubActive() {
        return isCustomDomainSubActive;
    }

    public void setIsCustomDomainSubActive(boolean value) {
        this.isCustomDomainSubActive = value;
    }

    public boolean getIsMessagingActive() {
        return isMessagingActive;
    }

    public void setIsMessagingActive(boolean value) {
        this.isMessagingActive = value;
    }

    public boolean getIsReputationManagementActive() {
        return isReputationManagementActive;
    }

    public void setIsReputationManagementActive(boolean value) {
        this.isReputationManagementActive = value;
    }

    public boolean getIsSyncDisabled() {
        return isSyncDisabled;
    }

    public void setIsSyncDisabled(boolean value) {
        this.isSyncDisabled = value;
    }

    public boolean getCcProcessingEnabled() {
        return ccProcessingEnabled;
    }

    public void setCcProcessingEnabled(boolean value) {
        this.ccProcessingEnabled = value;
    }

    public boolean getIsIndependentContractor() {
        return isIndependentContractor;
    }

    public void setIsIndependentContractor(boolean value) {
        this.isIndependentContractor = value;
    }

    public boolean getHasTextMarketingSetup() {
        return hasTextMarketingSetup;
    }

    public void setHasTextMarketingSetup(boolean value) {
        this.hasTextMarketingSetup = value;
    }

    public int getCcProcessingMethod() {
        return ccProcessingMethod;
    }

    public void setCcProcessingMethod(int value) {
        this.ccProcessingMethod = value;
    }

    public double getPricePerEmployee() {
        return pricePerEmployee;
    }

    public void setPricePerEmployee(double value) {
        this.pricePerEmployee = value;
    }

    public double getFirstEmployeePrice() {
        return firstEmployeePrice;
    }

    public void setFirstEmployeePrice(double value) {
        this.firstEmployeePrice = value;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String value) {
        this.companyName = value;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int value) {
        this.majorVersion = value;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(int value) {
        this.buildNumber = value;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public void setCultureCode(String value) {
        this.cultureCode = value;
    }

    public String getDatabaseDisplayName() {
        return databaseDisplayName;
    }

    public void setDatabaseDisplayName(String value) {
        this.databaseDisplayName = value;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int value) {
        this.customerID = value;
    }

    public boolean getIsUKAccount() {
        return isUKAccount;
    }

    public void setIsUKAccount(boolean value) {
        this.isUKAccount = value;
    }

    public boolean getIsCloudTrial() {
        return isCloudTrial;
    }

    public void setIsCloudTrial(boolean value) {
        this.isCloudTrial = value;
    }

    public boolean getIsCloudTrialExpired() {
        return isCloudTrialExpired;
    }

    public void setIsCloudTrialExpired(boolean value) {
        this.isCloudTrialExpired = value;
    }

    public int getCloudTrialDaysRemaining() {
        return cloudTrialDaysRemaining;
    }

    public void setCloudTrialDaysRemaining(int value) {
        this.cloudTrialDaysRemaining = value;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int value) {
        this.timeOffset = value;
    }

    public boolean getIsInternational() {
        return isInternational;
    }

    public void setIsInternational(boolean value) {
        this.isInternational = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String value) {
        this.dateAdded = value;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String value) {
        this.programName = value;
    }
}
