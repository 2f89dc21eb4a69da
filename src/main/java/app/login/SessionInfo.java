package app.login;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.app_login_SessionInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;


/**
 * The public accessors go through the overridden methods rather than the fields, so a subclass
 * that overrides realmSet$enabled, realmGet$enabled and the others sees every read and write.
 */
public class SessionInfo extends RealmObject implements app_login_SessionInfoRealmProxyInterface {
	public boolean isEnabled() {
		return realmGet$enabled();
	}

	public String getName() {
		return realmGet$name();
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
	public void realmSet$enabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		realmSet$enabled(enabled);
	}

	@Override
	public void realmSet$token(String token) {
		this.token = token;
	}

	public void setDescription(String token) {
		realmSet$token(token);
	}

	@Override
	public void realmSet$count(int count) {
		this.count = count;
	}

	public void setPermissionId(int count) {
		realmSet$count(count);
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	public void setName(String name) {
		realmSet$name(name);
	}

	@Override
	public int realmGet$count() {
		return count;
	}

	@Override
	public String realmGet$token() {
		return token;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public boolean realmGet$enabled() {
		return enabled;
	}
}
