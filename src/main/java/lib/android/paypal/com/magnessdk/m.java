/*
 * Reads one hardware sensor and returns its readings as JSON. The constructor looks up the default
 * sensor for an Android sensor type, d resets the buffers and then calls the inherited a(), and
 * run registers the listener through f and b when a handler is set. Readings collect in g, limited
 * in rate and count by onSensorChanged. h unregisters the listener, adds the readings to the
 * sensor description and returns it. The static counter j limits registrations across all
 * instances to 120.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class m extends lib.android.paypal.com.magnessdk.network.base.c_2 implements SensorEventListener {
    /**
     * Sensor description from f_2 plus the type label and, after g runs, the readings.
     */
    private JSONObject d;
    private Handler f;
    /**
     * Array that receives d each time g runs.
     */
    private JSONArray e;
    /**
     * Time in ms of the last reading kept; starting at 0 means the first reading is always kept.
     */
    private long i = 0L;
    private SensorManager c;
    /**
     * Android sensor type given to the constructor, used to choose the label.
     */
    private int h;
    private Sensor b;
    /**
     * Kept readings, each an array of three values and a time.
     */
    private JSONArray g;
    // Number of listeners registered across all instances.
    private static AtomicInteger j = new AtomicInteger(0);
    // Whether this instance's listener is currently counted in j.
    private boolean k;

    public void onAccuracyChanged(Sensor sensor, int accuracyValue) {
    }

    private void b(SensorManager sensorManager) {
        try {
            // Does nothing when the device has no such sensor or 120 listeners are already
            // registered.
            if (this.b != null && m.j != null && m.j.get() < 120) {
                // Asks for a 50,000 µs (50 ms) sampling period, with events delivered on the
                // handler f.
                sensorManager.registerListener(this, this.b, 50000, this.f);
                m.j.getAndIncrement();
                this.k = true;
                JSONObject sensorInfo = f_2.i(this.b);
                this.d = f_2.j(this.d, sensorInfo);
                // Types 1, 4 and 2 are labelled AC, GY and MG; any other type gets no label.
                if (this.h == 1) {
                    this.d.put(c_2.a_2.SENSOR_TYPE.toString(), c_2.l_2.AC.toString());
                }

                if (this.h == 4) {
                    this.d.put(c_2.a_2.SENSOR_TYPE.toString(), c_2.l_2.GY.toString());
                }

                if (this.h == 2) {
                    this.d.put(c_2.a_2.SENSOR_TYPE.toString(), c_2.l_2.MG.toString());
                }
            }

        } catch (JSONException ex) {
            lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
        }
    }

    // Keeps at most one reading per 25 ms and no more than 150 readings.
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.i > 25L && this.g.length() < 150) {
            JSONArray sample = new JSONArray();
            // The strict 25 ms test means readings at 0, 20 and 30 ms keep only 0 and 30.
            sample.put(String.valueOf((double)sensorEvent.values[0]));
            sample.put(String.valueOf((double)sensorEvent.values[1]));
            sample.put(String.valueOf((double)sensorEvent.values[2]));
            sample.put(currentTime);
            this.g.put(sample);
            this.i = currentTime;
        }

    }

    private void c(SensorManager aSensorManager) {
        this.b(aSensorManager);
    }

    private void e(SensorManager aSensorManager) {
        aSensorManager.unregisterListener(this, this.b);
        // Counts down only a listener this instance registered, and never below zero.
        if (this.k && m.j != null && m.j.get() > 0) {
            m.j.getAndDecrement();
        }
        this.k = false;

    }

    private void g() {
        try {
            // Puts the readings into d and appends d to e; each call appends d again.
            this.d.put(c_2.a_2.SENSOR_PAYLOAD.toString(), this.g);
            this.e.put(this.d);
        } catch (JSONException ex) {
            lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
        }

    }

    public void d() {
        this.d = new JSONObject();
        this.g = new JSONArray();
        this.e = new JSONArray();
        this.a();
    }

    public void f() {
        this.c(this.c);
    }

    // Stops listening and returns the sensor description with the collected readings.
    public JSONObject h() {
        // With no sensor on the device an empty object is returned and nothing is unregistered.
        if (this.b == null) {
            return new JSONObject();
        } else {
            // Unregistering first stops new readings from being added while the result is built.
            this.e(this.c);
            this.g();
            return this.d;
        }
    }

    m(Context context, Handler handler, int sensorType) {
        this.f = handler;
        // "sensor" is the value of Context.SENSOR_SERVICE; getDefaultSensor returns null when the
        // device lacks the sensor, which b and h check for.
        this.c = (SensorManager)context.getSystemService("sensor");
        this.h = sensorType;
        this.b = this.c.getDefaultSensor(sensorType);
    }

    public void run() {
        // Without a handler no listener is registered.
        if (this.f == null) {
            return;
        }
        this.f();
    }
}
