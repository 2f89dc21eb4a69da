/*
 * Lists toggle states, with a value for an unknown state.
 */
package device.platform.model;

public enum ToggleState {
    DISABLED,
    ENABLED,
    UNKNOWN;

    private ToggleState() {
    }
}
