// Stand-in for the BBPOS reader SDK's CA public key record (com.bbpos.bbdevice.CAPK): the real
// SDK can't be had here. A plain record of the key fields the project's code copies.
package com.bbpos.bbdevice;

public class CAPK {
    public String location;
    public String rid;
    public String index;
    public String exponent;
    public String modulus;
    public String checksum;
    public String size;

    public CAPK() {
    }

    @Override
    public String toString() {
        return "CAPK{location=" + location + ", rid=" + rid + ", index=" + index + ", size=" + size + "}";
    }
}
