// Stand-in for the app's web API server (part of it): the real server can't be had here. An XML
// element tree as the XML API sends and receives it: records the app posts in a form field
// (toRecord().toXml()) are parsed into it, stored, and written back in replies.
package server;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One XML element: a name and either text (a leaf) or child elements. An element the app wrote
 * as nil (&lt;name xsi:nil="true"/&gt;) has nil set and no text.
 */
public final class Xml {

	public final String name;
	public String text;
	public boolean nil;
	public final List<Xml> children = new ArrayList<Xml>();

	public Xml(String name) {
		this.name = name;
	}

	public Xml(String name, String text) {
		this.name = name;
		this.text = text;
	}

	// ************************************************************
	//
	// 	Parsing
	//
	// ************************************************************

	/**
	 * Parses XML text. The parser is not namespace-aware, so the app's undeclared xsi:nil prefix
	 * reads as a plain attribute. Null or blank text gives null.
	 */
	public static Xml parse(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// a parser without the feature still reads the plain records the app sends
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(null);
			Document document = builder.parse(new InputSource(new StringReader(xml.trim())));
			return from(document.getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("not well-formed XML: " + e.getMessage(), e);
		}
	}

	public static Xml from(Element element) {
		Xml node = new Xml(element.getTagName());
		node.nil = "true".equalsIgnoreCase(element.getAttribute("xsi:nil"));
		StringBuilder text = new StringBuilder();
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				node.children.add(from((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		if (node.children.isEmpty() && !node.nil) {
			node.text = text.toString();
		}
		return node;
	}

	// ************************************************************
	//
	// 	Building
	//
	// ************************************************************

	/**
	 * Adds a leaf with the value's text; a null value adds nothing.
	 */
	public Xml add(String childName, Object value) {
		if (value != null) {
			children.add(new Xml(childName, String.valueOf(value)));
		}
		return this;
	}

	public Xml add(Xml child) {
		if (child != null) {
			children.add(child);
		}
		return this;
	}

	/**
	 * Replaces the first child of that name with a leaf holding the value, or adds one.
	 */
	public Xml set(String childName, Object value) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).name.equalsIgnoreCase(childName)) {
				children.set(i, new Xml(childName, value == null ? null : String.valueOf(value)));
				return this;
			}
		}
		return add(childName, value);
	}

	public void remove(String childName) {
		for (Iterator<Xml> it = children.iterator(); it.hasNext(); ) {
			if (it.next().name.equalsIgnoreCase(childName)) {
				it.remove();
			}
		}
	}

	/**
	 * A deep copy, so a stored record is not changed through a reply.
	 */
	public Xml copy() {
		Xml copy = new Xml(name, text);
		copy.nil = nil;
		for (Xml child : children) {
			copy.children.add(child.copy());
		}
		return copy;
	}

	/**
	 * A copy without nil or empty leaves: the app's readers parse each leaf they know (dates,
	 * numbers), and an empty one would stop their parse.
	 */
	public Xml withoutEmpty() {
		Xml copy = new Xml(name, text);
		for (Xml child : children) {
			if (child.children.isEmpty()) {
				if (!child.nil && child.text != null && child.text.trim().length() > 0) {
					copy.children.add(new Xml(child.name, child.text));
				}
			} else {
				copy.children.add(child.withoutEmpty());
			}
		}
		return copy;
	}

	// ************************************************************
	//
	// 	Reading
	//
	// ************************************************************

	public Xml child(String childName) {
		for (Xml child : children) {
			if (child.name.equalsIgnoreCase(childName)) {
				return child;
			}
		}
		return null;
	}

	public List<Xml> children(String childName) {
		List<Xml> found = new ArrayList<Xml>();
		for (Xml child : children) {
			if (child.name.equalsIgnoreCase(childName)) {
				found.add(child);
			}
		}
		return found;
	}

	/**
	 * The first element of that name at any depth (this one included), or null.
	 */
	public Xml find(String elementName) {
		if (name.equalsIgnoreCase(elementName)) {
			return this;
		}
		for (Xml child : children) {
			Xml found = child.find(elementName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Trimmed text of the named child; null when it is missing, nil or blank.
	 */
	public String text(String childName) {
		Xml child = child(childName);
		if (child == null || child.nil || child.text == null || child.text.trim().length() == 0) {
			return null;
		}
		return child.text.trim();
	}

	public int intValue(String childName, int fallback) {
		String value = text(childName);
		try {
			return value == null ? fallback : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public boolean bool(String childName) {
		return Boolean.parseBoolean(text(childName));
	}

	// ************************************************************
	//
	// 	Writing
	//
	// ************************************************************

	public String toXml() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	public void write(StringBuilder out) {
		if (nil) {
			out.append('<').append(name).append(" xsi:nil=\"true\"/>");
			return;
		}
		out.append('<').append(name).append('>');
		if (children.isEmpty()) {
			if (text != null) {
				out.append(escape(text));
			}
		} else {
			for (Xml child : children) {
				child.write(out);
			}
		}
		out.append("</").append(name).append('>');
	}

	public static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public String toString() {
		return toXml();
	}
}
