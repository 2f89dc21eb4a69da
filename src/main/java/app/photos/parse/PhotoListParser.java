/*
 * Wraps a PhotoListHandler as the listener of an XML response handler, and getPhotos hands back
 * that handler's list.
 */
package app.photos.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.photos.Photo;

import java.util.ArrayList;

public class PhotoListParser extends XmlResponseHandler
{

	public PhotoListHandler listHandler;

	public PhotoListParser()
	{
		listHandler = new PhotoListHandler();
		this.listeners.add(listHandler);
	}

	public ArrayList<Photo> getPhotos()
	{
		return listHandler.getPhotos();
	}

}
