package app.device.peripheral;

import app.device.peripheral.receipt.ReceiptText;

import java.io.IOException;

/**
 * Writes receipt text through the output handle of the hardware platform.
 */
public class StreamReceiptWriter implements ReceiptOutput
{
	public c.h.a.k.e_2 stream;

	public StreamReceiptWriter(c.h.a.a hardware)
	{
		stream = hardware.h();
	}

	@Override
	public void write(String receiptText) throws IOException
	{
		stream.a(receiptText);
	}

	public void writeBytes(byte[] bytes) throws IOException
	{
		// new String(bytes) decodes with the platform default charset.
		write(new String(bytes));
	}

	@Override
	public void printReceipt() throws IOException
	{
		// Text must go first and the cut bytes after it; reversing them cuts before printing.
		write(ReceiptText.getText());
		writeBytes(ReceiptText.CUT_BYTES);
	}
}
