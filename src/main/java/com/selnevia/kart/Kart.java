package com.selnevia.kart;

import com.threed.jpct.ay;

public class Kart extends Kart2 {

	public int kartIndex = 0;
	public ay kartOffset = new ay();

	public Kart(String asset) {
		super(asset);

	}

	public final void updateSteering() {
		updateAngles();

		if (isRacing == false) {
			// A tenth of -steerAngle in radians: 30 degrees gives about -0.052.
			b(-steerAngle *3.14f/180.0f/10.0f);
		}
	}
}
