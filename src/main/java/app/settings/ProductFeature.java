/*
 * Thirteen product features, each tied to an integer from 1 to 13 in declaration order. getValue
 * returns that integer, which is one more than ordinal(), so BusinessHours gives 1, not 0.
 */
package app.settings;

public enum ProductFeature {

    BusinessHours(1),
    ImportClients(2),
    Services(3),
    SalesTaxes(4),
    OnlineBooking(5),
    AppointmentReminders(6),
    EmailMarketing(7),
    Payroll(8),
    CreditCardProcessing(9),
    QuickBooksConnect(10),
    ReputationManagement(11),
    TextMarketing(12),
    TextMessaging(13);

    public int value;

    ProductFeature(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
