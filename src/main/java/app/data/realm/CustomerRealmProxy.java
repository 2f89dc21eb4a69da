/*
 * Binds the Customer model to a Realm table, so that a managed Customer reads and writes its 32
 * columns directly in the database row. CustomerColumnInfo resolves each column's index from the
 * schema once. Every getter and setter then goes through proxyState, which holds the owning realm
 * and the row. copyOrUpdate, copy, update and insert move a Customer into the table keyed by
 * customerID, while createDetachedCopy goes the other way and fills a plain new Customer from a
 * managed one. A new proxy takes its realm and row from the thread-local object context, which
 * copyOrUpdate sets just before construction and clears right afterwards.
 */
package app.data.realm;

import app.settings2.Customer;
import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.app_settings2_CustomerRealmProxyInterface;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

/**
 * Proxy class for {@link Customer}.
 */
public class CustomerRealmProxy extends Customer
        implements RealmObjectProxy, app_settings2_CustomerRealmProxyInterface {

    /**
     * Built once, when the class is initialised, by createExpectedObjectSchemaInfo.
     * getExpectedObjectSchemaInfo hands out this same instance, so every caller sees one shared
     * schema description.
     */
    public static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for this proxy's table. They are assigned from the object context in
     * realm$injectObjectContext and read by every accessor, so no accessor works until injection
     * has run.
     */
    public CustomerColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the default-value flag and the excluded fields for this instance.
     * It stays null until realm$injectObjectContext runs, and once it is non-null a second
     * injection does nothing.
     */
    public ProxyState<Customer> proxyState;

    /**
     * Copies the current thread's object context into this proxy. Whoever creates the proxy fills
     * that context, as copyOrUpdate does with threadContext.set before calling the constructor.
     * This must therefore run while the context is still set, and before the constructor body
     * calls setConstructionFinished on the state it creates.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps a proxy that already has state from being rebound to whatever row
        // the thread-local context happens to hold now.
        if (this.proxyState != null) {
            return;
        }

        // objectContext is per thread, so the realm, row and column info read here belong only to
        // the creation in progress on this thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with the column info for Customer; any other
        // ColumnInfo subtype makes it throw ClassCastException.
        this.columnInfo = (CustomerColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        // The realm and row are attached before the flags, so setters that run during construction
        // can already reach the row they write defaults into.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called while the object is still under
        // construction write their value or ignore it; copyOrUpdate passes false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded field names come from the same context; copyOrUpdate passes an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Maps each Customer property to its column index in the table. Indexes are looked up by name
     * once per schema, so the accessors use plain long fields instead of a name lookup on every
     * read or write.
     */
    public static final class CustomerColumnInfo extends ColumnInfo {

        /**
         * Index of the column named databaseName. getDatabaseName2 and setDatabaseName2 use it, so
         * the Java accessor name and the column name differ.
         */
        public long databaseNameIndex;
        public long isCreditCardInfoUpToDateIndex;
        public long isPosOnlineSubscriptionSetupIndex;
        public long customerIsSubscriptionActiveIndex;
        public long olbSubscriptionActiveIndex;
        public long olbSubscriptionSetupIndex;
        public long isSubscriptionActiveIndex;
        public long isCustomDomainSubActiveIndex;
        public long isMessagingActiveIndex;
        public long isReputationManagementActiveIndex;
        public long isSyncDisabledIndex;
        public long ccProcessingEnabledIndex;
        public long isIndependentContractorIndex;
        public long hasTextMarketingSetupIndex;
        public long ccProcessingMethodIndex;
        public long pricePerEmployeeIndex;
        public long firstEmployeePriceIndex;
        public long companyNameIndex;
        public long majorVersionIndex;
        public long buildNumberIndex;
        public long cultureCodeIndex;
        public long databaseDisplayNameIndex;
        /**
         * Index of the primary-key column. copyOrUpdate and insert search it to choose between
         * reusing an existing row and creating a new one.
         */
        public long customerIDIndex;
        public long isUKAccountIndex;
        public long isCloudTrialIndex;
        public long isCloudTrialExpiredIndex;
        public long cloudTrialDaysRemainingIndex;
        public long timeOffsetIndex;
        public long isInternationalIndex;
        public long countryIndex;
        public long dateAddedIndex;
        public long programNameIndex;

        /**
         * Resolves all 32 column indexes from the schema entry named Customer. The count passed to
         * super equals the number of addColumnDetails calls, so adding a column means raising
         * both.
         */
        public CustomerColumnInfo(OsSchemaInfo schemaInfo) {
            super(32);
            // The class is looked up by the same name the builder uses in
            // createExpectedObjectSchemaInfo, so the two names must stay identical.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Customer");
            // Each call records a Java field name and a column name, here the same string, and
            // returns the index the schema gives that column.
            this.databaseNameIndex = addColumnDetails("databaseName", "databaseName", objectSchemaInfo);
            this.isCreditCardInfoUpToDateIndex = addColumnDetails("isCreditCardInfoUpToDate", "isCreditCardInfoUpToDate", objectSchemaInfo);
            this.isPosOnlineSubscriptionSetupIndex = addColumnDetails("isPosOnlineSubscriptionSetup", "isPosOnlineSubscriptionSetup", objectSchemaInfo);
            this.customerIsSubscriptionActiveIndex = addColumnDetails("customerIsSubscriptionActive", "customerIsSubscriptionActive", objectSchemaInfo);
            this.olbSubscriptionActiveIndex = addColumnDetails("olbSubscriptionActive", "olbSubscriptionActive", objectSchemaInfo);
            this.olbSubscriptionSetupIndex = addColumnDetails("olbSubscriptionSetup", "olbSubscriptionSetup", objectSchemaInfo);
            this.isSubscriptionActiveIndex = addColumnDetails("isSubscriptionActive", "isSubscriptionActive", objectSchemaInfo);
            this.isCustomDomainSubActiveIndex = addColumnDetails("isCustomDomainSubActive", "isCustomDomainSubActive", objectSchemaInfo);
            this.isMessagingActiveIndex = addColumnDetails("isMessagingActive", "isMessagingActive", objectSchemaInfo);
            this.isReputationManagementActiveIndex = addColumnDetails("isReputationManagementActive", "isReputationManagementActive", objectSchemaInfo);
            this.isSyncDisabledIndex = addColumnDetails("isSyncDisabled", "isSyncDisabled", objectSchemaInfo);
            this.ccProcessingEnabledIndex = addColumnDetails("ccProcessingEnabled", "ccProcessingEnabled", objectSchemaInfo);
            this.isIndependentContractorIndex = addColumnDetails("isIndependentContractor", "isIndependentContractor", objectSchemaInfo);
            this.hasTextMarketingSetupIndex = addColumnDetails("hasTextMarketingSetup", "hasTextMarketingSetup", objectSchemaInfo);
            this.ccProcessingMethodIndex = addColumnDetails("ccProcessingMethod", "ccProcessingMethod", objectSchemaInfo);
            this.pricePerEmployeeIndex = addColumnDetails("pricePerEmployee", "pricePerEmployee", objectSchemaInfo);
            this.firstEmployeePriceIndex = addColumnDetails("firstEmployeePrice", "firstEmployeePrice", objectSchemaInfo);
            this.companyNameIndex = addColumnDetails("companyName", "companyName", objectSchemaInfo);
            this.majorVersionIndex = addColumnDetails("majorVersion", "majorVersion", objectSchemaInfo);
            this.buildNumberIndex = addColumnDetails("buildNumber", "buildNumber", objectSchemaInfo);
            this.cultureCodeIndex = addColumnDetails("cultureCode", "cultureCode", objectSchemaInfo);
            this.databaseDisplayNameIndex = addColumnDetails("databaseDisplayName", "databaseDisplayName", objectSchemaInfo);
            this.customerIDIndex = addColumnDetails("customerID", "customerID", objectSchemaInfo);
            this.isUKAccountIndex = addColumnDetails("isUKAccount", "isUKAccount", objectSchemaInfo);
            this.isCloudTrialIndex = addColumnDetails("isCloudTrial", "isCloudTrial", objectSchemaInfo);
            this.isCloudTrialExpiredIndex = addColumnDetails("isCloudTrialExpired", "isCloudTrialExpired", objectSchemaInfo);
            this.cloudTrialDaysRemainingIndex = addColumnDetails("cloudTrialDaysRemaining", "cloudTrialDaysRemaining", objectSchemaInfo);
            this.timeOffsetIndex = addColumnDetails("timeOffset", "timeOffset", objectSchemaInfo);
            this.isInternationalIndex = addColumnDetails("isInternational", "isInternational", objectSchemaInfo);
            this.countryIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.dateAddedIndex = addColumnDetails("dateAdded", "dateAdded", objectSchemaInfo);
            this.programNameIndex = addColumnDetails("programName", "programName", objectSchemaInfo);
        }

        /**
         * Overwrites every index in dst with the matching one from src, so a ColumnInfo held
         * elsewhere can be refreshed in place. Both arguments must be CustomerColumnInfo, or the
         * casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final CustomerColumnInfo srcInfo = (CustomerColumnInfo) src;
            final CustomerColumnInfo dstInfo = (CustomerColumnInfo) dst;
            // There is one assignment per index field; a new column needs a line here too, or dst
            // keeps an old index for it.
            dstInfo.databaseNameIndex = srcInfo.databaseNameIndex;
            dstInfo.isCreditCardInfoUpToDateIndex = srcInfo.isCreditCardInfoUpToDateIndex;
            dstInfo.isPosOnlineSubscriptionSetupIndex = srcInfo.isPosOnlineSubscriptionSetupIndex;
            dstInfo.customerIsSubscriptionActiveIndex = srcInfo.customerIsSubscriptionActiveIndex;
            dstInfo.olbSubscriptionActiveIndex = srcInfo.olbSubscriptionActiveIndex;
            dstInfo.olbSubscriptionSetupIndex = srcInfo.olbSubscriptionSetupIndex;
            dstInfo.isSubscriptionActiveIndex = srcInfo.isSubscriptionActiveIndex;
            dstInfo.isCustomDomainSubActiveIndex = srcInfo.isCustomDomainSubActiveIndex;
            dstInfo.isMessagingActiveIndex = srcInfo.isMessagingActiveIndex;
            dstInfo.isReputationManagementActiveIndex = srcInfo.isReputationManagementActiveIndex;
            dstInfo.isSyncDisabledIndex = srcInfo.isSyncDisabledIndex;
            dstInfo.ccProcessingEnabledIndex = srcInfo.ccProcessingEnabledIndex;
            dstInfo.isIndependentContractorIndex = srcInfo.isIndependentContractorIndex;
            dstInfo.hasTextMarketingSetupIndex = srcInfo.hasTextMarketingSetupIndex;
            dstInfo.ccProcessingMethodIndex = srcInfo.ccProcessingMethodIndex;
            dstInfo.pricePerEmployeeIndex = srcInfo.pricePerEmployeeIndex;
            dstInfo.firstEmployeePriceIndex = srcInfo.firstEmployeePriceIndex;
            dstInfo.companyNameIndex = srcInfo.companyNameIndex;
            dstInfo.majorVersionIndex = srcInfo.majorVersionIndex;
            dstInfo.buildNumberIndex = srcInfo.buildNumberIndex;
            dstInfo.cultureCodeIndex = srcInfo.cultureCodeIndex;
            dstInfo.databaseDisplayNameIndex = srcInfo.databaseDisplayNameIndex;
            dstInfo.customerIDIndex = srcInfo.customerIDIndex;
            dstInfo.isUKAccountIndex = srcInfo.isUKAccountIndex;
            dstInfo.isCloudTrialIndex = srcInfo.isCloudTrialIndex;
            dstInfo.isCloudTrialExpiredIndex = srcInfo.isCloudTrialExpiredIndex;
            dstInfo.cloudTrialDaysRemainingIndex = srcInfo.cloudTrialDaysRemainingIndex;
            dstInfo.timeOffsetIndex = srcInfo.timeOffsetIndex;
            dstInfo.isInternationalIndex = srcInfo.isInternationalIndex;
            dstInfo.countryIndex = srcInfo.countryIndex;
            dstInfo.dateAddedIndex = srcInfo.dateAddedIndex;
            dstInfo.programNameIndex = srcInfo.programNameIndex;
        }
    }

    /**
     * The constructor body only ends construction, so proxyState must already be set, which
     * requires realm$injectObjectContext to have run. Setters called before this point take the
     * under-construction branch; after it they check the realm and write through the row.
     */
    public CustomerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Turns an unmanaged Customer, or one from another realm file, into one managed by realm. When
     * update is true and a row with the same customerID exists, update overwrites that row;
     * otherwise copy creates a new row. cache maps source objects to their managed results, so a
     * source passed twice yields one managed object.
     */
    public static Customer copyOrUpdate(Realm realm, Customer object, boolean update,
                                       Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy already bound to some realm is checked first. Objects from another thread are
        // rejected, and objects already in this realm file are returned as they are, with no copy
        // and no cache entry.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so even a proxy from the same file is
                // refused when its realm instance belongs to another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // The same path on the same thread means the object already lives here. A proxy
                // from a different file falls through and is copied like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched up front but only filled in the update branch below; the copy
        // path leaves it untouched.
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.objectContext.get();
        // A hit means this source was already handled earlier in the same operation, for example
        // when it appears twice in a list, so the earlier managed object is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Customer) cachedRealmObject;
        }

        Customer realmObject = null;
        // canUpdate starts as the caller's request and drops to false when the key is not found,
        // so the final choice depends on both.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Customer.class);
            // This static path has no proxy instance yet, so the primary-key index comes from the
            // realm's schema column info.
            long pkColumnIndex = ((CustomerColumnInfo) realm.getSchema().getColumnInfo(Customer.class)).customerIDIndex;
            // Searches the customerID column. For example, customerID 42 with an existing row at
            // index 7 gives 7 and the update path; no match gives -1 and the copy path.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getCustomerID());
            // -1 means no row with this primary key exists yet
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context must be set before the constructor runs, so the new proxy binds
                    // to the found row. acceptDefaultValue is false, so defaults assigned during
                    // construction do not overwrite the stored values.
                    threadContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Customer.class), false, Collections.<String> emptyList());
                    realmObject = new CustomerRealmProxy();
                    // The cache entry is added before update runs, so a repeated reference to the
                    // same source within this operation resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally leaves no row behind in this thread's context even if
                    // construction throws, so a later proxy cannot bind to it.
                    threadContext.clear();
                }
            }
        }

        // update rewrites the found row from object and returns that proxy; copy creates a fresh
        // row keyed by object's customerID.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row whose primary key is newObject's customerID, then fills every other column
     * from newObject. Whether a row with that key already exists is not checked here; copyOrUpdate
     * decides that before calling.
     */
    public static Customer copy(Realm realm, Customer newObject, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache) {
        // Reuses the managed object already produced for this source during the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Customer) cachedRealmObject;
        }

        // The primary key is passed when the row is created because it cannot be set later.
        // setCustomerID on a finished proxy throws RealmException, which is why no setCustomerID
        // call follows.
        Customer realmObject = realm.createObjectInternal(Customer.class, newObject.getCustomerID(), false, Collections.<String>emptyList());
        // The entry is made as soon as the row exists, before any field is copied into it.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        Customer realmObjectSource = newObject;
        Customer realmObjectCopy = realmObject;

        // Each setter on the managed copy writes straight into the new row; databaseName2 goes
        // into the databaseName column.
        realmObjectCopy.setDatabaseName2(realmObjectSource.getDatabaseName2());
        realmObjectCopy.setIsCreditCardInfoUpToDate(realmObjectSource.getIsCreditCardInfoUpToDate());
        realmObjectCopy.setIsPosOnlineSubscriptionSetup(realmObjectSource.getIsPosOnlineSubscriptionSetup());
        realmObjectCopy.setCustomerIsSubscriptionActive(realmObjectSource.getCustomerIsSubscriptionActive());
        realmObjectCopy.setOlbSubscriptionActive(realmObjectSource.getOlbSubscriptionActive());
        realmObjectCopy.setOlbSubscriptionSetup(realmObjectSource.getOlbSubscriptionSetup());
        realmObjectCopy.setIsSubscriptionActive(realmObjectSource.getIsSubscriptionActive());
        realmObjectCopy.setIsCustomDomainSubActive(realmObjectSource.getIsCustomDomainSubActive());
        realmObjectCopy.setIsMessagingActive(realmObjectSource.getIsMessagingActive());
        realmObjectCopy.setIsReputationManagementActive(realmObjectSource.getIsReputationManagementActive());
        realmObjectCopy.setIsSyncDisabled(realmObjectSource.getIsSyncDisabled());
        realmObjectCopy.setCcProcessingEnabled(realmObjectSource.getCcProcessingEnabled());
        realmObjectCopy.setIsIndependentContractor(realmObjectSource.getIsIndependentContractor());
        realmObjectCopy.setHasTextMarketingSetup(realmObjectSource.getHasTextMarketingSetup());
        // ccProcessingMethod is an int and ends up in an integer column as a long through the
        // managed setter.
        realmObjectCopy.setCcProcessingMethod(realmObjectSource.getCcProcessingMethod());
        realmObjectCopy.setPricePerEmployee(realmObjectSource.getPricePerEmployee());
        realmObjectCopy.setFirstEmployeePrice(realmObjectSource.getFirstEmployeePrice());
        // String fields may be null. The managed setter turns null into a null cell, which the
        // schema allows for every string column.
        realmObjectCopy.setCompanyName(realmObjectSource.getCompanyName());
        realmObjectCopy.setMajorVersion(realmObjectSource.getMajorVersion());
        realmObjectCopy.setBuildNumber(realmObjectSource.getBuildNumber());
        realmObjectCopy.setCultureCode(realmObjectSource.getCultureCode());
        realmObjectCopy.setDatabaseDisplayName(realmObjectSource.getDatabaseDisplayName());
        realmObjectCopy.setIsUKAccount(realmObjectSource.getIsUKAccount());
        realmObjectCopy.setIsCloudTrial(realmObjectSource.getIsCloudTrial());
        realmObjectCopy.setIsCloudTrialExpired(realmObjectSource.getIsCloudTrialExpired());
        realmObjectCopy.setCloudTrialDaysRemaining(realmObjectSource.getCloudTrialDaysRemaining());
        realmObjectCopy.setTimeOffset(realmObjectSource.getTimeOffset());
        realmObjectCopy.setIsInternational(realmObjectSource.getIsInternational());
        realmObjectCopy.setCountry(realmObjectSource.getCountry());
        realmObjectCopy.setDateAdded(realmObjectSource.getDateAdded());
        realmObjectCopy.setProgramName(realmObjectSource.getProgramName());
        // The managed object is returned, not newObject, so callers must use the result to see the
        // stored row.
        return realmObject;
    }

    /**
     * Writes object into the table through native calls and returns its row index, without
     * creating a proxy. An existing row with the same customerID is reused and overwritten, so
     * this acts as an upsert. cache records the row index for each object written.
     */
    public static long insert(Realm realm, Customer object, Map<RealmModel, Long> cache) {
        // An object already managed by this same realm file is not written again; its current row
        // index is returned as is.
        if (object instanceof RealmObjectProxy
                && (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null)
                && (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table and its native pointer are fetched once and reused for the key lookup and for
        // every column write below.
        Table table = realm.getTable(Customer.class);
        long tableNativePtr = table.getNativePtr();
        // Column indexes come from the realm's schema rather than from an instance, because no
        // proxy exists on this path.
        CustomerColumnInfo columnInfo = (CustomerColumnInfo) realm.getSchema().getColumnInfo(Customer.class);
        long pkColumnIndex = columnInfo.customerIDIndex;
        // -1 means no row with this primary key exists yet
        long rowIndex = -1L;
        Integer primaryKeyValue = null;
        // getCustomerID returns an int, so the boxed value is never null and the lookup below
        // always runs.
        Object primaryKeyValueObject = object.getCustomerID();
        if (primaryKeyValueObject != null) {
            primaryKeyValue = object.getCustomerID();
        }
        if (primaryKeyValue != null) {
            // Returns the index of the row holding this key, or -1 when none does; for example, a
            // new key 42 returns -1 and leads to row creation.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.getCustomerID());
        }
        if (rowIndex == -1L) {
            // The row is created with its key already set, since the key column is not among the
            // values written after this.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.getCustomerID());
        }
        // The cache entry is added before the columns are written and records the row this object
        // maps to.
        cache.put(object, rowIndex);
        // Nullable string columns need two paths: a non-null value is written with
        // nativeSetString, and null with nativeSetNull.
        String realmGet$databaseName2 = object.getDatabaseName2();
        if (realmGet$databaseName2 != null) {
            // The final false, passed to every native write here, marks the value as a real one
            // rather than a default.
            Table.nativeSetString(tableNativePtr, columnInfo.databaseNameIndex, rowIndex, realmGet$databaseName2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.databaseNameIndex, rowIndex, false);
        }
        // Booleans, ints and doubles get no null check, because their columns are required and the
        // getters return primitives.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCreditCardInfoUpToDateIndex, rowIndex, object.getIsCreditCardInfoUpToDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPosOnlineSubscriptionSetupIndex, rowIndex, object.getIsPosOnlineSubscriptionSetup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customerIsSubscriptionActiveIndex, rowIndex, object.getCustomerIsSubscriptionActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.olbSubscriptionActiveIndex, rowIndex, object.getOlbSubscriptionActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.olbSubscriptionSetupIndex, rowIndex, object.getOlbSubscriptionSetup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscriptionActiveIndex, rowIndex, object.getIsSubscriptionActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCustomDomainSubActiveIndex, rowIndex, object.getIsCustomDomainSubActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isMessagingActiveIndex, rowIndex, object.getIsMessagingActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isReputationManagementActiveIndex, rowIndex, object.getIsReputationManagementActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncDisabledIndex, rowIndex, object.getIsSyncDisabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ccProcessingEnabledIndex, rowIndex, object.getCcProcessingEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isIndependentContractorIndex, rowIndex, object.getIsIndependentContractor(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasTextMarketingSetupIndex, rowIndex, object.getHasTextMarketingSetup(), false);
        // int values widen to long for the integer column; for example, ccProcessingMethod 3 is
        // stored as 3L.
        Table.nativeSetLong(tableNativePtr, columnInfo.ccProcessingMethodIndex, rowIndex, object.getCcProcessingMethod(), false);
        // Both price columns receive the doubles exactly as the getters return them.
        Table.nativeSetDouble(tableNativePtr, columnInfo.pricePerEmployeeIndex, rowIndex, object.getPricePerEmployee(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.firstEmployeePriceIndex, rowIndex, object.getFirstEmployeePrice(), false);
        String realmGet$companyName = object.getCompanyName();
        if (realmGet$companyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyNameIndex, rowIndex, realmGet$companyName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.companyNameIndex, rowIndex, false);
        }
        // majorVersion and buildNumber go into separate integer columns, again widened from int.
        Table.nativeSetLong(tableNativePtr, columnInfo.majorVersionIndex, rowIndex, object.getMajorVersion(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.buildNumberIndex, rowIndex, object.getBuildNumber(), false);
        String realmGet$cultureCode = object.getCultureCode();
        if (realmGet$cultureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cultureCodeIndex, rowIndex, realmGet$cultureCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cultureCodeIndex, rowIndex, false);
        }
        String realmGet$databaseDisplayName = object.getDatabaseDisplayName();
        if (realmGet$databaseDisplayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.databaseDisplayNameIndex, rowIndex, realmGet$databaseDisplayName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.databaseDisplayNameIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isUKAccountIndex, rowIndex, object.getIsUKAccount(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudTrialIndex, rowIndex, object.getIsCloudTrial(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudTrialExpiredIndex, rowIndex, object.getIsCloudTrialExpired(), false);
        // cloudTrialDaysRemaining and timeOffset are stored unchanged, with no range check, so
        // negative values pass through as they are.
        Table.nativeSetLong(tableNativePtr, columnInfo.cloudTrialDaysRemainingIndex, rowIndex, object.getCloudTrialDaysRemaining(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeOffsetIndex, rowIndex, object.getTimeOffset(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isInternationalIndex, rowIndex, object.getIsInternational(), false);
        String realmGet$country = object.getCountry();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIndex, rowIndex, realmGet$country, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryIndex, rowIndex, false);
        }
        String realmGet$dateAdded = object.getDateAdded();
        if (realmGet$dateAdded != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateAddedIndex, rowIndex, realmGet$dateAdded, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateAddedIndex, rowIndex, false);
        }
        String realmGet$programName = object.getProgramName();
        if (realmGet$programName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.programNameIndex, rowIndex, realmGet$programName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.programNameIndex, rowIndex, false);
        }
        // The returned index is the same value stored in cache for object.
        return rowIndex;
    }

    /**
     * Builds an unmanaged Customer that holds a snapshot of realmObject's columns. currentDepth
     * and maxDepth limit how deep a graph of objects is copied. cache maps each managed source to
     * its copy and the shallowest depth at which that copy was filled.
     */
    public static Customer createDetachedCopy(Customer realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null. For example, maxDepth 0
        // allows only the top-level object at depth 0, and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Customer standaloneObject;
        // A first visit creates the plain Customer and records it at the current depth before
        // copying, so a cycle back to this source finds the entry.
        if (cachedObject == null) {
            standaloneObject = new Customer();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // An object already filled at the same or a shallower depth is reused as is; for
            // example, an entry with minDepth 1 is returned for currentDepth 1 or 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (Customer)cachedObject.object;
            }
            standaloneObject = (Customer) cachedObject.object;
            // A visit at a shallower depth refills the existing copy and lowers minDepth, for
            // example from 3 to 2, so the copy reflects the shallowest path.
            cachedObject.minDepth = currentDepth;
        }
        Customer standaloneObjectInterface = standaloneObject;
        Customer realmObjectSource = realmObject;

        // Each value is read through the managed getters, which check the realm first, so the
        // source's realm must be open and used on its own thread.
        standaloneObjectInterface.setDatabaseName2(realmObjectSource.getDatabaseName2());
        standaloneObjectInterface.setIsCreditCardInfoUpToDate(realmObjectSource.getIsCreditCardInfoUpToDate());
        standaloneObjectInterface.setIsPosOnlineSubscriptionSetup(realmObjectSource.getIsPosOnlineSubscriptionSetup());
        standaloneObjectInterface.setCustomerIsSubscriptionActive(realmObjectSource.getCustomerIsSubscriptionActive());
        standaloneObjectInterface.setOlbSubscriptionActive(realmObjectSource.getOlbSubscriptionActive());
        standaloneObjectInterface.setOlbSubscriptionSetup(realmObjectSource.getOlbSubscriptionSetup());
        standaloneObjectInterface.setIsSubscriptionActive(realmObjectSource.getIsSubscriptionActive());
        standaloneObjectInterface.setIsCustomDomainSubActive(realmObjectSource.getIsCustomDomainSubActive());
        standaloneObjectInterface.setIsMessagingActive(realmObjectSource.getIsMessagingActive());
        standaloneObjectInterface.setIsReputationManagementActive(realmObjectSource.getIsReputationManagementActive());
        standaloneObjectInterface.setIsSyncDisabled(realmObjectSource.getIsSyncDisabled());
        standaloneObjectInterface.setCcProcessingEnabled(realmObjectSource.getCcProcessingEnabled());
        standaloneObjectInterface.setIsIndependentContractor(realmObjectSource.getIsIndependentContractor());
        standaloneObjectInterface.setHasTextMarketingSetup(realmObjectSource.getHasTextMarketingSetup());
        standaloneObjectInterface.setCcProcessingMethod(realmObjectSource.getCcProcessingMethod());
        standaloneObjectInterface.setPricePerEmployee(realmObjectSource.getPricePerEmployee());
        standaloneObjectInterface.setFirstEmployeePrice(realmObjectSource.getFirstEmployeePrice());
        standaloneObjectInterface.setCompanyName(realmObjectSource.getCompanyName());
        standaloneObjectInterface.setMajorVersion(realmObjectSource.getMajorVersion());
        standaloneObjectInterface.setBuildNumber(realmObjectSource.getBuildNumber());
        standaloneObjectInterface.setCultureCode(realmObjectSource.getCultureCode());
        standaloneObjectInterface.setDatabaseDisplayName(realmObjectSource.getDatabaseDisplayName());
        // Unlike copy and update, this copies the primary key too, because the new plain object
        // has no row that already holds it.
        standaloneObjectInterface.setCustomerID(realmObjectSource.getCustomerID());
        standaloneObjectInterface.setIsUKAccount(realmObjectSource.getIsUKAccount());
        standaloneObjectInterface.setIsCloudTrial(realmObjectSource.getIsCloudTrial());
        standaloneObjectInterface.setIsCloudTrialExpired(realmObjectSource.getIsCloudTrialExpired());
        standaloneObjectInterface.setCloudTrialDaysRemaining(realmObjectSource.getCloudTrialDaysRemaining());
        standaloneObjectInterface.setTimeOffset(realmObjectSource.getTimeOffset());
        standaloneObjectInterface.setIsInternational(realmObjectSource.getIsInternational());
        standaloneObjectInterface.setCountry(realmObjectSource.getCountry());
        standaloneObjectInterface.setDateAdded(realmObjectSource.getDateAdded());
        standaloneObjectInterface.setProgramName(realmObjectSource.getProgramName());

        // The same plain instance is returned on later hits in cache, so callers sharing a cache
        // share copies.
        return standaloneObject;
    }

    /**
     * Overwrites every non-key column of the managed realmObject with the values from newObject
     * and returns realmObject. customerID is left alone, since both objects already share that key
     * and the managed setter would throw on it.
     */
    public static Customer update(Realm realm, Customer realmObject, Customer newObject, Map<RealmModel, RealmObjectProxy> cache) {
        Customer realmObjectTarget = realmObject;
        Customer realmObjectSource = newObject;
        // Setters on a finished proxy check the realm and then write to the row, so realm must be
        // in a write transaction on its own thread for these calls.
        realmObjectTarget.setDatabaseName2(realmObjectSource.getDatabaseName2());
        realmObjectTarget.setIsCreditCardInfoUpToDate(realmObjectSource.getIsCreditCardInfoUpToDate());
        realmObjectTarget.setIsPosOnlineSubscriptionSetup(realmObjectSource.getIsPosOnlineSubscriptionSetup());
        realmObjectTarget.setCustomerIsSubscriptionActive(realmObjectSource.getCustomerIsSubscriptionActive());
        realmObjectTarget.setOlbSubscriptionActive(realmObjectSource.getOlbSubscriptionActive());
        realmObjectTarget.setOlbSubscriptionSetup(realmObjectSource.getOlbSubscriptionSetup());
        realmObjectTarget.setIsSubscriptionActive(realmObjectSource.getIsSubscriptionActive());
        realmObjectTarget.setIsCustomDomainSubActive(realmObjectSource.getIsCustomDomainSubActive());
        realmObjectTarget.setIsMessagingActive(realmObjectSource.getIsMessagingActive());
        realmObjectTarget.setIsReputationManagementActive(realmObjectSource.getIsReputationManagementActive());
        realmObjectTarget.setIsSyncDisabled(realmObjectSource.getIsSyncDisabled());
        realmObjectTarget.setCcProcessingEnabled(realmObjectSource.getCcProcessingEnabled());
        realmObjectTarget.setIsIndependentContractor(realmObjectSource.getIsIndependentContractor());
        realmObjectTarget.setHasTextMarketingSetup(realmObjectSource.getHasTextMarketingSetup());
        realmObjectTarget.setCcProcessingMethod(realmObjectSource.getCcProcessingMethod());
        realmObjectTarget.setPricePerEmployee(realmObjectSource.getPricePerEmployee());
        realmObjectTarget.setFirstEmployeePrice(realmObjectSource.getFirstEmployeePrice());
        realmObjectTarget.setCompanyName(realmObjectSource.getCompanyName());
        realmObjectTarget.setMajorVersion(realmObjectSource.getMajorVersion());
        realmObjectTarget.setBuildNumber(realmObjectSource.getBuildNumber());
        realmObjectTarget.setCultureCode(realmObjectSource.getCultureCode());
        realmObjectTarget.setDatabaseDisplayName(realmObjectSource.getDatabaseDisplayName());
        realmObjectTarget.setIsUKAccount(realmObjectSource.getIsUKAccount());
        realmObjectTarget.setIsCloudTrial(realmObjectSource.getIsCloudTrial());
        realmObjectTarget.setIsCloudTrialExpired(realmObjectSource.getIsCloudTrialExpired());
        realmObjectTarget.setCloudTrialDaysRemaining(realmObjectSource.getCloudTrialDaysRemaining());
        realmObjectTarget.setTimeOffset(realmObjectSource.getTimeOffset());
        realmObjectTarget.setIsInternational(realmObjectSource.getIsInternational());
        realmObjectTarget.setCountry(realmObjectSource.getCountry());
        realmObjectTarget.setDateAdded(realmObjectSource.getDateAdded());
        realmObjectTarget.setProgramName(realmObjectSource.getProgramName());
        // The returned object is the same managed proxy that was passed in, now holding
        // newObject's values.
        return realmObject;
    }

    /**
     * Lets static helpers such as copyOrUpdate and insert reach this object's realm and row
     * through the RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the boolean at this proxy's column. checkIfValid runs first, so a read on a closed
     * realm, or from the wrong thread, fails before touching the row.
     */
    @Override
    public boolean getIsCreditCardInfoUpToDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCreditCardInfoUpToDateIndex);
    }

    /**
     * Setters work in two modes. While the object is under construction, the value is written only
     * if the context accepted defaults, and it goes through the table with the default flag set to
     * true. After construction, the realm is checked and the value is written straight to the row.
     * With acceptDefaultValue false, as on copyOrUpdate's update path, assignments during
     * construction leave the stored value untouched.
     */
    @Override
    public void setIsCreditCardInfoUpToDate(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here keeps an existing row's value from being replaced by a default
            // assigned during construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The last argument marks this write as a default value, unlike the row write in the
            // other branch.
            row.getTable().setBoolean(columnInfo.isCreditCardInfoUpToDateIndex, row.getIndex(), value, true);
        } else {
            // After construction, each write checks the realm first, so writing after close or
            // from another thread fails before it reaches the row.
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isCreditCardInfoUpToDateIndex, value);
        }
    }

    /**
     * Reads the isPosOnlineSubscriptionSetup column. Like every boolean column here it is
     * required, so there is no null case.
     */
    @Override
    public boolean getIsPosOnlineSubscriptionSetup() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPosOnlineSubscriptionSetupIndex);
    }

    @Override
    public void setIsPosOnlineSubscriptionSetup(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPosOnlineSubscriptionSetupIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isPosOnlineSubscriptionSetupIndex, value);
        }
    }

    /**
     * customerIsSubscriptionActive and isSubscriptionActive are separate columns with separate
     * indexes, so a write to one never shows up in the other.
     */
    @Override
    public boolean getCustomerIsSubscriptionActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.customerIsSubscriptionActiveIndex);
    }

    @Override
    public void setCustomerIsSubscriptionActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.customerIsSubscriptionActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.customerIsSubscriptionActiveIndex, value);
        }
    }

    /**
     * olbSubscriptionActive and olbSubscriptionSetup likewise live in two distinct boolean
     * columns.
     */
    @Override
    public boolean getOlbSubscriptionActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.olbSubscriptionActiveIndex);
    }

    @Override
    public void setOlbSubscriptionActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.olbSubscriptionActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.olbSubscriptionActiveIndex, value);
        }
    }

    @Override
    public boolean getOlbSubscriptionSetup() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.olbSubscriptionSetupIndex);
    }

    @Override
    public void setOlbSubscriptionSetup(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.olbSubscriptionSetupIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.olbSubscriptionSetupIndex, value);
        }
    }

    @Override
    public boolean getIsSubscriptionActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSubscriptionActiveIndex);
    }

    @Override
    public void setIsSubscriptionActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSubscriptionActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isSubscriptionActiveIndex, value);
        }
    }

    @Override
    public boolean getIsCustomDomainSubActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCustomDomainSubActiveIndex);
    }

    @Override
    public void setIsCustomDomainSubActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCustomDomainSubActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isCustomDomainSubActiveIndex, value);
        }
    }

    @Override
    public boolean getIsMessagingActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isMessagingActiveIndex);
    }

    /**
     * The messaging flag follows the same two-mode pattern, so during construction without
     * accepted defaults the call has no effect.
     */
    @Override
    public void setIsMessagingActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isMessagingActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isMessagingActiveIndex, value);
        }
    }

    @Override
    public boolean getIsReputationManagementActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isReputationManagementActiveIndex);
    }

    @Override
    public void setIsReputationManagementActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isReputationManagementActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isReputationManagementActiveIndex, value);
        }
    }

    @Override
    public boolean getIsSyncDisabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSyncDisabledIndex);
    }

    @Override
    public void setIsSyncDisabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncDisabledIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isSyncDisabledIndex, value);
        }
    }

    @Override
    public boolean getCcProcessingEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.ccProcessingEnabledIndex);
    }

    @Override
    public void setCcProcessingEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.ccProcessingEnabledIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.ccProcessingEnabledIndex, value);
        }
    }

    @Override
    public boolean getIsIndependentContractor() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isIndependentContractorIndex);
    }

    @Override
    public void setIsIndependentContractor(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isIndependentContractorIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isIndependentContractorIndex, value);
        }
    }

    @Override
    public boolean getHasTextMarketingSetup() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.hasTextMarketingSetupIndex);
    }

    @Override
    public void setHasTextMarketingSetup(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasTextMarketingSetupIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.hasTextMarketingSetupIndex, value);
        }
    }

    /**
     * The integer column holds a long, and the cast keeps its low 32 bits. Values written through
     * setCcProcessingMethod are ints, so they come back unchanged.
     */
    @Override
    public int getCcProcessingMethod() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ccProcessingMethodIndex);
    }

    /**
     * The int argument widens to long for both the table write and the row write, so every int
     * value fits the column.
     */
    @Override
    public void setCcProcessingMethod(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.ccProcessingMethodIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.ccProcessingMethodIndex, value);
        }
    }

    /**
     * The row returns the stored double; the cast to double changes nothing.
     */
    @Override
    public double getPricePerEmployee() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.pricePerEmployeeIndex);
    }

    @Override
    public void setPricePerEmployee(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.pricePerEmployeeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.pricePerEmployeeIndex, value);
        }
    }

    @Override
    public double getFirstEmployeePrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.firstEmployeePriceIndex);
    }

    @Override
    public void setFirstEmployeePrice(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.firstEmployeePriceIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.firstEmployeePriceIndex, value);
        }
    }

    /**
     * Returns null when the cell is null, which the schema allows for companyName.
     */
    @Override
    public String getCompanyName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.companyNameIndex);
    }

    /**
     * String setters add a null branch in both modes: null clears the cell with setNull instead of
     * reaching setString. During construction a null is written as a default, like any other
     * value.
     */
    @Override
    public void setCompanyName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.companyNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.companyNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.companyNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.companyNameIndex, value);
        }
    }

    /**
     * The stored long is narrowed to int, the same way as in the other integer getters.
     */
    @Override
    public int getMajorVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.majorVersionIndex);
    }

    @Override
    public void setMajorVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.majorVersionIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.majorVersionIndex, value);
        }
    }

    @Override
    public int getBuildNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.buildNumberIndex);
    }

    @Override
    public void setBuildNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.buildNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.buildNumberIndex, value);
        }
    }

    /**
     * cultureCode is nullable, so callers must handle a null result.
     */
    @Override
    public String getCultureCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cultureCodeIndex);
    }

    @Override
    public void setCultureCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cultureCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.cultureCodeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.cultureCodeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.cultureCodeIndex, value);
        }
    }

    @Override
    public String getDatabaseDisplayName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.databaseDisplayNameIndex);
    }

    @Override
    public void setDatabaseDisplayName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.databaseDisplayNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.databaseDisplayNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.databaseDisplayNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.databaseDisplayNameIndex, value);
        }
    }

    /**
     * Reads the primary key. The column is required, so it is never null, and the cast narrows the
     * stored long to int.
     */
    @Override
    public int getCustomerID() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.customerIDIndex);
    }

    /**
     * The primary key can only be given when the row is created. During construction the call does
     * nothing; afterwards it checks the realm and then always throws, so even passing the current
     * value fails.
     */
    @Override
    public void setCustomerID(int value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is ignored while the object is being constructed
            return;
        } else {
            // The validity check runs first, so on a closed realm the caller sees that error
            // rather than the primary-key one.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'customerID' cannot be changed after object was created.");
        }
    }

    @Override
    public boolean getIsUKAccount() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isUKAccountIndex);
    }

    @Override
    public void setIsUKAccount(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isUKAccountIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isUKAccountIndex, value);
        }
    }

    @Override
    public boolean getIsCloudTrial() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCloudTrialIndex);
    }

    @Override
    public void setIsCloudTrial(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCloudTrialIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isCloudTrialIndex, value);
        }
    }

    @Override
    public boolean getIsCloudTrialExpired() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCloudTrialExpiredIndex);
    }

    @Override
    public void setIsCloudTrialExpired(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCloudTrialExpiredIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isCloudTrialExpiredIndex, value);
        }
    }

    /**
     * cloudTrialDaysRemaining is a plain integer column, and nothing here keeps it non-negative.
     */
    @Override
    public int getCloudTrialDaysRemaining() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.cloudTrialDaysRemainingIndex);
    }

    @Override
    public void setCloudTrialDaysRemaining(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.cloudTrialDaysRemainingIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.cloudTrialDaysRemainingIndex, value);
        }
    }

    /**
     * timeOffset is returned exactly as stored, with no unit conversion.
     */
    @Override
    public int getTimeOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.timeOffsetIndex);
    }

    @Override
    public void setTimeOffset(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeOffsetIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.timeOffsetIndex, value);
        }
    }

    @Override
    public boolean getIsInternational() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isInternationalIndex);
    }

    @Override
    public void setIsInternational(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isInternationalIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isInternationalIndex, value);
        }
    }

    @Override
    public String getCountry() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.countryIndex);
    }

    @Override
    public void setCountry(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.countryIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.countryIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.countryIndex, value);
        }
    }

    /**
     * dateAdded lives in a string column, so no date parsing happens here; the text comes back as
     * stored, or null.
     */
    @Override
    public String getDateAdded() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dateAddedIndex);
    }

    @Override
    public void setDateAdded(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateAddedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dateAddedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dateAddedIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.dateAddedIndex, value);
        }
    }

    @Override
    public String getProgramName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.programNameIndex);
    }

    @Override
    public void setProgramName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.programNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.programNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.programNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.programNameIndex, value);
        }
    }

    /**
     * Reads the column named databaseName through databaseNameIndex, despite the accessor's name.
     */
    @Override
    public String getDatabaseName2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.databaseNameIndex);
    }

    /**
     * Writes the databaseName column. copy, update and createDetachedCopy all move this value
     * through this getter and setter pair.
     */
    @Override
    public void setDatabaseName2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.databaseNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.databaseNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.databaseNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.databaseNameIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: 32 persisted properties and no computed ones. Each
     * call gives a name and a type, then flags for primary key, indexed and required. String
     * columns are nullable, numeric and boolean columns are required, and customerID alone is
     * primary key and indexed.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Customer", 32, 0);
        // The property is named databaseName here, which matches the name CustomerColumnInfo looks
        // up, not the getter name.
        builder.addPersistedProperty("databaseName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isCreditCardInfoUpToDate", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isPosOnlineSubscriptionSetup", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("customerIsSubscriptionActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("olbSubscriptionActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("olbSubscriptionSetup", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isSubscriptionActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isCustomDomainSubActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isMessagingActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isReputationManagementActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isSyncDisabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ccProcessingEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isIndependentContractor", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("hasTextMarketingSetup", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ccProcessingMethod", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("pricePerEmployee", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("firstEmployeePrice", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("companyName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("majorVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("buildNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("cultureCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("databaseDisplayName", RealmFieldType.STRING, false, false, false);
        // customerID is the only property with the primary-key and indexed flags set, and it is
        // the column that findFirstLong and nativeFindFirstInt search.
        builder.addPersistedProperty("customerID", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("isUKAccount", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isCloudTrial", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isCloudTrialExpired", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("cloudTrialDaysRemaining", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("timeOffset", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isInternational", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("country", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dateAdded", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("programName", RealmFieldType.STRING, false, false, false);
        // The built description is what the static expectedSchemaInfo field holds for the life of
        // the class.
        return builder.build();
    }

    /**
     * Returns the instance created at class initialisation instead of building a new one on each
     * call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }

    /**
     * Each call makes a new CustomerColumnInfo with indexes resolved against the given schema.
     */
    public static CustomerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CustomerColumnInfo(schemaInfo);
    }

    /**
     * Two proxies are equal when they point at the same row: same realm path, same table name and
     * same row index. The class must be exactly CustomerRealmProxy, so a plain Customer never
     * equals a proxy.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CustomerRealmProxy.class != obj.getClass()) {
            return false;
        }
        CustomerRealmProxy otherObj = (CustomerRealmProxy) obj;

        // The path comparison is null-safe: two null paths count as equal, and one null with one
        // non-null as different.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherObj.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, since an index alone only identifies a row within one
        // table of one realm.
        return proxyState.getRow$realm().getIndex() == otherObj.proxyState.getRow$realm().getIndex();
    }

    /**
     * Hashes the same three values that equals compares, so equal proxies get equal hashes. The
     * long row index is folded to 32 bits by XORing its two halves. For example, index 5
     * contributes 5, and index 4294967299, which is 2^32 + 3, gives 4294967299 ^ 1 = 4294967298,
     * whose low 32 bits are 2.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Seed 17 and multiplier 31 mix path, table name and index in order, so changing any one
        // of them usually changes the result. A null path or name counts as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Builds a one-line description of every column in schema order, inside "Customer =
     * proxy[...]". Each field appears as {name:value}, with fields joined by commas, and a null
     * string prints as the text null.
     */
    @Override
    public String toString() {
        // Checking validity first means the getters, which would fail on an invalid object, are
        // never called; a fixed marker is returned instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Customer = proxy[");
        stringBuilder.append("{databaseName:");
        // A non-null string getter runs twice, once for the test and once for the value, so each
        // such field is read from the row twice.
        stringBuilder.append(getDatabaseName2() != null ? getDatabaseName2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCreditCardInfoUpToDate:");
        stringBuilder.append(getIsCreditCardInfoUpToDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPosOnlineSubscriptionSetup:");
        stringBuilder.append(getIsPosOnlineSubscriptionSetup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerIsSubscriptionActive:");
        stringBuilder.append(getCustomerIsSubscriptionActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{olbSubscriptionActive:");
        stringBuilder.append(getOlbSubscriptionActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{olbSubscriptionSetup:");
        stringBuilder.append(getOlbSubscriptionSetup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSubscriptionActive:");
        stringBuilder.append(getIsSubscriptionActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCustomDomainSubActive:");
        stringBuilder.append(getIsCustomDomainSubActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMessagingActive:");
        stringBuilder.append(getIsMessagingActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isReputationManagementActive:");
        stringBuilder.append(getIsReputationManagementActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSyncDisabled:");
        stringBuilder.append(getIsSyncDisabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ccProcessingEnabled:");
        stringBuilder.append(getCcProcessingEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isIndependentContractor:");
        stringBuilder.append(getIsIndependentContractor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasTextMarketingSetup:");
        stringBuilder.append(getHasTextMarketingSetup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ccProcessingMethod:");
        stringBuilder.append(getCcProcessingMethod());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pricePerEmployee:");
        stringBuilder.append(getPricePerEmployee());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstEmployeePrice:");
        stringBuilder.append(getFirstEmployeePrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{companyName:");
        stringBuilder.append(getCompanyName() != null ? getCompanyName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{majorVersion:");
        stringBuilder.append(getMajorVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buildNumber:");
        stringBuilder.append(getBuildNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cultureCode:");
        stringBuilder.append(getCultureCode() != null ? getCultureCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{databaseDisplayName:");
        stringBuilder.append(getDatabaseDisplayName() != null ? getDatabaseDisplayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        // customerID is printed in its schema position, between databaseDisplayName and
        // isUKAccount.
        stringBuilder.append("{customerID:");
        stringBuilder.append(getCustomerID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isUKAccount:");
        stringBuilder.append(getIsUKAccount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCloudTrial:");
        stringBuilder.append(getIsCloudTrial());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCloudTrialExpired:");
        stringBuilder.append(getIsCloudTrialExpired());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cloudTrialDaysRemaining:");
        stringBuilder.append(getCloudTrialDaysRemaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeOffset:");
        stringBuilder.append(getTimeOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isInternational:");
        stringBuilder.append(getIsInternational());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(getCountry() != null ? getCountry() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateAdded:");
        stringBuilder.append(getDateAdded() != null ? getDateAdded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{programName:");
        stringBuilder.append(getProgramName() != null ? getProgramName() : "null");
        stringBuilder.append("}");
        // The closing bracket follows programName, the last column, with no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
