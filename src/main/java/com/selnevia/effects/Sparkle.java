/*
 * Makes one flickering point that respawns near a fixed spot scaled to the display. It drifts
 * sideways and upward in steps every 10 frames and draws with a random alpha and size. Each call
 * advances elapsed: 0 respawns the point, values below duration step its motion, and reaching
 * duration sets elapsed back to 0 so the next call respawns it.
 */
package com.selnevia.effects;

import com.selnevia.state.GameState;
import com.threed.jpct.az;
import com.threed.jpct.p;

public final class Sparkle {
    public int x;
    int y;
    public float alphaCycle;
    public float flashPhase;
    private int baseX;
    private int baseY;
    public float speed;
    public float drift;
    public float duration;
    public float elapsed;
    int minAlpha;
    int maxAlpha;
    public az texture;
    boolean visible;
    boolean flickering;
    private boolean running;
    private int jitter;


    public Sparkle() {
        x = 0;
        y = 0;
        alphaCycle = 0.0F;
        flashPhase = 0.0F;
        baseX = 0;
        baseY = 0;
        speed = 0.0F;
        drift = 0.0F;
        duration = 100F;
        elapsed = 0.0F;
        minAlpha = 0;
        maxAlpha = 100;
        texture = null;
        visible = true;
        flickering = true;
        running = true;
        jitter = 0;
    }

    /**
     * elapsed 0 respawns near a point at 1148/1280 and 296/800 of displayWidth and displayHeight, i.e.
     * (1148, 296) at 1280×800.
     */
    public void draw(GameState state, p raster, String textureKey) {
        if (elapsed == 0.0F) {
            baseX = state.displayWidth * 1148 / 1280;
            baseY = state.displayHeight * 296 / 800;
            ++elapsed;
            // The start offset is up to ±60 px across and ±7.5 px vertically at 1280-wide,
            // 720-high scale. jitter is 1 to 23, and duration is 1 to 159 frames.
            x = baseX + (int) ((Math.random() - 0.5D) * 120D * state.displayWidth / 1280D);
            y = baseY - (int) ((Math.random() - 0.5D) * 15D * state.displayHeight / 720D);
            jitter = (int) ((Math.random() - 0.5D) * 24D) + 12;
            duration = (int) ((Math.random() - 0.5D) * 160D) + 80;
        } else if (elapsed < duration && elapsed > 0.0F) {
            ++elapsed;
            // On elapsed 10, 20 and so on, the point picks a new alpha from 0 to 99, shifts x by
            // up to ±60 scaled px, moves up by up to 15 scaled px, and rerolls its size.
            if (elapsed % 10F == 0.0F) {
                maxAlpha = (int) (Math.random() * 100D);
                x += (int) ((Math.random() - 0.5D) * 120D * state.displayWidth / 1280D);
                y -= (int) (Math.random() * 15D * state.displayHeight / 720D);
                jitter = (int) ((Math.random() - 0.5D) * 24D) + 12;
            }
        } else if (elapsed >= duration) {
            // With duration 1, the point respawns every second call.
            elapsed = 0.0F;
            maxAlpha = (int) (Math.random() * 100D);
            x += (int) ((Math.random() - 0.5D) * 120D * state.displayWidth / 1280D);
            y -= (int) (Math.random() * 15D * state.displayHeight / 720D);
            jitter = (int) ((Math.random() - 0.5D) * 24D) + 12;
        }
        if (texture == null) {
            texture = state.textureManager.c(textureKey);
            texture.a(false);
        }
        // Drawn only inside a box around the base and while giftPopupOpen is false.
        if (x > baseX - state.displayWidth / 15 && x < baseX + state.displayWidth / 15 && y > baseY - state.displayHeight / 4 && y < baseY + state.displayHeight / 8 && !state.giftPopupOpen)
            raster.a(texture, 0, x, y, 32, 32, jitter * state.displayWidth / 1280, jitter * state.displayHeight / 800, maxAlpha);
    }
}
