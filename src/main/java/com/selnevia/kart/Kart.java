package com.selnevia.kart;

import com.threed.jpct.ay;
import com.threed.jpct.bj;

public class Kart extends KartBase {

	public int kartIndex = 0;
	public ay kartOffset = new ay();
	/**
	 * The world a missile was put in by addTo, launch or attach; removeFromWorld takes it out again.
	 */
	public bj world = null;

	public Kart(String asset) {
		super(asset);

	}

	public final void updateSteering() {
		updateAngles();

		if (hit == false) {
			// A tenth of -steerAngle in radians: 30 degrees gives about -0.052.
			b(-steerAngle *3.14f/180.0f/10.0f);
		}
	}

	public final void removeFromWorld() {
		world.a(this);
	}

	// Clears the translation and the rotation, as the missiles do when they return to the car.
	public final void resetState() {
		H();
		G();
	}

	public final void setEnabled(boolean on) {
		a(on);
	}
}
