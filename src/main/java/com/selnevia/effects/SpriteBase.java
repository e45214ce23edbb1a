/*
 * Holds sprite slots, cursor values and lifecycle flags for subclasses to share. BombEffect steps
 * its animation through frame, which starts at 0, while alive starts true and dead and hidden
 * start false.
 */
package com.selnevia.effects;

import com.threed.jpct.an;

/**
 * Base of BombEffect, which counts its animation frames in frame. sprites starts with 20 empty
 * slots.
 */
public class SpriteBase {
    public an[] sprites;
    public int frame;
    public boolean dead;
    public boolean alive;
    public boolean hidden;
    public int spawnCount;
    public int spawnLimit;
    an backSprite;
    an sideSprite;
    private an frontSprite;
    private int cursor;
    private int maxCursor;
    int index;

    public SpriteBase() {
        sprites = new an[20];
        backSprite = null;
        sideSprite = null;
        frontSprite = null;
        cursor = 0;
        maxCursor = 5;
        index = 0;
        frame = 0;
        dead = false;
        alive = true;
        hidden = false;
        spawnCount = 0;
        spawnLimit = 200;
    }
}
