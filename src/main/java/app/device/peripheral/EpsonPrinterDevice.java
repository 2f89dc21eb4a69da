package app.device.peripheral;

import android.content.Context;

import app.device.peripheral.printer.PrinterHelper;
import app.device.peripheral.receipt.ReceiptText;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Epson receipt printer on USB, spoken to in ESC/POS. It prints receipts and opens the cash drawer
 * wired to the printer.
 */
public class EpsonPrinterDevice implements ReceiptOutput, Openable
{
	public final Context context;

	public EpsonPrinterDevice(Context context)
	{
		this.context = context;
	}

	/**
	 * Looked up on every use, so a printer plugged in later is found.
	 */
	public PrinterHelper getPrinter() throws IOException
	{
		String address = PrinterHelper.findPrinterAddress(context);
		if (address == null)
		{
			throw new IOException("Printer not connected, cannot perform operation");
		}
		return PrinterHelper.forAddress(address, context);
	}

	@Override
	public void write(String receiptText) throws IOException
	{
		try
		{
			getPrinter().sendCommand(receiptText.getBytes(Charset.defaultCharset()));
		}
		catch (RuntimeException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public void printReceipt() throws IOException
	{
		write(ReceiptText.getText());
		try
		{
			getPrinter().sendCommand(ReceiptText.CUT_BYTES);
		}
		catch (RuntimeException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public void open()
	{
		try
		{
			getPrinter().sendCommand(PrinterHelper.DRAWER_COMMAND);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
