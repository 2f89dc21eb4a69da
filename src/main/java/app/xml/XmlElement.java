/*
 * Builds an XML element tree and serialises it to a string. XmlElement holds child nodes, and its
 * typed add methods turn values into text children or nil children. toXml sorts the children by
 * tag name and concatenates each child's own toXml between this element's opening and closing
 * tags. The nested text element escapes its content, and the nil element writes a self-closing tag
 * marked xsi:nil.
 */
package app.xml;

import app.util.AppUtils;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class XmlElement
        extends XmlNode {
    public ArrayList<XmlNode> children;//needs to be sortable

    public XmlElement(String v)
    {
        super(v);
        children = new ArrayList();
    }

    public String toXml()
    {
        // Sorting reorders the children list itself, so later adds and calls see the sorted order.
        // Collections.sort is stable, so children with the same tag keep their insertion order.
        // Adding "zeta" and then "alpha" outputs alpha first.
        Collections.sort(children);
        String result = "";
        result = result + openTag(value);
        for (XmlNode child : children) {
            result = result + child.toXml();
        }
        result = result + closeTag(value);
        return result;
    }

    public void addChild(XmlNode child)
    {
        children.add(child);
    }

    public void addNilElement(String text)
    {
        XmlNilElement newNilElement = new XmlNilElement(text);
        children.add(newNilElement);
    }

    // A missing date is written as a nil element.
    public void addDateTime(String text, DsiDateTime date)
    {
        try {
            XmlTextElement newTextElement = new XmlTextElement(text, date.toIsoString());
            children.add(newTextElement);
        } catch (NullPointerException ex) {
            XmlNilElement newNilElement = new XmlNilElement(text);
            children.add(newNilElement);
        }
    }

    public void addElement(String value, XmlNode child)
    {
        children.add(child);
    }

    public void addBoolean(String name, Boolean val)
    {
        // A null Boolean makes booleanValue throw, and the catch then writes "false", so
        // addBoolean("paid", null) still emits <paid>false</paid>.
        try {
            addString(name, String.valueOf(val.booleanValue()));
        } catch (NullPointerException ex) {
            addString(name, "false");
        }
    }

    public void addDouble(String name, Double val)
    {
        // Unlike dates and booleans, a null number, decimal or string adds no child at all, so the
        // tag is absent from the output.
        if (val == null) {
            return;
        }
        addString(name, AppUtils.formatPlain(val));
    }

    public void addInteger(String name, Integer val)
    {
        if (val == null) {
            return;
        }
        addString(name, val.toString());
    }

    public void addString(String name, String text)
    {
        if (text == null) {
            return;
        }
        // Text is trimmed before it is stored, so "  Rex " is written as <name>Rex</name>.
        XmlTextElement newTextElement = new XmlTextElement(name, text.trim());
        children.add(newTextElement);
    }

    public void addDecimal(String name, BigDecimal decimal)
    {
        if (decimal == null) {
            return;
        }
        // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is written as 1000.
        addString(name, decimal.toPlainString());
    }

    public class XmlNilElement
            extends XmlNode {

        public XmlNilElement(String v)
        {
            super(v);
        }

        public String toXml()
        {
            // The slash appended to the name makes openTag produce a self-closing tag such as
            // <date xsi:nil="true"/>. The xsi prefix needs a namespace declaration on an enclosing
            // element for the result to be namespace-valid XML.
            return openTag(value + " xsi:nil=\"true\"/");
        }
    }

    public class XmlTextElement
            extends XmlNode {
        public String text = "";

        public XmlTextElement(String v, String t)
        {
            super(v);
            text = t;
        }

        public String toXml()
        {
            String result = "";
            result = result + openTag(value);
            // Only the text passes through escape; tag names are written exactly as given by
            // openTag and closeTag.
            result = result + escape(text);
            result = result + closeTag(value);
            return result;
        }

        public final String escape(String s)
        {
            // Escapes the five XML special characters, so a<b & 'c' becomes a&lt;b &amp;
            // &apos;c&apos;.
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '<':
                        result.append("&lt;");
                        break;
                    case '>':
                        result.append("&gt;");
                        break;
                    case '&':
                        result.append("&amp;");
                        break;
                    case '"':
                        result.append("&quot;");
                        break;
                    case '\'':
                        result.append("&apos;");
                        break;
                    default:
                        result.append(c);
                }
            }
            return result.toString();
        }
    }
}
