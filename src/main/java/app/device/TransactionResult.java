package app.device;

/**
 * The outcome of one reader operation: a result code (0 for success, otherwise one of the reader's
 * 0xEExx/0xF0xx status codes) and the raw data that came with it.
 */
public class TransactionResult {
    public int code;
    public byte[] data;
}
