/*
 * Part of the play-services-fitness stand-in (see Fitness): disableFit stops the step recording;
 * the steps already recorded stay.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {

    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    public Task<Void> disableFit() {
        StepRecorder.stop(context.getApplicationContext());
        return Tasks.forResult(null);
    }
}
