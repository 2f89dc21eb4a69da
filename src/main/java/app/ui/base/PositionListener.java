package app.ui.base;

/**
 * Told which adapter position a snapping list has settled on.
 */
public interface PositionListener {
    void onPositionChanged(int position);
}
