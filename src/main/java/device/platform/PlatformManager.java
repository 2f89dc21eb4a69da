/*
 * Builds and caches one set of platform drivers, chosen by platform type: scanner, display, card
 * reader, printer and auxiliary device. forPlatform is the entry point. It reuses the static
 * instance while the type is unchanged; otherwise it builds a fresh manager and runs that
 * platform's init routine. Two init routines consult a PeripheralManager to pick a scanner driver
 * by scanner type. Any driver a routine leaves unset stays null, and the getters return it as is.
 */
package device.platform;

import android.content.Context;

import device.platform.driver.AuxDeviceDriver;
import device.platform.driver.CardReaderDriver;
import device.platform.driver.DisplayDriver;
import device.platform.driver.PrinterDriver;
import device.platform.driver.ScannerDriver;
import device.platform.driver.honeywell.HoneywellScannerDriverLegacy;
import device.platform.driver.impl.HoneywellScannerDriver;
import device.platform.driver.impl.NumaScannerDriver;
import device.platform.driver.legacy.AuxDeviceDriverLegacy;
import device.platform.driver.legacy.CardReaderDriverLegacy;
import device.platform.driver.legacy.DisplayDriverLegacy;
import device.platform.driver.legacy.NumaScannerDriverLegacy;
import device.platform.driver.legacy.PrinterDriverLegacy;
import device.platform.error.PlatformException;
import device.platform.model.PlatformType;
import device.peripheral.PeripheralManager;

public class PlatformManager {
    /**
     * Set together with instance once an init routine finishes; forPlatform compares it to decide
     * whether to reuse the cache.
     */
    public static PlatformType currentType;
    public static PlatformManager instance;

    public ScannerDriver scanner;
    public DisplayDriver display;
    public CardReaderDriver cardReader;
    public PrinterDriver printer;
    public AuxDeviceDriver auxDevice;
    public Context appContext;

    public PlatformManager(Context ctx) {
        this.appContext = ctx;
    }

    /**
     * Example: two calls with the same type return the same object, while a call with a different
     * type replaces the cached instance. Two types throw PlatformException before anything is
     * replaced, leaving the cached instance and type unchanged.
     */
    public static PlatformManager forPlatform(PlatformType aType, Context ctx) throws PlatformException {
        if (instance == null || currentType != aType) {
            Context context = ctx.getApplicationContext();
            switch(aType) {
                case PAYPOINT_2:
                    instance = new PlatformManager(context);
                    instance.initPayPoint();
                    break;
                case I_SERIES_1:
                case I_SERIES_2:
                case PUCK:
                    instance = new PlatformManager(context);
                    instance.initSeries(context);
                    break;
                case PAYPOINT_REFRESH:
                    instance = new PlatformManager(context);
                    instance.initPayPointRefresh();
                    break;
                case PAYPOINT_1:
                case AECM:
                    throw new PlatformException("Unsupported Acme Platform", aType);
                default:
                    return null;
            }

            currentType = aType;
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Each call builds a new manager, which detects the product again and rescans USB devices.
     */
    public static PeripheralManager createPeripheralManager(Context ctx) {
        return new PeripheralManager(ctx);
    }

    public static ProductInfo getProductInfo() {
        return ProductInfo.getCurrent();
    }

    public ScannerDriver getScanner() {
        return this.scanner;
    }

    public DisplayDriver getDisplay() {
        return this.display;
    }

    public CardReaderDriver getCardReader() {
        return this.cardReader;
    }

    public PrinterDriver getPrinter() {
        return this.printer;
    }

    public AuxDeviceDriver getAuxDevice() {
        return this.auxDevice;
    }

    /**
     * The scanner driver follows the detected scanner type, and with no scanner the field is null.
     * A display driver is created only when the peripheral layer reports a drawer type set. The
     * card reader and auxiliary drivers are always null here, and the printer driver is always
     * created.
     */
    public final void initSeries(Context ctx) {
        PeripheralManager man = createPeripheralManager(ctx);
        if (man.isScannerConnected()) {
            switch (man.getScannerType()) {
                case NUMA:
                    this.scanner = new NumaScannerDriver(ctx);
                    break;
                case HONEYWELL_N3680:
                    this.scanner = new HoneywellScannerDriver(ctx);
            }
        } else {
            this.scanner = null;
        }

        if (man.isDrawerEnabled()) {
            this.display = new DisplayDriverLegacy(ctx);
        } else {
            this.display = null;
        }

        this.cardReader = null;
        this.printer = new PrinterDriverLegacy(ctx);
        this.auxDevice = null;
    }

    /**
     * Builds a fixed driver set without probing USB; only the auxiliary driver is null.
     */
    public final void initPayPoint() {
        this.scanner = new HoneywellScannerDriverLegacy(this.appContext);
        this.display = new DisplayDriverLegacy(this.appContext);
        this.cardReader = new CardReaderDriverLegacy(this.appContext);
        this.printer = new PrinterDriverLegacy(this.appContext);
        this.auxDevice = null;
    }

    /**
     * Probes the scanner like initSeries but creates the four other drivers unconditionally; with
     * no matched scanner, the scanner field keeps its initial null.
     */
    public final void initPayPointRefresh() {
        PeripheralManager man = createPeripheralManager(this.appContext);
        if (man.isScannerConnected()) {
            switch (man.getScannerType()) {
                case NUMA:
                    this.scanner = new NumaScannerDriverLegacy(this.appContext);
                    break;
                case HONEYWELL_N3680:
                    this.scanner = new HoneywellScannerDriverLegacy(this.appContext);
            }
        }

        this.display = new DisplayDriverLegacy(this.appContext);
        this.cardReader = new CardReaderDriverLegacy(this.appContext);
        this.printer = new PrinterDriverLegacy(this.appContext);
        this.auxDevice = new AuxDeviceDriverLegacy(this.appContext);
    }
}
