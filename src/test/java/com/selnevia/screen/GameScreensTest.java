/*
 * Drives GameScreens under Robolectric with no device. Each test sets fields on a GameState and a
 * LevelState, draws frames into a 1280 by 800 buffer, and then reads back which textures that
 * frame blitted. The tap helper plays a touch as a press frame, a release frame and a settle
 * frame. Menu changes are therefore seen through lastMenuName, lastSceneName and the drawn
 * textures. setUp builds the layout and draws one frame before any test. toCar takes the two-step
 * start button into the garage, where most tests begin. A blit whose texture is null counts as a
 * screen drawing a texture that has no file.
 */
package com.selnevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnevia.effects.Fireworks;
import com.selnevia.effects.BoostCycle;
import com.selnevia.kart.RacingCar;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.p;
import com.threed.jpct.shader.Game_run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens as GameScreens joins them: taps are fed as Game_run.onTouchEvent writes them, one
 * frame down, one frame up and one more frame, at the centre of a widget's layout (1280 by 800 design units).
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /**
     * Rebuilt in setUp before every test, so no test sees another test's state.
     */
    private GameState st;
    private LevelState ld;
    private GameScreens screens;
    private p fb;
    private RacingCar car;

    @Before
    public void setUp() {
        // Both are statics that the game code reads, so they are set before GameState and the
        // layout are built.
        GameState.context = RuntimeEnvironment.getApplication();
        Game_run.appResources = RuntimeEnvironment.getApplication().getResources();
        st = new GameState();
        // Matches the 1280 by 800 design size that all tap coordinates below are written in.
        st.displayWidth = 1280;
        st.displayHeight = 800;
        // as Game_run.onResume sets them
        st.musicOn = true;
        st.soundEffectsOn = true;
        ld = new LevelState();
        car = new RacingCar("newcar/model/0_body.zip");
        screens = new GameScreens();
        screens.loadLayout(st, car, null, null, null, null, null, new BoostCycle());
        // Fills the boards, chipSlots and car configs that the car and itemup tests read and
        // write.
        ld.setUpBoards();
        // Draws go into this buffer; shown and bannerX inspect the blits of its last frame.
        fb = new p(1280, 800, (byte) 0);
        // One frame before any test, so the start screen is loaded and drawn when the first
        // assertion counts start_start.
        frame();
    }

    /**
     * The stage loader runs before each draw, so a stage requested by a tap in an earlier frame is
     * loaded before this frame is drawn.
     */
    private void frame() {
        st.loadStageTextures(st);
        screens.draw(fb, st, ld, car, new Fireworks());
        fb.f();
    }

    /**
     * Sets both the last touch and the pointer 0 position, because the screens may read either.
     */
    private void tap(float x, float y) {
        st.lastTouchX = x;
        st.lastTouchY = y;
        st.pointer0X = x;
        st.pointer0Y = y;
        // Code 1 is the press frame.
        st.touchAction = 1;
        frame();
        // Code 4 is the release; buttonTouched is cleared before the release frame is drawn.
        st.touchAction = 4;
        st.buttonTouched = false;
        frame();
        // the release frame draws a widget twice; the next frame shows the outcome
        frame();
    }

    /**
     * Counts the blits of the last frame that use the given texture name, or the blits with no
     * texture when the argument is null; the count is 0 when the texture was not drawn.
     */
    private int shown(String texture) {
        int n = 0;
        for (p.Blit blit : fb.lastFrame().blits) {
            if (texture == null ? blit.texture == null : texture.equals(blit.texture)) {
                n++;
            }
        }
        return n;
    }

    /** The start button's two taps: the second stage loads, then the garage opens. */
    private void toCar() {
        // The start button is at 640, 380. The first tap asks for the second stage, and the extra
        // frame lets loadStageTextures load it before the check.
        tap(640, 380);
        frame();
        assertTrue(st.secondStageLoaded);
        // With the stage loaded, the same tap opens the garage.
        tap(640, 380);
        // assertSame compares identity, so this relies on the menu name being set from the same
        // string literal.
        assertSame("car", st.lastMenuName);
    }

    @Test
    public void startOptionAndBackWorkWithTheFirstStageOnly() {
        // The start screen shows its start and back buttons once each.
        assertTrue(shown("start_start") == 1 && shown("start_back") == 1);
        // The option button at 180, 610 opens the option menu in the no_start scene.
        tap(180, 610);
        assertSame("option", st.lastMenuName);
        assertSame("no_start", st.lastSceneName);
        assertEquals(1, shown("option_back"));
        // Two open images, one for each toggle, because setUp turned both music and sound on.
        assertEquals(2, shown("option_openback"));
        // music off: the button shows the closed image
        tap(660, 220);
        assertFalse(st.musicOn);
        // Only the music toggle switched, so exactly one closed image is drawn.
        assertEquals(1, shown("option_closeback"));
        // The back button at the bottom right returns both the menu and the scene to start.
        tap(1180, 730);
        assertSame("start", st.lastMenuName);
        assertSame("start", st.lastSceneName);
        // These menus are reached by setting lastMenuName directly; each must draw its back image
        // once and no texture without a file.
        for (String menu : new String[] {"quit", "about", "help"}) {
            st.lastMenuName = menu;
            frame();
            assertTrue(shown(menu + "_back") == 1 && shown(null) == 0);
        }
        // Walking through these menus never asked for the second stage.
        assertFalse(st.secondStageLoaded);
    }

    @Test
    public void everyScreenFindsAllItsTextures() {
        toCar();
        // firstPlay is off so the screens draw their normal state instead of the first-play
        // tutorial path.
        ld.firstPlay = false;
        // Each menu is drawn three times, with the page number also driving the item, pilot,
        // popup, race and pause fields, so each pass reaches a different mix of branches.
        String[] menus = {"car", "market", "itemup", "career", "challenge", "preracecareer", "preracechallenge", "onracing"};
        // One id per frame: 8 menus times 3 pages give 24 frames, so n % 16 cycles through all 16
        // ids at least once.
        String[] pending = {"CP00", "CP01", "CP02", "CP03", "market_CP04S", "CP05", "CP06", "market_CP07S",
                "market_CP08S", "market_CP09", "market_CP10", "CP11", "CP12", "CP13", "CP14", "null"};
        int n = 0;
        for (String menu : menus) {
            for (int page = 0; page < 3; page++) {
                st.lastMenuName = menu;
                // Only onracing uses the race scene; == works because the loop variable holds the
                // same literal as the array.
                st.lastSceneName = menu == "onracing" ? "pub_onracing" : "no_start";
                st.marketPage = st.careerPage = st.challengePage = page;
                st.selectedBeauty = st.selectedChip = page + 1;
                // Item indices 1, 5 and 9 for pages 0, 1 and 2.
                st.itemIndex = page * 4 + 1;
                // Page 0 shows neither popup nor race; page 1 adds the gift popup and a running
                // race; page 2 runs the race with the pause menu and results shown.
                st.giftPopupOpen = page == 1;
                st.raceRunning = page != 0;
                st.pauseMenuOpen = st.resultsShown = page == 2;
                st.playerPlace = 2;
                st.pendingProductId = pending[n++ % pending.length];
                frame();
                assertEquals(menu + " draws a texture without a file", 0, shown(null));
            }
        }
    }

    @Test
    public void carBrowseAndBuyWithAndWithoutGold() {
        toCar();
        ld.firstPlay = false;
        // Left from the starting item gives 9, and two rights then give 0 and 1, so the car list
        // wraps both ways.
        tap(270, 320);
        assertEquals(9, st.itemIndex);
        tap(1010, 320);
        tap(1010, 320);
        assertEquals(1, st.itemIndex);
        // Car 1 is not owned, so the buy-with-gold button shows.
        assertEquals(1, shown("public_buygold"));
        // With 100 gold the buy at 640, 590 cannot pay, so no car is granted and the CP01 purchase
        // dialog opens instead.
        ld.gold = 100;
        tap(640, 590);
        assertFalse(ld.ownedCars[1]);
        assertSame("CP01", st.pendingProductId);
        assertEquals(1, shown("public_dialogcp01"));
        // The dialog's button at 790, 510 closes it and sets the pending id to the string "null".
        tap(790, 510);
        assertSame("null", st.pendingProductId);
        // With 10000 gold the same tap buys car 1 for 8888, and the button becomes an upgrade.
        ld.gold = 10000;
        tap(640, 590);
        assertTrue(ld.ownedCars[1]);
        assertEquals(10000 - 8888, ld.gold);
        assertEquals(1, shown("public_upgrade"));
    }

    @Test
    public void anUpgradeChargesThePriceItChecked() {
        toCar();
        ld.firstPlay = false;
        // level 4 costs 588, level 5 costs 1688
        ld.configs[0].level = 4;
        // Gold equals exactly the level 4 price of car 0, so the upgrade leaves 0.
        ld.gold = ld.configs[0].tierSevenCosts[4];
        tap(640, 590);
        assertEquals(5, ld.configs[0].level);
        assertEquals(0, ld.gold);
        // At level 5 the next price is 1688 with no gold left, so the level stays and the CP01
        // dialog opens instead of a charge.
        tap(640, 590);
        assertEquals(5, ld.configs[0].level);
        assertSame("CP01", st.pendingProductId);
    }

    @Test
    public void itemupBuysAPilotAndAnItemLevel() {
        toCar();
        ld.firstPlay = false;
        // ITEMUP is at 930, 710 in the garage.
        tap(930, 710);
        assertSame("itemup", st.lastMenuName);
        // Pilot 1's tile; the pilot is not owned yet, so its buy button shows.
        tap(380, 350);
        assertEquals(1, st.selectedBeauty);
        assertEquals(1, shown("itemup_buybeauty"));
        // Buying pilot 1 from 9000 gold leaves 112, which is a price of 8888.
        ld.gold = 9000;
        tap(210, 575);
        assertTrue(ld.ownedBeauties[1]);
        assertEquals(112, ld.gold);
        assertEquals(0, shown("itemup_buybeauty"));
        // Plenty of gold, and 100 chips both in slot 0 and in the all-chips pool, so the chip
        // upgrade cannot fail for lack of either.
        ld.gold = 100000;
        ld.chipSlots[0] = 100;
        ld.allChips = 100;
        // The upgrade at 1155, 315 raises decTimeLevel of the first chip on board 1, the selected
        // pilot's board, and charges the first decTime price.
        tap(1155, 315);
        assertEquals(1, ld.boards[1].chips[0].decTimeLevel);
        assertEquals(100000 - st.decTimeGoldCosts[0], ld.gold);
    }

    @Test
    public void aCareerTileLeadsToTheRaceInTheFirstPlay() {
        toCar();
        // firstPlay is left set, so the first-play path is the one tested.
        assertTrue(ld.firstPlay);
        // CAREER at 150, 710, then the first track tile at 250, 280.
        tap(150, 710);
        assertSame("career", st.lastMenuName);
        tap(250, 280);
        assertSame("preracecareer", st.lastMenuName);
        assertEquals(0, st.trackIndex);
        assertEquals(1, shown("public_trackname00"));
        // GO at 640, 685 starts a career race with the first tutorial tip on screen.
        tap(640, 685);
        assertSame("onracing", st.lastMenuName);
        assertSame("pub_onracing", st.lastSceneName);
        assertFalse(st.challengeRace);
        assertEquals(1, shown("tutorial_tip0"));
    }

    /**
     * Puts the screens straight into a running race without going through the career screens.
     */
    private void race() {
        st.lastMenuName = "onracing";
        st.lastSceneName = "pub_onracing";
        st.raceRunning = true;
    }

    @Test
    public void thePauseMenuResumesRestartsAndLeaves() {
        toCar();
        ld.firstPlay = false;
        race();
        // The pause button is at 1060, 80.
        tap(1060, 80);
        assertTrue(st.pauseMenuOpen);
        assertEquals(1, shown("pause_returngame"));
        // The pause buttons are stacked 120 apart: resume at 295, restart at 415 and leave at 535.
        tap(640, 295);
        assertTrue(st.raceRunning);
        assertFalse(st.pauseMenuOpen);
        tap(1060, 80);
        // Restart goes back to the pre-race screen and asks for a reset.
        tap(640, 415);
        assertSame("preracecareer", st.lastMenuName);
        assertTrue(st.resetRequested);
        // race() runs again because restart left the race menu.
        race();
        tap(1060, 80);
        tap(640, 535);
        assertSame("car", st.lastMenuName);
    }

    @Test
    public void resultButtonsLeaveTheRace() {
        toCar();
        ld.firstPlay = false;
        race();
        // A finished race won in first place, with the result screen up.
        st.raceRunning = false;
        st.resultsShown = true;
        st.playerPlace = 1;
        ld.careerStars[0] = 3;
        frame();
        assertEquals(1, shown("newui_win"));
        // The button at 900, 677 goes to the next track's pre-race screen, moving trackIndex from
        // 0 to 1.
        tap(900, 677);
        assertSame("preracecareer", st.lastMenuName);
        assertEquals(1, st.trackIndex);
        // Set back to onracing by hand, so the next button is tapped on the result screen again.
        st.lastMenuName = "onracing";
        // The middle button returns to the same pre-race screen.
        tap(655, 677);
        assertSame("preracecareer", st.lastMenuName);
        st.lastMenuName = "onracing";
        // In a challenge race the left button leads to the challenge menu and marks the results
        // dismissed.
        st.challengeRace = true;
        tap(380, 677);
        assertSame("challenge", st.lastMenuName);
        assertTrue(st.resultsDismissed);
    }

    @Test
    public void aRaceRatesTheTileOfItsOwnMode() {
        toCar();
        ld.careerStars[0] = 2;
        st.challengeRace = true;
        st.resultsShown = true;
        st.playerPlace = 1;
        st.trackLevel = 0;
        st.lastMenuName = "onracing";
        // Drawing the result frame records the stars: challenge track 0 gets 3 for first place,
        // while the career stars stay at 2.
        frame();
        assertEquals(3, ld.challengeStars[0]);
        assertEquals(2, ld.careerStars[0]);
        st.lastMenuName = "career";
        frame();
        // Each menu draws the stars of its own mode: 2 on career and 3 on challenge.
        assertEquals(2, shown("public_star"));
        st.lastMenuName = "challenge";
        frame();
        assertEquals(3, shown("public_star"));
    }

    @Test
    public void itemupHighlightsTheItemOfTheChosenPilot() {
        toCar();
        ld.firstPlay = false;
        tap(930, 710);
        // pilot 1, its second item, then back to pilot 0 and its one item
        tap(380, 350);
        // Pilot 1's second item at 990, 205 is drawn with the unspeed image.
        tap(990, 205);
        assertEquals(1, shown("itemup_unspeed"));
        // Back to pilot 0 at 50, 350: its one item is drawn as public_speed, and the unspeed image
        // from pilot 1 is gone.
        tap(50, 350);
        assertEquals(0, st.selectedBeauty);
        assertEquals(1, shown("public_speed"));
        assertEquals(0, shown("itemup_unspeed"));
    }

    @Test
    public void theLowestRankHasTheLongestItemCooldown() throws Exception {
        toCar();
        ld.firstPlay = false;
        race();
        // The item button at 1186, 220 starts the cooldown.
        tap(1186, 220);
        assertTrue(st.boostProgress > 0);
        // About 200 ms over ten frames may advance the progress by at most one step, because the
        // lowest rank waits longest.
        int step = st.boostProgress;
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            frame();
        }
        assertTrue(st.boostProgress <= step + 1);
    }

    @Test
    public void theLastLapBannerStartsFromTheSamePlaceEachTime() {
        toCar();
        ld.firstPlay = false;
        race();
        int[] first = new int[2];
        // Runs twice: bannerTimer 1 starts the banner, its x is read on the first frame, and
        // bannerLength + 5 frames let the timer run down to 0.
        for (int time = 0; time < 2; time++) {
            st.bannerTimer = 1;
            frame();
            first[time] = bannerX();
            for (int i = 0; i < st.bannerLength + 5; i++) {
                frame();
            }
            assertEquals(0, st.bannerTimer);
        }
        // Both runs start at the same x, so nothing of the first run's position carries into the
        // second.
        assertEquals(first[0], first[1]);
    }

    /**
     * Returns the x of the first last-lap blit in the last frame, or -1 if the banner was not
     * drawn.
     */
    private int bannerX() {
        for (p.Blit blit : fb.lastFrame().blits) {
            if ("onracing_lastlap".equals(blit.texture)) {
                return blit.destX;
            }
        }
        return -1;
    }
}
