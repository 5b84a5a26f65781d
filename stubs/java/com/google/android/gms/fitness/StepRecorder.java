/*
 * Part of the play-services-fitness stand-in (see Fitness): listens to Sensor.TYPE_STEP_COUNTER
 * (steps since boot) and keeps each increase as a record "start,end,steps" (wall-clock millis) in
 * SharedPreferences, so recorded steps survive restarts. The last reading is kept too, so steps
 * taken while the app was not running are counted at its next reading; the first reading after
 * disableFit only sets the baseline, and a reading below the last one (the device rebooted) counts
 * from zero.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

class StepRecorder implements SensorEventListener {

    private static StepRecorder active;
    private final Context context;

    private StepRecorder(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gms.fitness.steps", Context.MODE_PRIVATE);
    }

    static synchronized boolean start(Context context) {
        Context app = context.getApplicationContext();
        if (active != null && active.context == app) {
            return true;
        }
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return false;
        }
        unregister();
        active = new StepRecorder(app);
        return manager.registerListener(active, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Stops listening; steps taken from now on are not counted once recording starts again. */
    static synchronized void stop(Context context) {
        unregister();
        prefs(context).edit().remove("counter").apply();
    }

    private static void unregister() {
        if (active != null) {
            ((SensorManager) active.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(active);
            active = null;
        }
    }

    /** The records as {start, end, steps}. */
    static List<long[]> read(Context context) {
        List<long[]> records = new ArrayList<>();
        for (String line : prefs(context).getString("records", "").split("\n")) {
            String[] parts = line.split(",");
            if (parts.length == 3) {
                records.add(new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1]), Long.parseLong(parts[2])});
            }
        }
        return records;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long total = (long) event.values[0];
        long now = System.currentTimeMillis();
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains("counter")) {
            long last = prefs.getLong("counter", 0);
            long steps = total >= last ? total - last : total;
            if (steps > 0) {
                editor.putString("records", prefs.getString("records", "")
                        + prefs.getLong("counterTime", now) + "," + now + "," + steps + "\n");
            }
        }
        editor.putLong("counter", total).putLong("counterTime", now).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
