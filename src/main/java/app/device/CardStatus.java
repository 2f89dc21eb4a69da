package app.device;

/**
 * Card presence as reported by the reader.
 */
public class CardStatus {
    public boolean present;
}
