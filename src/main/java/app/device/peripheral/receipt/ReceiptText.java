package app.device.peripheral.receipt;

/**
 * The last receipt text sent to the built-in printer, kept so that it can be printed again, and
 * the printer command that ends a receipt.
 */
public class ReceiptText
{
	/**
	 * ESC/POS "GS V 66 0": feed to the cutter and cut the paper.
	 */
	public static final byte[] CUT_BYTES = {0x1D, 0x56, 0x42, 0x00};

	public static String text = "";

	/**
	 * The last receipt written, or "" when nothing was printed yet.
	 */
	public static synchronized String getText()
	{
		return text;
	}

	public static synchronized void setText(String receiptText)
	{
		text = receiptText == null ? "" : receiptText;
	}
}
