// Stand-in for the app's web API server (part of it): the real server can't be had here. What a
// handler file (server/paths/*Paths.java) implements; Paths lists them.
package server;

/**
 * A handler file registers its paths: routes.xml(...) / routes.xmlSession(...) for XML API paths,
 * routes.json(...) for JSON API methods. It needs a public no-argument constructor.
 */
public interface PathHandler {

	void register(Routes routes);
}
