/*
 * Shows a ShakeFragment with a fade and watches the accelerometer so that a hard shake closes the
 * screen with RESULT_OK, just as the back key does. onCreate builds the fragment from the "mode"
 * and "badge" intent extras, starts the sensor listener and starts a two second timer that sets
 * able_to_close, a flag the listener checks before closing. onPause unregisters the listener,
 * onResume registers it again and onDestroy unregisters it.
 */
package com.velbevel.cheerlife.Views;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Views.Fragment.ShakeFragment;

import java.util.ArrayList;

public class ShakeActivity extends FragmentActivity {
    private SensorManager mSensorManager;
    private float mLastX, mLastY, mLastZ;
    private double mSpeed;
    private long mLastUpdateTime;
    private Sensor mSensor;
    private ScreenSize screenSize;
    private ArrayList<Organization> organizations;
    private int company_count=0;
    User user;
    private ApiService apiService;
    private boolean able_to_close=false;
    /**
     * Minimum gap in milliseconds between two readings the listener acts on; readings that come
     * sooner are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * Scaled speed at or above which movement counts as a shake, in the units computed in
     * onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_layout);
        ButterKnife.bind(this);
        organizations = new ArrayList<>();
        user = User.getsInstance(this);
        apiService = new ApiService();
        //shake
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

        // An intent without "mode" passes -1 to the fragment, and a missing "badge" extra gives a
        // null badge list.
        ShakeFragment shakeFragment =ShakeFragment.newInstance(getIntent().getIntExtra("mode",-1));
        shakeFragment.setBadge_list(getIntent().getStringArrayListExtra("badge"));
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in,R.anim.fade_out)
                .replace(R.id.shake_fragment,shakeFragment ).commit();

        // shaking may only close the screen after two seconds
        new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                able_to_close=true;
            }
        }.start();

    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK whether the screen closes by the back key or by a shake.
        setResult(RESULT_OK);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSensorManager != null){
            mSensorManager.unregisterListener(SensorListener);
        }
    }
    
    private SensorEventListener SensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            long currentUpdateTime = System.currentTimeMillis();
            // On the first reading mLastUpdateTime is 0, so the interval is the whole epoch time
            // in milliseconds and the speed comes out near zero, which keeps the first sample from
            // closing the screen.
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            if(timeInterval < UPTATE_INTERVAL_TIME) return;
            mLastUpdateTime = currentUpdateTime;
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // Speed is the length of the change in acceleration divided by the elapsed
            // milliseconds, times 10000: a change of 21 on each axis over 70 ms gives about 36.4 /
            // 70 * 10000 ≈ 5196, above 3000, while a change of 1 per axis gives about 247.
            mSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeInterval * 10000;
            // Both the speed test and the two second delay must pass; an early shake only updates
            // the stored readings.
            if (mSpeed >= SPEED_SHRESHOLD && able_to_close) {
                onBackPressed();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // With the listener removed while paused, a shake cannot close the screen while it is in
        // the background.
        if(mSensorManager != null){
            mSensorManager.unregisterListener(SensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mSensorManager != null){
            mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
