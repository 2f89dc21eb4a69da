/*
 * Declares no members; implementing it adds only the type itself.
 */
package app.ui.base;

public interface ContentMarker {



}
