package unnamed;

/**
 * onBrushSizeChanged is called on each seek bar move. onColorSelected is followed by the
 * dialog being dismissed.
 */
public interface BrushSizeCallback {
    void onColorSelected(int color);
    void onBrushSizeChanged(int brushSize);
}
