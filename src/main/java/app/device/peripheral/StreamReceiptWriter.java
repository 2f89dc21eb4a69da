/*
 * Sends receipt text to the platform printer driver; printReceipt reprints the text last stored in
 * ReceiptText (DeviceHubImpl.write stores it) and then sends the cut bytes.
 */
package app.device.peripheral;

import app.device.peripheral.receipt.ReceiptText;

import java.io.IOException;

/**
 * Writes receipt text through the output handle of the hardware platform.
 */
public class StreamReceiptWriter implements ReceiptOutput
{
	public device.platform.driver.PrinterDriver stream;

	public StreamReceiptWriter(device.platform.PlatformManager hardware)
	{
		stream = hardware.getPrinter();
	}

	@Override
	public void write(String receiptText) throws IOException
	{
		stream.print(receiptText);
	}

	public void writeBytes(byte[] bytes) throws IOException
	{
		// Bytes become a String with the platform default charset before going through write.
		write(new String(bytes));
	}

	@Override
	public void printReceipt() throws IOException
	{
		write(ReceiptText.getText());
		writeBytes(ReceiptText.CUT_BYTES);
	}
}
