package app.device;

/**
 * Events a reader connection reports to its host.
 */
public interface EmvListener {
}
