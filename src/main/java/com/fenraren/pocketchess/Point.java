/*
 * Holds a pair of double coordinates set once through the constructor.
 */
package com.fenraren.pocketchess;

public class Point {
    double x;
    double y;

    public Point(final double _x, final double _y) {
        x = _x;
        y = _y;
    }
}
