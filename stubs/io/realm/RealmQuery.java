// Stand-in for io.realm.RealmQuery (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead. Conditions are tested
// by reflection on the model objects' fields; a field name may follow links with dots ("a.b").
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Builds a query over the objects of one class (or of one list or result set). Conditions are
 * joined with AND; or() starts an alternative, so AND binds tighter than OR; beginGroup/endGroup
 * bracket; not() negates the next condition or group.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object object);
    }

    /** One bracket level: alternatives joined with OR, each a list of conditions joined with AND. */
    private static final class Group {
        final List<List<Condition>> alternatives = new ArrayList<>();
        boolean negateNext;
        boolean negateGroup;

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        boolean test(Object object) {
            boolean any = false;
            for (List<Condition> all : alternatives) {
                if (all.isEmpty() && alternatives.size() > 1) {
                    continue;
                }
                boolean ok = true;
                for (Condition c : all) {
                    if (!c.test(object)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    any = true;
                    break;
                }
            }
            return any;
        }
    }

    private interface Step {
        List<Object> apply(List<Object> objects);
    }

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<E> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Step> steps = new ArrayList<>();
    private long limit = -1;

    /**
     * A query over the stored objects of clazz, or over the given objects when source is not null.
     */
    RealmQuery(BaseRealm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    // ---------------------------------------------------------------------------------------------
    // Field access

    private Field checkField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        if (clazz == Object.class) {
            // An empty list gives no class to check names against; nothing will match anyway.
            return null;
        }
        String[] parts = fieldName.split("\\.");
        Class<?> type = clazz;
        Field f = null;
        for (String part : parts) {
            f = ModelSchema.of(type).field(part);
            type = f.getType();
            if (RealmList.class.isAssignableFrom(type)) {
                java.lang.reflect.Type generic = f.getGenericType();
                if (generic instanceof java.lang.reflect.ParameterizedType) {
                    java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        type = (Class<?>) arg;
                    }
                }
            }
        }
        return f;
    }

    /**
     * The values a field path reaches from an object: one value, or one per element of each list
     * on the way. A path ending on a list gives the list itself.
     */
    static List<Object> values(Object object, String fieldName) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        String[] parts = fieldName.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    if (i > 0) {
                        next.add(null);
                    }
                    continue;
                }
                ModelSchema schema = ModelSchema.of(ModelSchema.modelClass(o));
                Object value = schema.get(o, schema.field(parts[i]));
                if (value instanceof RealmList && i < parts.length - 1) {
                    next.addAll((RealmList<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private RealmQuery<E> add(final String fieldName, final ValueTest test) {
        checkField(fieldName);
        return addCondition(new Condition() {
            @Override
            public boolean test(Object object) {
                for (Object v : values(object, fieldName)) {
                    if (test.test(v)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private RealmQuery<E> addCondition(Condition condition) {
        Group group = groups.peek();
        if (group.negateNext) {
            final Condition inner = condition;
            condition = new Condition() {
                @Override
                public boolean test(Object object) {
                    return !inner.test(object);
                }
            };
            group.negateNext = false;
        }
        List<List<Condition>> alternatives = group.alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Comparisons

    /**
     * Equality as the store sees it: numbers by value whatever their boxed type, strings with or
     * without case, dates by time, binary by content.
     */
    static boolean valuesEqual(Object stored, Object value, boolean caseSensitive) {
        if (stored == null || value == null) {
            return stored == null && value == null;
        }
        if (stored instanceof Number && value instanceof Number) {
            return compareNumbers((Number) stored, (Number) value) == 0;
        }
        if (stored instanceof String && value instanceof String) {
            return caseSensitive ? stored.equals(value) : ((String) stored).equalsIgnoreCase((String) value);
        }
        if (stored instanceof Date && value instanceof Date) {
            return ((Date) stored).getTime() == ((Date) value).getTime();
        }
        if (stored instanceof byte[] && value instanceof byte[]) {
            return Arrays.equals((byte[]) stored, (byte[]) value);
        }
        return stored.equals(value);
    }

    private static boolean isFloating(Number n) {
        return n instanceof Double || n instanceof Float;
    }

    static int compareNumbers(Number a, Number b) {
        if (isFloating(a) || isFloating(b)) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    /** Order of two non-null stored values of one field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Values of " + a.getClass().getSimpleName() + " cannot be ordered.");
    }

    private RealmQuery<E> equal(String fieldName, final Object value, final Case casing) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return valuesEqual(v, value, casing != Case.INSENSITIVE);
            }
        });
    }

    private RealmQuery<E> notEqual(String fieldName, final Object value, final Case casing) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return !valuesEqual(v, value, casing != Case.INSENSITIVE);
            }
        });
    }

    private RealmQuery<E> order(String fieldName, final Object value, final int minSign, final int maxSign) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required.");
        }
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (v == null) {
                    return false;
                }
                int c = Integer.signum(compareValues(v, value));
                return c >= minSign && c <= maxSign;
            }
        });
    }

    private RealmQuery<E> inValues(String fieldName, final Object[] values, final Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                for (Object value : values) {
                    if (valuesEqual(v, value, casing != Case.INSENSITIVE)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private interface StringTest {
        boolean test(String stored, String value);
    }

    private RealmQuery<E> string(String fieldName, final String value, final Case casing, final StringTest test) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required.");
        }
        final boolean sensitive = casing != Case.INSENSITIVE;
        final String wanted = sensitive ? value : value.toLowerCase(Locale.ROOT);
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (!(v instanceof String)) {
                    return false;
                }
                String stored = sensitive ? (String) v : ((String) v).toLowerCase(Locale.ROOT);
                return test.test(stored, wanted);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Groups

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        Group outer = groups.peek();
        if (outer.negateNext) {
            group.negateGroup = true;
            outer.negateNext = false;
        }
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup() for this endGroup()");
        }
        final Group group = groups.pop();
        final boolean negate = group.negateGroup;
        return addCondition(new Condition() {
            @Override
            public boolean test(Object object) {
                return group.test(object) != negate;
            }
        });
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().negateNext = true;
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Null and empty

    public RealmQuery<E> isNull(String fieldName) {
        return equal(fieldName, null, Case.SENSITIVE);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return notEqual(fieldName, null, Case.SENSITIVE);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return (v instanceof String && ((String) v).isEmpty())
                        || (v instanceof byte[] && ((byte[]) v).length == 0)
                        || (v instanceof RealmList && ((RealmList<?>) v).isEmpty());
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return (v instanceof String && !((String) v).isEmpty())
                        || (v instanceof byte[] && ((byte[]) v).length > 0)
                        || (v instanceof RealmList && !((RealmList<?>) v).isEmpty());
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // equalTo / notEqualTo

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return notEqual(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Byte value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, byte[] value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    // ---------------------------------------------------------------------------------------------
    // in

    public RealmQuery<E> in(String fieldName, String[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return inValues(fieldName, values, casing);
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return inValues(fieldName, values, Case.SENSITIVE);
    }

    // ---------------------------------------------------------------------------------------------
    // Ranges

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return order(fieldName, value, -1, 0);
    }

    private RealmQuery<E> range(String fieldName, final Object from, final Object to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("Non-null values required.");
        }
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && compareValues(v, from) >= 0 && compareValues(v, to) <= 0;
            }
        });
    }

    /** Values from..to, both ends included. */
    public RealmQuery<E> between(String fieldName, int from, int to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return range(fieldName, from, to);
    }

    // ---------------------------------------------------------------------------------------------
    // Strings

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return string(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String stored, String wanted) {
                return stored.contains(wanted);
            }
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return string(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String stored, String wanted) {
                return stored.startsWith(wanted);
            }
        });
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return string(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String stored, String wanted) {
                return stored.endsWith(wanted);
            }
        });
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    /** '?' matches one character and '*' any run of characters. */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return string(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String stored, String wanted) {
                StringBuilder regex = new StringBuilder();
                for (char c : wanted.toCharArray()) {
                    if (c == '*') {
                        regex.append(".*");
                    } else if (c == '?') {
                        regex.append('.');
                    } else {
                        regex.append(Pattern.quote(String.valueOf(c)));
                    }
                }
                return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(stored).matches();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Sorting, distinct, limit

    /**
     * Orders objects by fields in turn; nulls come first when ascending, last when descending.
     */
    static Comparator<Object> comparator(final String[] fieldNames, final Sort[] sortOrders) {
        return new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                for (int i = 0; i < fieldNames.length; i++) {
                    Object va = values(a, fieldNames[i]).get(0);
                    Object vb = values(b, fieldNames[i]).get(0);
                    int c;
                    if (va == null || vb == null) {
                        c = va == null ? (vb == null ? 0 : -1) : 1;
                    } else {
                        c = compareValues(va, vb);
                    }
                    if (c != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        };
    }

    static void checkSort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("You must provide at least one field name.");
        }
        if (sortOrders == null || sortOrders.length != fieldNames.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        checkSort(fieldNames, sortOrders);
        for (String name : fieldNames) {
            checkField(name);
        }
        final Comparator<Object> order = comparator(fieldNames.clone(), sortOrders.clone());
        steps.add(new Step() {
            @Override
            public List<Object> apply(List<Object> objects) {
                Collections.sort(objects, order);
                return objects;
            }
        });
        return this;
    }

    /**
     * Keeps the first object, in the order reached so far, for each distinct combination of the
     * fields' values.
     */
    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        final List<String> names = new ArrayList<>();
        names.add(fieldName);
        if (remainingFieldNames != null) {
            names.addAll(Arrays.asList(remainingFieldNames));
        }
        for (String name : names) {
            checkField(name);
        }
        steps.add(new Step() {
            @Override
            public List<Object> apply(List<Object> objects) {
                List<Object> kept = new ArrayList<>();
                List<List<Object>> seen = new ArrayList<>();
                for (Object o : objects) {
                    List<Object> key = new ArrayList<>();
                    for (String name : names) {
                        key.add(values(o, name).get(0));
                    }
                    boolean found = false;
                    for (List<Object> other : seen) {
                        boolean same = true;
                        for (int i = 0; i < key.size() && same; i++) {
                            same = valuesEqual(key.get(i), other.get(i), true);
                        }
                        if (same) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        seen.add(key);
                        kept.add(o);
                    }
                }
                return kept;
            }
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Running

    @SuppressWarnings("unchecked")
    private List<E> run() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup()");
        }
        if (realm != null) {
            realm.checkIfValid();
        }
        List<E> all = source != null ? new ArrayList<>(source) : realm.store.all(clazz);
        Group root = groups.peek();
        List<Object> matched = new ArrayList<>();
        for (E object : all) {
            if (object != null && root.test(object)) {
                matched.add(object);
            }
        }
        for (Step step : steps) {
            matched = step.apply(matched);
        }
        if (limit > 0 && matched.size() > limit) {
            matched = new ArrayList<>(matched.subList(0, (int) limit));
        }
        return (List<E>) matched;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, run());
    }

    /** Runs at once here; the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public E findFirstAsync() {
        return findFirst();
    }

    public long count() {
        return run().size();
    }

    public Number sum(String fieldName) {
        Field f = checkField(fieldName);
        return f == null ? (Number) 0L : RealmResults.sum(run(), f, fieldName);
    }

    public double average(String fieldName) {
        Field f = checkField(fieldName);
        return f == null ? 0 : RealmResults.average(run(), f, fieldName);
    }

    public Number min(String fieldName) {
        checkField(fieldName);
        return (Number) RealmResults.extreme(run(), fieldName, -1);
    }

    public Number max(String fieldName) {
        checkField(fieldName);
        return (Number) RealmResults.extreme(run(), fieldName, 1);
    }

    public Date minimumDate(String fieldName) {
        checkField(fieldName);
        return (Date) RealmResults.extreme(run(), fieldName, -1);
    }

    public Date maximumDate(String fieldName) {
        checkField(fieldName);
        return (Date) RealmResults.extreme(run(), fieldName, 1);
    }

    public Realm getRealm() {
        return realm instanceof Realm ? (Realm) realm : null;
    }
}
