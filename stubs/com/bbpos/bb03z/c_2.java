// Stand-in for the BBPOS bb03z layer's CA public key record (obfuscated name c_2 in
// com.bbpos.bb03z): the real SDK can't be had here. A plain record of the key fields the
// project's EMV code copies.
package com.bbpos.bb03z;

public class c_2 {
    public String location;
    public String rid;
    public String index;
    public String exponent;
    public String modulus;
    public String checksum;
    public String size;

    public c_2() {
    }
}
