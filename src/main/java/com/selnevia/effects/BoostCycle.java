/*
 * Holds a boost cycle's flags, tick counters and sprite slots as plain fields. Only the
 * constructor writes them, setting their defaults, and nothing in the class reads them, so all
 * updates happen in the code that uses it.
 */
package com.selnevia.effects;

import com.threed.jpct.an;

/**
 * State holder only. sprites has 20 empty slots, length starts at 100 and cooldownLength at 200.
 */
public final class BoostCycle {
    public boolean visible;
    public boolean enabled;
    public boolean paused;
    public int length;
    public int ticks;
    public int cooldownTicks;
    public int cooldownLength;

    an[] sprites;
    int head;
    int tail;
    an mainSprite;
    an shadowSprite;


    public BoostCycle() {
        visible = false;
        enabled = true;
        sprites = new an[20];
        head = 0;
        tail = 0;
        mainSprite = null;
        shadowSprite = null;
        paused = false;
        ticks = 0;
        length = 100;
        cooldownTicks = 0;
        cooldownLength = 200;
    }
}
