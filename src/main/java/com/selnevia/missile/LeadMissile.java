/*
 * Runs a homing missile, itself a Kart, aimed at the first ready opponent; it also ranks the
 * player's race position by progress. launch must be called first: it adds the missile and its aim
 * marker to the world. update is then called repeatedly. While the missile is not launched, update
 * re-ranks, picks the target again and aligns the missile. It then sets the marker and the static
 * aimed flag from targetDistance and the level's missile count. A pending launchRequested starts
 * the flight, which ends after flightDuration milliseconds or when the missile reaches the
 * target's box.
 */
package com.selnevia.missile;

import com.selnevia.data.GlobalState;
import com.selnevia.effects.BlinkEffect;
import com.selnevia.effects.BombEffect;
import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.av;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

public final class LeadMissile extends Kart {
    /**
     * Static, so one value is shared by every LeadMissile and any other class. update sets it true
     * when targetDistance is below 150 and forces it false when noTarget is set.
     */
    public static boolean aimed = false;
    /**
     * Static like aimed. update refreshes it only while not launched, so during flight the 150
     * check uses the value from before launch.
     */
    public static float targetDistance = 0.0F;
    public int[] targetIds = {GlobalState.modeA, GlobalState.modeB, GlobalState.modeC};
    public KartBase[] targets = new KartBase[3];

    public Kart lastTarget = null;

    public ay aimVector = new ay(0.0F, 0.0F, 0.0F);
    public BombEffect bomb = new BombEffect();
    public ModelSlot aimMarker = new ModelSlot();
    public BlinkEffect effects = new BlinkEffect();

    public boolean flying = false;

    public boolean exploded4 = false;

    public boolean launched = false;
    public int phase = 0;

    public int state = 0;
    public boolean locked = false;
    /**
     * Milliseconds of wall-clock flight, measured as System.currentTimeMillis minus launchTime, so
     * the length does not depend on how often update runs.
     */
    public int flightDuration = 8000;
    /**
     * Counts flying updates. Its value 1 marks the first one, where launchTime is taken.
     */
    public int flightTicks = 0;
    public int idleTicks = 0;
    public int maxTurn = 30;
    public int maxRange = 10000;
    public int maxHealth = 100;
    public long launchTime = 0L;
    public long lastUpdate = 0L;
    public boolean launchRequested = false;
    public ay moveDir = new ay(0.0F, 0.0F, 0.0F);
    public float heading2 = 0.0F;
    public float pitch3 = 0.0F;
    public float speedX2 = 0.0F;
    public float speedY = 0.0F;
    public KartBase target = null;
    /**
     * Seven entries: index 0 is the player and indexes 1 to 6 are the opponents in argument order.
     * rankTargets sorts it in place.
     */
    public double[] sortedDistances = new double[7];
    /**
     * rankTargets never writes this field, because its local distances points to sortedDistances.
     * Only launch fills it.
     */
    public double[] distances = new double[7];
    public boolean noTarget = false;
    public boolean controlled = false;

    public LeadMissile() {
        super("item/model/missile.zip");
        b("missile");
        J().c();
        h();
        m();
        k();
    }

    /**
     * Sorts the seven progress values ascending and sets the player's racePosition from its
     * rank: the least progress gives 7 and the most gives 1. If no opponent is
     * ready, noTarget is set and target keeps its previous value.
     */
    private void rankTargets(RacingCar player, KartBase target1, KartBase target2, KartBase target3, KartBase target4, KartBase target5, KartBase target6) {
        sortedDistances[0] = player.progress;
        sortedDistances[1] = target1.progress;
        sortedDistances[2] = target2.progress;
        sortedDistances[3] = target3.progress;
        sortedDistances[4] = target4.progress;
        sortedDistances[5] = target5.progress;
        sortedDistances[6] = target6.progress;
        // This local hides the field distances and refers to the same array as sortedDistances, so
        // the sort below reorders sortedDistances itself.
        double[] distances = sortedDistances;
        // bubble sort ascending; the player's rank follows from its position
        for (int i = 0; i < distances.length; i++) {
            for (int j = 0; j < distances.length - i - 1; j++) {
                if (distances[j] > distances[j + 1]) {
                    double temp = distances[j];
                    distances[j] = distances[j + 1];
                    distances[j + 1] = temp;
                }
            }
        }
        for (int i = 0; i < 7; i++) {
            // With ties, the last matching index wins, which gives the better position. Example:
            // player 5 and opponents 1, 2, 3, 8, 9, 10 sort to 1, 2, 3, 5, 8, 9, 10. The player
            // sits at index 3, so racePosition is 7 - 3 = 4.
            if (sortedDistances[i] == player.progress) {
                player.racePosition = 7 - i;
            }
        }
        // The target ignores the ranking: it is the first ready opponent in argument order.
        if (target1.ready) {
            target = target1;
            noTarget = false;
        } else if (target2.ready) {
            target = target2;
            noTarget = false;
        } else if (target3.ready) {
            target = target3;
            noTarget = false;
        } else if (target4.ready) {
            target = target4;
            noTarget = false;
        } else if (target5.ready) {
            target = target5;
            noTarget = false;
        } else if (target6.ready) {
            target = target6;
            noTarget = false;
        } else {
            noTarget = true;
        }
    }

    public final void update(RacingCar player, Kart t1, Kart t2, Kart t3, Kart t4, Kart t5, Kart t6, bj world, LevelState level, GameState gameState) {
        if (!launched) {
            // Ranking again on each call before launch lets the target change. target must already
            // be non-null here, so at least one opponent must have been ready in some earlier
            // ranking.
            rankTargets(player, t1, t2, t3, t4, t5, t6);
            targetDistance = target.N().f(player.body.N());
            // Every kart except the target has targeted cleared. The target's own flag is set
            // further down when level.missileCount > 0.
            if (target != t1) {
                t1.targeted = false;
            }
            if (target != t2) {
                t2.targeted = false;
            }
            if (target != t3) {
                t3.targeted = false;
            }
            if (target != t4) {
                t4.targeted = false;
            }
            if (target != t5) {
                t5.targeted = false;
            }
            if (target != t6) {
                t6.targeted = false;
            }
            ay dir = player.body.E();
            dir.a(-1.0F);
            ay thisDir = E();
            thisDir.a(-1.0F);
            pitchDeg = (float) Math.atan2(dir.b, dir.d) * 180.0F / 3.14F;
            headingDeg = (float) Math.atan2(thisDir.b, thisDir.d) * 180.0F / 3.14F;
            // unwrap the angle difference across the +/-180 degree seam
            if ((pitchDeg < -90.0F) && (headingDeg > 90.0F)) {
                // Example: pitchDeg -170 and headingDeg 170 give 360 - 170 - 170 = 20 instead of
                // -340.
                steerAngle = (360.0F + pitchDeg - headingDeg);
            } else if ((pitchDeg > 90.0F) && (headingDeg < -90.0F)) {
                // Example: pitchDeg 170 and headingDeg -170 give -20 instead of 340.
                steerAngle = (-(360.0F - pitchDeg + headingDeg));
            } else {
                steerAngle = (pitchDeg - headingDeg);
            }
            // The difference in degrees is converted back to radians before it is passed to b.
            b(steerAngle * 3.14F / 180.0F);
        }
        // Later checks override earlier ones. target.reverse sets the flag either way, and
        // level.missileCount <= 0 forces it false last.
        if (gameState.raceRunning) {
            aimMarker.model.a(true);
        }
        if (target.reverse) {
            aimMarker.model.a(false);
        }
        if (!target.reverse) {
            aimMarker.model.a(true);
        }
        if (level.missileCount <= 0) {
            aimMarker.model.a(false);
        }
        // Only the b and d differences from the missile to the target are written, so the c
        // component stays 0 from construction.
        aimVector.b = (target.N().b - N().b);
        aimVector.d = (target.N().d - N().d);
        ModelSlot aimMarker = this.aimMarker;
        aimMarker.model.e(target.N());
        // Exactly 150 takes this aim_wrong branch.
        if (targetDistance >= 150.0F) {
            aimMarker.model.b("aim_wrong");
            aimed = false;
        }
        if (targetDistance < 150.0F) {
            aimMarker.model.b("aim_right");
            aimed = true;
        }
        if (level.missileCount > 0) {
            target.targeted = true;
        }
        if (noTarget) {
            aimed = false;
        }
        if (aimed) {
            ay thisDir = E();
            thisDir.a(-1.0F);
            relativeAngle = ((float) (Math.atan2(aimVector.a().d, aimVector.a().b) - Math.atan2(thisDir.a().d, thisDir.a().b)));
            pitchDeg = (float) Math.atan2(thisDir.b, thisDir.d) * 180.0F / 3.14F;
            headingDeg = (float) Math.atan2(aimVector.b, aimVector.d) * 180.0F / 3.14F;
            // Same unwrap as before launch, but the operands are the missile's own direction and
            // aimVector.
            if ((pitchDeg < -90.0F) && (headingDeg > 90.0F)) {
                steerAngle = (360.0F + pitchDeg - headingDeg);
            } else if ((pitchDeg > 90.0F) && (headingDeg < -90.0F)) {
                steerAngle = (-(360.0F - pitchDeg + headingDeg));
            } else {
                steerAngle = (pitchDeg - headingDeg);
            }
            if (launched) {
                // Once launched, half the difference in radians is passed with its sign reversed.
                b((-steerAngle) * 3.14F / 180.0F / 2.0F);
            }
        }
        // The request is consumed once. Flight starts only when gameState.countD == 1, but launched
        // is set either way.
        if (launchRequested) {
            launchRequested = false;
            if (gameState.countD == 1) {
                flying = true;
            }
            launched = true;
            e(player.body.N());
            a(true);
            d(2.0F);
            bomb.armed = true;
            idleTicks = 0;
        }
        if (flying) {
            moveDir = getDirection(1);
            // After scaling, the c component is set to 0 before moveDir is passed to b.
            moveDir.a(4.5F);
            moveDir.c = 0.0F;
            b(moveDir);
            flightTicks += 1;
            // launchTime is taken on the first flying update, not when the launch is requested, so
            // the flightDuration count starts here.
            if (flightTicks == 1) {
                launchTime = System.currentTimeMillis();
            }
            // On timeout the flight fields reset. The hit test below still runs in the same call,
            // because it sits inside the block that was already entered.
            if (System.currentTimeMillis() - launchTime >= flightDuration) {
                flying = false;
                H();
                G();
                e(player.body.N());
                launchTime = 0L;
                flightTicks = 0;
                a(false);
                launched = false;
                idleTicks = 0;
                launchRequested = false;
            }
            boolean hit = false;
            // A half-open box of 4 on b and d: differences of 3.9 and -4.0 pass, while 4.0 fails.
            // l() and aimed must also hold.
            if ((N().b - target.N().b >= -4.0F) && (N().b - target.N().b < 4.0F) && (N().d - target.N().d >= -4.0F) && (N().d - target.N().d < 4.0F) && l() && aimed) {
                target.hit = true;
                target.b(0);
                a(false);
                hit = true;
            }
            // A hit resets the flight fields without the H, G and e calls of the timeout path, and
            // it leaves idleTicks unchanged.
            if (hit) {
                flying = false;
                moveDir.a(0.0F);
                launchTime = 0L;
                flightTicks = 0;
                launched = false;
                launchRequested = false;
            }
        }

        // Runs on every call, launched or not, once for each of the six opponents.
        effects.updateFlash(t1, this, player);
        effects.updateFlash(t2, this, player);
        effects.updateFlash(t3, this, player);
        effects.updateFlash(t4, this, player);
        effects.updateFlash(t5, this, player);
        effects.updateFlash(t6, this, player);
        // Also runs on every call, with whichever target is current.
        bomb.triggerBomb(target, world, gameState);
        if ((player.raceReset) && (bomb.bombSprite != null)) {
            bomb.bombSprite.v();
            world.a(bomb.bombSprite);
        }
    }

    /**
     * Builds aimMarker.model and adds it to the world before ranking. After ranking,
     * sortedDistances is refilled in argument order, so after launch both arrays hold the unsorted
     * values.
     */
    public final void launch(RacingCar player, KartBase t1, KartBase t2, KartBase t3, KartBase t4, KartBase t5, KartBase t6, bj world) {
        // Must run before update, which uses the aimMarker.model assigned below.
        world.b(this);
        this.world = world;
        a(true);
        a(false);
        ModelSlot aimMarker = this.aimMarker;
        aimMarker.model = av.a(6.0F);
        aimMarker.model.w();
        aimMarker.model.c(100);
        aimMarker.model.m();
        aimMarker.model.b("aim_wrong");
        world.b(aimMarker.model);
        aimMarker.model.a(false);
        // Sets target and racePosition and sorts sortedDistances, which the lines below then
        // overwrite.
        rankTargets(player, t1, t2, t3, t4, t5, t6);

        sortedDistances[0] = player.progress;
        sortedDistances[1] = t1.progress;
        sortedDistances[2] = t2.progress;
        sortedDistances[3] = t3.progress;
        sortedDistances[4] = t4.progress;
        sortedDistances[5] = t5.progress;
        sortedDistances[6] = t6.progress;

        distances[0] = player.progress;
        distances[1] = t1.progress;
        distances[2] = t2.progress;
        distances[3] = t3.progress;
        distances[4] = t4.progress;
        distances[5] = t5.progress;
        distances[6] = t6.progress;
    }
}
