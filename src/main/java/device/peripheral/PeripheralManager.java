/*
 * Gathers the USB peripherals of the running device. It detects the product, and on supported
 * platforms it builds one helper per peripheral kind, resets them, applies platform defaults, then
 * offers every attached USB device to each helper. Queries then read the helpers' state. Callers
 * should check isSupportedPlatform first, since the helper fields stay null otherwise.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import device.platform.PlatformManager;
import device.platform.ProductInfo;
import device.platform.model.ControlMode;

import java.util.Iterator;

public class PeripheralManager {
    public ScannerPeripheral scanner;
    public CardReaderPeripheral cardReader;
    public PrinterPeripheral printer;
    public DrawerPeripheral drawer;
    public DisplayPeripheral display;

    public ProductInfo productInfo;
    public Context context;

    /**
     * Keeps the application context for reaching the USB service; helpers are built and initialize
     * runs only when the detected platform is supported.
     */
    public PeripheralManager(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.productInfo = PlatformManager.getProductInfo();
        if (this.isSupportedPlatform()) {
            this.cardReader = new CardReaderPeripheral(ctx);
            this.scanner = new ScannerPeripheral(ctx);
            this.printer = new PrinterPeripheral(ctx);
            this.drawer = new DrawerPeripheral(ctx);
            this.display = new DisplayPeripheral(ctx);
            this.initialize();
        }
    }

    public ControlMode getScannerControlMode() {
        return this.scanner.getControlMode();
    }

    public boolean isScannerKeyboardSupported() {
        return this.scanner.isKeyboardModeSupported();
    }

    public boolean isScannerVComSupported() {
        return this.scanner.isVComModeSupported();
    }

    /**
     * Order matters: reset clears earlier matches, configure sets platform defaults, and the USB
     * scan then overrides them with matched devices. The drawer count is read only after
     * isConnected confirms a printer model, whether from a default or a scan; a count of zero
     * leaves the drawer as configured.
     */
    public void initialize() {
        this.cardReader.reset();
        this.scanner.reset();
        this.printer.reset();
        this.drawer.reset();
        this.display.reset();
        this.configurePeripherals();
        this.scanUsbDevices();
        if (this.printer.isConnected()) {
            int dc = this.printer.getCashDrawerCount();
            if (dc > 0) {
                this.drawer.enablePrinterDrawer(dc);
            }
        }

    }

    public final void configurePeripherals() {
        this.cardReader.configure(this.productInfo.platformType);
        this.scanner.setPlatformType(this.productInfo.platformType);
        this.printer.configure(this.productInfo.platformType);
        this.drawer.configure(this.productInfo.platformType);
        this.display.configure(this.productInfo.platformType);
    }

    /**
     * Every device goes to every helper, and each helper decides by vendor ID whether it matches,
     * so one device can set several helpers.
     */
    public final void scanUsbDevices() {
        UsbManager mgr = (UsbManager)this.context.getSystemService(Context.USB_SERVICE);
        Iterator deviceIterator = mgr.getDeviceList().values().iterator();

        while(deviceIterator.hasNext()) {
            UsbDevice device = (UsbDevice)deviceIterator.next();
            Log.d("Inventory", "Collecting device " + device.getDeviceName() + ", VendorId = " + device.getVendorId() + ", ProductId = " + device.getProductId());
            this.cardReader.attachDevice(device);
            this.scanner.attachDevice(device);
            this.printer.attachDevice(device);
            this.drawer.attachDevice(device);
            this.display.attachDevice(device);
        }

    }

    public ScannerType getScannerType() {
        return this.scanner.getDeviceType();
    }

    public PrinterType getPrinterType() {
        return this.printer.getPrinterType();
    }

    public ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public boolean isScannerConnected() {
        return this.scanner.isConnected();
    }

    /**
     * Reports whether a drawer type is set, not the drawer's enabled flag.
     */
    public boolean isDrawerEnabled() {
        return this.drawer.isAvailable();
    }

    public boolean isCardReaderConnected() {
        return this.cardReader.isConnected();
    }

    public boolean isPrinterConnected() {
        return this.printer.isConnected();
    }

    /**
     * False when product detection failed; otherwise true for every platform type except one.
     */
    public boolean isSupportedPlatform() {
        if (this.productInfo == null) {
            return false;
        } else {
            switch (this.productInfo.platformType) {
                case I_SERIES_1:
                case I_SERIES_2:
                case PAYPOINT_1:
                case PAYPOINT_REFRESH:
                case PAYPOINT_2:
                case PUCK:
                    return true;
                default:
                    return false;
            }
        }
    }
}
