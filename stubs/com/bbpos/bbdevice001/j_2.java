// Stand-in for the BBPOS device layer's CA public key record (obfuscated name j_2 in
// com.bbpos.bbdevice001): the real SDK can't be had here. A plain record of the key fields the
// project's reader bridge copies.
package com.bbpos.bbdevice001;

public class j_2 {
    public String location;
    public String rid;
    public String index;
    public String exponent;
    public String modulus;
    public String checksum;
    public String size;

    public j_2() {
    }
}
