package app.device.peripheral;

import android.content.Context;

import com.dsi.v2.ui.elo.FtdiAdapter1_0;

/**
 * Helper class for managing peripherals that are bundled with the current hardware platform.
 */
public class DeviceHubProvider
{
	/**
	 * Created lazily and shared process-wide.
	 */
	public static DeviceHubProvider instance;

	public DeviceHubImpl paypoint1Device;
	public DeviceHubImpl refreshDevice;
	public DeviceHubImpl paypoint2Device;
	public DeviceHubImpl iSeriesDevice;
	public Context appContext;

	public DeviceHubProvider(Context context)
	{
		// Keeps the application context so no caller Activity is held by the singleton.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Singleton accessor
	 * @return the instance of this class
	 */
	public static DeviceHubProvider getInstance(Context context)
	{
		// Locked so two first callers cannot create two managers; later calls ignore their context
		// argument.
		synchronized (DeviceHubProvider.class)
		{
			if (instance == null)
			{
				instance = new DeviceHubProvider(context);
			}
		}
		return instance;
	}

	/**
	 * Returns a holder for the peripherals available on the target platform. Each device gets
	 * lazily initialized the first time it is requested; subsequent calls will return the same
	 * instance.
	 * @param source description of the current platform and its attached peripherals
	 * @return instance of the peripheral holder, or null if the platform is not supported
	 */
	public DeviceHub getDevice(device.peripheral.PeripheralManager source)
	{
		device.platform.model.PlatformType platform = source.getProductInfo().platformType;

		try
		{
			switch (platform)
			{
				// These three platforms share one hub. Whichever is requested first configures it,
				// and the others then get that same hub.
				case I_SERIES_1:
				case I_SERIES_2:
				case PUCK:
					if (iSeriesDevice == null)
					{
						DeviceHubImpl hub = new DeviceHubImpl();
						// The hub is cached before it is configured. If configuration throws, it
						// stays cached, and later calls return it instead of null.
						iSeriesDevice = hub;
						configureISeries(hub, source);
					}
					return iSeriesDevice;

				case PAYPOINT_1:
					if (paypoint1Device == null)
					{
						DeviceHubImpl hub = new DeviceHubImpl();
						paypoint1Device = hub;
						configurePaypoint1(hub);
					}
					return paypoint1Device;

				case PAYPOINT_2:
					if (paypoint2Device == null)
					{
						DeviceHubImpl hub = new DeviceHubImpl();
						paypoint2Device = hub;
						configurePaypoint2(hub);
					}
					return paypoint2Device;

				case PAYPOINT_REFRESH:
					if (refreshDevice == null)
					{
						DeviceHubImpl hub = new DeviceHubImpl();
						refreshDevice = hub;
						configureRefresh(hub, source);
					}
					return refreshDevice;

				// Unsupported platforms get null. A configuration failure caught below also
				// returns null, on that call only.
				default:
					return null;
			}
		}
		catch (device.platform.error.PlatformException e)
		{
			return null;
		}
	}

	/**
	 * Needs no hardware object and declares no checked exception. Receipts go to
	 * NullReceiptOutput.
	 */
	public final void configurePaypoint1(DeviceHubImpl hub)
	{
		hub.setNotifier(new StatusNotifier());
		hub.setOpener(new CashDrawerDevice());
		hub.setDisplay(new CustomerDisplayDevice());
		hub.setToggle(new BarcodeDevice());
		hub.setReceiptOutput(new NullReceiptOutput());
		hub.setCapability(new FtdiAdapter1_0());
		hub.setResultReceiver(new ResultReceiverImpl(appContext));
	}

	public final void configurePaypoint2(DeviceHubImpl hub) throws device.platform.error.PlatformException
	{
		device.platform.PlatformManager hardware = device.platform.PlatformManager.forPlatform(device.platform.model.PlatformType.PAYPOINT_2,
			appContext);
		// One ConnectionState is shared by the opener and the receipt output. Nothing here sets it
		// connected, so the opener throws until something else does.
		ConnectionState status = new ConnectionState(appContext);
		StatusNotifier notifier = new StatusNotifier();

		hub.setNotifier(notifier);
		hub.setOpener(new SerialPrinterDevice(hardware, status));
		hub.setReceiptOutput(new StatusReceiptOutput(hardware, status, notifier));
		hub.setDisplay(new HardwareDisplay(hardware));
		hub.setToggle(new ObserverToggle(hardware, status, notifier));
		hub.setCapability(new HardwareCapability(hardware));
		hub.setResultReceiver(new ResultReceiverImpl(appContext));
	}

	public final void configureISeries(DeviceHubImpl hub, device.peripheral.PeripheralManager manager)
	throws device.platform.error.PlatformException
	{
		// Built with I_SERIES_1 even for I_SERIES_2 and PUCK; only the capability below depends on
		// the real type.
		device.platform.PlatformManager hardware = device.platform.PlatformManager.forPlatform(device.platform.model.PlatformType.I_SERIES_1, appContext);

		device.platform.model.PlatformType platformType = manager.getProductInfo().platformType;
		ConnectionState status = new ConnectionState(appContext);
		StatusNotifier notifier = new StatusNotifier();

		hub.setNotifier(notifier);

		// The toggle is set only when a scanner is connected and the scanner type is known. Otherwise it
		// stays null and hub toggle calls throw NullPointerException.
		if (manager.isScannerConnected())
		{
			switch (manager.getScannerType())
			{
				case NUMA:hub.setToggle(new AlwaysOnToggle());
					break;
				case HONEYWELL_N3680:
					hub.setToggle(new HoneywellToggle(hardware, status, notifier));
					break;
				default:
					break;
			}
		}

		// Likewise, opener and receipt output stay null unless a printer is connected.
		if (manager.isPrinterConnected())
		{
			switch (manager.getPrinterType())
			{
				case STAR:
					hub.setReceiptOutput(new StatusReceiptOutput(hardware, status, notifier));
					hub.setOpener(new PrinterDevice(hardware, status));
					break;

				// A single Epson instance serves as both receipt output and opener.
				case EPSON:
					EpsonPrinterDevice epsonPrinter = new EpsonPrinterDevice(appContext);
					hub.setReceiptOutput(epsonPrinter);
					hub.setOpener(epsonPrinter);
					break;

				default:
					hub.setReceiptOutput(new NullDevice());
					hub.setOpener(new NullDevice());
					break;
			}
		}

		if (manager.isCardReaderConnected())
		{
			hub.setResultReceiver(new ResultReceiverImpl(appContext));
		}
		else
		{
			hub.setResultReceiver(new NullDevice());
		}

		if (platformType.equals(device.platform.model.PlatformType.I_SERIES_1))
		{
			hub.setCapability(new FtdiAdapter1_0());
		}
		else
		{
			hub.setCapability(new HardwareCapability(hardware));
		}

		// These platforms never get a real display.
		hub.setDisplay(new NullDevice());
	}

	public final void configureRefresh(DeviceHubImpl hub, device.peripheral.PeripheralManager manager)
		throws device.platform.error.PlatformException
	{

		device.platform.PlatformManager hardware = device.platform.PlatformManager.forPlatform(device.platform.model.PlatformType.PAYPOINT_REFRESH, appContext);
		StatusNotifier notifier = new StatusNotifier();

		hub.setNotifier(notifier);

		hub.setOpener(new DrawerOpener(hardware));
		hub.setReceiptOutput(new StreamReceiptWriter(hardware));
		hub.setDisplay(new HardwareDisplay(hardware));

		// A scanner in virtual COM mode gets the observer-driven toggle; otherwise the handle is switched directly.
		if (manager.isScannerVComSupported())
		{
			ConnectionState state = new ConnectionState(appContext);
			hub.setToggle(new ObserverToggle(hardware, state, notifier));
		}
		else
		{
			hub.setToggle(new ManualToggle(hardware));
		}

		hub.setCapability(new HardwareCapability(hardware));
		hub.setResultReceiver(new ResultReceiverImpl(appContext));
	}
}
