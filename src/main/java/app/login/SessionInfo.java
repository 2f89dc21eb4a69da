package app.login;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.app_login_SessionInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;


/**
 * The public accessors go through the overridden methods rather than the fields, so a subclass
 * that overrides X2, jd and the others sees every read and write.
 */
public class SessionInfo extends RealmObject implements app_login_SessionInfoRealmProxyInterface {
	public boolean isEnabled() {
		return jd();
	}

	public String getName() {
		return Pb();
	}

	public boolean enabled;

	public String name;

	public String token;

	// permission_id, stored under the name DataAccess.getPermission queries.
	@RealmField(name = "permissionId")
	public int count;

	public SessionInfo() {
		// Proxy subclasses initialise their object context here.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public void X2(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		X2(enabled);
	}

	@Override
	public void v2(String token) {
		this.token = token;
	}

	public void setToken(String token) {
		v2(token);
	}

	@Override
	public void f6(int count) {
		this.count = count;
	}

	public void setCount(int count) {
		f6(count);
	}

	@Override
	public void jc(String name) {
		this.name = name;
	}

	public void setName(String name) {
		jc(name);
	}

	@Override
	public int X3() {
		return count;
	}

	@Override
	public String F6() {
		return token;
	}

	@Override
	public String Pb() {
		return name;
	}

	@Override
	public boolean jd() {
		return enabled;
	}
}
