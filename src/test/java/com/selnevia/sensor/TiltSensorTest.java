/*
 * Checks under Robolectric that TiltSensor keeps one accelerometer listener even when started
 * twice, and copies an event's three values unchanged into tiltX, tiltY and tiltZ.
 */
package com.selnevia.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TiltSensorTest {

	@Test
	public void accelerometerEventsReachTheTiltFields() {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager has no sensors until one is added, so the accelerometer is
		// registered for start to find.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		// The static context is set before start runs.
		TiltSensor.context = app;
		TiltSensor tilt = new TiltSensor();
		tilt.start();
		// every new surface starts it again; one listener stays
		tilt.start();
		assertEquals(1, shadowOf(manager).getListeners().size());
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1.0F, -2.5F, 9.8F}).build());
		// A delta of zero: the values must be copied exactly, with no filtering.
		assertEquals(1.0F, tilt.tiltX, 0.0F);
		assertEquals(-2.5F, tilt.tiltY, 0.0F);
		assertEquals(9.8F, tilt.tiltZ, 0.0F);
	}
}
