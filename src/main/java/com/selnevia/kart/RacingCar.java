/*
 * Runs one race tick for a compared car and six rivals, and sets up the wheels, jets and starting
 * transform that hang off a body. updatePlayer first nudges and slows this car's body depending on
 * a check against collisionEllipsoid. It then eases or zeroes every car's speed, settles one bump
 * boost between the compared car and a nearby rival, and runs updateRivalSpeed so that rivals far
 * behind or far ahead change targetSpeed for a while. Only every moveInterval-th call goes on to
 * move the cars, score each rival and flag as ready the rival or rivals with the smallest
 * non-negative score. passCount, the score arrays and the position snapshots persist between
 * calls. updatePlayer reads this car's jets and the compared car's wheels, so loadJets and
 * loadBodyWheels must have run on them first.
 */
package com.selnevia.kart;

import com.selnevia.render.CameraRig;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.selnevia.tool.AssetLoader;
import com.selnevia.race.RaceTrackBuilder;
import com.selnevia.missile.LeadMissile;
import com.threed.jpct.ai;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

import java.util.Random;

/**
 * A kart that carries its own body mesh. Each updatePlayer call steers that body, eases the speed of
 * the compared car and six rivals, and picks one rival to flag as ready. The constructor leaves
 * body null, so it must be assigned before loadBody, loadBodyWheels, loadJets or updatePlayer runs.
 */
public final class RacingCar extends KartBase {

    /**
     * Read on this car, not on the compared car: while set, updatePlayer skips easing the compared
     * car's speed.
     */
    public boolean frozen;
    public boolean resetPending;
    public an body;
    public an frontModel;
    public an rearModel;
    public an wreckMesh;
    /**
     * Set in updatePlayer from the collisionEllipsoid check and copied to gameState.carContact on
     * each move step.
     */
    private boolean touching;
    /**
     * Snapshot of the compared car's body position. Each rival's 12-unit proximity check is
     * measured from it.
     */
    private ay prevPos;
    private boolean finished3;
    private int unusedCounter;
    /**
     * Wheel snapshots of the compared car, refreshed every call before checkRivalCollision
     * compares them with a rival.
     */
    private ay leftWheelPos;
    private ay rightWheelPos;
    public float speedFactor;
    public boolean braking3;
    /**
     * Swaps which side vector pairs with which nudge sign when the ramp or sign is near.
     */
    public boolean turningLeft;
    /**
     * nearRadius bounds the rightAxis tests and farRadius the side-vector tests. Both start at 25.
     */
    public float nearRadius;
    public float farRadius;
    /**
     * Belongs to this car but is shared by all six rivals in updateRivalSpeed. Starts are allowed
     * while it is at most 1, so at most two periods can begin before any period ends and resets it
     * to 0.
     */
    public int passCount;
    /**
     * Offsets from the compared car to each rival, written in place on each move step with c
     * forced to zero.
     */
    ay rivalOffset1;
    ay rivalOffset2;
    ay rivalOffset3;
    ay rivalOffset4;
    ay rivalOffset5;
    ay rivalOffset6;
    ay rightVec;
    ay upVec;
    float alignment1;
    float alignment2;
    float alignment3;
    float alignment4;
    float alignment5;
    float alignment6;
    float distance1;
    float distance2;
    float distance3;
    float distance4;
    float distance5;
    float distance6;
    public float throttle;
    /**
     * Seven slots: one for each of the six rivals, plus slot 6, which is pinned to zero so the
     * sorted list always holds a zero to search for.
     */
    public float[] sortedScores;
    public float[] scores;
    public int mode;
    public boolean scoredHit;
    public boolean mineHit;
    public boolean bumpBoosted;
    public boolean defended;
    public boolean boosting3;
    public int gear2;
    public int rangeLimit;
    public int lapIndex2;
    public int timeout;
    public an mine1;
    public an mine2;
    public an mine3;
    public an mine4;
    public an mine5;
    public an volley1;
    public an volley2;
    public an volley3;
    public boolean exploding;
    public int explosionTimer;
    public int explosionLength;
    public ay targetPoint;
    public ay startPoint;
    public ay lastPoint;
    public boolean raceOver;
    public int volleysLeft;
    public int chaserLaunchesLeft;
    public int racePosition;
    public int pickedCoins;
    public boolean lastLapShown;
    public boolean raceReset;
    public boolean missileWarning;

    /**
     * super(mesh) runs first. Each offset, snapshot and point field gets its own new instance, so
     * in-place writes never touch another car's values.
     */
    public RacingCar(String mesh) {
        super(mesh);
        frozen = false;
        resetPending = false;
        body = null;
        frontModel = null;
        rearModel = null;
        touching = false;
        prevPos = new ay(0.0F, 0.0F, 0.0F);
        finished3 = false;
        unusedCounter = 0;
        leftWheelPos = new ay(0.0F, 0.0F, 0.0F);
        rightWheelPos = new ay(0.0F, 0.0F, 0.0F);
        speedFactor = 1.0F;
        braking3 = false;
        turningLeft = false;
        nearRadius = 25.0F;
        farRadius = 25.0F;
        passCount = 0;
        rivalOffset1 = new ay(0.0F, 0.0F, 0.0F);
        rivalOffset2 = new ay(0.0F, 0.0F, 0.0F);
        rivalOffset3 = new ay(0.0F, 0.0F, 0.0F);
        rivalOffset4 = new ay(0.0F, 0.0F, 0.0F);
        rivalOffset5 = new ay(0.0F, 0.0F, 0.0F);
        rivalOffset6 = new ay(0.0F, 0.0F, 0.0F);
        alignment1 = 0.0F;
        alignment2 = 0.0F;
        alignment3 = 0.0F;
        alignment4 = 0.0F;
        alignment5 = 0.0F;
        alignment6 = 0.0F;
        distance1 = 0.0F;
        distance2 = 0.0F;
        distance3 = 0.0F;
        distance4 = 0.0F;
        distance5 = 0.0F;
        distance6 = 0.0F;
        throttle = 0.0F;
        // sortedScores is sorted in place each call, while scores keeps rival order so a sorted
        // value can be traced back to its rival.
        sortedScores = new float[7];
        scores = new float[7];
        mode = 0;
        scoredHit = false;
        mineHit = false;
        bumpBoosted = false;
        defended = false;
        boosting3 = false;
        gear2 = 0;
        rangeLimit = 300;
        lapIndex2 = 0;
        timeout = 100;
        mine1 = null;
        mine2 = null;
        mine3 = null;
        mine4 = null;
        mine5 = null;
        volley1 = null;
        volley2 = null;
        volley3 = null;
        exploding = false;
        explosionTimer = 0;
        explosionLength = 200;
        targetPoint = new ay(0.0F, 0.0F, 0.0F);
        startPoint = new ay(0.0F, 0.0F, 0.0F);
        lastPoint = new ay(0.0F, 0.0F, 0.0F);
        raceOver = false;
        volleysLeft = 5;
        chaserLaunchesLeft = 3;
        racePosition = 7;
        pickedCoins = 0;
        lastLapShown = false;
        raceReset = false;
    }

    /**
     * While bumpBoost is set, each call adds one to bumpBoostTicks until it reaches
     * bumpBoostLength. Speed rises 0.02 per call, capped at 1.4 times targetSpeed (targetSpeed 1.0
     * gives a cap of 1.4). When the count reaches bumpBoostLength, it resets and bumpBoost clears.
     * With bumpBoostLength 0 or less, bumpBoost clears on the first call and speed is left
     * unchanged.
     */
    private static void applyBoost(Kart kart) {
        if (kart.bumpBoost) {
            if (kart.bumpBoostTicks < kart.bumpBoostLength) {
                kart.bumpBoostTicks++;
                // Example: with targetSpeed 1.0 and speed 1.39, speed becomes 1.41, and the check
                // below pulls it back to 1.4.
                if (kart.speed < kart.targetSpeed * 1.4D)
                    kart.speed += 0.02F;
                if (kart.speed >= kart.targetSpeed * 1.4D)
                    kart.speed = kart.targetSpeed * 1.4F;
            }
            // Checked after the increment, so with bumpBoostLength 3 the third call both raises
            // the count to 3 and ends the boost.
            if (kart.bumpBoostTicks >= kart.bumpBoostLength) {
                kart.bumpBoostTicks = 0;
                kart.bumpBoost = false;
            }
        }
    }

    /**
     * The jets switch off only when targetSpeed exactly equals cruiseSpeed, which is the value
     * updateRivalSpeed restores when a catch-up or slow-down period ends.
     */
    public static void releaseBrakeLights(RacingCar rivalToCheck) {
        if (rivalToCheck.jetLeft.l() && rivalToCheck.targetSpeed == rivalToCheck.cruiseSpeed) {
            rivalToCheck.jetLeft.a(false);
        }
        if (rivalToCheck.jetRight.l() && rivalToCheck.targetSpeed == rivalToCheck.cruiseSpeed) {
            rivalToCheck.jetRight.a(false);
        }
    }

    /**
     * Runs once per rival on every updatePlayer call, even while cars are frozen. Rivals are
     * handled A to F, so an earlier rival can use up the shared passCount starts before a later
     * one is checked.
     */
    private void updateRivalSpeed(RacingCar carToCompare, Kart kart) {
        // Grounded turns both jets off first. The catch-up branch below tests grounded again
        // before it turns them back on.
        if (kart.grounded) {
            kart.jetLeft.a(false);
            kart.jetRight.a(false);
        }
        // A rival starts a catch-up period when the compared car's progress is more than 200
        // above its own. The slow-down check below needs catchingUp false, so a rival cannot
        // start both in the same call.
        if (passCount <= 1 && !kart.catchingUp && !kart.slowingDown && carToCompare.progress - 200D > kart.progress) {
            passCount++;
            kart.catchingUp = true;
        }
        // Example: with the compared car at 1500 and the rival at 2400, 1500 + 800 = 2300 < 2400,
        // so slow-down starts.
        if (passCount <= 1 && !kart.slowingDown && !kart.catchingUp && carToCompare.progress + 800D < kart.progress) {
            passCount++;
            kart.slowingDown = true;
        }
        // Catch-up lasts catchUpLength calls at 1.05 times the compared car's targetSpeed.
        // Slow-down lasts slowDownLength calls at 0.9 times that value. Both end by restoring
        // targetSpeed to cruiseSpeed.
        if (kart.catchingUp && !kart.slowingDown) {
            if (kart.catchUpTicks < kart.catchUpLength) {
                kart.catchUpTicks++;
                // Recomputed every tick from the compared car's current targetSpeed. A value of
                // 2.0 gives 2.1.
                kart.targetSpeed = carToCompare.targetSpeed * 1.05F;
                kart.jetLeft.c(0.15F);
                kart.jetRight.c(0.15F);

                if (!kart.grounded) {
                    kart.jetLeft.a(true);//rival
                    kart.jetRight.a(true);
                }
                if (kart.grounded) {
                    kart.jetLeft.a(false);//rival
                    kart.jetRight.a(false);
                }
            } else if (kart.catchUpTicks == kart.catchUpLength) {
                kart.catchUpTicks = 0;
                kart.targetSpeed = kart.cruiseSpeed;
                passCount = 0;
                kart.catchingUp = false;
                kart.jetLeft.a(false);
                kart.jetRight.a(false);
            }
        }
        if (!kart.catchingUp && kart.slowingDown) {
            if (kart.slowDownTicks < kart.slowDownLength) {
                kart.slowDownTicks++;
                // Example: a compared targetSpeed of 2.0 gives this rival 1.8 for slowDownLength
                // calls.
                kart.targetSpeed = carToCompare.targetSpeed * 0.9F;
            } else if (kart.slowDownTicks == kart.slowDownLength) {
                // Ends on the call after the last tick, the same way as catch-up. Jets are not
                // touched here.
                kart.slowDownTicks = 0;
                kart.targetSpeed = kart.cruiseSpeed;
                passCount = 0;
                kart.slowingDown = false;
            }
        }
    }

    /**
     * Speed moves toward targetSpeed: up by 0.05 per call, down by 0.01, and it snaps once it is
     * within 0.01. For example, with targetSpeed 2.0, speed goes 1.98, 2.03, 2.02, 2.01, 2.0.
     * Speed below minSpeed is raised to minSpeed. A kart with bumpBoost or grounded set is skipped.
     */
    private static void easeSpeedBack(Kart kart) {
        if (!kart.bumpBoost && !kart.grounded) {
            // The speed >= minSpeed guard sends any speed below minSpeed to the last branch, so it
            // is raised in one step instead of by 0.05.
            if (kart.speed < kart.targetSpeed && kart.speed >= kart.minSpeed)
                kart.speed += 0.05F;
            else if (kart.speed >= kart.targetSpeed) {
                if (kart.speed > kart.targetSpeed + 0.01D)
                    kart.speed -= 0.01D;
                else if (kart.speed <= kart.targetSpeed + 0.01D)
                    kart.speed = kart.targetSpeed;

            } else if (kart.speed < kart.minSpeed)
                kart.speed = kart.minSpeed;
        }
    }

    /**
     * The smaller of the two wheel readings decides the side. If the right wheel's reading is
     * lower and at most 7, the rival gets a bump boost, but only when neither car has one already.
     * On a tie or a lower left reading of at most 7, the compared car gets one and bumpBoosted is
     * set.
     */
    private void checkRivalCollision(RacingCar carToCompare, Kart kart) {
        // The two conditions are complementary, so each call considers exactly one side: the wheel
        // with the smaller reading.
        if (carToCompare.leftWheelPos.f(kart.N()) > carToCompare.rightWheelPos.f(kart.N())) {
            if (carToCompare.rightWheelPos.f(kart.N()) <= 7F) {
                if (!kart.bumpBoost && !carToCompare.bumpBoost)
                    kart.bumpBoost = true;
            }
        }
        if (carToCompare.leftWheelPos.f(kart.N()) <= carToCompare.rightWheelPos.f(kart.N())) {
            if (carToCompare.leftWheelPos.f(kart.N()) <= 7F) {
                if (!carToCompare.bumpBoost) {
                    carToCompare.bumpBoost = true;
                    bumpBoosted = true;
                }
            }
        }
    }

    /**
     * The order of steps matters. Contact handling and speed easing for every car run on every
     * call. Boosts and updateRivalSpeed follow. Moving, scoring, ready flags and camera aiming run
     * only on the moveInterval-th call, after which the method returns early until the next such
     * call.
     */
    public final void updatePlayer(Kart rivalA, Kart rivalB, Kart rivalC, Kart rivalD, Kart rivalE, Kart rivalF, CameraRig cameraRig, RacingCar carToCompare, LeadMissile missile, GameState gameState, RaceTrackBuilder raceTrackBuilder, LevelState levelState) {
        // Copied on every call, even when the rest of the tick returns early.
        gameState.rewardCoins = pickedCoins;

        rightVec = body.E();
        rightVec.a(-1F);
        // rightAxis and rightVec name the same object, so the later alignment products use the
        // vector set here.
        rightAxis = rightVec;
        upVec = body.D();
        upVec.a(1F);

        // Whether this result equals rightAxis decides the branch: equal leaves touching false;
        // anything else sets touching and applies the nudge and slowdown.
        forwardAxis = body.a(rightAxis, collisionEllipsoid);

        if (forwardAxis.equals(rightAxis)) {
            forwardAxis = forwardAxis.a();
            touching = false;
            body.a(true);
        } else if (!forwardAxis.equals(rightAxis)) {
            forwardAxis = forwardAxis.a();
            // Example of the slowdown below: with minSpeed 1.0, a speed of 1.5 goes to 1.3, then
            // 1.1, and stays at 1.1 because 1.1 is neither above 1.2 nor at or below 1.0.
            touching = true;

            ay normalizedLeft = body.C();
            normalizedLeft.a(1F);

            ay normalizedRight = body.C();
            normalizedRight.a(-1F);

            // turningLeft swaps which side vector goes with which nudge sign. The ramp is tested
            // before the sign, so the sign is checked only when the ramp is outside both radii.
            if (turningLeft) {
                // Both tests use the compared car's body position. Either radius test alone is
                // enough to pick the nudge.
                if (raceTrackBuilder.rampObject.b(carToCompare.body.N(), normalizedRight) <= farRadius || raceTrackBuilder.rampObject.b(carToCompare.body.N(), rightAxis) <= nearRadius)
                    body.b(-0.04F);
                else if (raceTrackBuilder.signObject.b(carToCompare.body.N(), normalizedLeft) <= farRadius || raceTrackBuilder.signObject.b(carToCompare.body.N(), rightAxis) <= nearRadius)
                    body.b(0.04F);
            } else if (!turningLeft) {
                if (raceTrackBuilder.rampObject.b(carToCompare.body.N(), normalizedLeft) <= farRadius || raceTrackBuilder.rampObject.b(carToCompare.body.N(), rightAxis) <= nearRadius)
                    body.b(0.04F);
                else if (raceTrackBuilder.signObject.b(carToCompare.body.N(), normalizedRight) <= farRadius || raceTrackBuilder.signObject.b(carToCompare.body.N(), rightAxis) <= nearRadius)
                    body.b(-0.04F);
            }

            // Speed drops 0.2 per call while above minSpeed + 0.2 and is raised to minSpeed when at
            // or below it. Values between those two limits are left as they are.
            if (speed > minSpeed + 0.2F)
                speed -= 0.2D;
            else if (speed <= minSpeed)
                speed = minSpeed;
        }

        // Taken after this call's nudge but before any movement, so the proximity and wheel checks
        // below use this tick's start positions.
        prevPos = carToCompare.body.N();
        leftWheelPos = carToCompare.leftWheel.N();
        rightWheelPos = carToCompare.rightWheel.N();

        // While carsFrozen is set, all easing and the compared car's bump boost are skipped, and
        // the next block zeroes every speed.
        if (!gameState.carsFrozen) {
            if (!carToCompare.grounded && !carToCompare.bumpBoost && !frozen) {
                // Speed rises only while it is more than 0.01 below targetSpeed, so it can settle
                // just short of it. With targetSpeed 2.0, 1.985 becomes 1.995 and then stays.
                if (carToCompare.speed < carToCompare.targetSpeed - 0.01F && carToCompare.speed >= carToCompare.minSpeed)
                    carToCompare.speed += 0.01F;
                else if (carToCompare.speed >= carToCompare.targetSpeed) {//should lower
                    if (carToCompare.speed > targetSpeed)
                        carToCompare.speed -= 0.01D;
                } else if (carToCompare.speed < carToCompare.minSpeed)
                    carToCompare.speed = minSpeed;
            }
            // Same step pattern as applyBoost, but the jets are switched on for each boost tick
            // and switched off when it ends.
            if (carToCompare.bumpBoost) {
                if (carToCompare.bumpBoostTicks < carToCompare.bumpBoostLength) {
                    carToCompare.bumpBoostTicks++;
                    carToCompare.jetLeft.a(true);//player
                    carToCompare.jetRight.a(true);
                    carToCompare.jetLeft.c(0.15F);
                    carToCompare.jetRight.c(0.15F);
                    if (carToCompare.speed < carToCompare.targetSpeed * 1.4D)
                        carToCompare.speed += 0.02F;
                    else if (carToCompare.speed >= carToCompare.targetSpeed * 1.4D)
                        carToCompare.speed = carToCompare.targetSpeed * 1.4F;
                }
                if (carToCompare.bumpBoostTicks >= carToCompare.bumpBoostLength) {
                    carToCompare.bumpBoost = false;
                    carToCompare.bumpBoostTicks = 0;
                    carToCompare.jetLeft.a(false);//player
                    carToCompare.jetRight.a(false);
                }
            }

            // Rivals use the 0.05 and 0.01 steps of easeSpeedBack instead of the 0.01 steps used
            // for the compared car above.
            easeSpeedBack(rivalA);
            easeSpeedBack(rivalB);
            easeSpeedBack(rivalC);
            easeSpeedBack(rivalD);
            easeSpeedBack(rivalE);
            easeSpeedBack(rivalF);
        }

        // This block runs after the easing above, so while carsFrozen is set every car ends the
        // call with zero speed.
        if (gameState.carsFrozen) {
            carToCompare.speed = 0.0F;//player
            rivalA.speed = 0.0F;//rival
            rivalB.speed = 0.0F;
            rivalC.speed = 0.0F;
            rivalD.speed = 0.0F;
            rivalE.speed = 0.0F;
            rivalF.speed = 0.0F;
        }

        // Only the first rival, in order A to F, whose prevPos.f value is at most 12 is passed to
        // checkRivalCollision. The others are not checked on this call.
        if (prevPos.f(rivalA.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalA);
        else if (prevPos.f(rivalB.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalB);
        else if (prevPos.f(rivalC.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalC);
        else if (prevPos.f(rivalD.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalD);
        else if (prevPos.f(rivalE.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalE);
        else if (prevPos.f(rivalF.N()) <= 12F)
            checkRivalCollision(carToCompare, rivalF);

        // Only the first rival with bumpBoost, in order A to F, is advanced per call, so several
        // such rivals take turns across calls.
        if (rivalA.bumpBoost)
            applyBoost(rivalA);
        else if (rivalB.bumpBoost)
            applyBoost(rivalB);
        else if (rivalC.bumpBoost)
            applyBoost(rivalC);
        else if (rivalD.bumpBoost)
            applyBoost(rivalD);
        else if (rivalE.bumpBoost)
            applyBoost(rivalE);
        else if (rivalF.bumpBoost)
            applyBoost(rivalF);

        // Runs before the moveInterval gate, so catch-up and slow-down periods count calls, not
        // move steps.
        updateRivalSpeed(carToCompare, rivalA);
        updateRivalSpeed(carToCompare, rivalB);
        updateRivalSpeed(carToCompare, rivalC);
        updateRivalSpeed(carToCompare, rivalD);
        updateRivalSpeed(carToCompare, rivalE);
        updateRivalSpeed(carToCompare, rivalF);

        // The steps after this run only on every moveInterval-th call. For example, with
        // moveInterval 3 they run on calls 3, 6, 9 and so on. moveInterval must be positive,
        // because moveCallCount counts up from 1 and would never match 0 or less.
        forwardAxis.c = 0.0F;
        moveCallCount++;
        if (!(moveCallCount == moveInterval))
            return;
        else
            moveCallCount = 0;

        // Only movement and the jetOn and carContact flags depend on raceRunning. The offsets,
        // scores and ready flags below are still computed on every move step.
        if (gameState.raceRunning) {
            if (jetLeft.l()) //player
                gameState.jetOn = true;
            if (!jetLeft.l())
                gameState.jetOn = false;//player
            if (touching)
                gameState.carContact = true;
            if (!touching)
                gameState.carContact = false;
            // Reassigned on every move step from the first entry, so speedBoosts must not be
            // empty.
            raceTrackBuilder.boostTarget = raceTrackBuilder.speedBoosts[0];
            // forwardAxis.a(speed) runs once, before the one or two b calls, so both moves in
            // lowPhoneMode use the same forwardAxis. The compared car moves only while this car's
            // hit flag is clear.
            if (!hit) {
                forwardAxis.a(speed);
                // While levelState.lowPhoneMode is set, each car is moved twice per call, which doubles its
                // step.
                if (levelState.lowPhoneMode) {
                    carToCompare.body.b(forwardAxis);//player
                    carToCompare.body.b(forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    carToCompare.body.b(forwardAxis);
            }
            if (!rivalA.hit) {
                // Each rival refreshes its own forwardAxis through updateSteering before moving. A
                // rival with hit set neither steers nor moves.
                rivalA.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalA.b(rivalA.forwardAxis);
                    rivalA.b(rivalA.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalA.b(rivalA.forwardAxis);
            }
            if (!rivalB.hit) {
                rivalB.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalB.b(rivalB.forwardAxis);
                    rivalB.b(rivalB.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalB.b(rivalB.forwardAxis);
            }
            if (!rivalC.hit) {
                rivalC.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalC.b(rivalC.forwardAxis);
                    rivalC.b(rivalC.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalC.b(rivalC.forwardAxis);
            }
            if (!rivalD.hit) {
                rivalD.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalD.b(rivalD.forwardAxis);
                    rivalD.b(rivalD.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalD.b(rivalD.forwardAxis);
            }
            if (!rivalE.hit) {
                rivalE.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalE.b(rivalE.forwardAxis);
                    rivalE.b(rivalE.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalE.b(rivalE.forwardAxis);
            }
            if (!rivalF.hit) {
                rivalF.updateSteering();
                if (levelState.lowPhoneMode) {
                    rivalF.b(rivalF.forwardAxis);
                    rivalF.b(rivalF.forwardAxis);
                } else if (!levelState.lowPhoneMode)
                    rivalF.b(rivalF.forwardAxis);
            }
        }

        // Only the b and d parts are differences between positions. c is zeroed so it adds nothing
        // to the products taken from these offsets.
        rivalOffset1.b = rivalA.N().b - carToCompare.body.N().b;
        rivalOffset1.d = rivalA.N().d - carToCompare.body.N().d;
        rivalOffset1.c = 0.0F;

        rivalOffset2.b = rivalB.N().b - carToCompare.body.N().b;
        rivalOffset2.d = rivalB.N().d - carToCompare.body.N().d;
        rivalOffset2.c = 0.0F;

        rivalOffset3.b = rivalC.N().b - carToCompare.body.N().b;
        rivalOffset3.d = rivalC.N().d - carToCompare.body.N().d;
        rivalOffset3.c = 0.0F;

        rivalOffset4.b = rivalD.N().b - carToCompare.body.N().b;
        rivalOffset4.d = rivalD.N().d - carToCompare.body.N().d;
        rivalOffset4.c = 0.0F;

        rivalOffset5.b = rivalE.N().b - carToCompare.body.N().b;
        rivalOffset5.d = rivalE.N().d - carToCompare.body.N().d;
        rivalOffset5.c = 0.0F;

        rivalOffset6.b = rivalF.N().b - carToCompare.body.N().b;
        rivalOffset6.d = rivalF.N().d - carToCompare.body.N().d;
        rivalOffset6.c = 0.0F;

        // Each alignment uses the offset from the compared car together with rightVec from this
        // call's start, so its sign depends on which side of that vector the rival lies.
        alignment1 = rivalOffset1.d(rightVec);
        alignment2 = rivalOffset2.d(rightVec);
        alignment3 = rivalOffset3.d(rightVec);
        alignment4 = rivalOffset4.d(rightVec);
        alignment5 = rivalOffset5.d(rightVec);
        alignment6 = rivalOffset6.d(rightVec);

        // Measured from this car's body, while the offsets above are measured from the compared
        // car's body.
        distance1 = body.N().f(rivalA.N());
        distance2 = body.N().f(rivalB.N());
        distance3 = body.N().f(rivalC.N());
        distance4 = body.N().f(rivalD.N());
        distance5 = body.N().f(rivalE.N());
        distance6 = body.N().f(rivalF.N());

        // The order must match the score indexes 0 to 5, because the ready loop maps a matching
        // score back through this array.
        KartBase[] competitors = {rivalA, rivalB, rivalC, rivalD, rivalE, rivalF};

        // Each score is alignment times distance. Slot 6 is the fixed zero.
        sortedScores[0] = alignment1 * distance1;
        sortedScores[1] = alignment2 * distance2;
        sortedScores[2] = alignment3 * distance3;
        sortedScores[3] = alignment4 * distance4;
        sortedScores[4] = alignment5 * distance5;
        sortedScores[5] = alignment6 * distance6;
        sortedScores[6] = 0.0F;

        // Written with the same values, but never sorted, so index i stays tied to competitors[i].
        scores[0] = alignment1 * distance1;
        scores[1] = alignment2 * distance2;
        scores[2] = alignment3 * distance3;
        scores[3] = alignment4 * distance4;
        scores[4] = alignment5 * distance5;
        scores[5] = alignment6 * distance6;
        scores[6] = 0.0F;
        // raceScores is the same array as sortedScores, so this bubble sort reorders sortedScores
        // itself. Each outer pass moves the largest remaining value to index i, which makes 21
        // comparisons for 7 entries.
        float[] raceScores = sortedScores;//sort scores from low to high
        int k = raceScores.length;
        for (int i = k - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (raceScores[j + 1] < raceScores[j]) {
                    float temp = raceScores[j];
                    raceScores[j] = raceScores[j + 1];
                    raceScores[j + 1] = temp;
                }
            }
        }

        // mark the rival whose score follows the first zero entry in the sorted list
        if (!missile.launched) {
            // Example: scores -50, 30, 10, -5, 80, 40 plus the zero sort to -50, -5, 0, 10, 30,
            // 40, 80. The first zero is at index 2, so the rival scoring 10, C, is flagged. Rivals
            // whose scores tie are all flagged, and a rival scoring exactly 0 is flagged because
            // the next entry is also 0. If all six are negative, the zero lands in slot 6 and
            // every flag clears.
            if (sortedScores[0] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[1])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[1])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[1] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[2])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[2])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[2] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[3])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[3])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[3] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[4])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[4])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[4] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[5])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[5])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[5] == 0.0F) {
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++) {
                    if (scores[rivalIndex] == sortedScores[6])
                        competitors[rivalIndex].ready = true;
                    if (scores[rivalIndex] != sortedScores[6])
                        competitors[rivalIndex].ready = false;
                }
            } else if (sortedScores[6] == 0.0F)
                for (int rivalIndex = 0; rivalIndex < 6; rivalIndex++)
                    competitors[rivalIndex].ready = false;

        }

        // Runs last, after the compared car's body has moved on this step.
        cameraRig.aimSpin(carToCompare.body);

    }

    /**
     * Writes relativeAngle, pitchDeg, headingDeg and steerAngle, and changes nothing else.
     */
    public final void setHeadingTo(ay destinationVec) {
        ay backDir = E();
        backDir.a(-1F);
        // The difference of two Math.atan2 results, each within -π to π, so relativeAngle can be
        // anywhere from -2π to 2π and is not wrapped.
        relativeAngle = (float) (Math.atan2(destinationVec.a().d, destinationVec.a().b) - Math.atan2(backDir.a().d, backDir.a().b));
        pitchDeg = (float) Math.atan2(backDir.b, backDir.d) * 180F / 3.14F;
        headingDeg = (float) Math.atan2(destinationVec.b, destinationVec.d) * 180F / 3.14F;
        // Handles the ±180 seam so steerAngle stays small. pitchDeg -170 with headingDeg 170 gives
        // (-170 + 360) - 170 = 20 instead of -340, and pitchDeg 170 with headingDeg -170 gives
        // -((360 - 170) - 170) = -20.
        if (pitchDeg < -90F && headingDeg > 90F)
            steerAngle = (pitchDeg + 360F) - headingDeg;
        else if (pitchDeg > 90F && headingDeg < -90F)
            steerAngle = -((360F - pitchDeg) + headingDeg);
        else
            steerAngle = pitchDeg - headingDeg;
    }

    /**
     * body is used on the first line, so it must be set. Each wheel follows the same sequence:
     * load from a zip asset, texture, world.b, then a(body). updatePlayer reads leftWheel and
     * rightWheel on the compared car.
     */
    public final void loadBodyWheels(bj world, String leftWheelFile, String rightWheelFile, String texture) {
        body.b(3);
        leftWheel = ai.b(AssetLoader.openZipAsset(leftWheelFile));
        rightWheel = ai.b(AssetLoader.openZipAsset(rightWheelFile));
        leftWheel.b(texture);
        rightWheel.b(texture);
        world.b(leftWheel);
        world.b(rightWheel);
        leftWheel.a(body);
        rightWheel.a(body);
    }

    /**
     * Both body and this car are passed to world.b, body first.
     */
    public final void loadBody(String bodyFile, bj world) {
        body.b(bodyFile);
        world.b(body);
        world.b(this);
    }

    @Override
    public final void loadJets(String leftJetFile, String rightJetFile, bj world) {
        // Jets load through the same zip loader as the wheels. body must already be set for the
        // a(body) calls below.
        jetLeft = ai.b(AssetLoader.openZipAsset(leftJetFile));
        jetRight = ai.b(AssetLoader.openZipAsset(rightJetFile));
        jetRight.m();
        jetLeft.m();
        world.b(jetLeft);
        world.b(jetRight);
        jetLeft.a(body);
        jetRight.a(body);
        jetLeft.b("jet01");
        jetRight.b("jet01");
        jetRight.d(2.0F);
        jetLeft.d(2.0F);
        jetLeft.c(10);
        jetRight.c(10);
        // Both jets start switched off. updatePlayer turns them on only during a bump boost or a
        // catch-up period.
        jetLeft.a(false);//turn off jet
        jetRight.a(false);
    }

    /**
     * A waypoint counts as reached inside a 400-wide box (±200) on b and d. Reaching
     * waypoints.length wraps the index to 0 and adds a lap. this.waypoints (see setWaypoints) needs at
     * least waypoints.length entries.
     */
    public final void advanceWaypoint(an[] waypoints) {
        random = new Random(System.currentTimeMillis());
        // Only one waypoint can be passed per call. Example: a waypoint b of 1000 and a body b of
        // 1150 give a difference of -150, which is inside ±200, so if d is also inside, the index
        // advances.
        if (this.waypoints[waypointIndex].b - body.N().b <= 200F && this.waypoints[waypointIndex].b - body.N().b >= -200F && this.waypoints[waypointIndex].d - body.N().d <= 200F && this.waypoints[waypointIndex].d - body.N().d >= -200F)
            waypointIndex++;
        // Example: with 8 waypoints, reaching index 8 resets it to 0 and adds one to lapIndex.
        if (waypointIndex >= waypoints.length) {
            waypointIndex = 0;
            lapIndex++;
        }
    }

    /**
     * Applies the same sequence of calls to this car and to body, so both start from matching
     * values. The start coordinates and scale are also kept in fields.
     */
    public final void setTransform(float fx, float fy, float fz, float size) {
        posX = 0.0F;
        posY = 0.0F;
        posZ = 0.0F;
        startX = fx;
        startY = fy;
        startZ = fz;
        scale = size;

        a(posX);
        b(posY);
        c(posZ);
        d(scale);

        // New objects on each call, built from the start coordinates just stored and from zero.
        ay translationVec = new ay(startX, startY, startZ);
        ay zeroVec = new ay(0.0F, 0.0F, 0.0F);

        body.a(posX);//player kart
        body.b(posY);
        body.c(posZ);
        body.d(scale);
        e(zeroVec);
        b(translationVec);
        body.e(zeroVec);
        body.b(translationVec);
    }

}
