/*
 * Callback interface that receives raw byte arrays through onData and a close notice through
 * onClose.
 */
package app.device;

public interface ReaderListener {

	  void onData(byte [] data);	   
	  void onClose();
}
