package com.selnevia.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class TiltSensor {
	
	public float tiltX, tiltY, tiltZ;
	public static Context context;
	private SensorEventListener listener;
	
	/**
	 * Needs the static context set before the call. Each call drops the listener of the call before
	 * and registers a new one at game rate, feeding tiltX, tiltY and tiltZ.
	 */
	public final void start() {
		
		SensorManager sensorManager = 
			(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
        sensorManager.unregisterListener(listener);
        listener = new TiltListener(this);
		sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}
}
