// Stand-in for the app's web API server (part of it): the real server can't be had here. The list
// of handler files; each part of the app adds its own file under server/paths and one line here.
package server;

import server.paths.AccountPaths;
import server.paths.AppointmentPaths;
import server.paths.ClientPaths;
import server.paths.ExpensePaths;
import server.paths.ListPaths;
import server.paths.LoginPaths;
import server.paths.LoyaltyPaths;
import server.paths.MembershipPaths;
import server.paths.MessagingPaths;
import server.paths.PackagePaths;
import server.paths.ProductPaths;
import server.paths.ServicePaths;
import server.paths.StaffPaths;
import server.paths.SupplierPaths;
import server.paths.TicketPaths;
import server.paths.TextingPaths;
import server.paths.PetPaths;
import server.paths.PhotoPaths;
import server.paths.ReportPaths;
import server.paths.VetPaths;

/**
 * One line per handler file (a PathHandler with a public no-argument constructor). To add one:
 * write server/paths/XxxPaths.java implementing PathHandler, register its paths in register()
 * (routes.xmlSession("get_xxx", this::getXxx), routes.json("getXxx", this::getXxx)...), keep its
 * records in call.table("xxx") (new ids from Table.newId / add), and list the class here.
 */
public final class Paths {

	public static final Class<?>[] HANDLERS = {
			LoginPaths.class,
			AccountPaths.class,
			ClientPaths.class,
			PetPaths.class,
			VetPaths.class,
			PhotoPaths.class,
			ExpensePaths.class,
			AppointmentPaths.class,
			ServicePaths.class,
			ProductPaths.class,
			PackagePaths.class,
			MembershipPaths.class,
			LoyaltyPaths.class,
			ListPaths.class,
			SupplierPaths.class,
			TextingPaths.class,
			MessagingPaths.class,
			StaffPaths.class,
			TicketPaths.class,
			ReportPaths.class,
			server.paths.SettingsPaths.class,
			server.paths.CardPaths.class,
	};

	/**
	 * Every listed handler's paths.
	 */
	public static Routes routes() {
		Routes routes = new Routes();
		for (Class<?> type : HANDLERS) {
			try {
				((PathHandler) type.getDeclaredConstructor().newInstance()).register(routes);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make handler " + type.getName(), e);
			}
		}
		return routes;
	}
}
