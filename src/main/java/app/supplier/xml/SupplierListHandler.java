/*
 * Registers one SupplierListParser as a listener of the XML response handling, so that a parse
 * yields every supplier in the body through getSuppliers.
 */
package app.supplier.xml;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.suppliers.SupplierSimple;

import java.util.ArrayList;

public class SupplierListHandler extends XmlResponseHandler {

    public SupplierListParser listHandler;

    public SupplierListHandler() {
        super();
        listHandler = new SupplierListParser();
        listeners.add(listHandler);
    }

    public ArrayList<SupplierSimple> getSuppliers() {
        return listHandler.getSuppliers();
    }
}
