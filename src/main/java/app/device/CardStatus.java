package app.device;

/**
 * Card presence and capability flags reported by the reader.
 */
public class CardStatus {
}
