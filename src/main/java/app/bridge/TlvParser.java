package app.bridge;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Reads and writes BER-TLV data held as hex strings. */
public class TlvParser {

    /**
     * Splits hex into its top-level elements; constructed elements (bit 0x20 of the first tag byte)
     * also get their inner elements as children. Input that is not whole TLV data gives the
     * elements read before the fault.
     */
    public static List<TlvNode> parse(String hex) {
        List<TlvNode> result = new ArrayList<TlvNode>();
        if (hex == null || hex.length() % 2 != 0) {
            return result;
        }
        byte[] data;
        try {
            data = app.emv.EmvDataUtil.fromHex(hex);
        } catch (Exception e) {
            return result;
        }
        parse(data, 0, data.length, result);
        return result;
    }

    private static void parse(byte[] data, int start, int end, List<TlvNode> out) {
        int index = start;
        while (index < end) {
            int tagStart = index;
            int first = data[index] & 0xFF;
            index++;
            if ((first & 0x1F) == 0x1F) {
                while (index < end && (data[index] & 0x80) == 0x80) {
                    index++;
                }
                index++;
            }
            if (index >= end) {
                return;
            }
            int lengthStart = index;
            int length = data[index] & 0xFF;
            index++;
            if (length > 0x80) {
                int count = length & 0x7F;
                if (count > 3 || index + count > end) {
                    return;
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[index] & 0xFF);
                    index++;
                }
            } else if (length == 0x80) {
                return;
            }
            if (index + length > end) {
                return;
            }
            TlvNode node = new TlvNode(hex(data, tagStart, lengthStart), hex(data, lengthStart, index), hex(data, index, index + length));
            node.constructed = (first & 0x20) == 0x20;
            if (node.constructed) {
                parse(data, index, index + length, node.children);
            }
            out.add(node);
            index += length;
        }
    }

    private static String hex(byte[] data, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(app.emv.EmvDataUtil.toHexByte(data[i]));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * The first element with this tag, searched depth first through constructed elements. When
     * none has it, an element with a null value is returned, so callers can read .value directly.
     */
    public static TlvNode find(List<TlvNode> nodes, String tag) {
        TlvNode found = findOrNull(nodes, tag);
        return found != null ? found : new TlvNode(tag, null, null);
    }

    private static TlvNode findOrNull(List<TlvNode> nodes, String tag) {
        if (nodes == null || tag == null) {
            return null;
        }
        for (TlvNode node : nodes) {
            if (node.tag.equalsIgnoreCase(tag)) {
                return node;
            }
            TlvNode inner = findOrNull(node.children, tag);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Every primitive element of hex, nested ones included, as upper-case tag to value. */
    public static Hashtable<String, String> toTable(String hex) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        collect(parse(hex), table);
        return table;
    }

    private static void collect(List<TlvNode> nodes, Hashtable<String, String> table) {
        for (TlvNode node : nodes) {
            if (node.constructed) {
                collect(node.children, table);
            } else {
                table.put(node.tag, node.value);
            }
        }
    }

    /**
     * The BER length field for a value of byteCount bytes, as hex: one byte up to 127, then 81 xx,
     * then 82 xxxx.
     */
    public static String encodeLength(int byteCount) {
        if (byteCount < 0x80) {
            return String.format("%02X", byteCount);
        } else if (byteCount <= 0xFF) {
            return String.format("81%02X", byteCount);
        } else if (byteCount <= 0xFFFF) {
            return String.format("82%04X", byteCount);
        }
        return String.format("83%06X", byteCount);
    }
}
