/*
 * Contract for writing receipt text and printing the last receipt.
 */
package app.device.peripheral;

import java.io.IOException;

public interface ReceiptOutput {
	void write(String receiptText) throws IOException;
	void printReceipt() throws IOException;
}
