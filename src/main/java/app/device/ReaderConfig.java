/*
 * Abstract contract for a reader configuration. Subclasses expose read-only values such as length,
 * timeout, retry count, mode, key id and size. Callers may change only the status and the flags,
 * and copy() returns a duplicate.
 */
package app.device;

public abstract class ReaderConfig implements Cloneable{

	public abstract ReaderConfig copy();

	public abstract int getLength();

	public abstract short getFlags();

	public abstract short getStatus();

	public abstract int getTimeout();

	public abstract int getRetryCount();

	public abstract short getMode();

	public abstract int getOffset();

	public abstract int getIndex();

	public abstract short getKeyId();

	public abstract byte getChecksum();
	
	public abstract short getWidth();
	
	public abstract short getHeight();
	
	public abstract void setStatus(short status);
	
	public abstract void setFlags(short flag);
}
