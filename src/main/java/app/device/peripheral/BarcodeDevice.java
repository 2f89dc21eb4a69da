package app.device.peripheral;

import com.dsi.v2.ui.elo.BarcodeReader;

public class BarcodeDevice implements DeviceToggle
{
	public BarcodeReader reader;

	public BarcodeDevice()
	{
		this.reader = new BarcodeReader();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Flips the reader only when the requested value differs from its state; isEnabled always reports false.
		if (enabled != reader.isOn())
		{
			reader.toggle();
		}
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
