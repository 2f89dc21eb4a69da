/*
 * A checked exception for platform setup that keeps only the message; the platform type argument
 * is not stored.
 */
package device.platform.error;

import device.platform.model.PlatformType;

public class PlatformException extends Exception {
    public PlatformException(String message, PlatformType type) {
        super(message);
    }
}
