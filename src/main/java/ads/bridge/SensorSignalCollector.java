/*
 * Samples the accelerometer, gyroscope, pressure and magnetic sensors for about half a second and
 * sums them up as a JSON string plus a list of numeric error codes. getInfo registers one shared
 * listener on a private handler thread and blocks its caller for up to 600 ms on a latch. It then
 * unregisters and derives per-axis variance for acceleration and rotation, the share of near-zero
 * acceleration samples, screen brightness and the last pressure value. The result counts as
 * successful only when no error code was recorded.
 */
package ads.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import na.AnimationRunnable;

import org.json.JSONObject;

public final class SensorSignalCollector implements AdSourceInfo {

    public final Context context;

    public SensorSignalCollector(Context context) {
        this.context = context;
    }
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }
    @Override
    public final SignalResult getInfo() {
        ArrayList<Integer> errors = new ArrayList<>();
        SensorManager sensorManager = getSensorManager();
        if (sensorManager == null) {
            // Without the sensor service nothing can be sampled, so the result carries no JSON and
            // is marked unsuccessful.
            errors.add(60);
            return new SignalResult(null, errors, StringFog.decrypt("", ""), false);

        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Only a missing gyroscope or pressure sensor adds a code here; a missing accelerometer or
        // magnetometer adds none.
        if (gyroscope == null) errors.add(61);
        if (pressure == null) errors.add(62);

        CopyOnWriteArrayList<float[]> accelReadings = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<float[]> gyroReadings = new CopyOnWriteArrayList<>();

        // These one-element arrays are handed to the listener so that values it stores can be read
        // back here afterwards; NaN means nothing was stored.
        final float[] lastMagnitude = {Float.NaN};
        final float[] lastPressure = {Float.NaN};
        // The latch goes to the runnable posted below; the await returns once it reaches zero or
        // after 600 ms.
        final CountDownLatch latch = new CountDownLatch(1);


        HandlerThread handlerThread = new HandlerThread(StringFog.decrypt("", ""));
        handlerThread.start();
        // Callbacks arrive on this thread's looper rather than the caller's, so the caller can
        // block on the latch without stalling sensor delivery.
        Handler handler = new Handler(handlerThread.getLooper());

        SensorSampleListener listener = new SensorSampleListener(accelReadings, gyroReadings, lastMagnitude, lastPressure);

        try {
            if (accelerometer != null)
                sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST, handler);
            if (gyroscope != null)
                sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST, handler);
            if (pressure != null)
                sensorManager.registerListener(listener, pressure, SensorManager.SENSOR_DELAY_FASTEST, handler);
            if (magnetometer != null)
                sensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_FASTEST, handler);

            // Posted after every registration, so sampling lasts roughly 500 ms, and the 600 ms
            // await leaves about 100 ms of slack for the runnable.
            handler.postDelayed(new AnimationRunnable(latch, 19), 500);
            // The boolean result is not checked, so a timeout is handled the same way as a
            // release.
            latch.await(600, TimeUnit.MILLISECONDS);

        } catch (InterruptedException ignored) {
            // Restores the interrupt flag for callers higher up; collection then goes on with
            // whatever samples had arrived.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every path, so the listener is removed and the handler thread is shut down
            // even after an interrupt.
            sensorManager.unregisterListener(listener);
            handlerThread.quitSafely();
        }

        // Iterating a copy-on-write list works on a snapshot, so a late callback that appends
        // cannot throw ConcurrentModificationException.
        double varianceAcc = computeVariance(accelReadings);
        double varianceGyro = computeVariance(gyroReadings);

        // Fraction of accelerometer samples that are near zero
        float zeroAccFrac = 0f;
        if (!accelReadings.isEmpty()) {
            int zeroCount = 0;
            for (float[] vals : accelReadings) {
                // At rest, gravity alone gives a magnitude near 9.8, so a reading whose absolute
                // axis sum is under 0.05 stands out as near zero.
                if (Math.abs(vals[0]) + Math.abs(vals[1]) + Math.abs(vals[2]) < 0.05f)
                    zeroCount++;
            }
            // Example: 45 near-zero samples out of 50 give 0.9, which is not above the threshold;
            // 46 give 0.92 and add code 63.
            zeroAccFrac = (float) zeroCount / accelReadings.size();
        }

        // Code 60 is used again here: the accelerometer exists but delivered no samples during the
        // window.
        if (accelReadings.isEmpty() && accelerometer != null) {
            errors.add(60);
        }

        if (zeroAccFrac > 0.9f) {
            errors.add(63);
        }

        // Screen brightness scaled to 0..1
        Float brightness = null;
        try {
            int rawVal = Settings.System.getInt(
                    context.getContentResolver(),
                    StringFog.decrypt("", ""), -1);
            // A missing setting falls back to -1 and leaves brightness null; a raw value of 128
            // becomes about 0.502.
            if (rawVal >= 0) brightness = rawVal / 255f;
        } catch (Exception ignored) {
        }
        // Only an exact zero adds code 64; an unreadable setting adds nothing.
        if (brightness != null && brightness == 0f) {
            errors.add(64);
        }

        boolean hasPressure = pressure != null;
        // NaN means no pressure value was stored while sampling, so the pressure key is left out
        // of the JSON.
        Float pressureVal = Float.isNaN(lastPressure[0]) ? null : lastPressure[0];

        String infoJson;
        try {
            JSONObject json = new JSONObject();
            json.put(StringFog.decrypt("", ""), varianceAcc);
            json.put(StringFog.decrypt("", ""), varianceGyro);
            json.put(StringFog.decrypt("", ""), zeroAccFrac);
            // Brightness and pressure are written only when a value exists; the other four keys
            // are always present.
            if (brightness != null) json.put(StringFog.decrypt("", ""), brightness.floatValue());
            json.put(StringFog.decrypt("", ""), hasPressure);
            if (pressureVal != null) json.put(StringFog.decrypt("", ""), pressureVal.floatValue());
            infoJson = json.toString();
        } catch (Exception e) {
            // If building the JSON fails, a fixed fallback string takes its place and the error
            // list stays as it is.
            infoJson = StringFog.decrypt("", "");
        }

        // Success rests on the error list alone, so a missing gyroscope (code 61) marks the whole
        // result unsuccessful even when the other data is good.
        return new SignalResult(infoJson, errors, null, errors.isEmpty());
    }

    // Mean per-axis variance over the three axes of the readings
    public static double computeVariance(CopyOnWriteArrayList<float[]> readings) {
        // Fewer than two samples give 0.0, so an empty list does not divide by a size of zero.
        if (readings.size() < 2) return 0.0;

        double avgVariance = 0.0;
        // Every reading must hold at least three values, one per axis.
        for (int axis = 0; axis <= 2; axis++) {
            double mean = 0.0;
            for (float[] vals : readings) mean += vals[axis];
            mean /= readings.size();

            double variance = 0.0;
            for (float[] vals : readings) {
                double diff = vals[axis] - mean;
                variance += diff * diff;
            }
            // Population variance, divided by n. Example: x values of 0 and 2 give a mean of 1 and
            // a variance of 1; with y and z constant the method returns 1/3.
            avgVariance += variance / (double) readings.size();
        }
        return avgVariance / 3.0;
    }

    private SensorManager getSensorManager() {
        // The service lookup can yield null; getInfo checks for that before it samples.
        return (SensorManager) context.getSystemService(StringFog.decrypt("", ""));
    }
}
