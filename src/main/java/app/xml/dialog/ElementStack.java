/*
 * Keeps the names of the open XML elements on a stack, so subclasses can ask for the current or
 * parent element; reset must run before the first push.
 */
package app.xml.dialog;

import java.util.Stack;

public class ElementStack {
	public Stack<String> elements;
	
	public void popElement(String elementName, String data) {

		elements.pop();
	}
	
	public void pushElement(String elementName, String data) {
		elements.push(elementName);
	}
	
	public String parentElement(){
		if (elements.size() > 1)
			return elements.get(elements.size()-2);
		else {
			return "";
		}
	}
	
	public String currentElement() {
		if (!elements.isEmpty()) {
			return elements.peek();
		} else {
			return "";
		}
	}
	
	public void reset() {
		elements = new Stack<String>();
	}
	
	public void finish() {
		
	}
}
