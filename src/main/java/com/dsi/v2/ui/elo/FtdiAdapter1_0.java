package com.dsi.v2.ui.elo;

import app.device.peripheral.DeviceCapability;

/**
 * Capability of platforms whose peripherals hang off the FTDI USB serial adapter (revision 1.0)
 * instead of the platform manager. It holds no state.
 */
public class FtdiAdapter1_0 implements DeviceCapability
{
}
