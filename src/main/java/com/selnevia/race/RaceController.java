/*
 * Runs a race as state changes on shared objects, with updateRace called once per update and
 * passed the player car, six karts, the game and campaign state, the track and the effect objects.
 * Each call can do up to three things in a fixed order: a full reset when game.resetRequested is
 * set, a restart when a finished race's results are both shown and dismissed, and the running-race
 * update while game.raceRunning is true. Both reset paths end with raceRunning false, so a call
 * that resets never also runs the race update. The controller keeps its own counters for the coin
 * glow pulse, the boost pads and the last-lap window between calls, so one instance has to be
 * reused across a race.
 */
package com.selnevia.race;

import com.selnevia.effects.BombEffect;
import com.selnevia.effects.BoostCycle;
import com.selnevia.effects.Fireworks;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.LeadMissile;
import com.selnevia.screen.RacingHud;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.an;

/**
 * One instance carries the counters below from call to call. Only the two reset paths clear
 * pulseCounter. boostActive, boostTimer, speedStep and trackThreshold are never cleared, so they
 * carry over into the next race.
 */
public final class RaceController {
    public boolean raceActive = false;
    /**
     * Shared by all coins rather than kept per coin: it moves once for each coin whose glow has
     * l() false on a call, and is set back to 0 on both reset paths.
     */
    private int pulseCounter = 0;
    /**
     * When pulseCounter reaches this value, the glow being checked gets a(true) and the counter
     * starts again from 0.
     */
    private int pulseLimit = 800;
    /**
     * True from the first call the player is within range of a boost pad until boostTimer reaches
     * boostDuration.
     */
    private boolean boostActive = false;
    /**
     * Counts calls since the last pad contact. Each contact sets it back to 0, and the same call
     * then raises it to 1.
     */
    private int boostTimer = 0;
    /**
     * Number of boostTimer steps a boost lasts after the player leaves the last pad.
     */
    private int boostDuration = 200;
    /**
     * Cycles 0, 1, ..., 40 and then back to 0, so one cycle spans 41 running-race calls. The pad
     * names change at steps 1, 10, 20 and 30.
     */
    private int speedStep = 0;
    private int speedStepLimit = 40;
    /**
     * Starts at 3 and is rewritten on each running call from game.currentTrack. A name that
     * matches none of the checks keeps the value from an earlier call, even one from a previous
     * race.
     */
    private int trackThreshold = 3;

    /**
     * Clears the trigger state of a single car (the catch-up period and its timer). Both reset
     * paths call this for all seven cars.
     */
    private static void resetCar(KartBase k) {
        k.catchingUp = false;
        k.catchUpTicks = 0;
    }

    // Resets the track objects and the lap progress of all cars.
    private static void resetRaceObjects(RaceTrackBuilder t,
                                         RacingCar p,
                                         KartBase k1, KartBase k2, KartBase k3, KartBase k4,
                                         KartBase k5, KartBase k6) {

        // Each of the eight track objects is checked for null on its own, so a track without one
        // of them still resets the others.
        if (t.trackObject != null) {
            t.trackObject.v();
        }
        if (t.leftWallObject != null) {
            t.leftWallObject.v();
        }
        if (t.rightWallObject != null) {
            t.rightWallObject.v();
        }
        if (t.startObject != null) {
            t.startObject.v();
        }
        if (t.finishObject != null) {
            t.finishObject.v();
        }

        if (t.ballObject != null) {
            t.ballObject.v();
        }
        if (t.rampObject != null) {
            t.rampObject.v();
        }
        if (t.signObject != null) {
            t.signObject.v();
        }

        // All seven cars go back to lap 0, waypoint 0 and progress 0.0. The full reset leaves
        // every waypoint at 0, while the restart path then spreads the karts over per-track
        // starting waypoints.
        p.lapIndex = 0;
        p.waypointIndex = 0;
        p.progress = 0.0;

        k1.lapIndex = 0;
        k1.waypointIndex = 0;
        k1.progress = 0.0;

        k2.lapIndex = 0;
        k2.waypointIndex = 0;
        k2.progress = 0.0;

        k3.lapIndex = 0;
        k3.waypointIndex = 0;
        k3.progress = 0.0;

        k4.lapIndex = 0;
        k4.waypointIndex = 0;
        k4.progress = 0.0;

        k5.lapIndex = 0;
        k5.waypointIndex = 0;
        k5.progress = 0.0;

        k6.lapIndex = 0;
        k6.waypointIndex = 0;
        k6.progress = 0.0;
    }

    // Handles reset and restart requests and updates the race while it is running.
    public final void updateRace(RacingCar player,
                                 KartBase karts1, KartBase karts2, KartBase karts3, KartBase karts4,
                                 KartBase karts5, KartBase karts6,
                                 GameState game,
                                 RaceTrackBuilder track,
                                 BoostCycle boost,
                                 RacingHud hud,
                                 ChaserMissile chaser,
                                 LeadMissile missile,
                                 BombEffect bomb,
                                 Fireworks fireworks,
                                 LevelState campaign) {

        // Full reset requested
        if (game.resetRequested) {
            // Both reset blocks set raceRunning to false, so the race update at the end is
            // skipped on any call that performs a reset. The missile's bomb is stopped only on
            // a full reset, never on a restart.
            if (missile.bomb.frame != 0) {
                // The block runs only while the bomb's frame is not 0. It sets cancel, zeros the
                // frame, calls v() on the sprite and clears active, so a later call finds frame 0
                // and skips it.
                missile.bomb.cancel = true;
                missile.bomb.frame = 0;
                missile.bomb.bombSprite.v();
                missile.bomb.active = false;
            }

            // Cleared first so that the reset is done once per request; a later call sees the flag
            // false and goes on to the running or idle paths.
            game.resetRequested = false;

            resetRaceObjects(track, player, karts1, karts2, karts3, karts4, karts5, karts6);

            fireworks.active = false;

            // Clearing resultsDismissed here also means the restart block below sees resultsDismissed
            // false and does not run again in the same call.
            game.resultsDismissed = false;

            // Clears catchingUp and catchUpTicks on the player and on each of the six karts.
            resetCar(player);
            resetCar(karts1);
            resetCar(karts2);
            resetCar(karts3);
            resetCar(karts4);
            resetCar(karts5);
            resetCar(karts6);

            player.lapIndex = 0;
            // The boost cycle is left paused with its cooldown at 0 until something unpauses it.
            boost.cooldownTicks = 0;
            boost.paused = true;

            // The HUD progress step goes back to 0 and its weapon flag is cleared for the next
            // race.
            hud.progressStep = 0;
            hud.weaponActive = false;
            game.raceRunning = false;

            // Marks the scene as not started and the track as not built, for whatever checks these
            // fields next.
            game.lastSceneName = "no_start";
            game.trackBuilt = false;

            // v() on the player body, both wheels and both jets. The player body and front and
            // rear models then also get H() and G(), and the front and rear models get v() as
            // well.
            player.body.v();
            player.leftWheel.v();
            player.rightWheel.v();
            player.jetLeft.v();
            player.jetRight.v();
            player.rightWheel.v();

            player.body.H();
            player.body.G();

            player.frontModel.H();
            player.frontModel.G();
            player.frontModel.v();
            player.rearModel.H();
            player.rearModel.G();
            player.rearModel.v();

            // Each kart gets H() and G() on itself and H(), G() and v() on its kartModel, the same
            // sequence for all six.
            karts1.H();
            karts1.G();

            karts1.kartModel.H();
            karts1.kartModel.G();
            karts1.kartModel.v();

            karts2.H();
            karts2.G();

            karts2.kartModel.H();
            karts2.kartModel.G();
            karts2.kartModel.v();

            karts3.H();
            karts3.G();

            karts3.kartModel.H();
            karts3.kartModel.G();
            karts3.kartModel.v();

            karts4.H();
            karts4.G();

            karts4.kartModel.H();
            karts4.kartModel.G();
            karts4.kartModel.v();

            karts5.H();
            karts5.G();

            karts5.kartModel.H();
            karts5.kartModel.G();
            karts5.kartModel.v();

            karts6.H();
            karts6.G();

            karts6.kartModel.H();
            karts6.kartModel.G();
            karts6.kartModel.v();

            // The coin loop indexes coins and coinGlows with the same i, so coinGlows must be at
            // least as long as coins or this throws.
            for (int i = 0; i < track.trackSegments.length; i++) {
                track.trackSegments[i].v();
            }

            // Each coin gets a(false) and its glow a(true). a(true) on the glow is the opposite of
            // the a(false) a pickup leaves on it, so every glow is set again for the new race.
            for (int i = 0; i < track.coins.length; i++) {
                track.coins[i].a(false);
                track.coins[i].G();
                track.coins[i].H();
                track.coins[i].v();

                track.coinGlows[i].a(true);
                track.coinGlows[i].G();
                track.coinGlows[i].H();
                track.coinGlows[i].v();
            }

            // Every speed boost pad gets a(true) followed by G(), H() and v().
            for (int i = 0; i < track.speedBoosts.length; i++) {
                track.speedBoosts[i].a(true);
                track.speedBoosts[i].G();
                track.speedBoosts[i].H();
                track.speedBoosts[i].v();
            }

            // These fields are static, so zeroing them affects every RaceTrackBuilder, not only
            // the track passed in.
            RaceTrackBuilder.debugOffsetX = 0;
            RaceTrackBuilder.debugOffsetY = 0;
            RaceTrackBuilder.debugOffsetZ = 0;
            RaceTrackBuilder.debugScale = 0;
            RaceTrackBuilder.debugTurn = 0;

            // passCount and pickedCoins start from 0. pickedCoins is added to the gold at the
            // finish, so coins from one race do not count in the next.
            player.passCount = 0;
            // The coins picked up (rewardCoins) count from 0 again.
            player.pickedCoins = 0;

            // The chaser missile resets through its own method, and the aim marker's model gets
            // a(false).
            chaser.reset();

            missile.aimMarker.model.a(false);

            // Player hit, mine, bump, defense and boost flags are cleared, together with hit,
            // blinkTicks and grounded on every kart.
            player.scoredHit = false;
            player.mineHit = false;
            player.bumpBoosted = false;
            player.defended = false;
            player.boosting3 = false;
            player.hit = false;
            player.blinkTicks = 0;
            player.grounded = false;
            karts1.hit = false;
            karts1.blinkTicks = 0;
            karts1.grounded = false;
            karts2.hit = false;
            karts2.blinkTicks = 0;
            karts2.grounded = false;
            karts3.hit = false;
            karts3.blinkTicks = 0;
            karts3.grounded = false;
            karts4.hit = false;
            karts4.blinkTicks = 0;
            karts4.grounded = false;
            karts5.hit = false;
            karts5.blinkTicks = 0;
            karts5.grounded = false;
            karts6.hit = false;
            karts6.blinkTicks = 0;
            karts6.grounded = false;

            player.exploding = false;
            player.explosionTimer = 0;
            // Restores the starting ammunition of 5 volleys and 3 chaser launches; the finish step
            // sets both to 0.
            player.volleysLeft = 5;
            player.chaserLaunchesLeft = 3;

            // v() on all five mine objects and all three volley objects the player owns.
            player.mine1.v();
            player.mine2.v();
            player.mine3.v();
            player.mine4.v();
            player.mine5.v();
            player.volley1.v();
            player.volley2.v();
            player.volley3.v();

            // Blinking is switched off and its tick count zeroed on all seven cars.
            player.blinking = false;
            player.blinkTicks = 0;
            karts1.blinking = false;
            karts1.blinkTicks = 0;
            karts2.blinking = false;
            karts2.blinkTicks = 0;
            karts3.blinking = false;
            karts3.blinkTicks = 0;
            karts4.blinking = false;
            karts4.blinkTicks = 0;
            karts5.blinking = false;
            karts5.blinkTicks = 0;
            karts6.blinking = false;
            karts6.blinkTicks = 0;

            // Stun state and the stun, fire and mine timers are zeroed on all seven cars.
            player.stunned = false;
            player.stunTimer = 0;
            player.fireTimer = 0;
            player.mineTimer = 0;
            karts1.stunned = false;
            karts1.stunTimer = 0;
            karts1.fireTimer = 0;
            karts1.mineTimer = 0;
            karts2.stunned = false;
            karts2.stunTimer = 0;
            karts2.fireTimer = 0;
            karts2.mineTimer = 0;
            karts3.stunned = false;
            karts3.stunTimer = 0;
            karts3.fireTimer = 0;
            karts3.mineTimer = 0;
            karts4.stunned = false;
            karts4.stunTimer = 0;
            karts4.fireTimer = 0;
            karts4.mineTimer = 0;
            karts5.stunned = false;
            karts5.stunTimer = 0;
            karts5.fireTimer = 0;
            karts5.mineTimer = 0;
            karts6.stunned = false;
            karts6.stunTimer = 0;
            karts6.fireTimer = 0;
            karts6.mineTimer = 0;

            // Unlocks the lead missile before the wheel and body calls below.
            missile.locked = false;
            player.exploding = false;
            // c(-1) is called on both wheels of every car, on the player body and on each kart.
            player.leftWheel.c(-1);
            player.rightWheel.c(-1);
            player.body.c(-1);
            karts1.leftWheel.c(-1);
            karts1.rightWheel.c(-1);
            karts1.c(-1);
            karts2.leftWheel.c(-1);
            karts2.rightWheel.c(-1);
            karts2.c(-1);
            karts3.leftWheel.c(-1);
            karts3.rightWheel.c(-1);
            karts3.c(-1);
            karts3.leftWheel.c(-1);
            karts3.rightWheel.c(-1);
            karts3.c(-1);
            karts4.leftWheel.c(-1);
            karts4.rightWheel.c(-1);
            karts4.c(-1);
            karts5.leftWheel.c(-1);
            karts5.rightWheel.c(-1);
            karts5.c(-1);
            karts6.leftWheel.c(-1);
            karts6.rightWheel.c(-1);
            karts6.c(-1);

            // These fields belong to the BombEffect passed as bomb, not to missile.bomb handled at
            // the top of this block.
            bomb.frame = 0;
            bomb.active = false;
            bomb.armed = false;
            // Set on both reset paths and never cleared in this class.
            player.raceReset = true;
            // Starts the shared coin glow pulse count again from 0.
            pulseCounter = 0;
            // Clearing both fields lets the last-lap cue fire once in the next race, since its
            // condition needs lastLapShown false and lastLapCueCount 0.
            player.lastLapShown = false;
            game.lastLapCueCount = 0;
        }

        // Restart after a finished race
        if (!game.raceRunning && game.resultsShown && game.resultsDismissed) {

            // Runs only after a finished race: the finish step sets resultsShown and clears raceRunning,
            // but it also clears resultsDismissed, so resultsDismissed has to be set again elsewhere
            // before this block runs. resultsShown is cleared here, so the next race counts down again.
            resetRaceObjects(track, player, karts1, karts2, karts3, karts4, karts5, karts6);

            // Fireworks are switched off, and the results flags and chip drop values are made
            // ready for the next finish.
            fireworks.active = false;

            game.resultsDismissed = false;
            game.resultsShown = false;
            // The next result rolls its own chip drop.
            game.dropRoll = 1000.0;
            // The pending chip drop is cleared along with the roll value above.
            game.dropPending = false;

            resetCar(player);
            resetCar(karts1);
            resetCar(karts2);
            resetCar(karts3);
            resetCar(karts4);
            resetCar(karts5);
            resetCar(karts6);

            // Laps and progress are zeroed for all seven cars. The waypoints are set per track at
            // the end of this block.
            player.lapIndex = 0;
            player.progress = 0.0;
            karts1.lapIndex = 0;
            karts1.progress = 0.0;
            karts2.lapIndex = 0;
            karts2.progress = 0.0;
            karts3.lapIndex = 0;
            karts3.progress = 0.0;
            karts4.lapIndex = 0;
            karts4.progress = 0.0;
            karts5.lapIndex = 0;
            karts5.progress = 0.0;
            karts6.lapIndex = 0;
            karts6.progress = 0.0;
            // The boost cycle is paused with its cooldown at 0, as on a full reset.
            boost.cooldownTicks = 0;
            boost.paused = true;

            hud.progressStep = 0;
            hud.weaponActive = false;
            game.raceRunning = false;

            game.lastSceneName = "no_start";
            game.trackBuilt = false;
            // flagO is cleared only on this restart path; a full reset leaves it as it was.
            game.flagO = false;

            // From here to the waypoint choice, the steps match the full reset: the same models,
            // track arrays, static debug values, counters, flags, timers and bomb fields are reset
            // in the same order.
            player.body.v();
            player.leftWheel.v();
            player.rightWheel.v();
            player.jetLeft.v();
            player.jetRight.v();
            player.rightWheel.v();

            player.body.H();
            player.body.G();

            player.frontModel.H();
            player.frontModel.G();
            player.frontModel.v();
            player.rearModel.H();
            player.rearModel.G();
            player.rearModel.v();

            karts1.H();
            karts1.G();

            karts1.kartModel.H();
            karts1.kartModel.G();
            karts1.kartModel.v();

            karts2.H();
            karts2.G();

            karts2.kartModel.H();
            karts2.kartModel.G();
            karts2.kartModel.v();

            karts3.H();
            karts3.G();

            karts3.kartModel.H();
            karts3.kartModel.G();
            karts3.kartModel.v();

            karts4.H();
            karts4.G();

            karts4.kartModel.H();
            karts4.kartModel.G();
            karts4.kartModel.v();

            karts5.H();
            karts5.G();

            karts5.kartModel.H();
            karts5.kartModel.G();
            karts5.kartModel.v();

            karts6.H();
            karts6.G();

            karts6.kartModel.H();
            karts6.kartModel.G();
            karts6.kartModel.v();

            // As in the full reset, coinGlows must have at least as many entries as coins, because
            // both arrays are read with the same index.
            for (int i = 0; i < track.trackSegments.length; i++) {
                track.trackSegments[i].v();
            }

            for (int i = 0; i < track.coins.length; i++) {
                track.coins[i].a(false);
                track.coins[i].G();
                track.coins[i].H();
                track.coins[i].v();

                track.coinGlows[i].a(true);
                track.coinGlows[i].G();
                track.coinGlows[i].H();
                track.coinGlows[i].v();
            }

            for (int i = 0; i < track.speedBoosts.length; i++) {
                track.speedBoosts[i].a(true);
                track.speedBoosts[i].G();
                track.speedBoosts[i].H();
                track.speedBoosts[i].v();
            }

            RaceTrackBuilder.debugOffsetX = 0;
            RaceTrackBuilder.debugOffsetY = 0;
            RaceTrackBuilder.debugOffsetZ = 0;
            RaceTrackBuilder.debugScale = 0;
            RaceTrackBuilder.debugTurn = 0;

            player.passCount = 0;
            // The coins picked up (rewardCoins) count from 0 again.
            player.pickedCoins = 0;

            chaser.reset();

            missile.aimMarker.model.a(false);

            player.scoredHit = false;
            player.mineHit = false;
            player.bumpBoosted = false;
            player.defended = false;
            player.boosting3 = false;
            player.hit = false;
            player.blinkTicks = 0;
            player.grounded = false;
            karts1.hit = false;
            karts1.blinkTicks = 0;
            karts1.grounded = false;
            karts2.hit = false;
            karts2.blinkTicks = 0;
            karts2.grounded = false;
            karts3.hit = false;
            karts3.blinkTicks = 0;
            karts3.grounded = false;
            karts4.hit = false;
            karts4.blinkTicks = 0;
            karts4.grounded = false;
            karts5.hit = false;
            karts5.blinkTicks = 0;
            karts5.grounded = false;
            karts6.hit = false;
            karts6.blinkTicks = 0;
            karts6.grounded = false;

            player.exploding = false;
            player.explosionTimer = 0;
            // The player again gets 5 volleys and 3 chaser launches for the new race.
            player.volleysLeft = 5;
            player.chaserLaunchesLeft = 3;

            player.mine1.v();
            player.mine2.v();
            player.mine3.v();
            player.mine4.v();
            player.mine5.v();
            player.volley1.v();
            player.volley2.v();
            player.volley3.v();

            player.blinking = false;
            player.blinkTicks = 0;
            karts1.blinking = false;
            karts1.blinkTicks = 0;
            karts2.blinking = false;
            karts2.blinkTicks = 0;
            karts3.blinking = false;
            karts3.blinkTicks = 0;
            karts4.blinking = false;
            karts4.blinkTicks = 0;
            karts5.blinking = false;
            karts5.blinkTicks = 0;
            karts6.blinking = false;
            karts6.blinkTicks = 0;

            player.stunned = false;
            player.stunTimer = 0;
            player.fireTimer = 0;
            player.mineTimer = 0;
            karts1.stunned = false;
            karts1.stunTimer = 0;
            karts1.fireTimer = 0;
            karts1.mineTimer = 0;
            karts2.stunned = false;
            karts2.stunTimer = 0;
            karts2.fireTimer = 0;
            karts2.mineTimer = 0;
            karts3.stunned = false;
            karts3.stunTimer = 0;
            karts3.fireTimer = 0;
            karts3.mineTimer = 0;
            karts4.stunned = false;
            karts4.stunTimer = 0;
            karts4.fireTimer = 0;
            karts4.mineTimer = 0;
            karts5.stunned = false;
            karts5.stunTimer = 0;
            karts5.fireTimer = 0;
            karts5.mineTimer = 0;
            karts6.stunned = false;
            karts6.stunTimer = 0;
            karts6.fireTimer = 0;
            karts6.mineTimer = 0;

            missile.locked = false;
            player.exploding = false;
            player.leftWheel.c(-1);
            player.rightWheel.c(-1);
            player.body.c(-1);
            karts1.leftWheel.c(-1);
            karts1.rightWheel.c(-1);
            karts1.c(-1);
            karts2.leftWheel.c(-1);
            karts2.rightWheel.c(-1);
            karts2.c(-1);
            karts3.leftWheel.c(-1);
            karts3.rightWheel.c(-1);
            karts3.c(-1);
            karts3.leftWheel.c(-1);
            karts3.rightWheel.c(-1);
            karts3.c(-1);
            karts4.leftWheel.c(-1);
            karts4.rightWheel.c(-1);
            karts4.c(-1);
            karts5.leftWheel.c(-1);
            karts5.rightWheel.c(-1);
            karts5.c(-1);
            karts6.leftWheel.c(-1);
            karts6.rightWheel.c(-1);
            karts6.c(-1);

            bomb.frame = 0;
            bomb.active = false;
            bomb.armed = false;
            // raceReset is set and the pulse and last-lap state cleared here too, as on a full
            // reset.
            player.raceReset = true;
            pulseCounter = 0;
            player.lastLapShown = false;
            game.lastLapCueCount = 0;


            // Starting waypoints depend on the track
            if (game.trackIndex == 0 ||
                    game.trackIndex == 4 ||
                    game.trackIndex == 8 ||
                    game.trackIndex == 12 ||
                    game.trackIndex == 16 ||
                    game.trackIndex == 20 ||
                    game.trackIndex == 24 ||
                    game.trackIndex == 28) {

                // Grouped by trackIndex modulo 4. This group covers 0, 4, ..., 28, where the
                // player stays at waypoint 0 and the karts start spread out at 4, 6, 8, 10, 12 and
                // 14. A trackIndex outside 0 to 29 matches no group and leaves every car at
                // waypoint 0.
                player.waypointIndex = 0;
                karts1.waypointIndex = 4;
                karts2.waypointIndex = 6;
                karts3.waypointIndex = 8;
                karts4.waypointIndex = 10;
                karts5.waypointIndex = 12;
                karts6.waypointIndex = 14;

            } else if (game.trackIndex == 1 ||
                    game.trackIndex == 5 ||
                    game.trackIndex == 9 ||
                    game.trackIndex == 13 ||
                    game.trackIndex == 17 ||
                    game.trackIndex == 21 ||
                    game.trackIndex == 25 ||
                    game.trackIndex == 29) {

                // Indices 1, 5, ..., 29: the first two karts share waypoint 1 and the rest go to 2
                // to 5. For example, trackIndex 9 lands here.
                player.waypointIndex = 0;
                karts1.waypointIndex = 1;
                karts2.waypointIndex = 1;
                karts3.waypointIndex = 2;
                karts4.waypointIndex = 3;
                karts5.waypointIndex = 4;
                karts6.waypointIndex = 5;

            } else if (game.trackIndex == 2 ||
                    game.trackIndex == 6 ||
                    game.trackIndex == 10 ||
                    game.trackIndex == 14 ||
                    game.trackIndex == 18 ||
                    game.trackIndex == 22 ||
                    game.trackIndex == 26) {

                // Indices 2, 6, ..., 26: the karts take waypoints 1, 2, 3, 3, 4 and 4, so two
                // pairs share a waypoint.
                player.waypointIndex = 0;
                karts1.waypointIndex = 1;
                karts2.waypointIndex = 2;
                karts3.waypointIndex = 3;
                karts4.waypointIndex = 3;
                karts5.waypointIndex = 4;
                karts6.waypointIndex = 4;

            } else if (game.trackIndex == 3 ||
                    game.trackIndex == 7 ||
                    game.trackIndex == 11 ||
                    game.trackIndex == 15 ||
                    game.trackIndex == 19 ||
                    game.trackIndex == 23 ||
                    game.trackIndex == 27) {

                // Indices 3, 7, ..., 27: the first kart starts level with the player at waypoint 0
                // and the others take 1, 2, 3, 3 and 4.
                player.waypointIndex = 0;
                karts1.waypointIndex = 0;
                karts2.waypointIndex = 1;
                karts3.waypointIndex = 2;
                karts4.waypointIndex = 3;
                karts5.waypointIndex = 3;
                karts6.waypointIndex = 4;

            }
        }

        // Race in progress
        if (game.raceRunning) {
            // Copied before anything else in this call, so these game fields hold the player's lap
            // and waypoint as they were when the call started, even if the finish step below
            // zeroes lapIndex.
            game.playerLap = player.lapIndex;
            game.playerWaypoint = player.waypointIndex;

            // Coin pickups
            for (int i = 0; i < track.coins.length; i++) {

                // Held for the pulse check only; the lines after it read the same array element
                // again by index.
                an coinGlow = track.coinGlows[i];

                // Each unlit glow moves the shared counter by one, so with 4 unlit glows it moves
                // 4 per call and reaches 800 after 200 calls. Only the glow checked at that moment
                // gets a(true), for example the one that raises the count from 799 to 800.
                if (!coinGlow.l()) {

                    if (pulseCounter < pulseLimit) {
                        pulseCounter++;
                    }

                    // Checked right after the increment, so the glow that brings the count to
                    // pulseLimit is set in that same pass and the count goes back to 0.
                    if (pulseCounter >= pulseLimit) {
                        coinGlow.a(true);
                        pulseCounter = 0;
                    }
                }

                // b(0.01F) is called on every glow whose l() is true, on every running call.
                if (track.coinGlows[i].l()) {
                    track.coinGlows[i].b(0.01F);
                }

                // A coin counts only within 5 units of the player body and only while its glow has
                // l() true. Because the glow then gets a(false), each pickup adds to pickedCoins
                // once until that glow is set again.
                if (track.coinGlows[i].N().f(player.body.N()) <= 5.0F) {
                    if (track.coinGlows[i].l()) {
                        track.coinGlows[i].a(false);
                        player.pickedCoins++;
                        game.goldSoundPending = true;
                    }
                }
            }

            // speedStep moves once per call before the pad loop, so every pad sees the same step
            // and gets the same name in a given call.
            if (speedStep < speedStepLimit) {
                speedStep++;
            } else if (speedStep >= speedStepLimit) {
                speedStep = 0;
            }

            // Speed boost pads
            for (int i = 0; i < track.speedBoosts.length; i++) {
                // Only steps 1, 10, 20 and 30 change the name; the other steps pass no name to the
                // pads.
                if (speedStep == 1) {
                    track.speedBoosts[i].b("onracing_speed01");
                } else if (speedStep == 10) {
                    track.speedBoosts[i].b("onracing_speed02");
                } else if (speedStep == 20) {
                    track.speedBoosts[i].b("onracing_speed03");
                } else if (speedStep == 30) {
                    track.speedBoosts[i].b("onracing_speed04");
                }

                // This runs once for every pad within 5 units, so two pads in range add 0.2 in one
                // call. For example, targetSpeed 1.0 becomes 1.1 and speed becomes 1.6.
                // Resetting boostTimer keeps the boost alive for as long as the player stays on a
                // pad.
                if (player.body.N().f(track.speedBoosts[i].N()) <= 5.0F) {
                    // A pad in range also sets grounded, turns both jets on with a(true) and sets
                    // onBoostPad.
                    boostActive = true;
                    player.grounded = true;
                    player.targetSpeed = (float) (player.targetSpeed + 0.1);
                    player.speed = player.targetSpeed + 0.5F;
                    player.jetLeft.a(true);
                    player.jetRight.a(true);
                    boostTimer = 0;
                    player.onBoostPad = true;
                }
            }

            // When the boost ends, targetSpeed is set back to cruiseSpeed, not to the value it had
            // before the boost.
            if (boostActive) {
                // The call of the last pad contact leaves boostTimer at 1. The jets get c(0.15F)
                // and a(true) while the timer is below 200, and the boost ends 199 calls later
                // when the timer reaches 200.
                boostTimer++;

                if (boostTimer < boostDuration) {
                    player.jetLeft.c(0.15F);
                    player.jetRight.c(0.15F);
                    player.jetLeft.a(true);
                    player.jetRight.a(true);
                } else if (boostTimer >= boostDuration) {
                    // Clears grounded and onBoostPad and turns both jets off with a(false) when
                    // the boost ends.
                    player.grounded = false;
                    player.targetSpeed = player.cruiseSpeed;
                    boostTimer = 0;
                    boostActive = false;
                    player.jetLeft.a(false);
                    player.jetRight.a(false);
                    player.onBoostPad = false;
                }
            }

            // When currentTrack is the literal "map01" the threshold is 5. For "map02" or "map03"
            // it is 3. The value moves both the last-lap window and the finish point.
            if (game.currentTrack == "map01") {
                trackThreshold = 5;
            }

            if (game.currentTrack == "map02") {
                trackThreshold = 3;
            }

            if (game.currentTrack == "map03") {
                trackThreshold = 3;
            }

            if (game.currentTrack == "map03") {
                trackThreshold = 3;
            }

            // Fires once per race on lap 1, the last lap, inside a three-waypoint window: it starts
            // the last-lap sound and banner. With threshold 5, that is waypoints 5 to 7. Setting
            // lastLapCueCount to 1 stops it from firing again, since the condition requires it to be 0.
            // lastLapShown is cleared again on finish and on both resets, lastLapCueCount on both resets.
            if (player.lapIndex == 1 &&
                    !player.lastLapShown &&
                    player.waypointIndex >= trackThreshold &&
                    player.waypointIndex <= trackThreshold + 2 &&
                    game.lastLapCueCount == 0) {

                // These four writes start the last-lap sound and banner: the shown flag, the cue
                // count, the pending sound and a banner timer of 1.
                player.lastLapShown = true;
                game.lastLapCueCount = 1;
                game.lastLapSoundPending = true;
                game.bannerTimer = 1;
            }

            // The race finishes on lap 2 or later once waypointIndex reaches trackThreshold. finishReached
            // is consumed in the same call just below.
            if (player.lapIndex >= 2 &&
                    player.waypointIndex >= trackThreshold) {
                // For example, with threshold 3, the player reaching lapIndex 2 at waypoint 3 sets
                // finishReached, and the block below handles it before the call ends.
                game.finishReached = true;
            }

            // Race finished
            if (game.finishReached) {
                // Lets the last-lap cue show again in a later race, together with the
                // lastLapCueCount reset on the reset paths.
                player.lastLapShown = false;

                // challengeRace selects which halo array records the finish: challengeHalos indexed by
                // trackLevel, or careerHalos indexed by trackIndex. The index must be within that array.
                if (game.challengeRace) {
                    campaign.challengeHalos[game.trackLevel] = true;
                } else if (!game.challengeRace) {
                    campaign.careerHalos[game.trackIndex] = true;
                }
                // The result screen shows the reward of the place held (playerPlace, places 1 to 3)
                // plus the coins picked up; the same sum is added to the gold.
                int[] rewards = game.challengeRace ? game.challengeRewards[game.trackLevel] : game.careerRewards[game.trackIndex];
                // For example, with playerPlace 2, a rewards row of 50, 30 and 10, and 7 coins
                // picked up, the sum is 30 + 7, so the gold rises by 37. A place above 3 adds the
                // coins only. A place from 1 to 3 needs the row to hold at least that many
                // entries.
                campaign.gold += (game.playerPlace <= 3 ? rewards[game.playerPlace - 1] : 0) + player.pickedCoins;

                // After this, raceRunning is false and resultsShown is true, but resultsDismissed is
                // false. The restart block waits until resultsDismissed is set again.
                game.raceRunning = false;
                game.finishReached = false;
                game.resultsShown = true;
                game.resultsDismissed = false;

                // Hit flags are cleared and every lap index zeroed on all seven cars. The player's
                // progress is zeroed too, and the karts' progress below with their jets.
                player.hit = false;
                karts1.hit = false;
                karts2.hit = false;
                karts3.hit = false;
                karts4.hit = false;
                karts5.hit = false;
                karts6.hit = false;

                player.lapIndex = 0;
                karts1.lapIndex = 0;
                karts2.lapIndex = 0;
                karts3.lapIndex = 0;
                karts4.lapIndex = 0;
                karts5.lapIndex = 0;
                karts6.lapIndex = 0;
                player.progress = 0.0;

                // Turns off both jets on every car so that none stays lit on the results screen.
                player.jetLeft.a(false);
                player.jetRight.a(false);

                karts1.progress = 0.0;
                karts1.jetLeft.a(false);
                karts1.jetRight.a(false);

                karts2.progress = 0.0;
                karts2.jetLeft.a(false);
                karts2.jetRight.a(false);

                karts3.progress = 0.0;
                karts3.jetLeft.a(false);
                karts3.jetRight.a(false);

                karts4.progress = 0.0;
                karts4.jetLeft.a(false);
                karts4.jetRight.a(false);

                karts5.progress = 0.0;
                karts5.jetLeft.a(false);
                karts5.jetRight.a(false);

                karts6.progress = 0.0;
                karts6.jetLeft.a(false);
                karts6.jetRight.a(false);

                // volleysLeft and chaserLaunchesLeft are left at 0 until the next reset restores 5
                // and 3.
                player.volleysLeft = 0;
                player.chaserLaunchesLeft = 0;
                // The race's pickup, mine, shield and jet flags in game are cleared.
                // finishSoundPending is set true last, so it ends this call true.
                game.mineUsed = false;
                game.bombVisible = false;
                game.finishSoundPending = false;
                game.flagI = false;
                game.goldSoundPending = false;
                game.shieldUsed = false;
                game.flagJ = false;
                game.goldSoundPending = false;
                game.flagR = false;
                game.finishSoundPending = true;
                game.jetOn = false;

                // The missile's bomb is stopped here the same way as on a full reset, but only
                // when its frame is not 0.
                if (missile.bomb.frame != 0) {
                    missile.bomb.cancel = true;
                    missile.bomb.frame = 0;
                    missile.bomb.bombSprite.v();
                    missile.bomb.active = false;

                    // Leaves updateRace once the missile's bomb has been stopped; no later step
                    // follows in this call.
                    return;
                }
            }
        }
    }

}
