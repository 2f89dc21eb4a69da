package app.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * One BER-TLV element as TlvParser reads it from a hex string: tag, length field and value, all as
 * upper-case hex. A constructed element keeps the elements inside its value as children.
 */
public class TlvNode {
    public String tag;
    public String length;
    public String value;
    public boolean constructed;
    public List<TlvNode> children = new ArrayList<TlvNode>();

    public TlvNode() {
    }

    public TlvNode(String tag, String length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }
}
