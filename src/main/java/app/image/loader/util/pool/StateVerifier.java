/*
 * Tracks whether a pooled object has been released, so code can fail fast on use after release.
 * FactoryPool sets the flag on release and clears it on acquire.
 */
package app.image.loader.util.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
   @NonNull
   public static StateVerifier newInstance() {
      return new StateVerifier.DefaultStateVerifier();
   }

   public abstract void setRecycled(boolean recycled);

   public abstract void throwIfRecycled();

   public static class DefaultStateVerifier extends StateVerifier {
      /**
       * Volatile, so a flag written on one thread is seen by throwIfRecycled on another.
       */
      public volatile boolean isReleased;

      public DefaultStateVerifier() {
      }

      @Override
      public void setRecycled(boolean recycled) {
         this.isReleased = recycled;
      }

      @Override
      public void throwIfRecycled() {
         if (this.isReleased) {
            throw new IllegalStateException("Already released");
         }
      }
   }
}
