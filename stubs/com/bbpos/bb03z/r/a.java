// Stand-in for the BBPOS bb03z layer's extended EMV listener (obfuscated name a in
// com.bbpos.bb03z.r): the real SDK can't be had here. A listener that also wants the key
// exchange, master key injection and integrity check results implements it.
package com.bbpos.bb03z.r;

import com.bbpos.bb03z.l_2;

import java.util.Hashtable;

public interface a extends l_2.h_2 {
    /** Key exchange result. */
    void aaa000(boolean isSuccess, Hashtable<String, String> data);

    /** Master key injection result. */
    void aaa001(boolean isSuccess, Hashtable<String, String> data);

    /** Integrity check result. */
    void aaa002(boolean isSuccess);
}
