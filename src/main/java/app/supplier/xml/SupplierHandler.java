/*
 * Registers one SupplierParser as a listener of the XML response handling, so that a parse yields
 * a single SupplierSimple through getSupplier.
 */
package app.supplier.xml;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.suppliers.SupplierSimple;

public class SupplierHandler extends XmlResponseHandler {

    public SupplierParser supplierHandler;

    public SupplierHandler() {
        super();
        supplierHandler = new SupplierParser();
        listeners.add(supplierHandler);
    }

    public SupplierSimple getSupplier() {
        return supplierHandler.getSupplier();
    }

}
