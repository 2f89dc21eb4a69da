package app.device.peripheral;

/**
 * Capability backed by the hardware platform manager.
 */
public class HardwareCapability implements DeviceCapability
{
	public HardwareCapability(device.platform.PlatformManager hardware)
	{
		// The return value is discarded; this object holds no state.
		hardware.getCardReader();
	}
}
