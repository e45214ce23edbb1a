/*
 * Plays the whole game under Robolectric through StartGame's script steps: "frames n", "tap x y",
 * "key", and "tilt x y z" for accelerometer values. Tests reach a race by taps from the start
 * screen, then check the running game: cars waiting for the first-play tips, tilt steering, mines,
 * missiles, a chip won and kept by the save, and debug keys. The landscape 1280 by 800 qualifiers
 * make tap coordinates match the layout. previousInstance is cleared around each test so no game
 * carries into the next.
 */
package com.threed.jpct.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnevia.kart.Kart;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts Game_run as the start command does (StartGame) and plays it by taps, keys and tilt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartTest {

    /**
     * The save test replaces it to start a second game.
     */
    StartGame start = new StartGame();

    @Before
    public void startGame() throws Exception {
        // The renderer makes the first Game_run with a surface the one later instances copy.
        Game_run.previousInstance = null;
        start.start();
    }

    @After
    public void forgetGame() {
        Game_run.previousInstance = null;
    }

    /**
     * Runs script lines in order through StartGame.step.
     */
    void steps(String... lines) {
        for (String line : lines) {
            start.step(line);
        }
    }

    /** START, START again once loaded, CAREER, the first track, GO; then the first-play tip. */
    void tapIntoRace() {
        // After GO, five taps at the centre pass the first-play tips, and 150 frames let the race
        // get going.
        tapToGo();
        steps("frames 10", "tap 640 400", "tap 640 400", "tap 640 400", "tap 640 400", "tap 640 400", "frames 150");
    }

    void tapToGo() {
        // Two frames load the start screen; the first start tap asks for the second stage, and
        // three frames finish loading before the second tap.
        steps("frames 2", "tap 640 380", "frames 3");
        assertEquals("start", start.game.gameState.lastMenuName);
        steps("tap 640 380");
        assertEquals("car", start.game.gameState.lastMenuName);
        // CAREER, then the first track tile.
        steps("tap 150 710", "tap 250 280");
        assertEquals("preracecareer", start.game.gameState.lastMenuName);
        steps("tap 640 685");
        assertEquals("onracing", start.game.gameState.lastMenuName);
    }

    @Test
    public void theFirstPlaysCarsWaitForTheLastTip() {
        tapToGo();
        // After 240 frames the race is running, but the cars still wait while the tips are shown.
        steps("frames 240");
        assertTrue(start.game.gameState.raceRunning);
        float player = start.game.playerCar.body.N().d;
        float kart = start.game.kart6.N().d;
        // Four tips are dismissed, and N().d of the player and of kart 6 stays exactly the same.
        steps("tap 640 400", "tap 640 400", "tap 640 400", "tap 640 400", "frames 100");
        assertEquals(player, start.game.playerCar.body.N().d, 0f);
        assertEquals(kart, start.game.kart6.N().d, 0f);
        // The fifth tap releases both cars, and both values fall.
        steps("tap 640 400", "frames 20");
        assertTrue(start.game.playerCar.body.N().d < player);
        assertTrue(start.game.kart6.N().d < kart);
    }

    @Test
    public void tapsFromTheStartScreenReachARunningRace() {
        tapIntoRace();
        assertTrue(start.game.gameState.raceRunning);
        assertFalse(start.game.frameBuffer.lastFrame().worlds.isEmpty());
        float z = start.game.playerCar.body.N().d;
        // The y value of the tilt becomes tiltValue, and over 10 frames the player's N().d falls.
        steps("tilt 0 -4 9", "frames 10");
        assertEquals(-4f, start.game.gameState.tiltValue, 0f);
        assertTrue(start.game.playerCar.body.N().d < z);
    }

    @Test
    public void aDroppedMineStunsTheKartThatDrivesIntoItAndNotTheDropper() {
        tapIntoRace();
        // pilot 3 carries the mine button
        start.game.gameState.selectedBeauty = 3;
        // The mine button at 1186, 530, then one frame: mine1 is placed and mineCount reads 9.
        steps("tap 1186 530", "frames 1");
        an mine = start.game.playerCar.mine1;
        assertTrue(mine.l());
        assertEquals(9, start.game.levelState.mineCount);
        // Thirty frames later the dropper is still not stunned and the mine is still there.
        steps("frames 30");
        assertFalse(start.game.playerCar.stunned);
        assertTrue(mine.l());
        // kart 1 comes up behind it
        ay behind = start.game.playerCar.body.E();
        behind.a(20.0F);
        Kart kart = start.game.kart1;
        kart.b(mine.N().e(kart.N()));
        kart.b(behind);
        // Up to 30 frames, stopping as soon as the kart is stunned.
        for (int i = 0; i < 30 && !kart.stunned; i++) {
            steps("frames 1");
        }
        assertTrue(kart.stunned);
        // The hit uses the mine up, and the dropper stays unharmed.
        assertFalse(mine.l());
        assertFalse(start.game.playerCar.stunned);
    }

    @Test
    public void aChipWonInARaceIsSpentAndTheSaveKeepsWhatIsLeft() throws Exception {
        tapIntoRace();
        // the result's roll comes out a win: the first track drops a speed chip
        start.game.gameState.dropPending = true;
        start.game.gameState.dropRoll = 10.0;
        // key Y ends the race, and the pending drop with roll 10.0 adds a speed chip, making
        // speedChips 2.
        steps("key Y", "frames 2");
        assertEquals(2, start.game.levelState.speedChips);
        // SELECT, RETURN to the garage, ITEMUP, then an upgrade of the speed chip (1 chip, 100 gold)
        steps("tap 380 677", "tap 1180 730", "tap 930 710");
        assertEquals("itemup", start.game.gameState.lastMenuName);
        // Slot 0 holds the same 2 speed chips.
        assertEquals(2, start.game.levelState.chipSlots[0]);
        steps("tap 1155 315");
        // The upgrade spends one chip.
        assertEquals(1, start.game.levelState.boards[0].chips[0].decTimeLevel);
        // RETURN saves on the next frame; a new start loads the save
        steps("tap 1180 730", "frames 1");
        // A fresh StartGame with no previous instance, so the new game's state comes only from the
        // save.
        Game_run.previousInstance = null;
        start = new StartGame();
        start.start();
        steps("frames 2", "tap 640 380", "frames 3");
        // One chip spent and one kept: both pools read 1 after loading.
        assertEquals(1, start.game.levelState.speedChips);
        assertEquals(1, start.game.levelState.chipSlots[0]);
    }

    @Test
    public void debugKeysGiveGoldAndFinishTheRace() {
        tapIntoRace();
        // After key M, gold reads 3888.
        steps("key M");
        assertEquals(3888, start.game.levelState.gold);
        // key Y and 30 frames bring up the result screen, whose background appears in the status
        // text.
        steps("key Y", "frames 30");
        assertTrue(start.game.gameState.resultsShown);
        assertTrue(start.status().contains("newui_resultback"));
    }

    @Test
    public void theMissileButtonAtTheLowestStrengthFiresOneMissile() {
        tapIntoRace();
        // pilot 2 carries the missile button
        start.game.gameState.selectedBeauty = 2;
        // The missile button at 1186, 430: at the lowest strength only missile2 is in flight, and
        // missileA is not flying.
        steps("tap 1186 430", "frames 1");
        assertTrue(start.game.missile2.l());
        assertFalse(start.game.missileA.flying);
    }
}
