/*
 * Provides one process-wide accelerometer snapshot, formatted as three numbers with one decimal
 * place each. getReading registers the listener, waits up to about a second for onSensorChanged to
 * deliver a sample, formats the latest values, and then unregisters and resets the sample flag.
 * register and unregister keep a reference count, so the listener is attached to the sensor only
 * on the first registration and detached when the count falls back to zero. The sensor callback
 * and the reading thread share values and hasSample under the instance's monitor.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;

public final class AccelerometerReader implements SensorEventListener {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * reader.
     */
    public static volatile AccelerometerReader instance;

    public float[] values = new float[3];
    public int hasSample = 0;
    public DecimalFormat formatter = new DecimalFormat("0.0");
    public SensorManager sensorManager = null;
    public int refCount;

    public AccelerometerReader(Context context) {
        // Without an application context, sensorManager stays null and register and unregister do
        // nothing, so getReading waits out its full second and returns the initial zeros.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            this.sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public static AccelerometerReader getInstance(Context context) {
        if (instance == null) {
            synchronized (AccelerometerReader.class) {
                if (instance == null) {
                    instance = new AccelerometerReader(context);
                }
            }
        }
        return instance;
    }

    public String getReading() {
        register();
        try {
            synchronized (this) {
                // 等待 1s
                int count = 0;
                // Up to ten waits of 100 ms each. onSensorChanged takes the same monitor, so it
                // can set hasSample between waits, and the loop stops at the next check. If no
                // sample arrives, the result is "0.0, 0.0, 0.0".
                while (hasSample == 0 && count < 10) {
                    count++;
                    wait(100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            formatter.format(values[0]);
            formatter.format(values[1]);
            formatter.format(values[2]);
            unregister();
            hasSample = 0;
            throw t;
        }

        String reading = formatter.format(values[0]) + ", " + formatter.format(values[1]) + ", " + formatter.format(values[2]);
        unregister();
        hasSample = 0;
        return reading;
    }

    public final synchronized void register() {
        try {
            if (sensorManager != null) {
                // Only the first registration attaches the listener. If registerListener refuses,
                // the count is not raised, so a later call tries again.
                if (refCount == 0) {
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                        return;
                    }
                }
                refCount++;
            }
        } catch (Exception e) {

        }
    }

    public final synchronized void unregister() {
        try {
            if (sensorManager != null && refCount > 0) {
                refCount--;
                if (refCount == 0) {
                    sensorManager.unregisterListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        values = event.values.clone();
        hasSample = 1;
    }
}
