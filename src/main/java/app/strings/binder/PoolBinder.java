package app.strings.binder;

import android.os.Binder;

import app.core.Pool;
import app.util.Preconditions;

/** Binder used to pass around a {@link Pool}. */
public class PoolBinder extends Binder {

  /**
   * Set once from the builder and never changed afterwards.
   */
  public final Pool pool;

  public Pool getPool() {
    return pool;
  }

  /**
   * The pool is taken from the builder as it stands. Only build() checks it first.
   */
  public PoolBinder(PoolBinderBuilder builder) {
    pool = builder.pool;
  }

  /** Builder class for constructing instances of {@link PoolBinder}. */
  public static class PoolBinderBuilder {

    public Pool pool;

    public PoolBinderBuilder() {}

    public PoolBinderBuilder setPool(Pool pool) {
      this.pool = pool;
      return this;
    }

    /**
     * The check sits here, so building through the builder is the checked path.
     */
    public PoolBinder build() {
      Preconditions.checkNotNull(pool);

      return new PoolBinder(this);
    }
  }
}
