/*
 * Holds a byte buffer, a flag, three ints and an int array, with no methods.
 */
package app.device;

 public class CardBuffer {

	public byte[] data;
	public byte flag;
	public int firstField;
	public int secondField;
	public int thirdField;
	public int [] values;
	
}
