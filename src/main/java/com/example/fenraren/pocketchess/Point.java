/*
 * Holds a pair of double x and y coordinates set once by the constructor.
 */
package com.example.fenraren.pocketchess;

public class Point {

    double x;
    double y;

    public Point(double _x, double _y) {
        this.x = _x;
        this.y = _y;
    }
}
