package com.selnevia.effects;

import com.threed.jpct.an;

/**
 * State holder only. sprites has 20 empty slots, hp starts at 100 and maxLevel at 200.
 */
public final class SpriteBuffer {
    public boolean visible;
    public boolean enabled;
    public boolean paused;
    public int hp;
    public int score;
    public int level;
    public int maxLevel;

    an[] sprites;
    int head;
    int tail;
    an mainSprite;
    an shadowSprite;


    public SpriteBuffer() {
        visible = false;
        enabled = true;
        sprites = new an[20];
        head = 0;
        tail = 0;
        mainSprite = null;
        shadowSprite = null;
        paused = false;
        score = 0;
        hp = 100;
        level = 0;
        maxLevel = 200;
    }
}
