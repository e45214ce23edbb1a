package com.selnevia.race;

import com.threed.jpct.av;
import com.threed.jpct.bj;
import com.threed.jpct.p;

/**
 * The sky: a world of its own holding one large box, drawn from the race world's camera before
 * the race world itself.
 */
public final class TrackSky {
    private final bj sky = new bj();

    public TrackSky() {
        sky.b(av.a(2000.0F));
    }

    public final void render(bj world, p frameBuffer) {
        sky.a(world.a());
        sky.a(frameBuffer);
        sky.b(frameBuffer);
    }
}
