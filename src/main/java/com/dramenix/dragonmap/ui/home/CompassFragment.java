/*
 * Turns a dial image by the device's heading for as long as the fragment is resumed. onCreateView
 * inflates the layout, finds the dial and fetches the SensorManager, so it must run before
 * onResume, which uses that manager. onResume registers the fragment as a listener and onPause
 * unregisters it, so readings arrive only between the two. Each reading passes through the two
 * preallocated arrays: first a rotation matrix, then the three orientation angles, of which only
 * the azimuth moves the dial.
 */
package com.dramenix.dragonmap.ui.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.jiuan.mapbook.R;

/**
 * Compass opened from the home menu (FullScreenActivity, tag fragment_compass): the dial turns to
 * the heading given by the rotation vector sensor.
 */
public class CompassFragment extends BaseFragment implements SensorEventListener {
    private SensorManager sensorManager;
    private ImageView dialView;
    /**
     * 3×3 rotation matrix in row-major order, refilled on every event; it is reused so that no
     * array is allocated per reading.
     */
    private final float[] rotation = new float[9];
    /**
     * Azimuth, pitch and roll in radians, written by getOrientation from the matrix on each event.
     */
    private final float[] orientation = new float[3];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_compass, container, false);
        dialView = rootView.findViewById(R.id.dial);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Devices without a rotation vector sensor get no listener, so the dial keeps its layout
        // rotation.
        if (sensor != null) {
            // SENSOR_DELAY_UI asks for a rate suited to updating views rather than the fastest
            // one.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops deliveries while paused, so no reading reaches a dial that isn't on screen.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // getOrientation gives radians; the azimuth runs from −π to π. For example, facing east
        // gives π/2, which the next line turns into a dial rotation of −90°.
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth: the dial turns against it so that its top points north.
        dialView.setRotation(-(float) Math.toDegrees(orientation[0]));
    }

    /**
     * Accuracy changes are ignored; the dial follows every reading as it comes.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
