/*
 * Base for XML nodes: value holds the tag name, openTag and closeTag wrap a name in angle
 * brackets, and subclasses supply toXml.
 */
package app.xml;

// Nodes sort by their tag name.
public abstract class XmlNode
        implements Comparable<XmlNode> {
    public String value = "";

    public XmlNode(String v) {
        value = v;
    }

    /**
     * String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zeta" sorts before
     * "alpha".
     */
    public int compareTo(XmlNode other) {
        return this.value.compareTo(other.getValue());
    }

    public String closeTag(String v) {
        return "</" + v + ">";
    }

    public String getValue() {
        return value;
    }

    public String openTag(String v) {
        return "<" + v + ">";
    }

    public abstract String toXml();
}
