package unnamed;

/**
 * Receives the colour picker view's callbacks. A selected colour goes to the dialog's listener, and
 * then the dialog is dismissed.
 */
class ColorPickerListener implements BrushSizeCallback {

    final ColorPickerDialog dialog;

    ColorPickerListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color) {
        dialog.listener.onColorSelected(color);
        dialog.dismiss();
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        // NOOP
        // already handled by the dialog's own seek bar listener
    }
}
