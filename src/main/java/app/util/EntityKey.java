package app.util;

import java.util.UUID;

/**
 * Request codes and intent extra keys shared by the screens that start each other for a result.
 * Every constant carries one request code and one extra key; the accessors with different names
 * (getValue, getCode, getRequestCode, requestCode and getKey, key, getExtraKey, value) return those
 * same two values.
 *
 * Constants that stand for the same kind of item share a code, because one screen sends the code
 * and another compares it under the other name: PACKAGES and PACKAGE, MEMBERSHIPS and MEMBERSHIP,
 * GIFT_CARDS and GIFT_CARD, LOYALTY_POINTS and LOYALTY_REWARD, REFUND_SERVICE and SERVICE_RETURN,
 * RETURN_PRODUCT and PRODUCT_RETURN, DATE_RANGE and SEARCH_OPTIONS (the range picker answers under
 * DATE_RANGE whatever target code it was given), and the lower-case item kinds with their upper-case
 * forms.
 * Likewise a result extra written under one constant and read under another shares its key, for
 * example supplierKey and SUPPLIER, scheduleEntry and EMPLOYEE_SCHEDULE.
 *
 * Codes stay below 0x10000, the limit for requests started from fragments.
 */
public enum EntityKey {

    /** Makes keys for one-off requests (see newKey). */
    INSTANCE(0, "instance"),

    // ---- ticket item kinds ----
    SERVICE(101, "service"),
    PRODUCT(102, "product"),
    PACKAGE(103, "package"),
    MEMBERSHIP(104, "membership"),
    GIFT_CARD(105, "gift_card"),
    LOYALTY_REWARD(106, "reward"),
    SERVICE_RETURN(107, "refund_service"),
    PRODUCT_RETURN(108, "return_product"),

    PACKAGES(103, "package"),
    MEMBERSHIPS(104, "membership"),
    GIFT_CARDS(105, "gift_card"),
    LOYALTY_POINTS(106, "reward"),
    REFUND_SERVICE(107, "refund_service"),
    RETURN_PRODUCT(108, "return_product"),

    service(101, "service"),
    product(102, "product"),
    packageItem(103, "package"),
    membership(104, "membership"),
    purchaseGiftCard(105, "gift_card"),
    reward(106, "reward"),
    refundService(107, "refund_service"),
    returnProduct(108, "return_product"),

    // ---- records handed between screens ----
    TICKET(110, "ticket"),
    ticket(111, "ticket"),
    TICKET_ITEM(112, "ticket_item"),
    TIP(113, "tip"),
    TIPS(114, "tip"),
    TICKET_TIP_LIST(115, "tip_list"),
    CLIENT(120, "client"),
    client(121, "client"),
    CLIENT_SELECT(122, "client"),
    PET(123, "pet"),
    PHOTO(124, "photo"),
    PHOTOS(125, "photos_list"),
    VET(126, "vet_name"),
    SUPPLIER(127, "supplier"),
    supplierKey(127, "supplier"),
    EMPLOYEE_SCHEDULE(128, "employee_schedule"),
    scheduleEntry(128, "employee_schedule"),
    referralChoice(129, "ticket_referral_choice"),
    confirmationChoice(130, "ticket_confirmation_choice"),

    // ---- dialogs and pickers ----
    DATE_RANGE(140, "date_range"),
    SEARCH_OPTIONS(140, "date_range"),
    START_END_TIMES(142, "start_end_times"),
    RECURRING_DATES(143, "recurring_dates"),
    MESSAGING_SETUP(144, "initiate_cloud_messaging"),
    ADD_TICKET(145, "ticket"),
    ADD_TIME_BLOCK(146, "time_block"),

    /** Editing a ticket from the main screen. */
    RequestCode(150, "ticket"),
    /** Client notes: the client comes back under the client key. */
    RequestCodes(151, "client"),
    /** Picking a service (package or resource item): the picker reads the kind as SERVICE. */
    RequestCodes2(101, "service"),
    /** Picking a product (package item): the picker reads the kind as PRODUCT. */
    RequestCodes3(102, "product");

    private final int code;
    private final String key;

    EntityKey(int code, String key) {
        this.code = code;
        this.key = key;
    }

    public Integer getValue() {
        return code;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getRequestCode() {
        return code;
    }

    public int requestCode() {
        return code;
    }

    /**
     * The code of a client pick started from this request.
     */
    public Integer getClientCode() {
        return CLIENT.code;
    }

    public String getKey() {
        return key;
    }

    public String key() {
        return key;
    }

    public String getExtraKey() {
        return key;
    }

    public String value() {
        return key;
    }

    /**
     * A key no earlier call returned, so each request made with it is told apart.
     */
    public String newKey() {
        return key + ":" + UUID.randomUUID().toString();
    }
}
