/*
 * Provides a screen for drawing and writing text over an image file given by path, built on a
 * CanvasView. onCreate reads the path from the arguments, onViewCreated binds the canvas and
 * registers a SizeLayoutListener on it, and loadImage hands the file to Glide with the stored
 * width and height. Menu items open brush, text and clear dialogs whose OK listeners receive this
 * fragment and the dialog widgets. setPaintOptions and setTextSettings write only the values that
 * differ from the canvas and send one analytics event per change, while changeMode switches the
 * canvas mode and refreshes the menu. The fragment is an EventBus subscriber from
 * onActivityCreated until onDestroy.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.graphics.CanvasView;
import com.android.graphics.Drawer;
import com.android.graphics.Mode;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.ColorPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Analytics;
import unnamed.EventBus;
import unnamed.FileHolder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.bumptech.glide.Glide;
import unnamed.ProgressDialogs;
import unnamed.SaveBitmapTask;
import unnamed.StringUtils;
import unnamed.TagLogger;

public class DrawFragment extends Fragment {

    static final TagLogger LOG = new TagLogger(DrawFragment.class.getSimpleName());

    /**
     * Bound in onViewCreated; every method that touches it assumes the view already exists.
     */
    CanvasView canvas;

    /**
     * Target size handed to BitmapLoadTarget in loadImage; this class never assigns them, so they
     * stay 0 unless set from outside before loading.
     */
    int width, height;

    /**
     * Image to draw over; stays null when no non-empty path was supplied, which makes loadImage
     * report a missing file and finish the activity.
     */
    File file;

    /**
     * Arguments are only attached for a non-null, non-empty path, so any other input yields a
     * fragment without arguments and therefore a null file.
     */
    public static DrawFragment newInstance(String picturePath) {
        DrawFragment instance = new DrawFragment();
        if (!StringUtils.isEmpty(picturePath)) {
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", picturePath);
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        // getArguments() is null when newInstance got no usable path, and the stored path is
        // checked again before building the File.
        Bundle args = getArguments();
        if (args != null) {
            String filePath = args.getString("EXTRA_FILE_NAME");
            if (!StringUtils.isEmpty(filePath)){
                file = new File(filePath);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_canvas, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        canvas = view.findViewById(R.id.view_canvas);
        ViewTreeObserver observer = canvas.getViewTreeObserver();
        // The canvas has no size until layout, so the listener is given this fragment to act once
        // the sizes are known.
        observer.addOnGlobalLayoutListener(new SizeLayoutListener(this));
        // Default text for text mode
        canvas.setText(getString(R.string.draw));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.draw, menu);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // updateMenuIcons reads canvas.getMode(), so it relies on onViewCreated having set
            // canvas.
            updateMenuIcons(activity, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        // Each branch runs its action first and then sends an analytics event in category
        // "Drawing"; for Clear All the event goes out when the confirmation dialog opens, before
        // the user chooses.
        if (itemId == R.id.action_save) {
            saveDrawing();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Save", null, null);
        } else if (itemId == R.id.action_brush) {
            showBrushOptions();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Open", "Draw Settings", null);
        } else if (itemId == R.id.action_undo) {
            canvas.undo();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Undo", null, null);
        } else if (itemId == R.id.action_redo) {
            canvas.redo();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Redo", null, null);
        } else if (itemId == R.id.action_clear) {
            showClearDialog();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Clear All", null, null);
        } else if (itemId == R.id.action_text_mode) {
            showTextOptions();
            handled = true;
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Open", "Text Settings", null);
        } else {
            // Items not handled here go to the superclass, which returns false so the activity can
            // handle them.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with unregister in onDestroy; a FileHolder event posted in between is delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishes the host activity if there is one, then always re-posts the saved file's absolute
     * path as a String event, even when the fragment is detached.
     */
    public void onEventMainThread(FileHolder holder) {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.debug("activity is null");
        } else {
            activity.finish();
        }
        EventBus.getDefault().post(holder.file.getAbsolutePath());
    }

    /**
     * Loads the file as a bitmap scaled with fitCenter into a BitmapLoadTarget sized width by
     * height, so those fields must be set before this is called.
     */
    public void loadImage() {
        final Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }

        // A null file and a file deleted since the fragment was created both lead to a toast and
        // closing the activity.
        if (file != null && file.exists()) {
            Glide.with(this)
                    .load(file)
                    .asBitmap().fitCenter()
                    .into(new BitmapLoadTarget(this, activity, width, height));
        } else {
            // File does not exist
            ProgressDialogs.showToast(activity, getString(R.string.file_does_not_exist));
            // Close Activity
            activity.finish();
        }
    }

    /**
     * Delegates to the canvas, which must already be bound.
     */
    public boolean hasContent() {
        return canvas.hasContent();
    }

    /**
     * Each setting is compared with the canvas and written only when it differs, so confirming the
     * dialog with unchanged values sends no analytics. Color sets both fill and stroke, as
     * setTextSettings does, and stroke width and blur are compared as floats through floatValue().
     */
    final void setPaintOptions(Integer color, Integer strokeSize, Drawer drawMode,
                          Integer blurLevel, Integer opacity) {
        LOG.debug(String.format("setPaintOptions(): color=%d, size=%d, drawer=%s, blur=%d, opacity=%d",
                color, strokeSize, drawMode.toString(), blurLevel, opacity));
        if (canvas.getPaintFillColor() != color){
            canvas.setPaintFillColor(color);
            canvas.setPaintStrokeColor(color);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Brush Color", Long.valueOf(color));
        }
        if (canvas.getPaintStrokeWidth() != strokeSize.floatValue()) {
            canvas.setPaintStrokeWidth(strokeSize);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Brush Size", Long.valueOf(strokeSize));
        }
        if (canvas.getDrawer() != drawMode) {
            canvas.setDrawer(drawMode);
            // The analytics value is the drawer's index in Drawer.values(), so the first constant
            // reports 0, the second 1, and so on; reordering the enum changes what is reported.
            List<Drawer> drawerList = Arrays.asList(Drawer.values());
            int position = drawerList.indexOf(drawMode);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change Drawer", drawMode.toString(), (long)position);
        }
        if (canvas.getBlur() != blurLevel.floatValue()) {
            canvas.setBlur(blurLevel);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Blur", Long.valueOf(blurLevel));
        }
        if (canvas.getOpacity() != opacity) {
            canvas.setOpacity(opacity);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Brush Opacity", Long.valueOf(opacity));
        }
    }

    /**
     * Note: Currently opacity applies to both brush and text.
     */
    final void setTextSettings(int color, String text, int fontSize, int opacity) {
        // Same change-only pattern as setPaintOptions. The text color also sets the fill color,
        // keeping both equal.
        LOG.debug(String.format("setTextSettings(): color=%d, text=%s, textSize=%d, opacity=%d", color, text, fontSize, opacity));
        if (canvas.getPaintStrokeColor() != color) {
            canvas.setPaintStrokeColor(color);
            canvas.setPaintFillColor(color);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Text Color", Long.valueOf(color));
        }
        // equals needs non-null text on the canvas; onViewCreated sets a default so the first call
        // has one.
        if (!canvas.getText().equals(text))  {
            canvas.setText(text);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Text", null);
        }
        // The canvas keeps font size as a float while the dialog works in whole numbers;
        // showTextOptions rounds it with Math.round when filling the seek bar.
        if (canvas.getFontSize() != Float.valueOf(fontSize)) {
            canvas.setFontSize(fontSize);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Text Size", Long.valueOf(fontSize));
        }
        // Uses a different analytics label from setPaintOptions, so reports show which dialog
        // changed the shared opacity.
        if (canvas.getOpacity() != opacity) {
            canvas.setOpacity(opacity);
            Analytics.getInstance(getContext()).sendEvent("Drawing", "Change", "Text Opacity", Long.valueOf(opacity));
        }
    }

    /**
     * Switching to the mode already set returns early, with no toast and no menu refresh.
     */
    void changeMode(Mode mode) {
        if (canvas.getMode() == mode) {
            LOG.debug(String.format("changeMode(): mode already set to %s", mode.toString()));
            return;
        } else {
            // The mode is applied before the activity check, so the canvas switches even when the
            // fragment is detached; only the toast and menu refresh are skipped.
            canvas.setMode(mode);
        }
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        String message = null;
        // Only DRAW, TEXT and ERASER set a message; any other mode passes null to showToast.
        switch (mode) {
            case DRAW:
                message = getString(R.string.drawing_mode_enabled);
                break;
            case TEXT:
                message = activity.getString(R.string.text_mode_enabled);
                break;
            case ERASER:
                message = activity.getString(R.string.erasure_mode_enabled);
                break;
        }
        ProgressDialogs.showToast(activity, message);
        // Invalidating the menu makes onCreateOptionsMenu run again, so updateMenuIcons re-dims
        // the icons for the new mode.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
        }
    }

    private void updateMenuIcons(Activity activity, Menu menu) {
        // Math.round(127.5f) gives 128, about half of full opacity 255.
        int alpha = Math.round(255f / 2f);
        MenuItem brush = menu.findItem(R.id.action_brush);
        IconDrawable builder = new IconDrawable(activity, MaterialIcons.md_brush)
                .colorRes(R.color.white)
                .actionBarSize();
        // Apply a simple visual feedback with alpha to indicate current drawing mode
        if (canvas.getMode() != Mode.DRAW) {
            builder.setAlpha(alpha);
        }
        brush.setIcon(builder);

        MenuItem text = menu.findItem(R.id.action_text_mode);
        builder = new IconDrawable(activity, MaterialIcons.md_format_color_text)
                .colorRes(R.color.white)
                .actionBarSize();
        // The text icon is dimmed unless the mode is TEXT, so in ERASER mode both icons are dimmed
        // and in DRAW mode only this one.
        if (canvas.getMode() != Mode.TEXT) {
            builder.setAlpha(alpha);
        }
        text.setIcon(builder);

        // Undo, redo, save and clear keep full opacity whatever the mode.
        menu.findItem(R.id.action_undo).setIcon(
                new IconDrawable(activity, MaterialIcons.md_undo)
                .colorRes(R.color.white)
                .actionBarSize()
        );

        menu.findItem(R.id.action_redo).setIcon(
                new IconDrawable(activity, MaterialIcons.md_redo)
                        .colorRes(R.color.white)
                        .actionBarSize()
        );

        menu.findItem(R.id.action_save).setIcon(
                new IconDrawable(activity, MaterialIcons.md_save)
                        .colorRes(R.color.white)
                        .actionBarSize()
        );

        menu.findItem(R.id.action_clear).setIcon(
                new IconDrawable(activity, MaterialIcons.md_clear)
                        .colorRes(R.color.white)
                        .actionBarSize()
        );
    }

    /**
     * Saves the drawing into the picture that was loaded
     */
    private void saveDrawing() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        // Hands the current canvas bitmap, the source file and the preference key
        // "PREF_SAVE_OPTION_DRAW" to SaveBitmapTask; the task object is not kept here.
        new SaveBitmapTask(activity, file, canvas.getBitmap(), "PREF_SAVE_OPTION_DRAW");
    }

    private void showBrushOptions() {
        final Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_draw_settings, null);

        final ColorPickerView colorPicker = view.findViewById(R.id.color_picker);
        // Brush color starts from the fill color, which setPaintOptions keeps equal to the stroke
        // color.
        colorPicker.setInitialColor(canvas.getPaintFillColor());
        LOG.debug(String.format("showBrushOptions(): intialColor=%d", canvas.getPaintStrokeColor()));

        final SeekBar sizeSeekBar = view.findViewById(R.id.seek_bar_brush_size);
        // Stroke width is rounded for the seek bar, so 12.6 becomes 13; because the maximum is set
        // to 30 first, a wider stroke shows as 30.
        final int paintBrushSize = Math.round(canvas.getPaintStrokeWidth());
        sizeSeekBar.setMax(30);
        sizeSeekBar.setProgress(paintBrushSize);
        LOG.debug(String.format("showBrushOptions(): initial paintBrushSize=%d", paintBrushSize));

        final Spinner drawer = view.findViewById(R.id.spinner_drawers);
        List<Drawer> values = Arrays.asList(Drawer.values());
        // Position of the current drawer in enum order; it is stored as the spinner's tag and used
        // for the initial selection.
        int position = values.indexOf(canvas.getDrawer());
        drawer.setTag(position);

        // Names are added in Drawer.values() order, so list index i names the same drawer as enum
        // index i; a constant not covered by the switch adds null.
        List<String> shapes = new ArrayList<>();
        for (Drawer shape : Drawer.values()) {
            String name = null;
            switch (shape) {
                case PEN:
                    name = activity.getString(R.string.pen);
                    break;
                case LINE:
                    name = activity.getString(R.string.line);
                    break;
                case RECTANGLE:
                    name = activity.getString(R.string.rectangle);
                    break;
                case CIRCLE:
                    name = activity.getString(R.string.circle);
                    break;
                case ELLIPSE:
                    name = activity.getString(R.string.ellipse);
                    break;
                case QUADRATIC_BEZIER:
                    name = activity.getString(R.string.quadratic_arc);
                    break;
                case QUBIC_BEZIER:
                    name = activity.getString(R.string.cubic_arc);
                    break;
            }
            shapes.add(name);
        }
        ArrayAdapter adapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1, shapes);
        drawer.setAdapter(adapter);
        drawer.setSelection(position);
        drawer.setOnItemSelectedListener(new SpinnerItemListener(this, drawer));

        final SeekBar blurSeekBar = view.findViewById(R.id.seek_bar_blur);
        // Blur keeps the layout's seek bar maximum and is rounded like the stroke width.
        blurSeekBar.setProgress(Math.round(canvas.getBlur()));

        final SeekBar opacitySeekBar = view.findViewById(R.id.seek_bar_opacity);
        // Opacity runs from 0 to 255, the alpha range of a color.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(canvas.getOpacity());

        IconDrawable builder = new IconDrawable(activity, MaterialIcons.md_brush)
                .colorRes(R.color.black);

        // Values are read only when OK is pressed, through DrawConfirmListener; Cancel has no
        // listener, so it just closes the dialog and the canvas keeps its settings.
        new AlertDialog.Builder(activity)
                .setIcon(builder)
                .setTitle(activity.getString(R.string.draw_settings))
                .setView(view)
                .setPositiveButton(getString(android.R.string.ok),
                        new DrawConfirmListener(this,
                                colorPicker,
                                sizeSeekBar,
                                drawer,
                                blurSeekBar,
                                opacitySeekBar))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }

    private void showClearDialog() {
        final Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }

        IconDrawable builder = new IconDrawable(activity, MaterialIcons.md_clear)
                .colorRes(R.color.black);

        // Nothing is cleared until OK runs ResetDrawListener; the message is the localized warning
        // followed by a question mark.
        new AlertDialog.Builder(activity)
                .setIcon(builder)
                .setTitle(getString(R.string.clear))
                .setMessage(String.format("%s?", activity.getString(R.string.all_changes_will_be_lost)))
                .setPositiveButton(getString(android.R.string.ok), new ResetDrawListener(this))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }

    private void showTextOptions() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_draw_text_settings, null);

        final ColorPickerView colorPicker = view.findViewById(R.id.color_picker);
        // The text dialog reads the stroke color while the brush dialog reads the fill color; both
        // show the same color because each setter writes both.
        colorPicker.setInitialColor(canvas.getPaintStrokeColor());

        final EditText editText = view.findViewById(R.id.et_text);
        editText.setText(canvas.getText());

        final SeekBar textSizeSeekBar = view.findViewById(R.id.seek_bar_text_size);
        // Font size is rounded to a whole number for the seek bar, whose maximum comes from the
        // layout.
        textSizeSeekBar.setProgress(Math.round(canvas.getFontSize()));

        SeekBar opacitySeekBar = view.findViewById(R.id.seek_bar_opacity);
        opacitySeekBar.setMax(255);
        // Shows the same single canvas opacity that the brush dialog edits.
        opacitySeekBar.setProgress(canvas.getOpacity());

        IconDrawable builder = new IconDrawable(activity, MaterialIcons.md_format_color_text)
                .colorRes(R.color.black);

        // OK passes the four widgets to TextConfirmListener; Cancel closes the dialog without
        // changes.
        new AlertDialog.Builder(activity)
                .setIcon(builder)
                .setTitle(activity.getString(R.string.text_mode_settings))
                .setView(view)
                .setPositiveButton(getString(android.R.string.ok),
                        new TextConfirmListener(this,
                                colorPicker,
                                editText,
                                textSizeSeekBar,
                                opacitySeekBar))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }
}
