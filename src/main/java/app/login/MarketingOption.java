package app.login;

/**
 * A feature the new account says it is interested in (the marketing step of the sign-up wizard).
 * The id is what NewAccount sends as interested_feature.
 */
public enum MarketingOption {
    EMAIL_MARKETING(1),
    TEXT_MARKETING(2),
    ONLINE_BOOKING(3),
    CREDIT_CARD_PROCESSING(4),
    QUICKBOOKS_ONLINE(5),
    REPUTATION_MANAGEMENT(6),
    GIFT_CARDS(7),
    LOYALTY_PROGRAM(8),
    PAYROLL(9);

    private final int id;

    MarketingOption(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
