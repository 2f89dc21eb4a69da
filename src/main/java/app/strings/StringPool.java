package app.strings;

import androidx.collection.ArraySet;

import app.core.Pool;
import app.util.Preconditions;

import java.util.Arrays;

/** Pool of Strings that are handed out in random order. */
public class StringPool implements Pool {

  public final ArraySet<String> values = new ArraySet<>();

  public ArraySet<String> pending = new ArraySet<>();

  // When set, every new pool holds only this value instead of the builder's values.
  public static String seed;

  /**
   * Removes and returns a random String from the pending values, refilling them from all values
   * once they run out.
   */
  public String takeRandom() {
    // Throws once every value has been removed, or if the pool was built from an empty array.
    if (values.isEmpty()) {
      throw new EmptyPoolException();
    }

    // Refill from values, so a removed value is handed out no more after the next refill.
    if (pending.isEmpty()) {
      pending.addAll(values);
    }

    // The index is always below the size. For example, with 3 pending, 0.99 * 3 = 2.97 gives index
    // 2.
    return pending.removeAt((int) (Math.random() * pending.size()));
  }

  /**
   * Removes a given value from the Pool
   *
   * @param value to be removed
   */
  public void remove(String value) {
    // Only values changes, so a removed value still in pending can be returned until pending runs
    // out.
    values.remove(value);
  }

  public StringPool(StringPoolBuilder builder) {
    // The seed is read only here, so setting it later leaves existing pools as they are.
    if (seed != null) {
      values.add(seed);
      pending.add(seed);
    } else {
      // ArraySet drops duplicates. For example, {"a", "a", "b"} gives two values.
      values.addAll(Arrays.asList(builder.values));
      pending.addAll(values);
    }
  }

  /** Builder class for constructing instances of {@link StringPool}. */
  public static class StringPoolBuilder {
    public String[] values;

    public StringPoolBuilder setValues(String... values) {
      this.values = values;
      return this;
    }

    public StringPool build() {
      Preconditions.checkNotNull(values);

      return new StringPool(this);
    }
  }
}
