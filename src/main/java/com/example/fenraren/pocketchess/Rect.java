/*
 * Plain holder for a float rectangle's position and size, with public mutable fields.
 */
package com.example.fenraren.pocketchess;

public class Rect {

    public float x, y, width, height;
}
