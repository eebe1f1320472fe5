/*
 * Dialog for choosing a paint colour and brush size: onCreate inflates the layout, seeds a 0–100
 * seek bar and its label from brushSize, and hands colour picks to a ColorPickerListener wrapping
 * this dialog, which forwards them to listener and dismisses. Seek bar drags by the user go
 * straight to listener, so listener has to be set before the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.ColorPickerView;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private TextView sizeLabel;
    private SeekBar sizeBar;
    private ColorPickerView colorPicker;
    private Context context;
    private int initialColor;
    private int brushSize;
    BrushSizeCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        setTitle(context.getString(R.string.pick_a_color));
        sizeLabel = findViewById(R.id.tv_paint_brush_size);
        sizeLabel.setText(context.getString(R.string.paint_brush_size) + ": " + brushSize);
        sizeBar = findViewById(R.id.sb_paint_brush_size);
        // Progress, and so brushSize, ranges from 0 to 100.
        sizeBar.setMax(100);
        sizeBar.setProgress(brushSize);
        // Registered after setProgress, and programmatic changes report fromUser as false, so the
        // seeded value is never echoed back.
        sizeBar.setOnSeekBarChangeListener(this);
        colorPicker = findViewById(R.id.color_picker);
        colorPicker.setOnColorChangedListener(new ColorPickerListener(this));
        colorPicker.setInitialColor(initialColor);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // With no listener set, a drag changes neither brushSize nor the label.
            if (listener != null) {
                brushSize = progress;
                listener.onBrushSizeChanged(brushSize);
                sizeLabel.setText(context.getString(R.string.paint_brush_size) + ": " + brushSize);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    protected ColorPickerDialog(Context context) {
        super(context);
        this.context = context;
    }
}
