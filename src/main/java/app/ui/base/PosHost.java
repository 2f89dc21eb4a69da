package app.ui.base;

/**
 * The host side of the point-of-sale screens that PosController builds on: the cash drawer, the
 * customer display, closing the screen and opening the card processor's registration page. It is
 * an ActionDialogListener, so the tasks a PosController runs can route their dialogs through it.
 */
public interface PosHost extends ActionDialogListener {

    void openCashDrawer();

    void showCustomerDisplay(String firstLine, String secondLine);

    void onCloseRequested();

    void openRegistration(String url);
}
