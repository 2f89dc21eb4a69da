package app.device.peripheral;

public class HardwareDisplay implements Display2
{
	public c.h.a.k.b_2 handle;

	public HardwareDisplay(c.h.a.a hardware)
	{
		this.handle = hardware.c();
	}

	@Override
	public void clear()
	{
		handle.clear();
	}

	@Override
	public void showMessage(int row, String message)
	{
		// Row and message are passed on unchanged, with no range check here.
		handle.a(row, message);
	}

	@Override
	public void setBacklight(boolean enable)
	{
		handle.b(enable);
	}
}
