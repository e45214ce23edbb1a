package com.selnevia.effects;

import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.threed.jpct.an;
import com.threed.jpct.av;
import com.threed.jpct.bj;

/**
 * Uses the inherited lives field as a frame counter for a 35-frame sprite animation.
 */
public final class BombEffect extends SpriteBase {
    public boolean active;
    public boolean armed = false;
    private int delay;
    private int interval;
    public an bombSprite;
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
     * cleared once state.orderPending is set.
     */
    private void resetIfDone(GameState state) {
        if (cancel) {
            lives = 0;
            bombSprite.v();
            active = false;
            cancel = false;
        }
        if (active) return;
        if (bombSprite == null) return;
        if (state.orderPending && bombSprite.l()) {
            lives = 0;
            bombSprite.v();
        }
    }

    /**
     * armed is one-shot: it starts the animation on the next call where isRacing holds, and is
     * then cleared.
     */
    public void triggerBomb(RacingCar s, bj world, GameState state) {
        resetIfDone(state);
        if (s.isRacing) {
            if (armed) {
                active = true;
                armed = false;
                lives = 0;
            }
        }
        if (active) {
            lives++;
            // Frame 1 creates the sprite at the car body position and adds it to world.
            if (lives == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(s.body.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                // The texture advances every 5 frames (6, 11 ... 31). At 36 the sprite is removed
                // and the effect resets, so a full run spans 35 calls.
                if (lives == 6)
                    bombSprite.b("bomb01");
                else if (lives == 11)
                    bombSprite.b("bomb02");
                else if (lives == 16)
                    bombSprite.b("bomb03");
                else if (lives == 21)
                    bombSprite.b("bomb04");
                else if (lives == 26)
                    bombSprite.b("bomb05");
                else if (lives == 31)
                    bombSprite.b("bomb06");
                else if (lives == 36) {
                    bombSprite.v();
                    lives = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * Same sequence, but the position is taken from s.N() directly rather than from a body.
     */
    public void triggerBomb(KartBase s, bj world, GameState state) {
        resetIfDone(state);
        if (s.isRacing) {
            if (armed) {
                active = true;
                armed = false;
                lives = 0;
            }
        }
        if (active) {
            lives++;
            if (lives == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(s.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (lives == 6)
                    bombSprite.b("bomb01");
                else if (lives == 11)
                    bombSprite.b("bomb02");
                else if (lives == 16)
                    bombSprite.b("bomb03");
                else if (lives == 21)
                    bombSprite.b("bomb04");
                else if (lives == 26)
                    bombSprite.b("bomb05");
                else if (lives == 31)
                    bombSprite.b("bomb06");
                else if (lives == 36) {
                    bombSprite.v();
                    lives = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * Gated on stunned instead of isRacing, so being hit starts the bomb.
     */
    public void triggerBombOnHit(RacingCar s, bj world, GameState state) {
        resetIfDone(state);
        if (s.stunned) {
            if (armed) {
                active = true;
                armed = false;
                lives = 0;
            }
        }
        if (active) {
            lives++;
            if (lives == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(s.body.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (lives == 6)
                    bombSprite.b("bomb01");
                else if (lives == 11)
                    bombSprite.b("bomb02");
                else if (lives == 16)
                    bombSprite.b("bomb03");
                else if (lives == 21)
                    bombSprite.b("bomb04");
                else if (lives == 26)
                    bombSprite.b("bomb05");
                else if (lives == 31)
                    bombSprite.b("bomb06");
                else if (lives == 36) {
                    bombSprite.v();
                    lives = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }

    /**
     * KartBase variant of the hit trigger, positioned at s.N().
     */
    public void triggerBombOnHit(KartBase s, bj world, GameState state) {
        resetIfDone(state);
        if (s.stunned) {
            if (armed) {
                active = true;
                armed = false;
                lives = 0;
            }
        }
        if (active) {
            lives++;
            if (lives == 1) {
                bombSprite = av.a(15.0F);
                bombSprite.w();
                bombSprite.c(100);
                bombSprite.m();
                bombSprite.H();
                bombSprite.e(s.N());
                world.b(bombSprite);
                bombSprite.b("bomb00");
                state.bombVisible = true;
            } else {
                if (lives == 6)
                    bombSprite.b("bomb01");
                else if (lives == 11)
                    bombSprite.b("bomb02");
                else if (lives == 16)
                    bombSprite.b("bomb03");
                else if (lives == 21)
                    bombSprite.b("bomb04");
                else if (lives == 26)
                    bombSprite.b("bomb05");
                else if (lives == 31)
                    bombSprite.b("bomb06");
                else if (lives == 36) {
                    bombSprite.v();
                    lives = 0;
                    active = false;
                    state.bombVisible = false;
                }
            }
        }
    }
}
