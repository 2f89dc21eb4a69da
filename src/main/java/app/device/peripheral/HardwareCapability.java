package app.device.peripheral;

/**
 * Capability backed by the hardware platform manager.
 */
public class HardwareCapability implements DeviceCapability
{
	public HardwareCapability(c.h.a.a hardware)
	{
		// The return value is discarded; this object holds no state.
		hardware.d();
	}
}
