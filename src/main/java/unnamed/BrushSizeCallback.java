package unnamed;

/**
 * onBrushSizeChanged is called on each seek bar move. onBrushSizeSelected is followed by the
 * dialog being dismissed.
 */
public interface BrushSizeCallback {
    void onBrushSizeSelected(int brushSize);
    void onBrushSizeChanged(int brushSize);
}
