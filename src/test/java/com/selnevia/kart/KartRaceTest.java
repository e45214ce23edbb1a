package com.selnevia.kart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnevia.RaceStep;
import com.selnevia.effects.BombEffect;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.Missile;
import com.selnevia.missile.LeadMissile;
import com.selnevia.race.RaceTrackBuilder;
import com.selnevia.render.CameraRig;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;
import com.threed.jpct.shader.Game_run;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The karts, missiles and effects built and stepped as GameRenderer does it: its one-time set-up,
 * RaceTrackBuilder.setupRace, then its race step once per frame while an order is pending.
 */
@RunWith(RobolectricTestRunner.class)
public class KartRaceTest {
	private final GameState state = new GameState();
	private final LevelState level = new LevelState();
	private final bj world = new bj();
	private final CameraRig camera = new CameraRig();
	private final BombEffect bomb = new BombEffect();
	private RacingCar player;
	private Kart[] k = new Kart[6];
	private RaceTrackBuilder track;
	private LeadMissile missile2;
	private Missile[] missiles = new Missile[4];
	private ChaserMissile chaser;

	@Before
	public void setUpTheRace() {
		Game_run.appResources = RuntimeEnvironment.getApplication().getResources();
		player = new RacingCar("newcar/model/0_body.zip");
		for (int i = 0; i < 6; i++) {
			k[i] = new Kart("newcar/model/" + (i + 1) + "_body.zip");
		}
		track = new RaceTrackBuilder();
		missile2 = new LeadMissile();
		missile2.launch(player, k[0], k[1], k[0], k[0], k[1], k[0], world);
		for (int i = 0; i < 4; i++) {
			missiles[i] = new Missile();
			missiles[i].addTo(world);
		}
		chaser = new ChaserMissile();
		chaser.attach(k[0], world);
		camera.placeCameras(player);
		level.setUpBoards();
		state.lastMenuName = "onracing";
		track.setupRace(world, player, k[0], k[1], k[2], k[3], k[4], k[5], state, level);
		state.raceRunning = true;
	}

	/** GameRenderer's race step, in its order. */
	private void frame() {
		RaceStep.run(player, k, bomb, world, state, track, camera, missile2, missiles, chaser, level);
	}

	@Test
	public void aKartFollowingItsWaypointsPassesThemInOrderAndCountsALap() {
		int perLap = track.trackSegments.length - 1;
		int passed = 0;
		int last = k[0].waypointIndex;
		for (int i = 0; i < 5000 && k[0].lapIndex == 0; i++) {
			frame();
			if (k[0].waypointIndex != last) {
				assertEquals((last + 1) % perLap, k[0].waypointIndex);
				last = k[0].waypointIndex;
				passed++;
			}
		}
		assertEquals(1, k[0].lapIndex);
		assertEquals(perLap, passed);
	}

	@Test
	public void aKartTurnsTowardTheCheckpointItSteersTo() {
		// Both karts start heading -z; one is sent ahead on the -x side, the other on the +x side.
		k[0].setWaypoints(new ay[] {new ay(-300.0F, -18.5F, -300.0F)});
		k[1].setWaypoints(new ay[] {new ay(300.0F, -18.5F, -300.0F)});
		k[0].waypointIndex = 0;
		k[1].waypointIndex = 0;
		float leftBefore = k[0].getDirection(1).b;
		for (int i = 0; i < 5; i++) {
			frame();
			assertTrue(k[0].getDirection(1).b < leftBefore);
			leftBefore = k[0].getDirection(1).b;
		}
		assertTrue(k[1].getDirection(1).b > 0.0F);
		assertEquals(0, k[0].waypointIndex);
	}

	@Test
	public void aMineStunsTheFirstKartInRangeOnlyAndTheStunEnds() {
		// One mine, and a radius that reaches karts 3 and 4, both 8 away.
		player.mineDropCount = 1;
		player.mineRadius = 10.0F;
		an mine = player.mine1;
		mine.H();
		mine.e(new ay(0.0F, -18.5F, 30.0F));
		mine.a(true);
		frame();
		assertTrue(k[2].stunned);
		assertFalse(k[3].stunned);
		assertFalse(player.stunned);
		assertFalse(mine.l());
		float speed = k[2].speed;
		for (int i = 1; i < k[2].stunDuration - 1; i++) {
			frame();
		}
		assertTrue(k[2].stunned);
		assertTrue(k[2].speed < speed);
		frame();
		assertFalse(k[2].stunned);
		assertFalse(k[3].stunned);
	}

	@Test
	public void theVolleyLandsBehindItsKartAndStunsTheCarThatDrivesIntoIt() {
		for (int i = 0; i < 100; i++) {
			frame();
		}
		// the roll that fires at the kart just ahead of the player
		player.fireRequested = true;
		frame();
		an volley = player.volley1;
		assertTrue(volley.l());
		Kart target = k[0];
		for (Kart kart : k) {
			if (volley.N().f(kart.N()) < volley.N().f(target.N())) {
				target = kart;
			}
		}
		assertEquals(8.0F, volley.N().f(target.N()), 3.0F);
		frame();
		assertFalse(target.stunned);
		assertTrue(volley.l());
		// the player comes up behind it
		ay behind = target.E();
		behind.a(20.0F);
		player.body.b(volley.N().e(player.body.N()));
		player.body.b(behind);
		for (int i = 0; i < 30 && !player.stunned; i++) {
			frame();
		}
		assertTrue(player.stunned);
		assertFalse(volley.l());
		assertFalse(target.stunned);
	}

	@Test
	public void theBombArmedByAHitRunsItsFramesAtTheKartAndStops() {
		player.mineRadius = 10.0F;
		player.mine1.e(new ay(0.0F, -18.5F, 30.0F));
		player.mine1.a(true);
		frame();
		assertTrue(bomb.active);
		assertTrue(state.bombVisible);
		// Placed where kart 3 was hit; the kart has moved on by one step since.
		assertEquals(0.0F, bomb.bombSprite.N().f(k[2].N()), 3.0F);
		an sprite = bomb.bombSprite;
		int frames = 1;
		while (bomb.active && frames < 40) {
			frame();
			frames++;
		}
		assertFalse(bomb.active);
		assertFalse(state.bombVisible);
		assertEquals(0, bomb.frame);
		// The armed flag was used up: later frames, with the kart still stunned, start nothing.
		frame();
		assertFalse(bomb.active);
		assertSame(sprite, bomb.bombSprite);
	}

	@Test
	public void theMissileHomesOntoItsTargetAndTheHitMakesTheTargetBlink() {
		// The race HUD's missile button; the missile takes its target on the launch frame.
		missile2.launchRequested = true;
		frame();
		KartBase target = missile2.target;
		assertNotNull(target);
		// The target is off to one side of the missile's path, which starts straight on.
		float side = target.N().b - missile2.N().b;
		assertTrue(Math.abs(side) > 4.0F);
		int body = target.s();
		int wheels = target.leftWheel.s();
		int frames = 0;
		while (!target.hit && frames < 60) {
			frame();
			frames++;
		}
		assertTrue(target.hit);
		assertTrue(missile2.getDirection(1).b * side > 0.0F);
		assertTrue(missile2.locked);
		assertFalse(missile2.l());
		// The target blinks: its transparency flips every frame until blinkLength frames have passed.
		int shown = target.s();
		frame();
		assertEquals(shown == 0 ? -1 : 0, target.s());
		for (int i = 2; i < target.blinkLength; i++) {
			frame();
		}
		assertFalse(target.hit);
		assertFalse(target.blinking);
		assertFalse(missile2.locked);
		// The blink ends with the kart and its wheels shown as they were before the hit.
		assertEquals(body, target.s());
		assertEquals(wheels, target.leftWheel.s());
	}

	@Test
	public void theChaserHitMakesThePlayerBlinkUntilItsStateIsRestored() {
		frame();
		int body = player.body.s();
		// the chaser marks the car it reaches as hit
		player.hit = true;
		frame();
		assertTrue(player.blinking);
		int shown = player.body.s();
		frame();
		assertEquals(shown == 0 ? -1 : 0, player.body.s());
		for (int i = 2; i < player.blinkLength; i++) {
			frame();
		}
		assertFalse(player.blinking);
		assertFalse(player.reverse);
		assertEquals(body, player.body.s());
	}

	@Test
	public void upIsTheOppositeOfDownAndLeavesDownAsItWas() {
		ay down = k[0].getDirection(5);
		ay up = k[0].getDirection(6);
		assertEquals(1.0F, up.b * up.b + up.c * up.c + up.d * up.d, 0.001F);
		assertEquals(-down.c, up.c, 0.001F);
		assertSame(down, k[0].downDir);
		assertEquals(-up.c, k[0].downDir.c, 0.001F);
	}

	@Test
	public void aKartAimsAroundItsWaypointWithinItsRadius() {
		Kart kart = k[0];
		float least = 0.0F;
		float most = 0.0F;
		for (int i = 0; i < 200; i++) {
			kart.updateWaypoint(track.trackSegments, state);
			ay waypoint = kart.waypoints[kart.waypointIndex];
			float offset = kart.heading.b - (waypoint.b - kart.N().b);
			least = Math.min(least, offset);
			most = Math.max(most, offset);
		}
		assertTrue(least >= -kart.waypointRadius && most <= kart.waypointRadius);
		assertTrue(least < -kart.waypointRadius / 2 && most > kart.waypointRadius / 2);
	}
}
