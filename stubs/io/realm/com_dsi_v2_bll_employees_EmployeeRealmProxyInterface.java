// Stand-in for io.realm.com_dsi_v2_bll_employees_EmployeeRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.employees.Employee: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_employees_EmployeeRealmProxyInterface {
    void writeMerchantId(String merchantId);

    void writeActive(boolean active);

    void writeLastName(String lastName);

    void writeFirstName(String firstName);

    String readComment();

    String readLastName();

    void writeNotifyViaText(boolean notifyViaText);

    void writeStatus(int status);

    boolean readSendReminders();

    void writeWebId(String webId);

    String readTerminalId();

    String readProcessorSecret();

    int readLevelId();

    void writeWebEmail(String webEmail);

    String readAuthKey();

    void writeAuthKey(String authKey);

    boolean readSendSmsNotifications();

    boolean readUserAccountActive();

    boolean readIndependent();

    void writeProcessorSecret(String processorSecret);

    void writeProcessorId(String processorId);

    boolean readHasOnlineAccount();

    void writeSendReminders(boolean sendReminders);

    void writeHasOnlineAccount(boolean hasOnlineAccount);

    String readProcessorKey();

    int readStatus();

    String readGuid();

    void writeSendEmailNotifications(boolean sendEmailNotifications);

    void writeGuid(String guid);

    String readWebEmail();

    void writeEmployeeId(int employeeId);

    int readEmployeeId();

    void writeLevelId(int levelId);

    String readCategory();

    void writeAllowOnlineBooking(boolean allowOnlineBooking);

    boolean readSendEmailNotifications();

    int readPrimaryKey();

    void writeDisplayOrder(int displayOrder);

    void writeCategory(String category);

    String readMerchantId();

    boolean readAllowOnlineBooking();

    String readEmail();

    void writeIndependent(boolean independent);

    void writeEmail(String email);

    String readAbName();

    void writeProcessorKey(String processorKey);

    void writeAbName(String abName);

    String readWebId();

    void writeTerminalId(String terminalId);

    void writeComment(String comment);

    void writeHiddenFromCustomers(boolean hiddenFromCustomers);

    boolean readActive();

    void writePrimaryKey(int primaryKey);

    int readDisplayOrder();

    void writeSendSmsNotifications(boolean sendSmsNotifications);

    String readFirstName();

    boolean readHiddenFromCustomers();

    String readProcessorId();

    boolean readNotifyViaText();

    void writeUserAccountActive(boolean userAccountActive);
}
