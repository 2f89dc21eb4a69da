/*
 * Exposes one eagerly created shared instance through a public static constant.
 */
package call.adapter;

public class InstanceHolder {
	
	public static final InstanceHolder INSTANCE = new InstanceHolder();
}
