/*
 * Holds a rectangle's position and size as public float fields.
 */
package com.fenraren.pocketchess;

public class Rect {

    public float x;
    public float y;

    public float width;
    public float height;

}
