package com.tools.screenshot.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;

/**
 * Test helper for the editors: the image they open, the intent the viewer makes, the looper
 * (Glide and the save task work on threads of their own), the dialogs, and the path that a save
 * posts for the viewer.
 */
public final class Editors {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The last path posted on the bus while a save ran. */
    String postedPath;

    /** Subscriber of the viewer's event: the saved file's path. */
    public void onEvent(String path) {
        postedPath = path;
    }

    /** A PNG of one colour in the external storage's Pictures folder. */
    public static File image(int width, int height, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor on the file as the viewer does, with storage permission granted. */
    public static <T extends Activity> T open(Class<T> type, File file) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("EXTRA_FILE_NAME", file.getAbsolutePath());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Destroys the editors a test opened, so that their fragments leave the event bus. */
    public static void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        settle();
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the item of the latest dialog's list. The dialog is laid out first, as on a screen,
     * so that its list holds its rows and their ticks.
     */
    public static void pick(int index) throws InterruptedException {
        View decor = dialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        ListView list = dialog().getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        settle();
    }

    public static void press(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        settle();
    }

    /** Answers the save dialog that is up with the option, and returns the path posted. */
    public String save(int option) throws InterruptedException {
        EventBus.getDefault().register(this);
        try {
            pick(option);
            press(AlertDialog.BUTTON_POSITIVE);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        return postedPath;
    }
}
