/*
 * Registers one TimeBlockElementHandler as a listener on the XML pass and returns the TimeBlock it
 * builds through getTimeBlock.
 */
package c.g.u.a.timeblock.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.timeblocks.TimeBlock;

public class TimeBlockParser extends XmlResponseHandler {

	public TimeBlockElementHandler listTimeBlockElements;
	
	public TimeBlockParser(){
		listTimeBlockElements = new TimeBlockElementHandler();
		listeners.add(listTimeBlockElements);	
	}

	public TimeBlock getTimeBlock() {
		return listTimeBlockElements.getTimeBlock();
	}

	
}
