package com.selnevia.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnevia.RaceStep;
import com.selnevia.effects.BombEffect;
import com.selnevia.effects.Fireworks;
import com.selnevia.effects.BoostCycle;
import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.Missile;
import com.selnevia.missile.LeadMissile;
import com.selnevia.render.CameraRig;
import com.selnevia.screen.RacingHud;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;
import com.threed.jpct.p;
import com.threed.jpct.shader.Game_run;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Races driven the way GameRenderer drives them: RaceController first, then (while the race runs)
 * the cars' own update and waypoint calls, then setupRace.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    private GameState game;
    private LevelState level;
    private RacingCar player;
    private Kart[] karts;
    private RaceTrackBuilder track;
    private bj world;
    private LeadMissile missile2;
    private Missile[] missiles;
    private ChaserMissile chaser;
    private RaceController race;
    private BoostCycle sprites;
    private RacingHud hud;
    private BombEffect bomb;
    private Fireworks fireworks;
    private CameraRig camera;
    private p frameBuffer;

    @Before
    public void setUp() {
        Game_run.appResources = RuntimeEnvironment.getApplication().getResources();
        game = new GameState();
        level = new LevelState();
        level.setUpBoards();
        world = new bj();
        player = new RacingCar("newcar/model/0_body.zip");
        karts = new Kart[6];
        for (int i = 0; i < 6; i++) {
            karts[i] = new Kart("newcar/model/" + (i + 1) + "_body.zip");
        }
        track = new RaceTrackBuilder();
        missile2 = new LeadMissile();
        missile2.launch(player, karts[0], karts[1], karts[2], karts[3], karts[4], karts[5], world);
        missiles = new Missile[4];
        for (int i = 0; i < 4; i++) {
            missiles[i] = new Missile();
            missiles[i].addTo(world);
        }
        chaser = new ChaserMissile();
        chaser.attach(karts[0], world);
        race = new RaceController();
        sprites = new BoostCycle();
        hud = new RacingHud();
        bomb = new BombEffect();
        fireworks = new Fireworks();
        camera = new CameraRig();
        frameBuffer = new p(1280, 800, (byte) 0);
        setupRace();
    }

    private void setupRace() {
        track.setupRace(world, player, karts[0], karts[1], karts[2], karts[3], karts[4], karts[5], game, level);
    }

    private void startRace(int trackIndex) {
        game.trackIndex = trackIndex;
        game.lastMenuName = "onracing";
        setupRace();
        // the end of the countdown
        game.raceRunning = true;
    }

    private void updateRace() {
        race.updateRace(player, karts[0], karts[1], karts[2], karts[3], karts[4], karts[5], game, track, sprites, hud, chaser, missile2, bomb, fireworks, level);
    }

    /** One frame: GameRenderer's race calls, the HUD's copy of the place, then setupRace. */
    private void frame() {
        updateRace();
        if (game.raceRunning) {
            RaceStep.run(player, karts, bomb, world, game, track, camera, missile2, missiles, chaser, level);
            steerPlayer();
        }
        hud.drawCrown(player, game, frameBuffer);
        setupRace();
    }

    /** The touch arrows turn the body 0.03 a frame; here they turn it toward the player's waypoint. */
    private void steerPlayer() {
        ay ahead = player.body.E();
        ahead.a(-1.0F);
        ay target = track.checkpoints[player.waypointIndex];
        double turn = Math.atan2(target.b - player.body.N().b, target.d - player.body.N().d) - Math.atan2(ahead.b, ahead.d);
        turn = Math.atan2(Math.sin(turn), Math.cos(turn));
        player.body.b((float) Math.max(-0.03, Math.min(0.03, turn)));
    }

    private static void moveTo(an object, ay position) {
        object.b(position.e(object.N()));
    }

    @Test
    public void aRaceRunByUpdatesFinishesWithEveryKartPlaced() {
        startRace(0);
        assertSame("map01", game.currentTrack);
        game.playerPlace = 7;
        int gold = level.gold;
        double[] progress = new double[7];
        int lap = 0;
        int frames = 0;
        while (!game.resultsShown && frames < 20000) {
            progress[0] = player.progress;
            for (int i = 0; i < 6; i++) {
                progress[i + 1] = karts[i].progress;
            }
            lap = player.lapIndex;
            frame();
            frames++;
        }
        assertTrue("finished after " + frames + " frames", game.resultsShown);
        assertFalse(game.raceRunning);
        // the finish comes on lap 2 at map01's threshold, waypoint 5
        assertEquals(2, lap);
        assertEquals(2, game.playerLap);
        assertTrue(game.playerWaypoint >= 5);
        // entering lap 1, the last, started the last-lap sound and banner
        assertTrue(game.lastLapSoundPending);
        assertEquals(1, game.bannerTimer);
        // every kart is on its way; the place counts the karts further on (a tie goes to the player)
        int place = 1;
        for (int i = 1; i < 7; i++) {
            assertTrue(progress[i] >= 100);
            if (progress[i] > progress[0]) {
                place++;
            }
        }
        assertEquals(place, game.playerPlace);
        assertTrue(player.pickedCoins > 0);
        int reward = (place <= 3 ? game.careerRewards[0][place - 1] : 0) + player.pickedCoins;
        assertEquals(gold + reward, level.gold);
        assertTrue(level.careerHalos[0]);
    }

    /**
     * The place shown follows the order on the track, on each map, in a first race and in the race
     * after it: no kart more than 60 ahead of the player along the checkpoints' line (more where
     * either is off the line, as in a cut corner) is ranked behind it, and none as far behind ahead.
     */
    @Test
    public void thePlaceShownFollowsTheOrderOnTheTrack() {
        for (int trackIndex = 0; trackIndex < 3; trackIndex++) {
            game.resetRequested = true;
            frame();
            for (int race = 0; race < 2; race++) {
                startRace(trackIndex);
                an[] cars = {player.body, karts[0], karts[1], karts[2], karts[3], karts[4], karts[5]};
                float[] along = new float[7];
                float[] off = new float[7];
                for (int frames = 0; !game.resultsShown && frames < 20000; frames++) {
                    frame();
                    int ahead = 0;
                    int behind = 0;
                    for (int i = 0; i < 7; i++) {
                        along[i] = alongTrack(cars[i], along[i], frames == 0);
                        off[i] = offTrack;
                    }
                    for (int i = 1; i < 7; i++) {
                        // off the checkpoints' line, as where a kart cuts a corner, its place along it is vaguer
                        float margin = 60.0F + off[0] + off[i];
                        if (along[i] > along[0] + margin) {
                            ahead++;
                        } else if (along[i] < along[0] - margin) {
                            behind++;
                        }
                    }
                    if (!game.resultsShown) {
                        assertTrue(game.currentTrack + " race " + race + " frame " + frames + ": place " + game.playerPlace + " with " + ahead
                                + " ahead and " + behind + " behind", game.playerPlace > ahead && game.playerPlace < 8 - behind);
                    }
                }
                assertTrue(game.resultsShown);
                // onracing_replay
                game.resultsDismissed = true;
                frame();
            }
        }
    }

    @Test
    public void aLapCountsOnlyAfterTheWholeLoop() {
        startRace(0);
        // up and down the infield, never nearer than 142 to the start straight nor past z -664
        for (int pass = 0; pass < 6; pass++) {
            for (int z = 60; z >= -664; z -= 5) {
                moveTo(player.body, new ay(pass % 2 == 0 ? -142.0F : -342.0F, -18.5F, pass % 2 == 0 ? z : -604 - z));
                player.advanceWaypoint(track.trackSegments);
            }
        }
        assertEquals(0, player.lapIndex);
    }

    // How far from the checkpoints' line the car given to the last alongTrack call is.
    private float offTrack;

    /** How far along the loop a car is, counted on from last: the nearest point of the checkpoints' line. */
    private float alongTrack(an car, float last, boolean first) {
        ay[] loop = track.checkpoints;
        ay position = car.N();
        float best = Float.MAX_VALUE;
        float along = 0.0F;
        float start = 0.0F;
        for (int i = 0; i + 1 < loop.length; i++) {
            ay segment = loop[i + 1].e(loop[i]);
            segment.c = 0.0F;
            float length = segment.b();
            ay offset = position.e(loop[i]);
            offset.c = 0.0F;
            float t = Math.max(0.0F, Math.min(length, (offset.b * segment.b + offset.d * segment.d) / length));
            float dx = offset.b - segment.b * t / length;
            float dz = offset.d - segment.d * t / length;
            if (dx * dx + dz * dz < best) {
                best = dx * dx + dz * dz;
                offTrack = (float) Math.sqrt(best);
                along = start + t;
            }
            start += length;
        }
        // the grid stands before the line, so a car starts a lap behind
        if (first) {
            return along > start / 2 ? along - start : along;
        }
        float step = along - ((last % start) + start) % start;
        if (step < -start / 2) {
            step += start;
        } else if (step > start / 2) {
            step -= start;
        }
        return last + step;
    }

    @Test
    public void aCoinCountsOnceAndASpeedPadBoostsForItsDuration() {
        startRace(0);
        an glow = track.coinGlows[0];
        moveTo(player.body, glow.N());
        updateRace();
        updateRace();
        assertEquals(1, player.pickedCoins);
        assertTrue(game.goldSoundPending);
        assertFalse(glow.l());

        float cruise = player.cruiseSpeed;
        moveTo(player.body, track.speedBoosts[0].N());
        updateRace();
        assertEquals(cruise + 0.1F, player.targetSpeed, 1e-4F);
        assertEquals(player.targetSpeed + 0.5F, player.speed, 1e-4F);
        assertTrue(player.jetLeft.l() && player.jetRight.l());
        // off the pad the boost runs out 200 calls after the last contact
        moveTo(player.body, track.checkpoints[20]);
        for (int i = 0; i < 198; i++) {
            updateRace();
        }
        assertTrue(player.jetLeft.l());
        updateRace();
        assertEquals(cruise, player.targetSpeed, 1e-6F);
        assertFalse(player.jetLeft.l() || player.jetRight.l());
    }

    @Test
    public void aRestartPutsEveryKartBackAtWaypointZeroAndLapZero() {
        startRace(0);
        for (int i = 0; i < 300; i++) {
            frame();
        }
        player.lapIndex = 1;
        player.pickedCoins = 3;
        for (Kart kart : karts) {
            kart.lapIndex = 1;
        }
        // kart 1 in a catch-up period
        karts[0].catchingUp = true;
        karts[0].catchUpTicks = 50;
        // pause_restart
        game.resetRequested = true;
        game.lastMenuName = "preracecareer";
        frame();
        assertFalse(game.raceRunning);
        assertEquals(0, player.pickedCoins);
        assertFalse(karts[0].catchingUp);
        assertEquals(0, karts[0].catchUpTicks);
        KartBase[] all = {player, karts[0], karts[1], karts[2], karts[3], karts[4], karts[5]};
        for (KartBase car : all) {
            assertEquals(0, car.waypointIndex);
            assertEquals(0, car.lapIndex);
        }
        // the next start puts the cars back on the grid
        startRace(0);
        assertEquals(60.0F, player.body.N().d, 1e-3F);
        assertEquals(45.0F, karts[0].N().d, 1e-3F);
    }

    @Test
    public void theRaceAfterAFinishedOneCountsDownAndStartsStaggered() {
        startRace(0);
        player.lapIndex = 2;
        player.waypointIndex = 5;
        updateRace();
        assertTrue(game.resultsShown);
        game.dropRoll = 42.0;
        game.lastLapCueCount = 1;
        // onracing_replay
        game.resultsDismissed = true;
        game.lastMenuName = "preracecareer";
        frame();
        assertFalse(game.resultsShown);
        assertEquals(1000.0, game.dropRoll, 0.0);
        // the last-lap event may fire again
        assertEquals(0, game.lastLapCueCount);
        assertEquals(14, karts[5].waypointIndex);
        startRace(0);
        assertEquals(14, karts[5].waypointIndex);
        assertTrue(game.trackBuilt);
    }

    @Test
    public void setupRaceBuildsTheChosenMapOnlyWhenARaceStarts() {
        an[] segments = track.trackSegments;
        game.trackIndex = 4;
        frame();
        assertSame(segments, track.trackSegments);
        assertNull(game.currentTrack);

        startRace(4);
        assertSame("map02", game.currentTrack);
        assertNotSame(segments, track.trackSegments);
        ay[] loop = track.checkpoints;
        assertEquals(loop.length, track.trackSegments.length);
        assertEquals(0.0F, loop[0].e(loop[loop.length - 1]).b(), 0.0F);
        // once the race is set up, a later call leaves the cars where they are
        moveTo(player.body, loop[10]);
        setupRace();
        assertEquals(loop[10].d, player.body.N().d, 1e-3F);

        game.challengeRace = true;
        game.trackLevel = 2;
        game.trackBuilt = false;
        setupRace();
        assertSame("map03", game.currentTrack);
    }
}
