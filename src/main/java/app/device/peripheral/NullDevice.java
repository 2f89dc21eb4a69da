package app.device.peripheral;

import java.io.IOException;

/**
 * Stands for a peripheral the platform does not have. Printing and opening fail with an exception
 * the caller reports; a missing display shows nothing, and a missing card reader never reports a
 * card.
 */
public class NullDevice implements ReceiptOutput, Openable, ResultReceiver, LineDisplay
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

	@Override
	public void open()
	{
		throw new RuntimeException("There is no cash drawer on this device");
	}

	@Override
	public void register(ResultCallback observer)
	{
		// No card reader, so there is nothing to report to the callback.
	}

	@Override
	public void clear()
	{
		// No customer display.
	}

	@Override
	public void showMessage(int row, String message)
	{
		// No customer display.
	}

	@Override
	public void setBacklight(boolean enable)
	{
		// No customer display.
	}
}
