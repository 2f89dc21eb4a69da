/*
 * Relays SAX callbacks to a list of ElementStack listeners: startDocument resets each one, each
 * start tag pushes the element name, each end tag pops it with the collected text, and endDocument
 * calls finish. Text is gathered only between a start tag and the next end tag, and the buffer is
 * replaced at every start tag.
 */
package app.xml.dialog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlResponseHandler extends DefaultHandler {
	public StringBuilder textBuffer = null;
	public Boolean inText = false;
	public String lastText = null;
	public ArrayList<ElementStack> listeners;
	
	public XmlResponseHandler() {
		listeners = new ArrayList<ElementStack>();
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (inText) {
			textBuffer.append(new String(ch, start, length));
		}
	}
	
	@Override
	public void endDocument() throws SAXException {
		for (ElementStack listener : listeners) {
			listener.finish();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		inText = false;
		// For a container element the buffer still holds its last child's text; for example,
		// <a><b>x</b></a> delivers "x" when a closes, because characters after b's end tag are not
		// collected.
		lastText = textBuffer.toString();
		// The parsed value is not used.
		try {
			int i = Integer.parseInt(lastText);
		} catch (Exception e) {
			
		}
		
		// localName is empty unless the SAX parser is namespace-aware; the qualified name stands in.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		for (ElementStack listener : listeners) {
			listener.popElement(name, lastText);
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		for (ElementStack listener : listeners) {
			listener.reset();
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		textBuffer = new StringBuilder();
		inText = true;
		String name = localName == null || localName.length() == 0 ? qName : localName;
		for (ElementStack listener : listeners) {
			listener.pushElement(name, lastText);
		}
	}
}
