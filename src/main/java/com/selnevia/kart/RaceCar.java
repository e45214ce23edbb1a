/*
 * Gives a track car the state and maths for driving itself around a loop of waypoints and for
 * scoring how far along the race it is. setWaypoints must fill the waypoint array before
 * updateWaypoint runs, since updateWaypoint indexes it directly. updateWaypoint writes heading,
 * which updateAngles then turns into steerAngle, and computeSteering folds lap, waypoint and
 * distance to a target into totalDist. The static fields and the shared Random belong to the
 * class, so every car reads and writes the same copies.
 */
package com.selnevia.kart;

import com.threed.jpct.ai;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;
import com.selnevia.tool.AssetLoader;
import com.selnevia.state.GameState;

import java.util.Random;

public abstract class RaceCar extends an {

	/**
	 * Static, so one value is shared by all cars rather than held per car.
	 */
	public static int totalLaps = 0;
	public static int currentLap = 0;
	public static String trackName = null;
	public static String modelName = null;
	public static Random random = null;
	public boolean crashed = false;
	public boolean finished = false;
	public int checkpoint = 0;
	public int maxSpeed = 40;
	public int gear = 0;
	public int rpmLimit = 80;
	public boolean drifting = false;
	public boolean boosting = false;
	public boolean bumpBoost = false;
	public int bumpBoostTicks = 0;
	public int bumpBoostLength = 50;
	public boolean catchingUp = false;
	public int catchUpTicks = 0;
	public int catchUpLength = 1000;
	public boolean slowingDown = false;
	public int slowDownTicks = 0;
	public int slowDownLength = 40;
	public float posX = 0.0f;
	public float posY = 0.0f;
	public float posZ = 0.0f;
	public float startX = 0.0f;
	public float startY = 0.0f;
	public float startZ = 0.0f;
	public float scale = 1.0f;
	public boolean visible = true;
	public boolean active = true;
	public float minSpeed = 0.0f;
	public float velY = 0.0f;
	public float velZ = 0.0f;
	public float targetSpeed = 0.0f;
	public float cruiseSpeed = 0.0f;
	public boolean grounded = false;
	public float targetX = 0.0f;
	public float targetY = 0.0f;
	public float targetZ = 0.0f;
	public float spinRate = 0.0f;
	public float brakeTemp = 0.0f;
	public float dragCoef = 0.0f;
	public float downforce = 0.0f;
	/**
	 * getDirection reassigns these, and after cases 7 to 10 a diagonal field refers to the same
	 * object as the side field it was built from.
	 */
	public ay backDir = new ay();
	public ay forwardDir = new ay();
	public ay rightDir = new ay();
	public ay leftDir = new ay();
	public ay neutralDir = new ay();
	public ay downDir = new ay();
	public ay upDir = new ay();
	public ay frontRightDir = new ay();
	public ay frontLeftDir = new ay();
	public ay backRightDir = new ay();
	public ay backLeftDir = new ay();
	public int waypointIndex = 0;
	public int speedMultiplier = 1;
	public int lookAheadCount = 1;
	public ay heading = new ay();// 执行转向量
	public float relativeAngle = 0.0f;// 角度-使用
	public float pitchDeg = 0.0f;
	public float headingDeg = 0.0f;
	public float steerAngle = 0.0f;
	public float turnRate = 0.0f;
	public boolean collided = false;
	public boolean controlsReversed = false;
	/**
	 * Fixed at 102 slots, so setWaypoints fails with ArrayIndexOutOfBoundsException for a longer
	 * input.
	 */
	public float[] speedHistory = new float[102];
	public float[] angleHistory = new float[102];
	public ay[] waypoints = new ay[102];
	public int lapIndex = 0;
	public double totalDist = 0.0;
	public double progress = 0.0;
	public double projDist = 0.0;
	public float distance = 0.0f;
	public float steerDeltaDeg = 0.0f;
	public float targetAngleDeg = 0.0f;
	public float currentAngleDeg = 0.0f;
	public long startTime = 0;
	public int raceState = 0;
	public int countdown = 15;
	public long lastUpdateTime = 0;
	public int positionRank = 0;
	public int pointsLimit = 1000;

	public RaceCar(String asset) {

		super(ai.b(AssetLoader.openZipAsset(asset)));
	}

	/**
	 * Codes 1 to 10 each build a vector, store it in the matching field and return that same
	 * object, so a later call can replace what an earlier caller holds. Any other code returns
	 * neutralDir, which no case here reassigns.
	 */
	public final ay getDirection(int dir) {
		ay ret = null;

		switch (dir) {
		case 1:
			backDir = E();
			backDir.a(-1.0f);
			ret = backDir;
			break;

		case 2:
			forwardDir = E();
			forwardDir.a(1.0f);
			ret = forwardDir;
			break;

		case 3:
			rightDir = C();
			rightDir.a(1.0f);
			ret = rightDir;
			break;

		case 4:
			leftDir = C();
			leftDir.a(-1.0f);
			ret = leftDir;
			break;

		case 5:
			downDir = D();
			downDir.a(-1.0f);
			ret = downDir;
			break;

		case 6:
			upDir = D();

			upDir.a(1.0f);
			ret = upDir;
			break;

		case 7:
			rightDir = C();
			rightDir.a(1.0f);
			backDir = E();
			backDir.a(-1.0f);
			rightDir.g(backDir);

			frontRightDir = rightDir;
			frontRightDir.a(1.0f);
			ret = frontRightDir;
			break;

		case 8:
			leftDir = C();
			leftDir.a(-1.0f);
			backDir = E();
			backDir.a(-1.0f);
			leftDir.g(backDir);

			frontLeftDir = leftDir;
			frontLeftDir.a(1.0f);
			ret = frontLeftDir;
			break;

		case 9:
			rightDir = C();
			leftDir.a(1.0f);
			forwardDir = E();
			backDir.a(1.0f);
			rightDir.g(forwardDir);

			backRightDir = rightDir;
			backRightDir.a(1.0f);
			ret = backRightDir;
			break;

		case 10:
			leftDir = C();
			leftDir.a(-1.0f);
			forwardDir = E();
			forwardDir.a(1.0f);
			leftDir.g(forwardDir);

			backLeftDir = leftDir;
			backLeftDir.a(1.0f);
			ret = backLeftDir;
			break;

		default:
			ret = neutralDir;
			break;
		}

		return ret;
	}

	/**
	 * Angles use 3.14 rather than Math.PI, and relativeAngle stays in radians. The wrap branches
	 * keep steerAngle the short way round: pitchDeg -170 and headingDeg 170 would differ by -340,
	 * but the first branch gives 360 - 170 - 170 = 20.
	 */
	public final void updateAngles() {
		ay back = E();
		back.a(-1.0f);
		relativeAngle = (float) (Math.atan2(heading.a().d, heading.a().b)
				- Math.atan2(back.a().d,
						back.a().b));
		pitchDeg = (float) Math.atan2(back.b, back.d) * 180.0f / 3.14f;
		headingDeg = (float) Math.atan2(heading.b, heading.d) * 180.0f / 3.14f;

		if ((pitchDeg < -90.0f) && (headingDeg > 90.0f)) {
			steerAngle = 360.0F + pitchDeg - headingDeg;
		} else if ((pitchDeg > 90.0f) && (headingDeg < -90.0f)) {
			steerAngle = -(360.0F - pitchDeg + headingDeg);
		} else {
			steerAngle = pitchDeg - headingDeg;
		}
	}

	/**
	 * The position fields are zeroed, not taken from x, y and z. The given coordinates go only
	 * into startX to startZ and the vector passed last.
	 */
	public final void setPositionAndScale(float x, float y, float z, float s) {
		posX = 0.0f;
		posY = 0.0f;
		posZ = 0.0f;

		startX = x;
		startY = y;
		startZ = z;

		scale = s;
		a(posX);
		b(posY);
		c(posZ);
		d(scale);
		ay pos = new ay(startX, startY, startZ);
		e(new ay(0.0f, 0.0f, 0.0f));
		b(pos);
	}

	/**
	 * Uses the same wrap rule as updateAngles. Example: lapIndex 2, waypointIndex 5 and a target
	 * 30 units straight ahead give progress 200500, projDist 30 and totalDist 200470.
	 */
	public final void computeSteering(ay position, ay up, an targetObject) {
		ay v = new ay(0.0f, 0.0f, 0.0f);

		v = position.e(targetObject.N());

		targetAngleDeg = (float) Math.atan2(v.b, v.d) * 180.0f / 3.14f;
		currentAngleDeg = (float) Math.atan2(up.b, up.d) * 180.0f / 3.14f;

		if ((targetAngleDeg < -90.0f) && (currentAngleDeg > 90.0f)) {
			steerDeltaDeg = 360.0F + targetAngleDeg - currentAngleDeg;
		} else if ((targetAngleDeg > 90.0f) && (currentAngleDeg < -90.0f)) {
			steerDeltaDeg = -(360.0F - targetAngleDeg + currentAngleDeg);
		} else {
			steerDeltaDeg = targetAngleDeg - currentAngleDeg;
		}

		distance = v.b();

		progress = 100000 * lapIndex + waypointIndex * 100;
		// steerDeltaDeg is converted to radians only for this cosine. Past 90 degrees
		// projDist turns negative and totalDist rises.
		projDist = distance * Math.cos(steerDeltaDeg * 3.14f / 180.0f);

		totalDist = progress - projDist;
	}

	/**
	 * size becomes waypointRadius, the spread of the random aim offset in updateWaypoint.
	 */
	public final void loadModelInto(String typeFlag, bj world, int size) {
		b(typeFlag);
		world.b(this);
		waypointRadius = size;
	}

	/**
	 * Precondition: waypoints[waypointIndex] must be non-null. Both range tests are inclusive:
	 * with waypointHalfSize 5 and a waypoint at x 100, any car x from 95 to 105 passes.
	 */
	public final void updateWaypoint(an[] strips, GameState world) {
		// One generator, made on the first call, is shared by every car.
		if (random == null) {
			random = new Random();
		}

		// advance to the next waypoint once within range on both the x and z axes
		if ((waypoints[waypointIndex].b - N().b <= world.waypointHalfSize)
				&& (waypoints[waypointIndex].b
						- N().b >= -world.waypointHalfSize)) {
			if ((waypoints[waypointIndex].d - N().d <= world.waypointHalfSize)
					&& (waypoints[waypointIndex].d
							- N().d >= -world.waypointHalfSize)) {
				waypointIndex++;
				nextWaypoint = getDirection(3);
			}
		}

		// Wraps at strips.length - 1, not at the waypoint count. With 10 strips, index 9 resets to
		// 0 and adds a lap before it is ever aimed at.
		if (waypointIndex >= strips.length - 1) {
			waypointIndex = 0;
			lapIndex++;
		}

		// aim at the current waypoint with a random offset of up to waypointRadius either way
		heading.b = (waypoints[waypointIndex].b
				+ (waypointRadius - random.nextFloat() * waypointRadius * 2.0F) - N().b);
		// The z offset uses its own random draw. With waypointRadius 4, nextFloat 0.25 gives an
		// offset of 4 - 2 = 2, and offsets range from 4 down to just above -4.
		heading.d = (waypoints[waypointIndex].d
				+ (waypointRadius - random.nextFloat() * waypointRadius * 2.0F) - N().d);
	}

	/**
	 * Copies references, so later changes to the caller's vectors show here. Slots past wps.length
	 * keep their earlier contents.
	 */
	public final void setWaypoints(ay[] wps) {
		for (int i = 0; i < wps.length; i++) {
			waypoints[i] = wps[i];
		}
	}

	/**
	 * Only sets the flag. No method here reads active.
	 */
	public final void setActive(boolean on) {
		active = on;
	}

	/**
	 * Replaced by getDirection(3) each time a waypoint is reached. waypointRadius stays 0, giving
	 * no aim offset, until loadModelInto sets it.
	 */
	public ay nextWaypoint = new ay(0.0f, 0.0f, 0.0f);
	public float waypointRadius = 0.0f;
	public boolean selected = false;
	public float positionX = 0.0f;
	public float positionY = 0.0f;

}
