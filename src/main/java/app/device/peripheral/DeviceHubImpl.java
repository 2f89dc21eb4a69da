/*
 * Each DeviceHub call forwards to one of the component fields, which the setters fill in
 * (DeviceHubProvider's configure methods call them). A call whose component was never set throws
 * NullPointerException. Writing also records the text in ReceiptText, while printReceipt passes
 * straight to the receipt output.
 */
package app.device.peripheral;

import app.device.peripheral.receipt.ReceiptText;

import java.io.IOException;

/**
 * Implementation of the DeviceHub interface that delegates each call to the component set for it.
 */
public class DeviceHubImpl implements DeviceHub
{
	/**
	 * Components are public and mutable; replacing one through its setter changes where later
	 * calls go.
	 */
	public Openable opener;
	public LineDisplay display;
	public DeviceToggle toggle;
	public StatusNotifier notifier;
	public ResultReceiver resultReceiver;
	public ReceiptOutput receiptOutput;

	@Override
	public StatusNotifier getNotifier()
	{
		return notifier;
	}

	@Override
	public void clear()
	{
		display.clear();
	}

	@Override
	public void write(String message) throws IOException
	{
		// Kept as the last receipt, so printReceipt can print it again.
		ReceiptText.setText(message);
		receiptOutput.write(message);
	}

	@Override
	public void showMessage(int line, String message)
	{
		display.showMessage(line, message);
	}

	@Override
	public void setBacklight(boolean enabled)
	{
		display.setBacklight(enabled);
	}

	@Override
	public void open()
	{
		opener.open();
	}

	@Override
	public boolean isAvailable()
	{
		// Availability and enabled state both come from the same toggle, so a hub with no toggle
		// fails on either query.
		return toggle.isAvailable();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		toggle.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled()
	{
		return toggle.isEnabled();
	}

	@Override
	public void register(ResultCallback receiver)
	{
		resultReceiver.register(receiver);
	}

	@Override
	public void printReceipt() throws IOException
	{
		// Does not touch ReceiptText; which text is reprinted depends on the receipt output, e.g.
		// StreamReceiptWriter reads ReceiptText.getText().
		receiptOutput.printReceipt();
	}

	public void setNotifier(StatusNotifier notifier)
	{
		this.notifier = notifier;
	}

	public void setToggle(DeviceToggle toggle)
	{
		this.toggle = toggle;
	}

	public void setOpener(Openable opener)
	{
		this.opener = opener;
	}

	public void setDisplay(LineDisplay display)
	{
		this.display = display;
	}

	public void setResultReceiver(ResultReceiver resultReceiver)
	{
		this.resultReceiver = resultReceiver;
	}

	public void setReceiptOutput(ReceiptOutput receiptOutput)
	{
		this.receiptOutput = receiptOutput;
	}

	public void setCapability(DeviceCapability capability) {}
}
