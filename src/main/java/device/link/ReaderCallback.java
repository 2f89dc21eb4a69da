/*
 * Receives session-end notices, raw payload bytes and transaction status results.
 */
package device.link;

import app.device.TransactionResult;

public interface ReaderCallback {

    void onSessionEnd();

    void onData(byte[] payload);
    void onStatus(TransactionResult result);


}
