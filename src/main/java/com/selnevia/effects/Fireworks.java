/*
 * Animates three bursts of screen-space particles for a fixed number of frames once active is set,
 * drawing one frame per drawFireworks call. Each burst is an array of Particle objects that share
 * one center. The center is written into every particle before it draws, and the burst's last
 * particle's timer decides when the burst is relaunched. After duration frames, or whenever active
 * is false, the frame timer returns to 0.
 */
package com.selnevia.effects;

import com.selnevia.state.GameState;
import com.threed.jpct.p;

public final class Fireworks {
    public boolean active;
    public Particle[] sparkA;
    public Particle[] sparkB;
    public Particle[] sparkC;
    public Sparkle[] sparks;
    private int timer;
    private int duration;
    public int centerX1;
    public int centerY1;
    public int centerX2;
    public int centerY2;
    public int centerX3;
    public int centerY3;
    public boolean initialized;

    public Fireworks() {
        active = false;
        sparkA = new Particle[40];
        sparkB = new Particle[40];
        sparkC = new Particle[40];
        sparks = new Sparkle[10];
        timer = 0;
        duration = 400;
        initialized = false;
        centerX1 = 400;
        centerY1 = 150;
        centerX2 = 450;
        centerY2 = 160;
        centerX3 = 600;
        centerY3 = 155;
    }

    public void drawFireworks(GameState state, p raster) {
        if (timer < duration) {
            if (active) {
                ++timer;
                // Particles are created on the first active call only. This class never clears
                // initialized, so a later show reuses them with their ages and timers as they were
                // left.
                if (!initialized) {
                    initialized = true;
                    for (int i = 0; i < sparkA.length; ++i) {
                        sparkA[i] = new Particle();
                        sparkB[i] = new Particle();
                        sparkC[i] = new Particle();
                    }

                }
                // Relaunch a burst at a new random spot once its last particle has run long enough.
                if (sparkA[sparkA.length - 1].timer == 80) {
                    // Only this particle's timer is reset, so the check fires every 80 draws: at
                    // active frames 81, 161, 241 and 321 of a 400-frame show. Zeroing every age
                    // makes each particle respawn at the new center on its next draw.
                    sparkA[sparkA.length - 1].timer = 0;
                    // X falls in about [w/4, 3w/4) and Y in about (0, h/4]. At 1280×800 that is
                    // roughly 321 to 959 and 1 to 200.
                    centerX1 = state.displayWidth / 2 + (int) (state.displayWidth * Math.random() / 2D - state.displayWidth / 4);
                    centerY1 = state.displayHeight / 4 + (int) (state.displayHeight * Math.random() / 4D - state.displayHeight / 4);
                    for (int i = 0; i < sparkA.length; ++i)
                        sparkA[i].age = 0.0F;

                }
                // Home is rewritten every call, before drawing, so respawns and each particle's
                // visibility box follow the current center.
                for (int i = 0; i < sparkA.length; ++i) {
                    sparkA[i].homeX = centerX1;
                    sparkA[i].homeY = centerY1;
                    sparkA[i].draw(state, raster, "particle_firework0");
                }

                if (sparkB[sparkB.length - 1].timer == 80) {
                    sparkB[sparkB.length - 1].timer = 0;
                    centerX2 = state.displayWidth / 2 + (int) (state.displayWidth * Math.random() / 2D - state.displayWidth / 4);
                    centerY2 = state.displayHeight / 4 + (int) (state.displayHeight * Math.random() / 4D - state.displayHeight / 4);
                    for (int i = 0; i < sparkB.length; ++i)
                        sparkB[i].age = 0.0F;

                }
                for (int i = 0; i < sparkB.length; ++i) {
                    sparkB[i].homeX = centerX2;
                    sparkB[i].homeY = centerY2;
                    sparkB[i].draw(state, raster, "particle_firework1");
                }

                if (sparkC[sparkC.length - 1].timer == 80) {
                    sparkC[sparkC.length - 1].timer = 0;
                    centerX3 = state.displayWidth / 2 + (int) (state.displayWidth * Math.random() / 2D - state.displayWidth / 4);
                    centerY3 = state.displayHeight / 4 + (int) (state.displayHeight * Math.random() / 4D - state.displayHeight / 4);
                    for (int i = 0; i < sparkC.length; ++i)
                        sparkC[i].age = 0.0F;

                }
                for (int i = 0; i < sparkC.length; ++i) {
                    sparkC[i].homeX = centerX3;
                    sparkC[i].homeY = centerY3;
                    sparkC[i].draw(state, raster, "particle_firework2");
                }

            }
        } else if (timer >= duration) {
            timer = 0;
            active = false;
        }
        // An inactive show keeps its timer at 0, so it runs the full duration once active is set
        // again.
        if (!active)
            timer = 0;
    }
}
