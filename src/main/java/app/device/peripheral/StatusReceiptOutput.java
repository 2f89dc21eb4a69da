package app.device.peripheral;

import app.device.peripheral.receipt.ReceiptText;

import device.platform.PlatformManager;
import device.platform.driver.PrinterDriver;

import java.io.IOException;

/**
 * Prints through the platform's printer driver and keeps the shared connection state up to date:
 * a print that goes out marks the printer connected (which lets the drawer opener that shares the
 * state work), a platform without a printer marks it disconnected.
 */
public class StatusReceiptOutput implements ReceiptOutput
{
	public PrinterDriver printer;
	public ConnectionState state;
	public StatusNotifier notifier;

	public StatusReceiptOutput(PlatformManager hardware, ConnectionState state, StatusNotifier notifier)
	{
		this.printer = hardware.getPrinter();
		this.state = state;
		this.notifier = notifier;
	}

	@Override
	public void write(String receiptText) throws IOException
	{
		if (printer == null)
		{
			state.setConnected(false);
			throw new IOException("Printer not connected, cannot perform operation");
		}
		printer.print(receiptText);
		state.setConnected(true);
	}

	@Override
	public void printReceipt() throws IOException
	{
		// Text first, then the cut, as StreamReceiptWriter does.
		write(ReceiptText.getText());
		write(new String(ReceiptText.CUT_BYTES));
	}
}
