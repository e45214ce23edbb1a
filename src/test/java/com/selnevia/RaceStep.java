/*
 * Runs one race frame for the tests in a fixed order. Brake lights are released and the player is
 * updated, then the bomb checks the player and every kart for a hit. Each kart then updates its
 * waypoint, angles, steering and drag before the player's own waypoint, heading, steering and
 * update run. The lead missile, the four missiles and the chaser move last, so each of them sees
 * where the cars ended up this frame.
 */
package com.selnevia;

import com.selnevia.effects.BombEffect;
import com.selnevia.kart.Kart;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.Missile;
import com.selnevia.missile.LeadMissile;
import com.selnevia.race.RaceTrackBuilder;
import com.selnevia.render.CameraRig;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.bj;

/** GameRenderer's race step, in its order, for the tests that drive a race frame by frame. */
public final class RaceStep {
	private RaceStep() {
	}

	/**
	 * k must hold at least six karts, since slots 0 to 5 are passed by index, and missiles must
	 * hold at least four.
	 */
	public static void run(RacingCar player, Kart[] k, BombEffect bomb, bj world, GameState state, RaceTrackBuilder track,
			CameraRig camera, LeadMissile missile2, Missile[] missiles, ChaserMissile chaser, LevelState level) {
		RacingCar.releaseBrakeLights(player);
		player.update(player, k[0], k[1], k[2], k[3], k[4], k[5], bomb);
		bomb.triggerBombOnHit(player, world, state);
		for (Kart kart : k) {
			bomb.triggerBombOnHit(kart, world, state);
		}
		for (Kart kart : k) {
			// The waypoint is advanced first because the steering two lines down indexes
			// checkpoints and segmentNormals with this updated waypointIndex.
			kart.updateWaypoint(track.trackSegments, state);
			kart.updateAngles();
			kart.computeSteering(track.checkpoints[kart.waypointIndex], track.segmentNormals[kart.waypointIndex], kart);
			kart.applyDrag();
		}
		player.advanceWaypoint(track.trackSegments);
		player.setHeadingTo(track.segmentNormals[player.waypointIndex]);
		// The player passes its mine1 as the third argument, where each kart passes itself.
		player.computeSteering(track.checkpoints[player.waypointIndex], track.segmentNormals[player.waypointIndex], player.mine1);
		player.updatePlayer(k[0], k[1], k[2], k[3], k[4], k[5], camera, player, missile2, state, track, level);
		missile2.update(player, k[0], k[1], k[2], k[3], k[4], k[5], world, level, state);
		for (int i = 0; i < 4; i++) {
			// Each missile gets its slot plus one, so the numbers 1 to 4.
			missiles[i].steer(player, i + 1, missile2);
		}
		chaser.update(player, k[5], world, state);
	}
}
