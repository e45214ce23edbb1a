/*
 * Runs a bomb animation attached to a car or kart, one trigger call per frame. Each of the four
 * trigger methods first calls resetIfDone, then starts the animation when armed is set and its
 * gating flag holds: hit for triggerBomb, stunned for triggerBombOnHit. All four share frame,
 * active and bombSprite, so whichever one is called advances the same animation. Frame 1 builds
 * the sprite and sets state.bombVisible, frames 6 to 31 pass a new name to b every five frames,
 * and frame 36 ends the run and clears bombVisible.
 */
package com.selnevia.effects;

import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.threed.jpct.an;
import com.threed.jpct.av;
import com.threed.jpct.bj;

/**
 * Counts the frames of a 35-frame sprite animation in the inherited frame field.
 */
public final class BombEffect extends SpriteBase {
    /**
     * Set when a trigger starts the animation; cleared at frame 36 or by a pending cancel.
     */
    public boolean active;
    /**
     * Starts false, and nothing in this class sets it true, so no trigger starts until a caller
     * arms it.
     */
    public boolean armed = false;
    private int delay;
    private int interval;
    public an bombSprite;
    /**
     * Read and cleared by resetIfDone on the next trigger call, not at the moment it is set.
     */
    public boolean cancel;

    public BombEffect() {
        active = false;
        delay = 0;
        interval = 2;
        bombSprite = null;
        cancel = false;
    }

    /**
     * Runs before each trigger. A pending cancel ends the effect, and an inactive sprite is
     * cleared once state.raceRunning is set.
     */
    private void resetIfDone(GameState state) {
        if (cancel) {
            frame = 0;
            bombSprite.v();
            active = false;
            cancel = false;
        }
        if (active) return;
        if (bombSprite == null) return;
        if (state.raceRunning && bombSprite.l()) {
            frame = 0;
            bombSprite.v();
        }
    }

    /**
     * armed is one-shot: it starts the animation on the next call where hit holds, and is
     * then cleared.
     */
    public void triggerBomb(RacingCar car, bj world, GameState state) {
        // Runs before the start check, so a pending cancel clears active first; the old run cannot
        // advance on this call unless it is armed again.
        resetIfDone(state);
        if (car.hit) {
            if (armed) {
                active = true;
                armed = false;
                // Zeroing frame lets the increment below make it 1, so the setup runs on this same
                // call. An armed trigger during a run restarts the count and repeats the frame-1
                // setup.
                frame = 0;
            }
        }
        if (active) {
            frame++;
            if (frame == 1) {
                // A fresh sprite is made on every start. car.body.N() is read only here, and later
                // frames do not call e again, so the position is taken once at the start.
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(car.body.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                // Only frames 6, 11, 16, 21, 26 and 31 change the name (bomb01 to bomb06). Frames
                // in between do nothing, so each name holds for five calls.
                if (frame == 6)
                    bombSprite.b("bomb01");
                else if (frame == 11)
                    bombSprite.b("bomb02");
                else if (frame == 16)
                    bombSprite.b("bomb03");
                else if (frame == 21)
                    bombSprite.b("bomb04");
                else if (frame == 26)
                    bombSprite.b("bomb05");
                else if (frame == 31)
                    bombSprite.b("bomb06");
                else if (frame == 36) {
                    // Resetting frame and active here means the next armed trigger starts again at
                    // frame 1.
                    bombSprite.v();
                    frame = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * Same sequence, but the position is taken from kart.N() directly rather than from a body.
     */
    public void triggerBomb(KartBase kart, bj world, GameState state) {
        resetIfDone(state);
        // Same gating as the RacingCar overload. A kart that is not hit leaves armed set, waiting
        // for a later call.
        if (kart.hit) {
            if (armed) {
                active = true;
                armed = false;
                frame = 0;
            }
        }
        if (active) {
            frame++;
            // kart.N() is read once here, so the sprite keeps the kart's position at the start.
            if (frame == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(kart.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (frame == 6)
                    bombSprite.b("bomb01");
                else if (frame == 11)
                    bombSprite.b("bomb02");
                else if (frame == 16)
                    bombSprite.b("bomb03");
                else if (frame == 21)
                    bombSprite.b("bomb04");
                else if (frame == 26)
                    bombSprite.b("bomb05");
                else if (frame == 31)
                    bombSprite.b("bomb06");
                else if (frame == 36) {
                    bombSprite.v();
                    frame = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * Gated on stunned instead of hit, so a stun starts the bomb.
     */
    public void triggerBombOnHit(RacingCar car, bj world, GameState state) {
        resetIfDone(state);
        // A hit without a stun starts nothing here, and armed stays set for a later stunned call.
        if (car.stunned) {
            if (armed) {
                active = true;
                armed = false;
                frame = 0;
            }
        }
        if (active) {
            frame++;
            if (frame == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(car.body.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (frame == 6)
                    bombSprite.b("bomb01");
                else if (frame == 11)
                    bombSprite.b("bomb02");
                else if (frame == 16)
                    bombSprite.b("bomb03");
                else if (frame == 21)
                    bombSprite.b("bomb04");
                else if (frame == 26)
                    bombSprite.b("bomb05");
                else if (frame == 31)
                    bombSprite.b("bomb06");
                else if (frame == 36) {
                    bombSprite.v();
                    frame = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * KartBase variant of the hit trigger, positioned at kart.N().
     */
    public void triggerBombOnHit(KartBase kart, bj world, GameState state) {
        resetIfDone(state);
        // Same stun gating as the RacingCar overload, which shares this object's frame and sprite.
        if (kart.stunned) {
            if (armed) {
                active = true;
                armed = false;
                frame = 0;
            }
        }
        if (active) {
            frame++;
            if (frame == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(kart.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (frame == 6)
                    bombSprite.b("bomb01");
                else if (frame == 11)
                    bombSprite.b("bomb02");
                else if (frame == 16)
                    bombSprite.b("bomb03");
                else if (frame == 21)
                    bombSprite.b("bomb04");
                else if (frame == 26)
                    bombSprite.b("bomb05");
                else if (frame == 31)
                    bombSprite.b("bomb06");
                else if (frame == 36) {
                    bombSprite.v();
                    frame = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }
}
