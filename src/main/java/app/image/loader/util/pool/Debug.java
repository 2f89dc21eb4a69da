/*
 * Logging and clearing hooks whose bodies are all empty, so every call here does nothing.
 */
package app.image.loader.util.pool;

public final class Debug {
   public static void clear() {
   }

   public static void log(String message) {
   }

   public static void log(String format, Object arg) {
   }

   public static void log(String format, Object arg1, Object arg2, Object arg3) {
   }
}
