// Stand-in for io.realm.app_settings2_CustomerRealmProxyInterface, the interface Realm's annotation
// processor generates for the model app.settings2.Customer: the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares
// the accessors the model implements and CustomerRealmProxy overrides.
package io.realm;

public interface app_settings2_CustomerRealmProxyInterface {
    String getDatabaseName2();

    void setDatabaseName2(String value);

    boolean getIsCreditCardInfoUpToDate();

    void setIsCreditCardInfoUpToDate(boolean value);

    boolean getIsPosOnlineSubscriptionSetup();

    void setIsPosOnlineSubscriptionSetup(boolean value);

    boolean getCustomerIsSubscriptionActive();

    void setCustomerIsSubscriptionActive(boolean value);

    boolean getOlbSubscriptionActive();

    void setOlbSubscriptionActive(boolean value);

    boolean getOlbSubscriptionSetup();

    void setOlbSubscriptionSetup(boolean value);

    boolean getIsSubscriptionActive();

    void setIsSubscriptionActive(boolean value);

    boolean getIsCustomDomainSubActive();

    void setIsCustomDomainSubActive(boolean value);

    boolean getIsMessagingActive();

    void setIsMessagingActive(boolean value);

    boolean getIsReputationManagementActive();

    void setIsReputationManagementActive(boolean value);

    boolean getIsSyncDisabled();

    void setIsSyncDisabled(boolean value);

    boolean getCcProcessingEnabled();

    void setCcProcessingEnabled(boolean value);

    boolean getIsIndependentContractor();

    void setIsIndependentContractor(boolean value);

    boolean getHasTextMarketingSetup();

    void setHasTextMarketingSetup(boolean value);

    int getCcProcessingMethod();

    void setCcProcessingMethod(int value);

    double getPricePerEmployee();

    void setPricePerEmployee(double value);

    double getFirstEmployeePrice();

    void setFirstEmployeePrice(double value);

    String getCompanyName();

    void setCompanyName(String value);

    int getMajorVersion();

    void setMajorVersion(int value);

    int getBuildNumber();

    void setBuildNumber(int value);

    String getCultureCode();

    void setCultureCode(String value);

    String getDatabaseDisplayName();

    void setDatabaseDisplayName(String value);

    int getCustomerID();

    void setCustomerID(int value);

    boolean getIsUKAccount();

    void setIsUKAccount(boolean value);

    boolean getIsCloudTrial();

    void setIsCloudTrial(boolean value);

    boolean getIsCloudTrialExpired();

    void setIsCloudTrialExpired(boolean value);

    int getCloudTrialDaysRemaining();

    void setCloudTrialDaysRemaining(int value);

    int getTimeOffset();

    void setTimeOffset(int value);

    boolean getIsInternational();

    void setIsInternational(boolean value);

    String getCountry();

    void setCountry(String value);

    String getDateAdded();

    void setDateAdded(String value);

    String getProgramName();

    void setProgramName(String value);
}
