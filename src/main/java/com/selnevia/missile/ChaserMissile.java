/*
 * Drives an enemy missile through a cycle advanced by one update call per tick: a cooldown count,
 * a random launch roll, a warning countdown, then homing on the car until it is close enough to
 * mark a hit. firing and homing select the stage, and phase splits homing into a one-time
 * placement at the source and steering on each later call. The car's chaserLaunchesLeft caps the
 * launches and gates everything except the blink effect. A hit arms the bomb, which triggerBomb
 * drives on every call.
 */
package com.selnevia.missile;

import com.selnevia.effects.BlinkEffect;
import com.selnevia.effects.BombEffect;
import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

public final class ChaserMissile extends Kart {
	
	public KartBase target = null;
	
	public double[] history = new double[7]; 

	/**
	 * waitTicks counts the warning countdown; with tickLimit at 60 the warning lasts 60 calls, and
	 * the 61st call starts homing.
	 */
	public int waitTicks = 0, tickLimit = 60;
	
	public boolean firing = false;
	public int phase = 0;
	public boolean homing = false;
	
	/**
	 * cooldownTicks climbs to cooldownLimit, and the next call resets it and rolls for a launch,
	 * so with 400 a roll happens once every 401 calls while not firing.
	 */
	public int cooldownTicks = 0, cooldownLimit = 400;
	
	public ay toTarget = new ay(0.0F, 0.0F, 0.0F);
	public BombEffect bomb = new BombEffect();
	public BlinkEffect effect = new BlinkEffect();
	public boolean exploded = false;
	public boolean armed = false;
	
	public ChaserMissile() { super("item/model/missile.zip"); config(); }
	
	private void config() {
		
		b("missile");
		J().c();
		h();
		m();
		k();
	}
	
	/**
	 * True when this and car.body differ by less than 10 in both the b and d fields of N(), a
	 * square box that ignores c; -10 is inclusive and 10 exclusive.
	 */
	private boolean isNear(RacingCar car) {
		
		return
	    N().b - car.body.N().b >= -10.0F && N().b - car.body.N().b < 10.0F &&
	    N().d - car.body.N().d >= -10.0F && N().d - car.body.N().d < 10.0F;
	}
	
	public final void update(RacingCar car, KartBase source, bj world, GameState state) {
		
		// Nothing but the blink effect runs once chaserLaunchesLeft reaches 0. Each launch lowers it
		// by one, so it caps the number of launches.
		if (car.chaserLaunchesLeft > 0) {
			
			if (!firing) {
				
				if (cooldownTicks < cooldownLimit)
					cooldownTicks++;
				else if (cooldownTicks == cooldownLimit) {
					
					cooldownTicks = 0;
					// Launch odds rise as launches run out: with 3 left the roll always passes,
					// with 2 it passes about 30% of the time and with 1 about 10%. car.scores[5]
					// must also be negative, and a failed roll waits a full cooldown before the
					// next one.
					switch(car.chaserLaunchesLeft) {
					    case 1:{
					    	if (Math.random() * 100 >= 90.0)
					    		if (car.scores[5] < 0.0F)
							{ car.chaserLaunchesLeft--; firing = true; state.missileLaunched = true; }
					    }
					    break;
					    case 2:{
					    	if (Math.random() * 100 >= 70.0)
					    		if (car.scores[5] < 0.0F)
								{ car.chaserLaunchesLeft--; firing = true; state.missileLaunched = true; }
					    }
					    break;
					    case 3:{
					    	if (Math.random() * 100 >= 0.0)
					    		if (car.scores[5] < 0.0F)
								{ car.chaserLaunchesLeft--; firing = true; state.missileLaunched = true; }
					    }
					    break;
					}
				}
			}
			else if (firing) {
				
				// Because firing is cleared on the same call that sets homing, the two stages
				// never overlap.
				if (waitTicks < tickLimit)
					{ car.missileWarning = true; waitTicks++; }
				else if (waitTicks >= tickLimit)
					{ waitTicks = 0; firing = false; homing = true; car.missileWarning = false; }
			}
			
			if (homing) {
				
				if (phase == 0) {
					
					// Runs only on the first homing call; phase 1 then steers on each later call
					// until isNear holds.
					H(); d(2.0F);
					e(source.N());
					phase = 1;
					
					this.a(true);
				}
				else if (phase == 1) {
					
					if (isNear(car) == false) {
						
						// Only b and d are set, so steering works in that plane, and c keeps its
						// initial 0.
						toTarget.b = car.body.N().b - N().b; toTarget.d = car.body.N().d - N().d;
						
						ay thisDir = this.E();
						thisDir.a(-1.0F);

						relativeAngle = (float)(Math.atan2(toTarget.a().d, toTarget.a().b) - Math.atan2(thisDir.a().d, thisDir.a().b));
						
						// Both angles come from atan2(b, d) in degrees, using 3.14 for pi, so each
						// lies near -180 to 180.
						pitchDeg = (float)Math.atan2(thisDir.b, thisDir.d) * 180.0F / 3.14F;
						headingDeg = (float)Math.atan2(toTarget.b, toTarget.d) * 180.0F / 3.14F;
						
						// The difference is wrapped across ±180: pitchDeg -170 and headingDeg 170
						// give 360 - 170 - 170 = 20 rather than -340.
						if (pitchDeg < -90.0F && headingDeg > 90.0F)
							steerAngle = 360.0F + pitchDeg - headingDeg;
						else if (pitchDeg > 90.0F && headingDeg < -90.0F)
							steerAngle = -(360.0F - pitchDeg + headingDeg);
						else
							steerAngle = pitchDeg - headingDeg;
						
						// Half the angle, negated and in radians, is applied per call, so the
						// heading closes over several calls; steerAngle 20 gives about -0.174.
						b(-steerAngle * 3.14F / 180.0F / 2.0F);
						
						steerVector = getDirection(1);
						steerVector.a(8.0F);
						
						// Zeroing c after scaling keeps only the b and d parts of the step,
						// matching the flat steering above.
						steerVector.c = 0.0F;
						
						b(steerVector);
					}
					else if (isNear(car) == true) {
						
						// On reaching the car it returns to the source, marks the car hit and arms
						// its bomb.
						H(); d(2.0F);
						e(source.N());
						car.hit = true;
						homing = false;
						phase = 0;
						bomb.armed = true;
						
						this.a(false);
					}
				}
			}
			
			// Runs every call while chaserLaunchesLeft is positive, not only while homing.
			bomb.triggerBomb(car, world, state);
			
			// bombSprite may be null, so it is checked before v() is called on a race reset.
			if (car.raceReset)
				if (bomb.bombSprite != null)
					bomb.bombSprite.v();
		}
		
		effect.updateFlashCycle(car);
	}
	
	public final void attach(KartBase source, bj world) {
		
		world.b(this);
		this.world = world;
		
		// a(true) followed by a(false) leaves the false state, which holds until homing's phase 0
		// calls a(true).
		e(source.N());
		this.a(true);
		this.a(false);
		d(1.0F);
	}

	/**
	 * Clears launch-cycle state only; target, bomb, effect and the car's flags are left
	 * unchanged.
	 */
	public final void reset() {
		
		// Setting phase back to 0 makes the next homing run start again with the placement step.
		phase = 0;
		cooldownTicks = 0;
		
		waitTicks = 0;
		firing = false;
		homing = false;
	}
}
