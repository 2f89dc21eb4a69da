/*
 * Collects device facts when constructed: the OS release prefixed with "Android ", the model, the
 * manufacturer, the screen size, the carrier and a per-installation id. buildEvent then writes
 * these as children of a "user_device" XML element. The carrier is read from the TelephonyManager
 * network operator name. Any exception while reading it stores "NONE", and buildEvent also writes
 * "NONE" for a blank carrier.
 */
package c.g.u.a.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

public class DeviceInfo {
    public String carrier;
    public String osVersion;
    public String manufacturer;
    public String model;
    public int screenWidth;
    public int screenHeight;
    public String installationId;

    public DeviceInfo(Context context){
        setOsVersion("Android " + android.os.Build.VERSION.RELEASE);
        setModel(android.os.Build.MODEL);
        setScreenHeight(AppUtils.getScreenHeight(context));
        setScreenWidth(AppUtils.getScreenWidth(context));
        // Passes the app version name, but no field and no XML value receives it.
        setSubscriberId(AppUtils.getVersionName(context));
        setManufacturer(Build.MANUFACTURER);
        // Any exception in this block, including one from a null manager, sets the carrier to
        // "NONE".
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkName = mTelephonyMgr.getNetworkOperatorName();
            setCarrier(networkName);
        }
        catch (Exception e) {
            setCarrier("NONE");
        }

        // Taken from AppPreferences, so the same installation keeps one id across DeviceInfo
        // instances, created on first use.
        installationId = AppPreferences.getOrCreateInstallationId(context);
    }

    /**
     * Builds a new element on each call from the current field values, with the children in a
     * fixed order. Screen sizes are written as integers and the rest as strings.
     */
    public XmlNode buildEvent(){
        XmlElement deviceIno = new XmlElement("user_device");

        deviceIno.addString("user_device_operating_system", osVersion);
        deviceIno.addString("user_device_model", model);
        deviceIno.addString("user_device_manufacturer", manufacturer);
        deviceIno.addInteger("user_device_screen_height", screenHeight);
        deviceIno.addInteger("user_device_screen_width", screenWidth);
        deviceIno.addString("user_device_installation_id", installationId);

        // A carrier that AppUtils.isBlank rejects is written as "NONE", the same value the
        // constructor stores on failure.
        if (AppUtils.isBlank(carrier))
            deviceIno.addString("user_device_carrier", "NONE");
        else
            deviceIno.addString("user_device_carrier", carrier);
        return deviceIno;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSubscriberId(String subscriberId) {
        // The value is not stored.
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
