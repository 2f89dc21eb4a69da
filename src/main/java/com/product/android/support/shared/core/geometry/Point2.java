package com.product.android.support.shared.core.geometry;

/**
 * An immutable point with integer coordinates, as the floating action button's reveal
 * animation uses to place its shapes.
 */
public final class Point2 {

    private final int x;
    private final int y;

    private Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Point2 of(int x, int y) {
        return new Point2(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Point2)) {
            return false;
        }
        Point2 point = (Point2) other;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point2(" + x + ", " + y + ")";
    }
}
