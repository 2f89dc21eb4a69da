/*
 * Wraps an androidx Pools.Pool so that acquire always hands back an object: a pooled one if the
 * backing pool has one, otherwise a new one from a Factory. Release marks a Poolable's
 * StateVerifier as recycled, runs the Resetter, then offers the object to the backing pool, and
 * acquire clears that mark again. The create overloads build this FactoryPool with a
 * SynchronizedPool of the given size and a no-op resetter by default. createListPool builds a pool
 * of ArrayLists that are emptied on release.
 */
package app.image.loader.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
   /**
    * One shared instance serves every T, because reset ignores its argument.
    */
   public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
      @Override
      public void reset(@NonNull Object object) {
      }
   };

   @NonNull
   public static <T extends FactoryPools.Poolable> Pools.Pool<T> create(int maxSize, @NonNull FactoryPools.Factory<T> factory) {
      // SynchronizedPool locks acquire and release so several threads can share the pool. maxSize
      // caps how many released objects are kept, and SimplePool rejects a maxSize of zero or less
      // with IllegalArgumentException.
      return create(new Pools.SynchronizedPool<T>(maxSize), factory);
   }

   @NonNull
   public static <T extends FactoryPools.Poolable> Pools.Pool<T> create(@NonNull Pools.Pool<T> pool, @NonNull FactoryPools.Factory<T> factory) {
      return create(pool, factory, FactoryPools.<T>noOpResetter());
   }

   @NonNull
   public static <T> Pools.Pool<T> create(@NonNull Pools.Pool<T> pool, @NonNull FactoryPools.Factory<T> factory, @NonNull Resetter<T> resetter) {
      return new FactoryPools.FactoryPool<>(pool, factory, resetter);
   }

   @NonNull
   public static <T> Pools.Pool<List<T>> createListPool() {
      // Keeps at most 20 released lists.
      return createListPool(20);
   }

   @NonNull
   public static <T> Pools.Pool<List<T>> createListPool(int maxSize) {
      Factory<List<T>> factory = new Factory<List<T>>() {
         @Override
         @NonNull
         public List<T> create() {
            return new ArrayList<>();
         }
      };
      Resetter<List<T>> resetter = new Resetter<List<T>>() {
         @Override
         public void reset(@NonNull List<T> list) {
            // Emptying on release means the next acquirer gets an empty list, while
            // ArrayList.clear keeps the grown capacity for reuse.
            list.clear();
         }
      };
      return create(new Pools.SynchronizedPool<List<T>>(maxSize), factory, resetter);
   }

   @NonNull
   public static <T> Resetter<T> noOpResetter() {
      // The unchecked cast is harmless because the shared resetter never touches the object.
      return (Resetter<T>) NO_OP_RESETTER;
   }

   public static final class FactoryPool<T> implements Pools.Pool<T> {
      public final FactoryPools.Factory<T> factory;
      public final Pools.Pool<T> pool;
      public final FactoryPools.Resetter<T> resetter;

      public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull FactoryPools.Factory<T> factory, @NonNull FactoryPools.Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      @Override
      public T acquire() {
         // The backing pool returns null when it holds nothing, which sends control to the
         // factory.
         Object acquired = this.pool.acquire();
         Object instance = acquired;
         if (acquired == null) {
            acquired = this.factory.create();
            instance = acquired;
            // The factory must not return null, since getClass would throw here when verbose
            // logging is on.
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
               StringBuilder message = new StringBuilder();
               message.append("Created new ");
               message.append(acquired.getClass());
               Log.v("FactoryPools", message.toString());
            }
         }

         // Clearing the flag lets throwIfRecycled pass while a caller holds the object.
         if (instance instanceof FactoryPools.Poolable) {
            ((FactoryPools.Poolable)instance).getStateVerifier().setRecycled(false);
         }

         return (T) instance;
      }

      @Override
      public boolean release(@NonNull T instance) {
         // The object is marked recycled and reset even if the backing pool is full and release
         // returns false, in which case the object is dropped. SimplePool throws
         // IllegalStateException if the same instance is released twice while still pooled.
         if (instance instanceof FactoryPools.Poolable) {
            ((FactoryPools.Poolable)instance).getStateVerifier().setRecycled(true);
         }

         this.resetter.reset(instance);
         return this.pool.release(instance);
      }
   }

   /**
    * Called only when the backing pool is empty.
    */
   public interface Factory<T> {
      T create();
   }

   /**
    * The verifier must be the same object on every call, or the flag set on release would be lost
    * by the next acquire.
    */
   public interface Poolable {
      @NonNull
      StateVerifier getStateVerifier();
   }

   public interface Resetter<T> {
      void reset(@NonNull T object);
   }
}
