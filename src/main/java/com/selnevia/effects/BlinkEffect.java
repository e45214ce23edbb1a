package com.selnevia.effects;

import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.LeadMissile;
import com.threed.jpct.ay;

public final class BlinkEffect {
    public float savedTime;
    public float fadeStep;
    public float fadeLimit;
    public ay savedPosition;
    public int savedCount;
    public int savedLeft;
    public int savedRight;
    public ay restVector;
    private boolean savedLeftFlag;
    private boolean savedRightFlag;
    public int lastCount;

    public BlinkEffect() {
        fadeStep = 0.05F;
        fadeLimit = 36F;
        savedPosition = new ay(0.0F, 0.0F, 0.0F);
        restVector = new ay(0.0F, 0.0F, 0.0F);
        savedCount = 0;
        savedLeft = 0;
        savedRight = 0;
        lastCount = 0;
        savedLeftFlag = false;
        savedRightFlag = false;
    }

    /**
     * blinkTicks drives the cycle, up to blinkLength. It does nothing unless hit is set.
     */
    public void updateFlashCycle(RacingCar car) {
        if (!car.hit) return;
        // Both entry checks need blinkTicks == 0. Once blinking is set, the increment below makes
        // it nonzero, so the snapshot is taken only once per cycle.
        if (!car.shieldMesh.l() && car.blinkTicks == 0) {
            savedTime = car.body.A();
            savedPosition = car.body.N();
            car.inputLocked = true;
            car.frozen = true;
            car.blinking = true;
            car.reverse = true;
            car.speed = car.minSpeed;
            savedCount = car.body.s();
            savedLeft = car.leftWheel.s();
            savedRight = car.rightWheel.s();
            savedLeftFlag = car.jetLeft.l();
            savedRightFlag = car.jetRight.l();
            car.jetLeft.a(false);
            car.jetRight.a(false);
        }

        // While the shield shows and no blink is in progress, the hit costs a shield hit and is
        // cleared instead of starting a blink.
        if (car.shieldMesh.l() && car.blinkTicks == 0) {
            car.shieldHits--;
            car.hit = false;
            car.blinkTicks = 0;
            car.inputLocked = false;
            car.blinking = false;
        }

        if (car.blinking) {
            car.blinkTicks++;
            if (car.blinkTicks >= 0 && car.blinkTicks < car.blinkLength) {
                car.raceOver = true;
            }
            if (car.blinkTicks >= 0 && car.blinkTicks < car.blinkLength) {
                if (car.blinkTicks % 2 == 0) {
                    car.leftWheel.c(0);
                    car.rightWheel.c(0);
                    car.body.c(0);
                    car.shadowMesh.a(false);
                } else if (car.blinkTicks % 2 == 1) {
                    car.leftWheel.c(-1);
                    car.rightWheel.c(-1);
                    car.body.c(-1);
                    car.shadowMesh.a(true);
                }
            } else if (car.blinkTicks >= car.blinkLength) {
                // Restores the wheel, body and jet values saved at entry and clears the lock
                // flags. hit stays false, so the early return at the top blocks re-entry.
                car.blinkTicks = 0;
                car.frozen = false;
                car.inputLocked = false;
                car.blinking = false;
                car.reverse = false;
                car.hit = false;
                car.leftWheel.c(savedRight);
                car.rightWheel.c(savedLeft);
                car.body.c(savedCount);
                car.jetLeft.a(savedLeftFlag);
                car.jetRight.a(savedRightFlag);
                car.shadowMesh.a(true);
                car.speed = car.minSpeed;
            }
        }
    }

    /**
     * blinkTicks is the blink frame counter. It starts from 0 and is restored to 0 at the end.
     */
    public void updateFlash(KartBase kart, LeadMissile missile, RacingCar car) {
        // prevBlinkTicks copies blinkTicks as it is on entry, before this call changes it, so it
        // lags by one frame.
        kart.prevBlinkTicks = kart.blinkTicks;
        // After entry, blinkTicks becomes 1 on the same call, so the snapshot is not retaken until
        // the cycle resets it to 0.
        if (kart.hit && kart.blinkTicks == 0) {
            savedTime = kart.A();
            savedPosition = kart.N();
            kart.inputLocked = true;
            kart.speed = kart.minSpeed;
            // missile stays locked for the whole blink. It is released with idleTicks cleared.
            missile.locked = true;
            kart.blinking = true;
            kart.reverse = true;
            car.scoredHit = true;
            savedCount = kart.s();
            savedLeft = kart.leftWheel.s();
            savedRight = kart.rightWheel.s();
            savedLeftFlag = kart.jetLeft.l();
            savedRightFlag = kart.jetRight.l();
            kart.jetLeft.a(false);
            kart.jetRight.a(false);
        }

        if (kart.blinking) {
            kart.blinkTicks++;
            // Example: with blinkLength 10, counts 1 to 9 alternate between 0 and -1 (even passes
            // 0, odd passes -1), and count 10 restores the saved state.
            if (kart.blinkTicks >= 0 && kart.blinkTicks < kart.blinkLength) {
                // Toggle visibility every frame while blinking.
                if (kart.blinkTicks % 2 == 0) {
                    kart.leftWheel.c(0);
                    kart.rightWheel.c(0);
                    kart.shadowMesh.a(false);
                    kart.c(0);
                } else if (kart.blinkTicks % 2 == 1) {
                    kart.leftWheel.c(-1);
                    kart.rightWheel.c(-1);
                    kart.shadowMesh.a(true);
                    kart.c(-1);
                }
            } else if (kart.blinkTicks >= kart.blinkLength) {
                kart.blinkTicks = 0;
                kart.hit = false;
                kart.inputLocked = false;
                missile.locked = false;
                missile.idleTicks = 0;
                kart.blinking = false;
                kart.hit = false;
                kart.reverse = false;
                kart.leftWheel.c(savedRight);
                kart.rightWheel.c(savedLeft);
                kart.c(savedCount);
                kart.jetLeft.a(savedLeftFlag);
                kart.jetRight.a(savedRightFlag);
                kart.shadowMesh.a(true);
                kart.speed = kart.minSpeed;
            }
        }
    }
}
