/*
 * Confirm and cancel callbacks; FavoriteReportsFragment toggles the favorite on confirm.
 */
package app.reports.callbacks;

public interface FavoriteToggleListener {
    public void onFavoriteToggle();
    public void onFavoriteCancel();
}
