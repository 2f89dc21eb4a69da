package abbi.io.abbisdk;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class Crc32Util {

    /**
     * create CRC32 of a string
     * @param str: String to checksum.
     * @return: CRC32 string.
     */
    public static String crc32(String str) {
        // Returns the unsigned checksum as decimal text, or an empty string if hashing throws.
        // Bytes use the default charset.
        String bytesCRCString = "";
        try {
            byte[] bytes = str.getBytes(Charset.defaultCharset());
            CRC32 checksum = new CRC32();
            checksum.update(bytes);
            bytesCRCString = String.valueOf(checksum.getValue());
        }
        catch (Exception ex){
            Logger.error("Failed to Encrypt CRC32" + ex.getLocalizedMessage());
        }
        return bytesCRCString;
    }
}
