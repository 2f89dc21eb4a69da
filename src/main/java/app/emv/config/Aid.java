/*
 * Holds one configuration entry as name and value strings, kept as given, and converts either one
 * to bytes with ReaderProtocol.hexToBytes afresh on each call.
 */
package app.emv.config;

import app.device.ReaderProtocol;

public class Aid {
    public String name;
    public String value;

    public Aid(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getNameBytes() {
        return ReaderProtocol.hexToBytes(this.name);
    }

    public String getValue() {
        return this.value;
    }

    public byte[] getValueBytes() {
        return ReaderProtocol.hexToBytes(this.value);
    }
}
