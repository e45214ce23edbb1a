package com.selnevia.race;

import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.CarConfig;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.selnevia.tool.AssetLoader;
import com.threed.jpct.ai;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the race world: the track pieces, coins and speed pads, and the checkpoints the karts
 * steer by. setupRace is called on every frame and places the cars only when a race is to start.
 */
public final class RaceTrackBuilder {
    /**
     * Step size of the debug keys that move carObject.
     */
    public static int debugStep = 1;
    /**
     * What the debug keys add up; the full reset zeroes all but debugShieldSteps.
     */
    public static int debugOffsetX = 0;
    public static int debugOffsetY = 0;
    public static int debugOffsetZ = 0;
    public static int debugScale = 0;
    public static int debugTurn = 0;
    public static int debugShieldSteps = 0;

    /**
     * The tracks RaceController knows by name. A career race runs on maps[trackIndex % 3], a
     * challenge race on maps[trackLevel % 3]. The names are literals, since currentTrack is
     * compared with ==.
     */
    private static final String[] maps = {"map01", "map02", "map03"};

    public bj world;
    public TrackSky sky;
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
     * One road tile per checkpoint. The last checkpoint repeats the first, so length - 1 is the
     * number of waypoints per lap.
     */
    public an[] trackSegments;
    public ay[] checkpoints;
    /**
     * The direction in which the track reaches each checkpoint, as a unit vector.
     */
    public ay[] segmentNormals;
    public an[] coins;
    public an[] coinGlows;
    public an[] speedBoosts;
    public an boostTarget;
    // The grid, from the track file: the player first, then karts 1 to 6.
    private ay[] gridPositions;
    // The map the track objects were built from.
    private String loadedMap = null;

    // Every object of the loaded track, so a change of map can take them out of the world.
    private final List<an> pieces = new ArrayList<an>();
    // The world the pieces and cars were put in by setupRace, null before its first call.
    private bj raceWorld = null;

    public RaceTrackBuilder() {
        world = new bj();
        sky = new TrackSky();
        buildTrack(maps[0]);
    }

    // Reads track/<map>.txt: one object a line, "name x y z".
    private void buildTrack(String map) {
        List<ay> checkpointList = new ArrayList<ay>();
        List<ay> gridList = new ArrayList<ay>();
        List<an> coinList = new ArrayList<an>();
        List<an> glowList = new ArrayList<an>();
        List<an> padList = new ArrayList<an>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(AssetLoader.openAsset("track/" + map + ".txt")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                ay position = new ay(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]));
                String name = parts[0];
                if (name.equals("checkpoint")) {
                    checkpointList.add(position);
                } else if (name.equals("grid")) {
                    gridList.add(position);
                } else if (name.equals("track")) {
                    trackObject = place("ground", position);
                } else if (name.equals("leftwall")) {
                    leftWallObject = place("wall", position);
                } else if (name.equals("rightwall")) {
                    rightWallObject = place("wall", position);
                } else if (name.equals("start")) {
                    startObject = place("start", position);
                } else if (name.equals("finish")) {
                    finishObject = place("finish", position);
                } else if (name.equals("ball")) {
                    ballObject = place("ball", position);
                } else if (name.equals("ramp")) {
                    rampObject = place("ramp", position);
                } else if (name.equals("sign")) {
                    signObject = place("sign", position);
                } else if (name.equals("car")) {
                    carObject = place("car", position);
                } else if (name.equals("coin")) {
                    an coin = place("coin", position);
                    // The coin itself stays hidden, as the resets leave it; the glow is picked up.
                    coin.a(false);
                    coinList.add(coin);
                    glowList.add(place("glow", position));
                } else if (name.equals("pad")) {
                    an pad = place("pad", position);
                    pad.b("onracing_speed01");
                    padList.add(pad);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        checkpoints = checkpointList.toArray(new ay[0]);
        gridPositions = gridList.toArray(new ay[0]);
        coins = coinList.toArray(new an[0]);
        coinGlows = glowList.toArray(new an[0]);
        speedBoosts = padList.toArray(new an[0]);
        trackSegments = new an[checkpoints.length];
        segmentNormals = new ay[checkpoints.length];
        for (int i = 0; i < checkpoints.length; i++) {
            trackSegments[i] = place("segment", checkpoints[i]);
            // Checkpoint 0 is reached from the one before the closing checkpoint.
            ay from = checkpoints[i == 0 ? checkpoints.length - 2 : i - 1];
            ay direction = checkpoints[i].e(from);
            direction.c = 0.0F;
            segmentNormals[i] = direction.a();
        }
        loadedMap = map;
    }

    // Loads track/<model>.zip, puts it at the position and adds it to the world.
    private an place(String model, ay position) {
        an piece = ai.b(AssetLoader.openZipAsset("track/" + model + ".zip"));
        piece.e(position);
        world.b(piece);
        if (raceWorld != null) {
            raceWorld.b(piece);
        }
        pieces.add(piece);
        return piece;
    }

    /**
     * Called on every frame. The first call loads the cars' wheels, jets and parts and puts them
     * and the track into the race world, so the reset paths of RaceController find them. When a
     * race is to start (the race screen shows and trackBuilt is still clear) it builds the chosen
     * track, places the player and the six karts on the grid, hands them the waypoints and sets
     * currentTrack and trackBuilt. Otherwise it leaves the race alone. RaceController clears trackBuilt on
     * both reset paths; the waypoint indices it sets there are kept.
     */
    public final void setupRace(bj raceWorld, RacingCar player, Kart kart1, Kart kart2, Kart kart3, Kart kart4, Kart kart5, Kart kart6, GameState game, LevelState level) {
        if (this.raceWorld == null) {
            this.raceWorld = raceWorld;
            for (an piece : pieces) {
                raceWorld.b(piece);
            }
            loadPlayer(player, raceWorld);
            loadKart(kart1, 1, raceWorld);
            loadKart(kart2, 2, raceWorld);
            loadKart(kart3, 3, raceWorld);
            loadKart(kart4, 4, raceWorld);
            loadKart(kart5, 5, raceWorld);
            loadKart(kart6, 6, raceWorld);
        }

        if (game.lastMenuName != "onracing" || game.trackBuilt) {
            return;
        }
        String map = maps[(game.challengeRace ? game.trackLevel : game.trackIndex) % maps.length];
        if (map != loadedMap) {
            for (an piece : pieces) {
                world.a(piece);
                raceWorld.a(piece);
            }
            pieces.clear();
            buildTrack(map);
        }

        // The player's physics come from the car chosen in the garage.
        CarConfig config = level.configs[game.raceCarIndex];
        player.initPhysics(config.maxSpeedNow / 100.0F, config.minSpeedNow / 100.0F, 0.0F);
        // setTransform adds the grid position to the translation, which the resets clear on the
        // body but not on the car object itself.
        player.H();
        player.setTransform(gridPositions[0].b, gridPositions[0].c, gridPositions[0].d, 1.0F);
        player.setWaypoints(checkpoints);
        placeKart(kart1, 1);
        placeKart(kart2, 2);
        placeKart(kart3, 3);
        placeKart(kart4, 4);
        placeKart(kart5, 5);
        placeKart(kart6, 6);

        game.currentTrack = map;
        game.trackBuilt = true;
    }

    private void loadPlayer(RacingCar player, bj raceWorld) {
        player.body = ai.b(AssetLoader.openZipAsset("newcar/model/0_body.zip"));
        player.loadBody("car0", raceWorld);
        player.loadBodyWheels(raceWorld, "newcar/model/wheel_left.zip", "newcar/model/wheel_right.zip", "wheel");
        player.loadJets("newcar/model/jet.zip", "newcar/model/jet.zip", raceWorld);
        player.wreckMesh = player.body;
        player.shadowMesh = loadPart("newcar/model/shadow.zip", "carshadow", player.body, raceWorld);
        player.frontModel = loadPart("newcar/model/front.zip", "car0", player.body, raceWorld);
        player.rearModel = loadPart("newcar/model/rear.zip", "car0", player.body, raceWorld);
        // The shield absorbs every hit while it shows, and the mines and the missile volley are
        // dropped on the track when used, so all of them start hidden.
        player.shieldMesh = loadPart("newcar/model/shield.zip", null, player.body, raceWorld);
        player.mine1 = loadPart("item/model/mine.zip", "mine", null, raceWorld);
        player.mine2 = loadPart("item/model/mine.zip", "mine", null, raceWorld);
        player.mine3 = loadPart("item/model/mine.zip", "mine", null, raceWorld);
        player.mine4 = loadPart("item/model/mine.zip", "mine", null, raceWorld);
        player.mine5 = loadPart("item/model/mine.zip", "mine", null, raceWorld);
        player.volley1 = loadPart("item/model/missile.zip", "missile", null, raceWorld);
        player.volley2 = loadPart("item/model/missile.zip", "missile", null, raceWorld);
        player.volley3 = loadPart("item/model/missile.zip", "missile", null, raceWorld);
        player.shieldMesh.a(false);
        player.mine1.a(false);
        player.mine2.a(false);
        player.mine3.a(false);
        player.mine4.a(false);
        player.mine5.a(false);
        player.volley1.a(false);
        player.volley2.a(false);
        player.volley3.a(false);
    }

    private void loadKart(Kart kart, int number, bj raceWorld) {
        kart.loadModelInto("car" + number, raceWorld, 3);
        kart.loadWheels(raceWorld, "newcar/model/wheel_left.zip", "newcar/model/wheel_right.zip", "wheel");
        kart.loadJets("newcar/model/jet.zip", "newcar/model/jet.zip", raceWorld);
        kart.kartModel = loadPart("newcar/model/chassis.zip", "car" + number, kart, raceWorld);
        kart.shadowMesh = loadPart("newcar/model/shadow.zip", "carshadow", kart, raceWorld);
    }

    // Loads a model into the race world, with the texture and attached to parent unless null.
    private static an loadPart(String model, String texture, an parent, bj raceWorld) {
        an part = ai.b(AssetLoader.openZipAsset(model));
        if (texture != null) {
            part.b(texture);
        }
        if (parent != null) {
            part.a(parent);
        }
        raceWorld.b(part);
        return part;
    }

    // Kart n cruises a little slower than kart n - 1.
    private void placeKart(KartBase kart, int number) {
        kart.initPhysics(1.6F - 0.05F * number, 0.9F, 0.0F);
        kart.setPositionAndScale(gridPositions[number].b, gridPositions[number].c, gridPositions[number].d, 1.0F);
        kart.setWaypoints(checkpoints);
    }
}
