/*
 * Runs a kart race on the GL render thread, with all game state held in fields of the shared
 * Game_run instance. onSurfaceChanged builds the frame buffer, world, number font and light while
 * Game_run.previousInstance is still null; after that it only records a new GL10 and its size so
 * that the next frame rebuilds the frame buffer. onDrawFrame applies state transitions, builds the
 * race once, plays per-frame sounds and advances the race. While racing it also moves the jet
 * boost, AI karts, player and missiles, then renders the scene. Each frame ends by drawing screens
 * and fireworks, loading sounds once and sampling frames per second; GLSurfaceView calls
 * onSurfaceChanged before the first onDrawFrame, and the frame code relies on that for game.world
 * and game.frameBuffer.
 */
package com.threed.jpct.shader;

import android.opengl.GLSurfaceView;

import com.selnevia.effects.BoostCycle;
import com.selnevia.effects.Fireworks;
import com.selnevia.effects.Sparkle;
import com.selnevia.kart.Kart;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.LeadMissile;
import com.selnevia.missile.Missile;
import com.selnevia.data.Placement;
import com.selnevia.data.GlobalState;
import com.selnevia.race.RaceTrackBuilder;
import com.selnevia.screen.GameScreens;
import com.selnevia.state.GameState;
import com.threed.jpct.ag;
import com.threed.jpct.ay;
import com.threed.jpct.az;
import com.threed.jpct.bb;
import com.threed.jpct.bj;
import com.threed.jpct.l;
import com.threed.jpct.p;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds only surface bookkeeping and the frame counter; the renderer reads and writes everything
 * else through game.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    final Game_run game;
    /**
     * Set by onSurfaceChanged when an already set-up game gets a different GL10. The next frame
     * clears it after rebuilding game.frameBuffer at viewWidth by viewHeight.
     */
    private boolean needsSurfaceReset;
    /**
     * The GL10 from the last onSurfaceChanged, compared by reference to detect a new surface; it
     * starts null.
     */
    private GL10 gl;
    private int viewWidth, viewHeight;
    /**
     * frameCount counts frames since fpsTimestamp, and fps keeps the count from the last full
     * sample, which is also copied into gameState.fps.
     */
    private int frameCount, fps;
    private long fpsTimestamp;

    public GameRenderer(Game_run game) {
        this.game = game;
        this.needsSurfaceReset = false;
        this.gl = null;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.frameCount = 0;
        this.fps = 0;
        // Because the clock starts here, the first fps sample also covers the time before the
        // first frame.
        this.fpsTimestamp = System.currentTimeMillis();
        az.a();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // State transitions are applied before the setupDone check, so the setup below sees this
        // frame's state.
        game.stateManager.save(game.levelState, game.gameState);
        game.stateManager.load(game.levelState, game.gameState);
        // One-time race setup. setupDone is set before the constructors run, so if one of them
        // throws, this block does not run again.
        if (!game.gameState.setupDone) {
            Game_run.purchase.init(GameState.context, game.gameEngine);
            game.gameState.setupDone = true;
            game.playerCar = new RacingCar("newcar/model/0_body.zip");
            game.kart1 = new Kart("newcar/model/1_body.zip");
            game.kart2 = new Kart("newcar/model/2_body.zip");
            game.kart3 = new Kart("newcar/model/3_body.zip");
            game.kart4 = new Kart("newcar/model/4_body.zip");
            game.kart5 = new Kart("newcar/model/5_body.zip");
            game.kart6 = new Kart("newcar/model/6_body.zip");
            game.trackBuilder = new RaceTrackBuilder();
            game.gameState.attachWorld(game.trackBuilder.world);
            game.missile2 = new LeadMissile();
            // missile2 is launched first because missileA to missileD receive it when they steer
            // each frame, and loadLayout also takes it.
            game.missile2.launch(game.playerCar, game.kart1, game.kart2, game.kart1, game.kart1, game.kart2, game.kart1, game.world);
            game.missileA = new Missile();
            game.missileA.addTo(game.world);
            game.missileB = new Missile();
            game.missileB.addTo(game.world);
            game.missileC = new Missile();
            game.missileC.addTo(game.world);
            game.missileD = new Missile();
            game.missileD.addTo(game.world);
            game.chaserMissile = new ChaserMissile();
            game.chaserMissile.attach(game.kart1, game.world);
            l.v = 0f;
            // Every field of the shared placement is zeroed once here, before the world and
            // cameras are prepared.
            Placement placement = game.placement;
            placement.stage = 0;
            placement.posX = 0f;
            placement.posY = 0f;
            placement.posZ = 0f;
            placement.scale = 0f;
            placement.kind = 0;
            placement.count = 0;
            GlobalState.reset();
            com.threed.jpct.a.c.a();
            game.world.d();
            game.world.c();
            // This needs the playerCar built above. leftCamera is then replaced with whatever
            // world.a() returns, and the render branches switch back to that camera.
            game.mainCamera.placeCameras(game.playerCar);
            game.mainCamera.leftCamera = game.world.a();
            game.screens = new GameScreens();
            // loadLayout takes the player car and all five missiles, so it has to follow their
            // construction.
            game.screens.loadLayout(game.gameState, game.playerCar, game.missile2, game.missileA, game.missileB, game.missileC, game.missileD, game.spriteBuffer);
            game.levelState.setUpBoards();
        }
        // Everything from here on runs on every frame, whether or not setup ran during it.
        game.gameState.loadStageTextures(game.gameState);
        // Slot 4 is overwritten with allChips on every frame, so chipSlots must hold at least 5
        // entries.
        game.levelState.chipSlots[4] = game.levelState.allChips;
        // The same for the four chips; the upgrades write what they spend back with keepChips.
        game.levelState.showChips();
        game.backgroundMusic.setBackgroundMusic(game.gameState);
        // Per-frame sound updates need soundEffectsOn, secondStageLoaded and soundsLoaded all true.
        // soundsLoaded is set only after the sounds load further down, so on the first frame that
        // qualifies, loading happens after this check. Updates start on the next frame.
        if (game.gameState.soundEffectsOn) {
            if (game.gameState.secondStageLoaded) {
                if (game.gameState.soundsLoaded) {
                    game.buttonSound.playButtonThrottled(game.gameState, game.gameState.buttonTouched);
                    game.countThreeSound.playIfEnabled(6, game.gameState, game.gameState.countThreeCue);
                    game.countTwoSound.playIfEnabled(7, game.gameState, game.gameState.countTwoCue);
                    game.countOneSound.playIfEnabled(8, game.gameState, game.gameState.countOneCue);
                    game.goSound.playIfEnabled(9, game.gameState, game.gameState.countGoCue);
                    game.speedSound.playSpeedSound(game.gameState, game.gameState.jetOn);
                    game.missileSound.playRepeatThrottled(12, game.gameState.missileUsed);
                    game.collideSound.playThrottled(11, game.gameState.carContact);
                    game.bombSound.playThrottled(1, game.gameState.bombVisible);
                    game.shieldSound.playRepeatThrottled(14, game.gameState.shieldUsed);
                    game.mineSound.playRepeatThrottled(15, game.gameState.mineUsed);
                    game.finishSound.playFinish(game.gameState);
                    game.lastLapSound.playLastLap(game.gameState);
                    game.goldSound.playGoldSound(game.gameState);
                    game.warningSound.playWarning(game.gameState);
                }
            }
        }
        // This runs in every menu and reads game.screens.raceSpeed, so it needs the screens
        // created during setup.
        game.raceController.updateRace(game.playerCar, game.kart1, game.kart2, game.kart3, game.kart4, game.kart5, game.kart6, game.gameState, game.trackBuilder, game.spriteBuffer, game.screens.raceSpeed, game.chaserMissile, game.missile2, game.bombEffect, game.fireworks, game.levelState);
        // The tilt is copied after updateRace, so each race update sees the value read on the
        // previous frame.
        game.gameState.tiltValue = game.tiltSensor.tiltY;
        // Placed before any drawing, so no draw call in this frame uses a buffer built for the old
        // surface; viewWidth and viewHeight come from onSurfaceChanged.
        if (this.needsSurfaceReset) {
            this.needsSurfaceReset = false;
            game.frameBuffer = new p(this.viewWidth, this.viewHeight, (byte) 0);
        }
        // The racing update and the 3D render below are gated on lastMenuName; in any other menu
        // the frame goes straight to screens.draw.
        if (game.gameState.lastMenuName == "onracing") {
            BoostCycle boost = game.spriteBuffer;
            KartBase playerKart = game.playerCar;
            // Jet cycle, counted in frames. While enabled, visible and not paused, ticks counts
            // up. When ticks passes length, the jets are hidden and the cycle pauses. With
            // length = 3, ticks runs 0 to 4, so the jets stay on for 4 frames.
            if (boost.enabled) {
                if (boost.visible) {
                    if (!boost.paused) {
                        if (boost.ticks < boost.length) {
                            playerKart.jetLeft.setVisible(true);
                            playerKart.jetRight.setVisible(true);
                            playerKart.jetLeft.setAlpha(0.5f);
                            playerKart.jetRight.setAlpha(0.5f);
                        }
                        boost.ticks = (boost.ticks + 1);
                        if (boost.ticks > boost.length) {
                            playerKart.jetLeft.setVisible(false);
                            playerKart.jetRight.setVisible(false);
                            boost.ticks = 0;
                            boost.enabled = false;
                            boost.visible = false;
                            boost.paused = true;
                        }
                    }
                }
            }
            // The cooldown counts up from the frame the pause starts, so with cooldownLength = 2,
            // cooldownTicks goes 1, 2, 3, giving 3 paused frames. Re-enabling does not restore
            // visible.
            if (boost.paused) {
                boost.cooldownTicks = (boost.cooldownTicks + 1);
            }
            // This check sits outside the paused branch, but cooldownTicks only grows while paused
            // and is reset here, so it ends a pause and re-enables the jets.
            if (boost.cooldownTicks > boost.cooldownLength) {
                boost.cooldownTicks = 0;
                boost.paused = false;
                boost.enabled = true;
            }
            // The pause step above already clears visible; this also clears it if something sets
            // visible again while paused.
            if (boost.visible) {
                if (boost.paused) {
                    boost.visible = false;
                }
            }
            // With no order pending, the camera follows mine1. The two checks below keep the
            // missile sound's pause state equal to levelState.firstPlay.
            if (!game.gameState.raceRunning) {
                game.mainCamera.aimBelow(game.playerCar.mine1);
                if (!game.levelState.firstPlay) {
                    game.missile2.aimMarker.context.setPaused(false);
                }
                if (game.levelState.firstPlay) {
                    game.missile2.aimMarker.context.setPaused(true);
                }
            }
            // One-shot: raceReset is cleared first. Then every missile that exists is taken out of
            // the world, reset and disabled. The null checks let absent missiles be skipped.
            if (game.playerCar.raceReset) {
                game.playerCar.raceReset = false;
                if (game.missile2 != null) {
                    game.missile2.removeFromWorld();
                    game.missile2.resetState();
                    game.missile2.setEnabled(false);
                }
                if (game.missileA != null) {
                    game.missileA.removeFromWorld();
                    game.missileA.resetState();
                    game.missileA.setEnabled(false);
                }
                if (game.missileB != null) {
                    game.missileB.removeFromWorld();
                    game.missileB.resetState();
                    game.missileB.setEnabled(false);
                }
                if (game.missileC != null) {
                    game.missileC.removeFromWorld();
                    game.missileC.resetState();
                    game.missileC.setEnabled(false);
                }
                if (game.missileD != null) {
                    game.missileD.removeFromWorld();
                    game.missileD.resetState();
                    game.missileD.setEnabled(false);
                }
                if (game.chaserMissile != null) {
                    game.chaserMissile.removeFromWorld();
                    game.chaserMissile.resetState();
                    game.chaserMissile.setEnabled(false);
                }
            }
            // Update order matters here: the player and bombs come first, then each AI kart, then
            // the player's steering, and finally the missiles, which take the updated cars as
            // arguments.
            if (game.gameState.raceRunning) {
                RacingCar.releaseBrakeLights(game.playerCar);
                game.playerCar.update(game.playerCar, game.kart1, game.kart2, game.kart3, game.kart4, game.kart5, game.kart6, game.bombEffect);
                // Each of the seven cars gets its own bomb check after playerCar.update, in fixed
                // order from playerCar to kart6.
                game.bombEffect.triggerBombOnHit(game.playerCar, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart1, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart2, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart3, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart4, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart5, game.world, game.gameState);
                game.bombEffect.triggerBombOnHit(game.kart6, game.world, game.gameState);
                // updateWaypoint has to come first, because the next lines use waypointIndex to
                // index both checkpoints and segmentNormals, so after it runs the index must lie
                // within both arrays.
                game.kart1.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart1.updateAngles();
                game.kart1.computeSteering(game.trackBuilder.checkpoints[game.kart1.waypointIndex], game.trackBuilder.segmentNormals[game.kart1.waypointIndex], game.kart1);
                game.kart1.applyDrag();
                game.kart2.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart2.updateAngles();
                game.kart2.computeSteering(game.trackBuilder.checkpoints[game.kart2.waypointIndex], game.trackBuilder.segmentNormals[game.kart2.waypointIndex], game.kart2);
                game.kart2.applyDrag();
                game.kart3.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart3.updateAngles();
                game.kart3.computeSteering(game.trackBuilder.checkpoints[game.kart3.waypointIndex], game.trackBuilder.segmentNormals[game.kart3.waypointIndex], game.kart3);
                game.kart3.applyDrag();
                game.kart4.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart4.updateAngles();
                game.kart4.computeSteering(game.trackBuilder.checkpoints[game.kart4.waypointIndex], game.trackBuilder.segmentNormals[game.kart4.waypointIndex], game.kart4);
                game.kart4.applyDrag();
                game.kart5.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart5.updateAngles();
                game.kart5.computeSteering(game.trackBuilder.checkpoints[game.kart5.waypointIndex], game.trackBuilder.segmentNormals[game.kart5.waypointIndex], game.kart5);
                game.kart5.applyDrag();
                game.kart6.updateWaypoint(game.trackBuilder.trackSegments, game.gameState);
                game.kart6.updateAngles();
                game.kart6.computeSteering(game.trackBuilder.checkpoints[game.kart6.waypointIndex], game.trackBuilder.segmentNormals[game.kart6.waypointIndex], game.kart6);
                game.kart6.applyDrag();
                // The player uses advanceWaypoint and takes its heading from the segment normal.
                // Its steering call gets mine1 as the last argument, where each AI kart passes
                // itself.
                game.playerCar.advanceWaypoint(game.trackBuilder.trackSegments);
                game.playerCar.setHeadingTo(game.trackBuilder.segmentNormals[game.playerCar.waypointIndex]);
                game.playerCar.computeSteering(game.trackBuilder.checkpoints[game.playerCar.waypointIndex], game.trackBuilder.segmentNormals[game.playerCar.waypointIndex], game.playerCar.mine1);
                // steerTarget is the same object as playerCar; it is passed twice to updatePlayer
                // and given to every missile below.
                RacingCar steerTarget = game.playerCar;
                steerTarget.updatePlayer(game.kart1, game.kart2, game.kart3, game.kart4, game.kart5, game.kart6, game.mainCamera, steerTarget, game.missile2, game.gameState, game.trackBuilder, game.levelState);
                // missile2 is updated before missileA to missileD, which steer with indices 1 to 4
                // and receive missile2 as an argument.
                game.missile2.update(game.playerCar, game.kart1, game.kart2, game.kart3, game.kart4, game.kart5, game.kart6, game.world, game.levelState, game.gameState);
                game.missileA.steer(steerTarget, 1, game.missile2);
                game.missileB.steer(steerTarget, 2, game.missile2);
                game.missileC.steer(steerTarget, 3, game.missile2);
                game.missileD.steer(steerTarget, 4, game.missile2);
                game.chaserMissile.update(steerTarget, game.kart6, game.world, game.gameState);
            }
            // There are three render modes: normal when neither flag is set, the wreck view while
            // the player is exploding, and the missile view when only missile2 is locked. If both
            // flags are set, exploding takes precedence.
            if (!(game.missile2.locked) && !(game.playerCar.exploding)) {
                game.frameBuffer.a(game.background);
                game.trackBuilder.sky.render(game.world, game.frameBuffer);
                game.world.a(game.frameBuffer);
                game.world.b(game.frameBuffer);
                if (game.numberFont != null) {
                    String s = Integer.toString(this.fps);
                    for (int i = 0; i < s.length(); i++) {
                        s.charAt(i);
                    }
                }
            } else if (game.playerCar.exploding) {
                // The wreck view renders twice. The first pass goes through crashCamera's
                // leftCamera aimed at wreckMesh, with blitTexture passed to the frame buffer. The
                // second goes back through mainCamera.leftCamera with the sky, and blitTexture is
                // then given to frameBuffer.a with screen-derived arguments.
                game.world.a(game.crashCamera.leftCamera);
                game.crashCamera.aimAtWreck(game.playerCar.wreckMesh);
                game.frameBuffer.a(game.blitTexture);
                game.frameBuffer.a(game.background);
                game.world.a(game.frameBuffer);
                game.world.b(game.frameBuffer);
                game.frameBuffer.f();
                game.frameBuffer.b();
                // Switching back to the main camera here leaves it active for the next frame's
                // normal render.
                game.world.a(game.mainCamera.leftCamera);
                game.frameBuffer.a(game.background);
                game.trackBuilder.sky.render(game.world, game.frameBuffer);
                game.world.a(game.frameBuffer);
                game.world.b(game.frameBuffer);
                // Portrait and landscape use different arguments. On a 720 by 1280 portrait screen
                // they are 0, 700, 8, 256, -256, 213, 360, 100, and on a square screen neither
                // call runs.
                if (Game_run.screenWidth < Game_run.screenHeight) {
                    game.frameBuffer.a(game.blitTexture, 0, 700, 8, 256, -256, Game_run.screenHeight / 6, Game_run.screenWidth / 2, 100);
                }
                // On a 1280 by 720 landscape screen the arguments become 0, 1066, 8, 256, -256,
                // 213, 144, 100.
                if (Game_run.screenWidth > Game_run.screenHeight) {
                    game.frameBuffer.a(game.blitTexture, 0, (Game_run.screenWidth * 5 / 6), 8, 256, -256, Game_run.screenWidth / 6, Game_run.screenHeight / 5, 100);
                }
                game.frameBuffer.f();
            } else if (game.missile2.locked) {
                game.world.a(game.crashCamera.leftCamera);
                game.crashCamera.aimAtWreck(game.missile2);
                game.frameBuffer.a(game.blitTexture);
                game.frameBuffer.a(game.background);
                game.world.a(game.frameBuffer);
                game.world.b(game.frameBuffer);
                game.frameBuffer.f();
                game.frameBuffer.b();
                game.world.a(game.mainCamera.leftCamera);
                game.frameBuffer.a(game.background);
                game.trackBuilder.sky.render(game.world, game.frameBuffer);
                game.world.a(game.frameBuffer);
                game.world.b(game.frameBuffer);
                if (Game_run.screenWidth < Game_run.screenHeight) {
                    game.frameBuffer.a(game.blitTexture, 0, 700, 8, 256, -256, Game_run.screenHeight / 6, Game_run.screenWidth / 2, 100);
                }
                if (Game_run.screenWidth > Game_run.screenHeight) {
                    game.frameBuffer.a(game.blitTexture, 0, (Game_run.screenWidth * 5 / 6), 8, 256, -256, Game_run.screenWidth / 6, Game_run.screenHeight / 5, 100);
                }
                game.frameBuffer.f();
            }
        }
        // This runs in every menu, after any 3D rendering for the frame and before the pending
        // purchase and setupRace calls.
        game.screens.draw(game.frameBuffer, game.gameState, game.levelState, game.playerCar, game.fireworks);
        game.gameState.applyPendingPurchase(game.levelState);
        game.trackBuilder.setupRace(game.world, game.playerCar, game.kart1, game.kart2, game.kart3, game.kart4, game.kart5, game.kart6, game.gameState, game.levelState);
        game.fireworks.drawFireworks(game.gameState, game.frameBuffer);
        // Sounds are loaded once. soundsLoaded is set first, so this block does not run again while it
        // stays true.
        if (game.gameState.soundEffectsOn) {
            if (game.gameState.secondStageLoaded) {
                if (!game.gameState.soundsLoaded) {
                    game.gameState.soundsLoaded = true;
                    game.buttonSound.loadButtonSound();
                    game.backgroundMusic.loadBackgroundMusic();
                    game.countThreeSound.loadRace3Sound();
                    game.countTwoSound.loadRace2Sound();
                    game.countOneSound.loadCountdownSound();
                    game.goSound.loadGoSound();
                    game.speedSound.loadSpeedSound();
                    game.collideSound.loadCollideSound();
                    game.missileSound.loadMissileSound();
                    game.bombSound.loadBombSound();
                    game.shieldSound.loadShieldSound();
                    game.mineSound.loadMineSound();
                    game.finishSound.loadFinishSound();
                    game.lastLapSound.loadLastLapSound();
                    game.goldSound.loadGoldSound();
                    game.warningSound.loadWarningSound();
                }
            }
        }
        // The star effect runs only when pendingProductId is the "null" string and firstPlay is
        // false.
        if (game.gameState.pendingProductId == "null") {
            if (!game.levelState.firstPlay) {
                Fireworks stars = game.starFireworks;
                GameState gameState9 = game.gameState;
                p frameBuffer4 = game.frameBuffer;
                // In the car menu, the first frame only allocates one Sparkle per slot and draws
                // nothing; each later frame draws every spark with "particle_star". initialized is
                // never cleared here, so the sparks are kept across visits to the menu.
                if (gameState9.lastMenuName == "car") {
                    stars.active = true;
                    if (!stars.initialized) {
                        stars.initialized = true;
                        for (int i = 0; i < stars.sparks.length; i++) {
                            stars.sparks[i] = new Sparkle();
                        }
                    } else if (stars.initialized) {
                        for (int i = 0; i < stars.sparks.length; i++) {
                            stars.sparks[i].draw(gameState9, frameBuffer4, "particle_star");
                        }
                    }
                } else {
                    if (gameState9.lastMenuName != "car") {
                        stars.active = false;
                    }
                }
            }
        }
        game.frameBuffer.f();
        // The check runs before this frame is counted. If 59 frames finished before the second
        // passed, fps becomes 59 and the current frame starts the next count at 1.
        if (System.currentTimeMillis() - this.fpsTimestamp >= 1000) {
            this.fps = this.frameCount;
            this.frameCount = 0;
            this.fpsTimestamp = System.currentTimeMillis();
            // gameState.fps receives the fps value once per sample, not every frame.
            game.gameState.fps = this.fps;
        }
        this.frameCount = (this.frameCount + 1);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        // Resources are fetched again on every surface change, before the first-instance branch
        // uses them for the number font.
        game.resources = game.getResources();
        game.tiltSensor.start();
        // Engine objects are built only while no game is stored in the static previousInstance;
        // every later surface change, including one seen by a new renderer, takes the else branch.
        if (Game_run.previousInstance == null) {
            game.frameBuffer = new p(w, h, (byte) 0);
            game.world = new bj();
            bb.a();
            game.numberFont = new az(game.resources.openRawResource(R.raw.numbers));
            game.numberFont.a(false);
            game.light = new ag(game.world);
            game.light.a();
            game.light.b();
            game.light.a(ay.a(-10f, -50f, -100f));
            game.world.b();
            if (Game_run.previousInstance == null) {
                Game_run.previousInstance = game;
            }
        } else {
            // A new renderer starts with gl null, so its first surface change always requests a
            // rebuild, while a size change on the same GL10 does not.
            GL10 oldGL = this.gl;
            if (gl != oldGL) {
                this.needsSurfaceReset = true;
                this.viewWidth = w;
                this.viewHeight = h;
            }
        }
        // Stored after the comparison, so the next call compares against this surface.
        this.gl = gl;
    }

    /**
     * Nothing happens here; engine setup is done in onSurfaceChanged.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
