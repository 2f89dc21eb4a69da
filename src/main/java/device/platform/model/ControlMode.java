/*
 * Lists the control levels a scanner model reports for a given platform type.
 */
package device.platform.model;

public enum ControlMode {
    NONE,
    TOGGLE,
    FULL;

    private ControlMode() {
    }
}
