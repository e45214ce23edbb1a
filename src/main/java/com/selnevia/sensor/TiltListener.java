/*
 * Copies each accelerometer reading from Android, values[0] to values[2], into the owning
 * TiltSensor's tiltX, tiltY and tiltZ, and ignores accuracy changes.
 */
package com.selnevia.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class TiltListener implements SensorEventListener {
	
	final TiltSensor owner;
	
	TiltListener(TiltSensor sensor) { owner = sensor;}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) { }
	@Override
	public final void onSensorChanged(SensorEvent event) {
		
		owner.tiltX = event.values[0];
		owner.tiltY = event.values[1];
		owner.tiltZ = event.values[2];
	}
}
