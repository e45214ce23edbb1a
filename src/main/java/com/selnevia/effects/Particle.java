/*
 * Moves one point outward from a home position with a random starting velocity, fades it over a
 * random life, and draws it on each call while it stays near home. age 0 respawns the point, a
 * positive age below life advances motion and fade, and reaching life parks age at -1. A parked
 * particle stays idle until a caller sets age back to 0.
 */
package com.selnevia.effects;

import com.selnevia.state.GameState;
import com.threed.jpct.az;
import com.threed.jpct.p;

public final class Particle {
    int homeX;
    int homeY;
    public int x;
    int y;
    public float velX;
    public float velY;
    public float accelX;
    public float accelY;
    public float life;
    public float age;
    int frame;
    int alpha;
    public az texture;
    boolean movingRight;
    boolean movingDown;
    public int timer;
    public int timerLimit;


    public Particle() {
        homeX = 600;
        homeY = 400;
        x = 0;
        y = 0;
        velX = 0.0F;
        velY = 0.0F;
        accelX = 0.0F;
        accelY = 0.0F;
        life = 400F;
        age = 0.0F;
        frame = 0;
        alpha = 100;
        texture = null;
        movingRight = true;
        movingDown = true;
        timer = 0;
        timerLimit = 400;
    }

    public void draw(GameState state, p raster, String textureKey) {
        // The timer caps at timerLimit. Fireworks reads and resets it to time relaunches.
        if (timer < timerLimit)
            ++timer;
        if (age == 0.0F) {
            // life is a whole number from 10 to 89 frames, and velX and velY are whole numbers
            // from -3 to 3.
            life = (int) (80.0D * Math.random()) + 10;
            alpha = 100;
            ++age;
            x = homeX;
            y = homeY;
            velX = (int) ((Math.random() - 0.5D) * 8D);
            velY = (int) ((Math.random() - 0.5D) * 8D);
            // Horizontal drag opposes the starting direction. A zero velX keeps the previous
            // accelX and movingRight.
            if (velX != 0.0F) {
                if (velX > 0.0F) {
                    movingRight = true;
                    accelX = -0.01F;
                } else if (velX < 0.0F) {
                    movingRight = false;
                    accelX = 0.01F;
                }
            }
            if (velY != 0.0F) {
                if (velY > 0.0F) {
                    movingDown = true;
                    // accelY is 0.1 in both branches, so vertical speed always grows toward larger
                    // y.
                    accelY = 0.1F;
                } else if (velY < 0.0F) {
                    movingDown = false;
                    accelY = 0.1F;
                }
            }
        } else if (age < life && age > 0.0F) {
            // Alpha falls linearly. For example, life 50 at age 25 gives alpha 50.
            alpha = (int) ((1.0F - age / life) * 100F);
            ++age;
            velX = velX + accelX;
            x = Math.round(x + velX);
            velY = velY + accelY;
            y = Math.round(y + velY);
            // Once drag would reverse velX, it is clamped to 0 and horizontal drift stops.
            if (movingRight) {
                if (velX <= 0.0F)
                    velX = 0.0F;
            } else if (!movingRight && velX >= 0.0F)
                velX = 0.0F;
        } else if (age >= life) {
            age = -1F;
            alpha = 0;
        }
        // The texture is fetched on the first draw and kept, so a different textureKey on later
        // calls has no effect.
        if (texture == null) {
            texture = state.textureManager.c(textureKey);
            texture.a(false);
        }
        // Only draw while the particle stays near its origin.
        if (x > homeX - state.displayWidth / 8 && x < homeX + state.displayWidth / 8 && y > homeY - state.displayHeight / 8 && y < homeY + state.displayHeight / 8)
            raster.a(texture, 0, x, y, 16, 16, state.displayWidth * 25 / 1280, state.displayHeight * 25 / 800, alpha);
    }
}
