package com.selnevia.race;

import com.threed.jpct.bj;
import com.threed.jpct.p;

/**
 * The sky drawn behind the track, before the world itself.
 */
public final class TrackSky {

    public final void render(bj world, p frameBuffer) {
    }
}
