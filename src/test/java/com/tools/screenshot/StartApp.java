package com.tools.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the app as the launcher would, under Robolectric: the launcher activity of the manifest,
 * then every screen it opens, each with the result it returns handed back to its opener. Writes a
 * picture (PNG) and the visible texts of each screen and dialog to target/screens/.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Drobolectric.graphicsMode=NATIVE (pictures need Robolectric's native graphics; without it they
 * stay blank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File out = new File("target/screens");
    private int count;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // Frames only come as the clock moves, so a running animation (the splash spinner) does
        // not keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        run(main, 0);
        System.out.println("StartApp: " + count + " pictures in " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private Activity run(Intent intent, int depth) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        capture(activity);
        ShadowActivity.IntentForResult next;
        while (depth < 8 && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null) {
                System.out.println("StartApp: not followed (another app's screen): " + next.intent);
                continue;
            }
            Activity child = run(next.intent, depth + 1);
            if (child.isFinishing() && next.requestCode >= 0) {
                shadowOf(activity).receiveResult(next.intent, shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
                settle();
            }
        }
        return activity;
    }

    /**
     * Runs the main looper until the screen has done its work, background tasks included.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private void capture(Activity activity) throws IOException {
        String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
            lastDialog = dialog;
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void write(View root, String name) throws IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, name + ".txt"), StandardCharsets.UTF_8.name())) {
            writeTexts(root, texts);
        }
    }

    private static void writeTexts(View view, PrintWriter texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
