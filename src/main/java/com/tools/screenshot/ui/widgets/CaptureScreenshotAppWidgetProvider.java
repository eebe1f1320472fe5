/*
 * Home-screen widget provider whose single view reflects whether the screenshot service is
 * enabled. Tapping it opens AppWidgetUpdateHandlerActivity. buildRemoteViews is public and static
 * so other code can rebuild the same views outside onUpdate.
 */
package com.tools.screenshot.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.AppWidgetUpdateHandlerActivity;

public class CaptureScreenshotAppWidgetProvider extends AppWidgetProvider {
    public static RemoteViews buildRemoteViews(final Context context) {
        final RemoteViews views;
        // Picks the "on" or "off" layout; both must contain ll_widget for the click binding below.
        if (ServiceToggleButton.isServiceEnabled(context)) {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screenshot_on);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screenshot_off);
        }

        final Intent intent = new Intent(context, AppWidgetUpdateHandlerActivity.class);
        // Needed because the activity is launched from a widget, not from another activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);

        return views;
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Every widget instance gets freshly built views reflecting the current service state.
        for (final int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, buildRemoteViews(context));
        }
    }
}
