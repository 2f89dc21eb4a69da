/*
 * Works out which product the device is. It first looks up a model ID system property in a fixed
 * table, then checks a product name property, then probes hardware properties. getCurrent caches
 * the result in the static current field, so detection runs once while that field is set; a null
 * result is not cached, so the next call detects again. Only the platform type is kept from the
 * constructor arguments.
 */
package device.platform;

import android.util.Log;

import device.platform.model.PlatformType;

import java.util.HashMap;

public class ProductInfo {
    public static ProductInfo current = null;
    public PlatformType platformType;

    /**
     * Only aPlatformType is stored; the subsystem, model ID, g-sensor and panel size arguments are
     * not kept.
     */
    public ProductInfo(String aSubSystem, String aModelId, PlatformType aPlatformType, boolean aGSensorAvailable, int aPanelSize) {
        this.platformType = aPlatformType;
    }

    /**
     * Builds a new map on each call, so a detectProduct pass that reaches a lookup builds it
     * twice. Several keys share one platform type; for example "110" and "150" give the same type
     * with panel size 15.
     */
    public static HashMap<String, ProductInfo> getModelTable() {
        HashMap<String, ProductInfo> table = new HashMap();
        table.put("110", new ProductInfo("PAYPOINT-1.5_7.1.1_G-SENSOR_PANEL-10", "PAYPOINT-1.5", PlatformType.PAYPOINT_REFRESH, true, 15));
        table.put("150", new ProductInfo("PAYPOINT-1.5_7.1.1_G-SENSOR_PANEL-50", "PAYPOINT-1.5", PlatformType.PAYPOINT_REFRESH, true, 15));
        table.put("130", new ProductInfo("PAYPOINT-2.0-EVT0_7.1.1_G-SENSOR_PANEL-30", "PAYPOINT-2.0", PlatformType.PAYPOINT_2, true, 15));
        table.put("170", new ProductInfo("PAYPOINT-2.0-EVT0_7.1.1_G-SENSOR_PANEL-70", "PAYPOINT-2.0", PlatformType.PAYPOINT_2, true, 15));
        table.put("230", new ProductInfo("PAYPOINT-2.0_7.1.1_G-SENSOR_PANEL-30", "PAYPOINT-2.0", PlatformType.PAYPOINT_2, true, 15));
        table.put("270", new ProductInfo("PAYPOINT-2.0_7.1.1_G-SENSOR_PANEL-70", "PAYPOINT-2.0", PlatformType.PAYPOINT_2, true, 15));
        table.put("380", new ProductInfo("PUCK_PANEL-80", "PUCK", PlatformType.PUCK, false, 15));
        table.put("420", new ProductInfo("I-SERIES-2.0-STD_10_7.1.1_G-SENSOR_PANEL-20", "I-SERIES-2.0-STD", PlatformType.I_SERIES_2, true, 10));
        table.put("530", new ProductInfo("I-SERIES-2.0-STD_15_7.1.1_G-SENSOR_PANEL-30", "I-SERIES-2.0-STD", PlatformType.I_SERIES_2, true, 15));
        table.put("640", new ProductInfo("I-SERIES-2.0-STD_22_7.1.1_G-SENSOR_PANEL-40", "I-SERIES-2.0-STD", PlatformType.I_SERIES_2, true, 22));
        table.put("720", new ProductInfo("I-SERIES-2.0-VAL_10_7.1.1_G-SENSOR_PANEL-20", "I-SERIES-2.0-VAL", PlatformType.I_SERIES_2, true, 10));
        table.put("860", new ProductInfo("I-SERIES-2.0-VAL_15_7.1.1_G-SENSOR_PANEL-60", "I-SERIES-2.0-VAL", PlatformType.I_SERIES_2, true, 15));
        table.put("PAYPOINT-1", new ProductInfo("PAYPOINT-1.0", "PAYPOINT-1.0", PlatformType.PAYPOINT_1, true, 10));
        table.put("I-SERIES-1", new ProductInfo("I-SERIES-1.0", "I-SERIES-1.0", PlatformType.I_SERIES_1, true, 10));
        return table;
    }

    /**
     * Fallback order: a table hit on the model ID; else a matching product name returns the
     * table's fixed fallback entry; else hardware probing; else an error log and null. Example: a
     * model ID of "530" returns that table entry directly without reading any other property.
     */
    public static ProductInfo detectProduct() {
        String model = ResponseCallback.getProperty("persist.sys.oem.model.id");
        if (getModelTable().containsKey(model)) {
            return getModelTable().get(model);
        } else {
            String prod = ResponseCallback.getProperty("ro.product.name");
            if (prod.equalsIgnoreCase("sabresd_6dq")) {
                return getModelTable().get("PAYPOINT-1");
            } else {
                ProductInfo result = detectByHardware();
                if (result != null) {
                    return result;
                } else {
                    Log.e(ProductInfo.class.getSimpleName(), "Unknown platform.  Model = " + model + ", product = " + prod);
                    return null;
                }
            }
        }
    }

    /**
     * Returns a built-in entry for one hardware value, and null for any hardware value other than
     * a second one. For that second value, a specific manufacturer string is required before the
     * panel code is read.
     */
    public static ProductInfo detectByHardware() {
        String hardware = ResponseCallback.getProperty("ro.hardware");
        if (hardware.equals("freescale")) {
            return new ProductInfo("PAYPOINT_G-SENSOR", "PAYPOINT-1.0", PlatformType.PAYPOINT_1, true, 10);
        } else if (!hardware.equals("qcom")) {
            return null;
        } else {
            String oem = ResponseCallback.getProperty("ro.product.manufacturer");
            if (!oem.equals("Elo Touch Solutions")) {
                return null;
            } else {
                String panel = ResponseCallback.getProperty("sys.product.panel");
                // Panel code "80" selects the alternate platform type and subsystem ID and keeps
                // panel size 0.
                boolean aecm = panel.equals("80");
                PlatformType platformType = aecm ? PlatformType.AECM : PlatformType.I_SERIES_1;
                String subsystemId = aecm ? "AECM" : "LIDS";
                int panelSize = 0;
                // Panel code reported by the system maps to the panel size
                if (!aecm) {
                    if (panel.equals("64")) {
                        panelSize = 22;
                    } else if (panel.equals("48")) {
                        panelSize = 15;
                    } else if (panel.equals("32")) {
                        panelSize = 10;
                    }
                }

                // Example: subsystem "LIDS", panel code "48", g-sensor code "32" and no build
                // marker give "LIDS_15_G-SENSOR". A panel size of 0, from an unknown code or the
                // alternate type, adds no size segment.
                boolean g = ResponseCallback.getProperty("sys.product.gsensor").equals("32");
                boolean noWifi = ResponseCallback.getProperty("ro.build.oemproj").contains("6lu");
                StringBuilder dsb = new StringBuilder();
                dsb.append(subsystemId);
                if (panelSize != 0) {
                    dsb.append("_").append(panelSize);
                }

                if (g) {
                    dsb.append("_G-SENSOR");
                }

                if (noWifi) {
                    dsb.append("_NO-WIFI");
                }

                return new ProductInfo(dsb.toString(), subsystemId, platformType, g, panelSize);
            }
        }
    }

    public static ProductInfo getCurrent() {
        if (current == null) {
            current = detectProduct();
        }

        return current;
    }
}
