package com.android.graphics;

/**
 * Part of the CanvasView replacement (the library is not served): what a touch does.
 */
public enum Mode {
    /** Draws the current Drawer's shape. */
    DRAW,
    /** Places the current text where the finger is lifted. */
    TEXT,
    /** Rubs out drawn strokes, leaving the bitmap below. */
    ERASER
}
