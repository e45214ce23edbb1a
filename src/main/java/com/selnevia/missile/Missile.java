/*
 * Moves one of several missiles that follow a LeadMissile; steer is called each tick with a slot
 * number and the lead. Before launch the missile copies the lead's target and turns to match the
 * car body's heading, and launchPending starts a flight in which the target is locked and the
 * missile steps forward on every call. While LeadMissile.aimed holds, it aims at the target when
 * close and otherwise at one of four points around it chosen by slot. A flight ends on timeout or
 * on a hit, and either way it returns to the car body with the lock cleared.
 */
package com.selnevia.missile;

import com.selnevia.data.GlobalState;
import com.selnevia.effects.BlinkEffect;
import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

public final class Missile extends Kart {
	
	public static float sharedTurnAngle = 0.0F;
	/**
	 * Static, so every Missile shares one value, and each steer call overwrites it from
	 * LeadMissile.aimed.
	 */
	public static boolean tracking = false;
	
	/**
	 * Only the first value of flightTicks matters, since that is when it stamps startTime.
	 */
	public int aimedAt = 0, aimState = 0, health = 100, flightTicks = 0;
	
	public long startTime = 0L;
	/**
	 * steer consumes launchPending: the first call that sees it true clears it and launches.
	 */
	public boolean launchPending = false;
	public boolean flying = false; public boolean retargetTicks = false; public boolean targetLocked = false;
	
	public int[] sourceIds = new int[] {GlobalState.modeA, GlobalState.modeB, GlobalState.modeC};
	public KartBase[] targets = new KartBase[3];
	
	public KartBase primaryTarget = null, secondaryTarget = null;
	public Kart owner = null;
	
	public ay toTarget = new ay(0.0F, 0.0F, 0.0F);
	public ModelSlot holder = new ModelSlot();
	public BlinkEffect effect = new BlinkEffect();

	public boolean exploded = false;
	/**
	 * lifetimeMs of 8000 ends a flight 8000 ms after its first flying call, measured with
	 * System.currentTimeMillis.
	 */
	public int lifetimeMs = 8000, frame = 0, maxSpeed = 30, maxLifetimeMs = 10000;
	
	public long launchTime = 0L;
	
	public ay direction = new ay(0.0F, 0.0F, 0.0F);
	public float pitch = 0.0F, yaw = 0.0F, roll = 0.0F, turn = 0.0F;
	
	/**
	 * steer reads this without a null check, so lead.target must be set before the first call.
	 */
	public KartBase lockedTarget = null;
	
	public double[] history = new double[7]; 
	
	public boolean controlled = false;

	/**
	 * pointA to pointD lie 10 units out from the target along getDirection 3, 4, 7 and 8; offsetA
	 * to offsetD hold their b and d differences from this missile and serve as the aim points for
	 * slots 1 to 4.
	 */
	public ay offsetA = new ay(0.0F, 0.0F, 0.0F), offsetB = new ay(0.0F, 0.0F, 0.0F);
	public ay pointA = new ay(0.0F, 0.0F, 0.0F), pointB = new ay(0.0F, 0.0F, 0.0F);

	public ay offsetC = new ay(0.0F, 0.0F, 0.0F), offsetD = new ay(0.0F, 0.0F, 0.0F);
	public ay pointC = new ay(0.0F, 0.0F, 0.0F), pointD = new ay(0.0F, 0.0F, 0.0F);
	
	public int hitCount = 0, phase = 1;
	public boolean aimed = false;
	
	public Missile() { super("item/model/missile.zip"); config();}
	
	private void config() {
		
		b("missile");
		J().c();
		h();
		m();
		k();
	}
	
	public final void addTo(bj world) {
		
		world.b(this);
		this.world = world;
		
		this.a(true);
		this.a(false);
	}
	
	/**
	 * slot picks the offset point used while far from the target; lead supplies the target and,
	 * through its static aimed, the tracking switch.
	 */
	public final void steer(RacingCar car, int slot, LeadMissile lead) {

		// Before launch the target follows the lead missile's; once targetLocked is set the target
		// stays locked for the flight.
		if (targetLocked == false)
		lockedTarget = lead.target;
		
		ay dir = new ay(0.0F, 0.0F, 0.0F);
		ay thisDir = new ay(0.0F, 0.0F, 0.0F);
		
		// The four points are rebuilt on every call from lockedTarget's current N() and
		// getDirection values.
		pointA = lockedTarget.N();
		ay headingA = lockedTarget.getDirection(3);
		headingA.a(10.0F);
		pointA.g(headingA);

		pointB = lockedTarget.N();
		ay headingB = lockedTarget.getDirection(4);
		headingB.a(10.0F);
		pointB.g(headingB);

		pointC = lockedTarget.N();
		ay headingC = lockedTarget.getDirection(7);
		headingC.a(10.0F);
		pointC.g(headingC);

		pointD = lockedTarget.N();
		ay headingD = lockedTarget.getDirection(8);
		headingD.a(10.0F);
		pointD.g(headingD);

		toTarget.b = lockedTarget.N().b - N().b; toTarget.d = lockedTarget.N().d - N().d;
		offsetA.b = pointA.b - N().b; offsetA.d = pointA.d - N().d;
		offsetB.b = pointB.b - N().b; offsetB.d = pointB.d - N().d;
		offsetC.b = pointC.b - N().b; offsetC.d = pointC.d - N().d;
		offsetD.b = pointD.b - N().b; offsetD.d = pointD.d - N().d;

		controlled = lead.controlled;

		tracking = LeadMissile.aimed;
		if (tracking == true) {
			
			// When f of the two N() values is below 20, the missile aims at the target itself; at
			// 20 or more the next block aims at the slot's point, so exactly one of the two blocks
			// runs.
			if (N().f(lockedTarget.N()) < 20.0F) {
				
				dir = this.E();
				dir.a(-1.0F);

				relativeAngle = (float)(Math.atan2(toTarget.a().d, toTarget.a().b) - Math.atan2(dir.a().d, dir.a().b));
				
				pitchDeg = (float)Math.atan2(dir.b, dir.d) * 180.0F / 3.14F;
				headingDeg = (float)Math.atan2(toTarget.b, toTarget.d) * 180.0F / 3.14F;
				
				if (pitchDeg < -90.0F && headingDeg > 90.0F)
					steerAngle = 360.0F + pitchDeg - headingDeg;
				else if (pitchDeg > 90.0F && headingDeg < -90.0F)
					steerAngle = -(360.0F - pitchDeg + headingDeg);
				else
					steerAngle = pitchDeg - headingDeg;
			}

			if (N().f(lockedTarget.N()) >= 20.0F) {

				dir = this.E();
				dir.a(-1.0F);

				pitchDeg = (float)Math.atan2(dir.b, dir.d) * 180.0F / 3.14F;

				// For a slot outside 1 to 4, headingDeg keeps whatever value it held before this
				// call.
				if (slot == 1)
					headingDeg = (float)Math.atan2(offsetA.b, offsetA.d) * 180.0F / 3.14F;
				if (slot == 2)
					headingDeg = (float)Math.atan2(offsetB.b, offsetB.d) * 180.0F / 3.14F;
				if (slot == 3)
					headingDeg = (float)Math.atan2(offsetC.b, offsetC.d) * 180.0F / 3.14F;
				if (slot == 4)
					headingDeg = (float)Math.atan2(offsetD.b, offsetD.d) * 180.0F / 3.14F;

				if (pitchDeg < -90.0F && headingDeg > 90.0F)
					steerAngle = 360.0F + pitchDeg - headingDeg;
				else if (pitchDeg > 90.0F && headingDeg < -90.0F)
					steerAngle = -(360.0F - pitchDeg + headingDeg);
				else
					steerAngle = pitchDeg - headingDeg;
			}

			// Below 5 this only calls a(false); whether it is a hit is decided later by the box
			// test.
			if (N().f(lockedTarget.N()) < 5.0F)
				this.a(false);
			
			// Without tracking no turn toward the target is applied on this call.
			this.b(-steerAngle * 3.14F / 180.0F / 2.0F);
		}
		
		// Before launch steerAngle is the car heading minus the missile heading, with the same
		// ±180 wrap, applied in full and not negated, unlike the halved and negated turn above.
		if (targetLocked == false) {
			
			dir = car.body.E();
			dir.a(-1.0F);
			
			thisDir = this.E();
			thisDir.a(-1.0F);
			
			pitchDeg = (float)Math.atan2(dir.b, dir.d) * 180.0F / 3.14F;
			headingDeg = (float)Math.atan2(thisDir.b, thisDir.d) * 180.0F / 3.14F;
			
			if (pitchDeg < -90.0F && headingDeg > 90.0F)
				steerAngle = 360.0F + pitchDeg - headingDeg;
			else if (pitchDeg > 90.0F && headingDeg < -90.0F)
				steerAngle = -(360.0F - pitchDeg + headingDeg);
			else
				steerAngle = pitchDeg - headingDeg;
			
			b(steerAngle * 3.14F / 180.0F);
		}
		
		// Runs once per launch: starts at the car body's position and sets targetLocked to freeze
		// target and alignment.
		if (launchPending) { launchPending = false; targetLocked = true; e(car.body.N()); a(true); d(2.0F); flying = true; frame = 0; }
		
		if (flying) {
			
			// The forward step is 4.6 per call with c zeroed, against the chaser's 8.
			steerVector = getDirection(1);
			steerVector.a(4.6F);
			
			steerVector.c = 0.0F;
			
			b(steerVector);

			flightTicks++;
			
			// startTime is stamped on the first flying call, so the lifetime counts from that
			// call.
			if (flightTicks == 1)
				startTime = System.currentTimeMillis();
			
			// On timeout targetLocked is cleared, so the next steer call follows lead.target
			// again; exploded and frame are also reset.
			if (System.currentTimeMillis() - startTime >= lifetimeMs) { flying = false; H(); G(); e(car.body.N()); startTime = 0L; flightTicks = 0; this.a(false); targetLocked = false; exploded = false; frame = 0; }

			boolean collision = false;

			// The hit test is a 5-unit box on b and d with an inclusive lower bound, and it counts
			// only while tracking.
			if (N().b - lockedTarget.N().b >= -5.0F && N().b - lockedTarget.N().b < 5.0F)
				if (N().d - lockedTarget.N().d >= -5.0F && N().d - lockedTarget.N().d < 5.0F)
					if (tracking == true) { collision = true; lockedTarget.b(0); this.a(false); }

			if (collision) {
				
				H(); G();
				
				// Unlike the timeout path, a hit zeroes the step with steerVector.a(0.0F) and
				// leaves exploded and frame unchanged.
				flying = false; steerVector.a(0.0F); e(car.body.N()); startTime = 0L; flightTicks = 0; targetLocked = false; 

				this.a(false);
			}
		}
	}
}
