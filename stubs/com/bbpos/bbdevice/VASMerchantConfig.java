// Stand-in for the BBPOS reader SDK's value-added-services merchant entry
// (com.bbpos.bbdevice.VASMerchantConfig): the real SDK can't be had here. A plain record of the
// fields the project's reader bridge encodes.
package com.bbpos.bbdevice;

public class VASMerchantConfig {
    public BBDeviceController.VASProtocolMode protocolMode;
    public String url;
    public String merchantID;
    /** Optional hex filter the reader applies to passes of this merchant (tag DF8613). */
    public String filter;

    public VASMerchantConfig() {
    }
}
