/*
 * Part of the play-services-fitness stand-in (see Fitness): subscribe starts recording steps from
 * the device's step-counter sensor (StepRecorder), the only measurement this stand-in has; it fails
 * when the device has no such sensor.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecordingClient {

    private final Context context;

    RecordingClient(Context context) {
        this.context = context;
    }

    public Task<Void> subscribe(DataType dataType) {
        if (!StepRecorder.start(context)) {
            return Tasks.forException(new IllegalStateException("This device has no step counter sensor"));
        }
        return Tasks.forResult(null);
    }
}
