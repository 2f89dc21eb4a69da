// Stand-in for the POS platform SDK's system property reader (device.platform, kept under the
// name the project's ProductInfo calls it by): the platform SDK can't be had here. Reads an
// Android system property; a property that is not set (as on a phone or under test) reads as "".
package device.platform;

import java.lang.reflect.Method;

public final class ResponseCallback {
    private ResponseCallback() {
    }

    public static String getProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
