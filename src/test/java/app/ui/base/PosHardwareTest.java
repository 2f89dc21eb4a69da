package app.ui.base;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.inputmethod.EditorInfo;

import app.appointment.LoggedInServer;
import app.device.peripheral.DeviceHubProvider;
import app.device.peripheral.receipt.ReceiptText;
import app.products.search.ProductListFragment;
import app.tabs.MoreFragment;
import app.ticket.Tickets;
import app.util.AppState;

import com.dsi.v2.bll.tickets.SendReceiptBundle;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.sun.net.httpserver.HttpServer;

import device.platform.PlatformManager;
import device.platform.ProductInfo;
import device.platform.driver.legacy.AuxDeviceDriverLegacy;
import device.platform.driver.legacy.DisplayDriverLegacy;
import device.platform.driver.legacy.PrinterDriverLegacy;
import device.platform.model.ToggleState;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * The built-in hardware of an Elo PayPoint (model id 150: printer, cash drawer, customer display,
 * USB scanner) as MainActivity2 drives it: receipts, the drawer, the display at checkout and a scan.
 */
@RunWith(RobolectricTestRunner.class)
public class PosHardwareTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Before
    public void onEloPayPoint() {
        ShadowBuild.setManufacturer("Elo Touch Solutions");
        ShadowSystemProperties.override("persist.sys.oem.model.id", "150");
        forgetPlatform();
    }

    /** The platform and its drivers are kept process-wide; each test has its own device. */
    @After
    public void forgetPlatform() {
        ProductInfo.current = null;
        PlatformManager.instance = null;
        PlatformManager.currentType = null;
        DeviceHubProvider.instance = null;
        ReceiptText.setText("");
    }

    private static List<String> printed() {
        return ((PrinterDriverLegacy) PlatformManager.instance.getPrinter()).getPrinted();
    }

    private static MoreFragment moreTab() {
        AppState.setCurrentPage(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        home.getSupportFragmentManager().executePendingTransactions();
        return (MoreFragment) home.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_MORE);
    }

    @Test
    public void receiptIsPrintedAndTheLastOneReprinted() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] page = ("<html><body><div id=\"receiptCompanyName\">Demo Salon</div>"
                + "<div class=\"item-row\">Haircut $35.00</div><div class=\"total-row\">Total $35.00</div></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        site.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            Tickets.ticket(api, 90, LocalDate.now().atTime(9, 0), "35.00", true);
            EditTicketActivity screen = Tickets.open(Tickets.load(90), "edit");
            SendReceiptBundle bundle = new SendReceiptBundle(screen.ticket, false, api.ownerId());
            bundle.receiptUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/Receipt/" + api.ownerId();

            screen.onPrintReceipt(bundle);
            waitFor("the receipt", () -> !printed().isEmpty());
        } finally {
            site.stop(0);
        }
        String receipt = printed().get(0);
        assertTrue(receipt, receipt.startsWith("\u001ba\u0001Demo Salon\n"));
        assertTrue(receipt, receipt.contains("Haircut                   $35.00\n"));

        MoreFragment more = moreTab();
        more.onClick(more.receiptLayout);
        assertEquals(receipt, printed().get(1));
        assertEquals(new String(ReceiptText.CUT_BYTES), printed().get(2));
    }

    /**
     * A receipt row of one word, as a card approval reads, prints with the rest of the receipt.
     */
    @Test
    public void oneWordReceiptRowIsPrinted() {
        MainActivity2 screen = (MainActivity2) moreTab().getActivity();
        screen.printHtmlReceipt("<html><body><div id=\"receiptCompanyName\">Demo Salon</div>"
                + "<div class=\"total-row\">Total $35.00</div><div class=\"detail-row\">APPROVED</div></body></html>");
        waitFor("the receipt", () -> !printed().isEmpty());
        assertTrue(printed().get(0), printed().get(0).contains("APPROVED"));
    }

    @Test
    public void cashDrawerOpensFromTheMoreTab() {
        MoreFragment more = moreTab();
        more.onClick(more.cashDrawerLayout);
        assertEquals(1, ((AuxDeviceDriverLegacy) PlatformManager.instance.getAuxDevice()).openCount);
    }

    @Test
    public void customerDisplayShowsTheTicketAtCheckout() throws Exception {
        Tickets.ticket(api, 91, LocalDate.now().atTime(9, 0), "35.00", false);
        Tickets.open(Tickets.load(91), "checkout");
        DisplayDriverLegacy display = (DisplayDriverLegacy) PlatformManager.instance.getDisplay();
        waitFor("the display", () -> "Total $35.00".equals(display.getText(2)));
        assertEquals("Haircut $35.00", display.getText(1));
        assertTrue(display.backlightOn);
    }

    @Test
    public void scannerIsSwitchedOnAndItsScanReachesTheProductSearch() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice honeywell = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0C2E, 0x0B01, 0, 0, 0,
                "Honeywell", "N3680", "1.0", new UsbConfiguration[0], "SN1", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
        shadowOf(usb).addOrUpdateUsbDevice(honeywell, true);
        api.table("product").put(1, new server.Xml("product").add("product_id", "012345678905").add("product_guid", "product-guid-1")
                .add("product_name", "Shampoo").add("product_retail", "12.00"));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Products");
        waitFor("the products", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ProductListFragment.class) != null);
        ProductListFragment products = MainActivity.findFragment(home.getSupportFragmentManager(), ProductListFragment.class);

        // the barcode icon of the empty search field
        products.onSearchCleared();
        waitFor("the scanner on", () -> PlatformManager.instance.getScanner().getStatus() == ToggleState.ENABLED);

        // the built-in scanner types the code into the focused search field and ends it with the search key
        ((device.platform.driver.honeywell.HoneywellScannerDriverLegacy) PlatformManager.instance.getScanner()).scan("012345678905");
        assertEquals("012345678905", products.getSearchState().getText());
        LoggedInServer.tap(home, "Shampoo");
    }

    @Test
    public void withoutPrinterOrConnectedDrawerTheUserIsTold() {
        ShadowSystemProperties.override("persist.sys.oem.model.id", "130");
        MoreFragment more = moreTab();
        more.onClick(more.cashDrawerLayout);
        assertEquals("Error opening cash drawer", ShadowToast.getTextOfLatestToast());
        ((MainActivity2) more.getActivity()).printText("Cash Drawer Balance");
        assertEquals("Printer not connected", ShadowToast.getTextOfLatestToast());
    }
}
