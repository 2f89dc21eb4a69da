package app.device.peripheral;

import java.io.IOException;

/**
 * Receipt output of a platform without a receipt printer: every print fails with an IOException,
 * which the caller reports to the user.
 */
public class NullReceiptOutput implements ReceiptOutput
{
	@Override
	public void write(String receiptText) throws IOException
	{
		throw new IOException("There is no receipt printer on this device");
	}

	@Override
	public void printReceipt() throws IOException
	{
		throw new IOException("There is no receipt printer on this device");
	}
}
