package com.android.graphics;

/**
 * Part of the CanvasView replacement (the library is not served): the shape a drag draws in
 * draw mode. The curves take one drag for the end points, then one drag per control point.
 */
public enum Drawer {
    PEN,
    LINE,
    RECTANGLE,
    CIRCLE,
    ELLIPSE,
    QUADRATIC_BEZIER,
    QUBIC_BEZIER
}
