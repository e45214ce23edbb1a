package com.selnevia.race;

import com.selnevia.kart.Kart;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

/**
 * Builds the race world: the track pieces, coins and speed pads, and the checkpoints the karts
 * steer by. setupRace is called on every frame and places the cars only when a race is to start.
 */
public final class RaceTrackBuilder {
    /**
     * Step size of the debug keys that move carObject.
     */
    public static int levelCountA = 1;
    /**
     * Offsets the debug keys add up; the full reset zeroes A to E.
     */
    public static int mapStatA = 0;
    public static int mapStatB = 0;
    public static int mapStatC = 0;
    public static int mapStatD = 0;
    public static int mapStatE = 0;
    public static int mapStatF = 0;

    public bj world;
    public TrackSky engine;
    public an trackObject;
    public an leftWallObject;
    public an rightWallObject;
    public an startObject;
    public an finishObject;
    public an ballObject;
    public an rampObject;
    public an signObject;
    public an carObject;
    /**
     * One segment per checkpoint; length - 1 is the number of waypoints per lap.
     */
    public an[] trackSegments;
    public ay[] checkpoints;
    public ay[] segmentNormals;
    public an[] coins;
    public an[] coinGlows;
    public an[] speedBoosts;
    public an boostTarget;

    public RaceTrackBuilder() {
    }

    /**
     * Called on every frame. When a race is to start on the chosen track it places the player and
     * the six karts on the grid; otherwise it leaves the race alone.
     */
    public final void setupRace(bj raceWorld, RacingCar player, Kart kart1, Kart kart2, Kart kart3, Kart kart4, Kart kart5, Kart kart6, GameState game, LevelState level) {
    }
}
