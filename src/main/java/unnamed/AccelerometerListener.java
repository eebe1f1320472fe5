package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.tools.screenshot.ui.activities.ScreenshotNotificationRequestActivity;

/**
 * The shake trigger: watches the accelerometer and starts a capture when the device moves faster
 * than PREF_SHAKE_THRESHOLD (500 to 3000, default 1500).
 */
public class AccelerometerListener implements SensorEventListener {

    private static final TagLogger LOG = new TagLogger(AccelerometerListener.class.getSimpleName());

    /**
     * Readings closer together than this are skipped, so the speed is measured over at least it.
     */
    private static final long SAMPLE_MILLIS = 100;

    private final Context context;
    private final SensorManager sensorManager;
    private final int threshold;

    private long lastUpdate;
    private float lastX;
    private float lastY;
    private float lastZ;

    public AccelerometerListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        threshold = new Prefs(context).getInt("PREF_SHAKE_THRESHOLD", 1500);
    }

    public void start() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        lastUpdate = 0;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastUpdate;
        if (elapsed < SAMPLE_MILLIS) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The change of the summed axes per 10 s: a resting device gives 0 whatever its angle.
        float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / elapsed * 10000;
        boolean first = lastUpdate == 0;
        lastUpdate = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (!first && speed > threshold) {
            LOG.debug(String.format("onSensorChanged(): shake speed=%f threshold=%d", speed, threshold));
            ScreenshotNotificationRequestActivity.launch(context, "Shake Device", false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
