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
    public void updateFlashCycle(RacingCar s) {
        if (!s.hit) return;
        // Both entry checks need blinkTicks == 0. Once blinking is set, the increment below makes
        // it nonzero, so the snapshot is taken only once per cycle.
        if (!s.shieldMesh.l() && s.blinkTicks == 0) {
            savedTime = s.body.A();
            savedPosition = s.body.N();
            s.inputLocked = true;
            s.frozen = true;
            s.blinking = true;
            s.reverse = true;
            s.speed = s.minSpeed;
            savedCount = s.body.s();
            savedLeft = s.leftWheel.s();
            savedRight = s.rightWheel.s();
            savedLeftFlag = s.jetLeft.l();
            savedRightFlag = s.jetRight.l();
            s.jetLeft.a(false);
            s.jetRight.a(false);
        }

        // While the shield shows and no blink is in progress, the hit costs a shield hit and is
        // cleared instead of starting a blink.
        if (s.shieldMesh.l() && s.blinkTicks == 0) {
            s.shieldHits--;
            s.hit = false;
            s.blinkTicks = 0;
            s.inputLocked = false;
            s.blinking = false;
        }

        if (s.blinking) {
            s.blinkTicks++;
            if (s.blinkTicks >= 0 && s.blinkTicks < s.blinkLength) {
                s.raceOver = true;
            }
            if (s.blinkTicks >= 0 && s.blinkTicks < s.blinkLength) {
                if (s.blinkTicks % 2 == 0) {
                    s.leftWheel.c(0);
                    s.rightWheel.c(0);
                    s.body.c(0);
                    s.trailMesh.a(false);
                } else if (s.blinkTicks % 2 == 1) {
                    s.leftWheel.c(-1);
                    s.rightWheel.c(-1);
                    s.body.c(-1);
                    s.trailMesh.a(true);
                }
            } else if (s.blinkTicks >= s.blinkLength) {
                // Restores the wheel, body and jet values saved at entry and clears the lock
                // flags. hit stays false, so the early return at the top blocks re-entry.
                s.blinkTicks = 0;
                s.frozen = false;
                s.inputLocked = false;
                s.blinking = false;
                s.reverse = false;
                s.hit = false;
                s.leftWheel.c(savedRight);
                s.rightWheel.c(savedLeft);
                s.body.c(savedCount);
                s.jetLeft.a(savedLeftFlag);
                s.jetRight.a(savedRightFlag);
                s.trailMesh.a(true);
                s.speed = s.minSpeed;
            }
        }
    }

    /**
     * blinkTicks is the blink frame counter. It starts from 0 and is restored to 0 at the end.
     */
    public void updateFlash(KartBase s, LeadMissile enemy, RacingCar car) {
        // prevBlinkTicks copies blinkTicks as it is on entry, before this call changes it, so it
        // lags by one frame.
        s.prevBlinkTicks = s.blinkTicks;
        // After entry, blinkTicks becomes 1 on the same call, so the snapshot is not retaken until
        // the cycle resets it to 0.
        if (s.hit && s.blinkTicks == 0) {
            savedTime = s.A();
            savedPosition = s.N();
            s.inputLocked = true;
            s.speed = s.minSpeed;
            // enemy stays locked for the whole blink. It is released with idleTicks cleared.
            enemy.locked = true;
            s.blinking = true;
            s.reverse = true;
            car.scoredHit = true;
            savedCount = s.s();
            savedLeft = s.leftWheel.s();
            savedRight = s.rightWheel.s();
            savedLeftFlag = s.jetLeft.l();
            savedRightFlag = s.jetRight.l();
            s.jetLeft.a(false);
            s.jetRight.a(false);
        }

        if (s.blinking) {
            s.blinkTicks++;
            // Example: with blinkLength 10, counts 1 to 9 alternate between 0 and -1 (even passes
            // 0, odd passes -1), and count 10 restores the saved state.
            if (s.blinkTicks >= 0 && s.blinkTicks < s.blinkLength) {
                // Toggle visibility every frame while blinking.
                if (s.blinkTicks % 2 == 0) {
                    s.leftWheel.c(0);
                    s.rightWheel.c(0);
                    s.trailMesh.a(false);
                    s.c(0);
                } else if (s.blinkTicks % 2 == 1) {
                    s.leftWheel.c(-1);
                    s.rightWheel.c(-1);
                    s.trailMesh.a(true);
                    s.c(-1);
                }
            } else if (s.blinkTicks >= s.blinkLength) {
                s.blinkTicks = 0;
                s.hit = false;
                s.inputLocked = false;
                enemy.locked = false;
                enemy.idleTicks = 0;
                s.blinking = false;
                s.hit = false;
                s.reverse = false;
                s.leftWheel.c(savedRight);
                s.rightWheel.c(savedLeft);
                s.c(savedCount);
                s.jetLeft.a(savedLeftFlag);
                s.jetRight.a(savedRightFlag);
                s.trailMesh.a(true);
                s.speed = s.minSpeed;
            }
        }
    }
}
