/*
 * Lays out and draws every menu, the race HUD and the purchase dialogs from a fixed set of widgets
 * owned by this class. The constructor fills the widget arrays, and loadLayout must run before the
 * first draw: it gives every widget its place for the current display and stores the missiles and
 * the jet sprite buffer that the race buttons need. draw then runs once per frame and calls the
 * screen sections in a fixed order: start screens, car, market, itemup, tracks, race, the shared
 * top bar and buttons, then the dialogs. Later sections therefore lie over earlier ones. The tests
 * made here pick pages, prices, item buttons and the pending purchase dialog.
 */
package com.selnevia.screen;

import com.selnevia.effects.BoostCycle;
import com.selnevia.effects.Fireworks;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.LeadMissile;
import com.selnevia.missile.Missile;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.p;

/**
 * Every screen of the game: one widget per element and per action, laid out once by loadLayout
 * and drawn by draw on every frame. Positions are design units of 1280 by 800. Screen, menu and
 * action names are passed as literals, because the widgets compare them with ==.
 *
 * The start, quit, option, about and help screens use only the first texture stage, so they are
 * drawn from the first frame on. Everything else waits for secondStageLoaded: many
 * draw methods call a(false) on the texture they fetch and would fail on a missing one.
 */
public final class GameScreens {
    /**
     * The speed button of the race. RaceController clears its cooldown on a reset or restart.
     */
    public RacingHud raceSpeed = new RacingHud();

    /**
     * Stored by loadLayout and read only by drawRace, which hands all five missiles to the missile
     * button; they stay null until loadLayout has run.
     */
    private LeadMissile missile2;
    private Missile missileA;
    private Missile missileB;
    private Missile missileC;
    private Missile missileD;
    /**
     * The jet sprite buffer, also stored by loadLayout; drawRace passes it to the speed button
     * with the car.
     */
    private BoostCycle spriteBuffer;

    // start and quit (scene "start")
    private final ButtonWidget startBack = new ButtonWidget();
    private final ButtonWidget startStart = new ButtonWidget();
    private final ButtonWidget startOption = new ButtonWidget();
    private final ButtonWidget startAbout = new ButtonWidget();
    private final ButtonWidget startHelp = new ButtonWidget();
    private final ButtonWidget startMore = new ButtonWidget();
    private final ButtonWidget startQuit = new ButtonWidget();
    private final ButtonWidget quitBack = new ButtonWidget();
    private final ButtonWidget quitConfirm = new ButtonWidget();
    private final ButtonWidget quitCancel = new ButtonWidget();

    // option, about, help
    private final ButtonWidget optionBack = new ButtonWidget();
    private final ButtonWidget optionMusic = new ButtonWidget();
    private final ButtonWidget optionSound = new ButtonWidget();
    private final ButtonWidget optionControl = new ButtonWidget();
    private final ButtonWidget optionControlState = new ButtonWidget();
    /**
     * Four volume segments, each drawn from its own flag, st.volumeSegment0 to st.volumeSegment3,
     * in drawStartScreens.
     */
    private final ButtonWidget[] optionVolume = new ButtonWidget[4];
    private final ButtonWidget aboutBack = new ButtonWidget();
    private final ButtonWidget helpBack = new ButtonWidget();

    // shown on the whole "no_start" scene
    private final ButtonWidget publicReturn = new ButtonWidget();
    private final ButtonWidget publicItemup = new ButtonWidget();
    private final ButtonWidget topBar = new ButtonWidget();
    private final ButtonWidget goldIcon = new ButtonWidget();
    /**
     * The gold number and the pilot portrait are HudRenderer widgets, drawn from ld.gold and the
     * level state rather than from a fixed image.
     */
    private final HudRenderer goldCount = new HudRenderer();
    private final HudRenderer beautyIcon = new HudRenderer();

    // car
    private final ButtonWidget carBack = new ButtonWidget();
    private final ButtonWidget carTurnLeft = new ButtonWidget();
    private final ButtonWidget carTurnRight = new ButtonWidget();
    private final HudRenderer carPicture = new HudRenderer();
    private final HudRenderer carLock = new HudRenderer();
    private final HudRenderer carInfo = new HudRenderer();
    private final HudRenderer carMaxSpeedNow = new HudRenderer();
    private final HudRenderer carMaxSpeedFuture = new HudRenderer();
    private final HudRenderer carAccNow = new HudRenderer();
    private final HudRenderer carAccFuture = new HudRenderer();
    private final HudRenderer carMinSpeedNow = new HudRenderer();
    private final HudRenderer carMinSpeedFuture = new HudRenderer();
    private final HudRenderer carUpLabel = new HudRenderer();
    private final HudRenderer carUpMax = new HudRenderer();
    private final HudRenderer carPrice = new HudRenderer();
    private final HudRenderer carUpCost = new HudRenderer();
    private final ButtonWidget carBuyUp = new ButtonWidget();
    private final ButtonWidget carCareer = new ButtonWidget();
    private final ButtonWidget carChallenge = new ButtonWidget();
    private final ButtonWidget carMarket = new ButtonWidget();
    private final ButtonWidget carItemup = new ButtonWidget();
    private final ButtonWidget carGift = new ButtonWidget();
    private final ButtonWidget carGiftPopup = new ButtonWidget();
    private final ButtonWidget carGiftClose = new ButtonWidget();
    /**
     * One dot per car; drawCarScreen draws ten of them and lights the one at st.itemIndex.
     */
    private final PowerupHud carDots = new PowerupHud();

    // market
    private final ButtonWidget marketBack = new ButtonWidget();
    private final ButtonWidget marketPage = new ButtonWidget();
    private final ButtonWidget marketTurnLeft = new ButtonWidget();
    private final ButtonWidget marketTurnRight = new ButtonWidget();
    private final ButtonWidget marketCP00 = new ButtonWidget();
    private final ButtonWidget marketCP01 = new ButtonWidget();
    private final ButtonWidget marketCP02 = new ButtonWidget();
    private final ButtonWidget marketCP03 = new ButtonWidget();
    private final ButtonWidget marketCP04 = new ButtonWidget();
    private final ButtonWidget marketCP05 = new ButtonWidget();
    private final ButtonWidget marketCP07 = new ButtonWidget();
    private final ButtonWidget marketCP08 = new ButtonWidget();
    /**
     * Three dots, one per market page, lit at st.marketPage.
     */
    private final PowerupHud marketDots = new PowerupHud();

    // itemup
    private final ButtonWidget itemupBack = new ButtonWidget();
    private final HudRenderer itemupBeauty = new HudRenderer();
    private final HudRenderer itemupMask = new HudRenderer();
    private final ButtonWidget itemupBeautyLeft = new ButtonWidget();
    private final ButtonWidget itemupBeautyRight = new ButtonWidget();
    private final ButtonWidget itemupBuyBeauty = new ButtonWidget();
    private final PowerupHud itemupBeautyDots = new PowerupHud();
    /**
     * Laid out with a step of 100 and drawn by drawActiveItems from the game state alone.
     */
    private final PowerupHud itemupItems = new PowerupHud();
    private final ButtonWidget itemupSkillLeft = new ButtonWidget();
    private final ButtonWidget itemupSkillRight = new ButtonWidget();
    private final HudRenderer itemupSkill = new HudRenderer();
    private final PowerupHud itemupDecTimeBar = new PowerupHud();
    private final PowerupHud itemupAddPowerBar = new PowerupHud();
    private final PowerupHud itemupAddTimeBar = new PowerupHud();
    private final HudRenderer itemupDecTimeChip = new HudRenderer();
    private final HudRenderer itemupAddPowerChip = new HudRenderer();
    private final HudRenderer itemupAddTimeChip = new HudRenderer();
    private final HudRenderer itemupAddPowerEx = new HudRenderer();
    private final HudRenderer itemupAddTimeEx = new HudRenderer();
    private final ButtonWidget itemupBuyDecTime = new ButtonWidget();
    private final ButtonWidget itemupBuyAddPower = new ButtonWidget();
    private final ButtonWidget itemupBuyAddTime = new ButtonWidget();

    // career and challenge
    private final ButtonWidget careerBack = new ButtonWidget();
    private final HudRenderer careerCover = new HudRenderer();
    private final ButtonWidget careerLeft = new ButtonWidget();
    private final ButtonWidget careerRight = new ButtonWidget();
    /**
     * Thirty tiles, ten a page on three pages, which matches the three dots of careerDots and
     * challengeDots.
     */
    private final TrackHud[] careerTracks = new TrackHud[30];
    private final PowerupHud careerDots = new PowerupHud();
    private final ButtonWidget challengeBack = new ButtonWidget();
    private final HudRenderer challengeCover = new HudRenderer();
    private final ButtonWidget challengeLeft = new ButtonWidget();
    private final ButtonWidget challengeRight = new ButtonWidget();
    private final TrackHud[] challengeTracks = new TrackHud[30];
    private final PowerupHud challengeDots = new PowerupHud();

    // preracecareer and preracechallenge
    private final ButtonWidget careerPreBack = new ButtonWidget();
    private final HudRenderer careerPreName = new HudRenderer();
    private final HudRenderer careerPreReward = new HudRenderer();
    private final ButtonWidget careerPreStart = new ButtonWidget();
    /**
     * Index order is speed, shield, missile, mine, the same order drawTrackScreens and drawRace
     * use for the stock numbers.
     */
    private final ButtonWidget[] careerPreBuy = new ButtonWidget[4];
    private final HudRenderer[] careerPreStock = new HudRenderer[4];
    private final ButtonWidget challengePreBack = new ButtonWidget();
    private final HudRenderer challengePreName = new HudRenderer();
    private final HudRenderer challengePreReward = new HudRenderer();
    private final HudRenderer challengePreCost = new HudRenderer();
    private final ButtonWidget challengePreStart = new ButtonWidget();
    private final ButtonWidget[] challengePreBuy = new ButtonWidget[4];
    private final HudRenderer[] challengePreStock = new HudRenderer[4];

    // onracing
    private final RacingHud raceCountdown = new RacingHud();
    private final RacingHud racePause = new RacingHud();
    private final RacingHud raceSteerLeft = new RacingHud();
    private final RacingHud raceSteerRight = new RacingHud();
    private final RacingHud raceShield = new RacingHud();
    private final RacingHud raceMissile = new RacingHud();
    private final RacingHud raceMine = new RacingHud();
    /**
     * The four item counts shown next to the race's item buttons, in the order speed, shield,
     * missile, mine.
     */
    private final HudRenderer[] raceStock = new HudRenderer[4];
    private final RacingHud raceHit = new RacingHud();
    private final RacingHud raceBump = new RacingHud();
    private final RacingHud raceSpeedUp = new RacingHud();
    private final RacingHud raceDefend = new RacingHud();
    private final RacingHud raceMissileNear = new RacingHud();
    private final RacingHud raceLastLap = new RacingHud();
    private final RacingHud raceLapLabel = new RacingHud();
    private final RacingHud raceCoinLabel = new RacingHud();
    private final RacingHud racePlaceLabel = new RacingHud();
    private final HudRenderer raceLap = new HudRenderer();
    private final HudRenderer raceCoins = new HudRenderer();
    private final HudRenderer racePlace = new HudRenderer();
    private final ButtonWidget pauseBack = new ButtonWidget();
    private final ButtonWidget pauseReturnGame = new ButtonWidget();
    private final ButtonWidget pauseRestart = new ButtonWidget();
    private final ButtonWidget pauseReturnMenu = new ButtonWidget();
    private final ButtonWidget tutorialPage = new ButtonWidget();
    private final ButtonWidget tutorialTip = new ButtonWidget();
    private final RacingHud resultBack = new RacingHud();
    private final RacingHud resultWinLose = new RacingHud();
    private final RacingHud resultCrown = new RacingHud();
    private final RacingHud resultStars = new RacingHud();
    private final RacingHud resultRank = new RacingHud();
    private final RacingHud resultCareerRewards = new RacingHud();
    private final RacingHud resultChallengeRewards = new RacingHud();
    private final RacingHud resultSelect = new RacingHud();
    private final RacingHud resultReplay = new RacingHud();
    private final RacingHud resultNextCareer = new RacingHud();
    private final RacingHud resultNextChallenge = new RacingHud();

    // purchase dialogs and race prompts: one background per product CP00 to CP14
    private final ButtonWidget[] dialogBack = new ButtonWidget[15];
    private final ButtonWidget[] dialogConfirm = new ButtonWidget[15];
    private final ButtonWidget dialogCancel = new ButtonWidget();
    private final ButtonWidget giftCancel = new ButtonWidget();
    private final ButtonWidget promptCancel = new ButtonWidget();

    /**
     * The array fields are final but their elements start null; these loops create every element,
     * and loadLayout and draw index them without checks. The sizes 4, 30 and 15 must match the
     * loop bounds used there.
     */
    public GameScreens() {
        for (int i = 0; i < 4; i++) {
            optionVolume[i] = new ButtonWidget();
            careerPreBuy[i] = new ButtonWidget();
            careerPreStock[i] = new HudRenderer();
            challengePreBuy[i] = new ButtonWidget();
            challengePreStock[i] = new HudRenderer();
            raceStock[i] = new HudRenderer();
        }
        for (int i = 0; i < 30; i++) {
            careerTracks[i] = new TrackHud();
            challengeTracks[i] = new TrackHud();
        }
        for (int i = 0; i < 15; i++) {
            dialogBack[i] = new ButtonWidget();
            dialogConfirm[i] = new ButtonWidget();
        }
    }

    /**
     * Lays out every widget for the screen size in state.displayWidth by state.displayHeight, and keeps the
     * missiles and the jet sprite buffer for the race's missile and speed buttons.
     */
    public final void loadLayout(GameState state, RacingCar car, LeadMissile lead, Missile second, Missile third, Missile fourth, Missile fifth, BoostCycle boost) {
        // Kept as references only; drawRace reads them on every frame of the race, so they must be
        // the same objects the race updates.
        missile2 = lead;
        missileA = second;
        missileB = third;
        missileC = fourth;
        missileD = fifth;
        spriteBuffer = boost;
        // The display size is read once here, so a change of display size needs another call to
        // loadLayout.
        int w = state.displayWidth;
        int h = state.displayHeight;

        // Each layout call receives the display size, while its other numbers are design units on
        // the 1280 by 800 grid.
        startBack.setDefaultLayout(w, h);
        startStart.setSpriteLayout(440, 330, 400, 100, 256, w, h);
        // The five small start buttons stand in one row at y 560, 240 units apart from x 80: the
        // last starts at 1040 and ends at 1240, leaving 40 units on each side.
        startOption.setSpriteLayout(80, 560, 200, 100, 128, w, h);
        startAbout.setSpriteLayout(320, 560, 200, 100, 128, w, h);
        startHelp.setSpriteLayout(560, 560, 200, 100, 128, w, h);
        startMore.setSpriteLayout(800, 560, 200, 100, 128, w, h);
        startQuit.setSpriteLayout(1040, 560, 200, 100, 128, w, h);
        // The quit dialog is 700 wide from x 290, so its middle is at 640, the horizontal centre
        // of the design grid; dialogBack uses the same frame.
        quitBack.setSizedLayout(290, 170, 700, 420, 256, 128, w, h);
        // Confirm at x 380 and cancel at x 680 on y 470, the same spots as dialogConfirm and the
        // three cancel buttons at the end of loadLayout.
        quitConfirm.setSpriteLayout(380, 470, 220, 80, 128, w, h);
        quitCancel.setSpriteLayout(680, 470, 220, 80, 128, w, h);

        optionBack.setDefaultLayout(w, h);
        optionMusic.setSpriteLayout(560, 180, 200, 80, 128, w, h);
        optionSound.setSpriteLayout(560, 300, 200, 80, 128, w, h);
        optionControl.setSpriteLayout(560, 420, 200, 80, 128, w, h);
        optionControlState.setSizedLayout(800, 420, 200, 80, 128, 64, w, h);
        for (int i = 0; i < 4; i++) {
            // The four volume segments sit 100 units apart: x is 570, 670, 770 and 870, each 80 by
            // 80.
            optionVolume[i].setSizedLayout(570 + i * 100, 560, 80, 80, 64, 64, w, h);
        }
        aboutBack.setDefaultLayout(w, h);
        helpBack.setDefaultLayout(w, h);

        publicReturn.setSpriteLayout(1100, 680, 160, 100, 128, w, h);
        publicItemup.setSpriteLayout(130, 20, 160, 100, 128, w, h);
        // The top bar spans the full design width of 1280 and the top 140 units; publicItemup and
        // goldIcon are placed inside that height.
        topBar.setSizedLayout(0, 0, 1280, 140, 512, 64, w, h);
        goldIcon.setSizedLayout(860, 40, 80, 80, 64, 64, w, h);
        goldCount.setLabel(960, "no_start");
        beautyIcon.setBounds(20, 20, 100, 100, 64, 64, state);

        carBack.setDefaultLayout(w, h);
        carTurnLeft.setSpriteLayout(230, 260, 80, 120, 64, w, h);
        carTurnRight.setSpriteLayout(970, 260, 80, 120, 64, w, h);
        carPicture.setBounds(330, 160, 620, 300, 256, 128, state);
        carLock.setBounds(590, 250, 100, 100, 64, 64, state);
        carInfo.setBounds(20, 160, 200, 320, 128, 128, state);
        // Each future and now pair shares one set of bounds; drawCarScreen draws the future value
        // first and the current one after it, so the current one lies on top.
        carMaxSpeedFuture.setBounds(1060, 180, 200, 30, 64, 16, state);
        carMaxSpeedNow.setBounds(1060, 180, 200, 30, 64, 16, state);
        carAccFuture.setBounds(1060, 240, 200, 30, 64, 16, state);
        carAccNow.setBounds(1060, 240, 200, 30, 64, 16, state);
        carMinSpeedFuture.setBounds(1060, 300, 200, 30, 64, 16, state);
        carMinSpeedNow.setBounds(1060, 300, 200, 30, 64, 16, state);
        carUpLabel.setBounds(1060, 360, 200, 50, 128, 32, state);
        carUpMax.setBounds(1060, 420, 120, 50, 64, 32, state);
        // The car price and the upgrade cost share one place; drawCarScreen draws at most one of
        // them per frame.
        carPrice.setLayout(20, 30, 560, 505, 28, 40);
        carUpCost.setLayout(20, 30, 560, 505, 28, 40);
        carBuyUp.setSpriteLayout(540, 550, 200, 80, 128, w, h);
        carCareer.setSpriteLayout(30, 660, 240, 100, 128, w, h);
        carChallenge.setSpriteLayout(290, 660, 240, 100, 128, w, h);
        carMarket.setSpriteLayout(550, 660, 240, 100, 128, w, h);
        carItemup.setSpriteLayout(810, 660, 240, 100, 128, w, h);
        carGift.setSpriteLayout(1170, 160, 90, 90, 64, w, h);
        carGiftPopup.setSmallLayout(w, h);
        carGiftClose.setRectLayout(930, 180, 60, 60, 64, 64, w, h);
        carDots.setLayout(480, 470, 20, 20, 32, 32, state, 34);

        marketBack.setDefaultLayout(w, h);
        marketPage.setSizedLayout(190, 150, 900, 80, 512, 64, w, h);
        marketTurnLeft.setSpriteLayout(40, 380, 70, 110, 64, w, h);
        marketTurnRight.setSpriteLayout(1170, 380, 70, 110, 64, w, h);
        // Pages 0 and 1 reuse the three x positions 160, 510 and 860; only one page's products are
        // drawn, so the shared spots never show together.
        marketCP00.setRectLayout(160, 280, 260, 300, 128, 128, w, h);
        marketCP01.setRectLayout(510, 280, 260, 300, 128, 128, w, h);
        marketCP02.setRectLayout(860, 280, 260, 300, 128, 128, w, h);
        marketCP03.setRectLayout(160, 280, 260, 300, 128, 128, w, h);
        marketCP04.setRectLayout(510, 280, 260, 300, 128, 128, w, h);
        marketCP05.setRectLayout(860, 280, 260, 300, 128, 128, w, h);
        // Page 2 has two products, placed so their pair is centred: 335 to 945 has its middle at
        // 640.
        marketCP07.setRectLayout(335, 280, 260, 300, 128, 128, w, h);
        marketCP08.setRectLayout(685, 280, 260, 300, 128, 128, w, h);
        marketDots.setLayout(590, 660, 30, 30, 32, 32, state, 40);

        itemupBack.setDefaultLayout(w, h);
        itemupBeauty.setBounds(80, 170, 260, 340, 128, 128, state);
        itemupMask.setBounds(80, 170, 260, 340, 64, 64, state);
        itemupBeautyLeft.setSpriteLayout(20, 300, 60, 100, 64, w, h);
        itemupBeautyRight.setSpriteLayout(350, 300, 60, 100, 64, w, h);
        itemupBuyBeauty.setSpriteLayout(110, 540, 200, 70, 128, w, h);
        itemupBeautyDots.setLayout(140, 630, 24, 24, 32, 32, state, 40);
        itemupItems.setLayout(540, 160, 80, 80, 64, 64, state, 100);
        itemupSkillLeft.setSpriteLayout(460, 170, 60, 70, 64, w, h);
        itemupSkillRight.setSpriteLayout(960, 170, 60, 70, 64, w, h);
        itemupSkill.setBounds(1080, 150, 110, 110, 64, 64, state);
        // The three upgrade rows lie 130 units apart at y 290, 420 and 550; the chips at x 880 use
        // the same rows, and the buy buttons sit 10 units higher at 280, 410 and 540.
        itemupDecTimeBar.setLayout(470, 290, 28, 40, 32, 32, state, 31);
        itemupAddPowerBar.setLayout(470, 420, 28, 40, 32, 32, state, 31);
        itemupAddTimeBar.setLayout(470, 550, 28, 40, 32, 32, state, 31);
        itemupDecTimeChip.setBounds(880, 290, 50, 40, 64, 64, state);
        itemupAddPowerChip.setBounds(880, 420, 50, 40, 64, 64, state);
        itemupAddTimeChip.setBounds(880, 550, 50, 40, 64, 64, state);
        itemupAddPowerEx.setBounds(470, 465, 380, 36, 256, 32, state);
        itemupAddTimeEx.setBounds(470, 595, 380, 36, 256, 32, state);
        itemupBuyDecTime.setSpriteLayout(1060, 280, 190, 70, 128, w, h);
        itemupBuyAddPower.setSpriteLayout(1060, 410, 190, 70, 128, w, h);
        itemupBuyAddTime.setSpriteLayout(1060, 540, 190, 70, 128, w, h);

        careerBack.setDefaultLayout(w, h);
        careerCover.setBounds(190, 150, 900, 70, 512, 64, state);
        careerLeft.setSpriteLayout(40, 380, 70, 110, 64, w, h);
        careerRight.setSpriteLayout(1170, 380, 70, 110, 64, w, h);
        challengeBack.setDefaultLayout(w, h);
        challengeCover.setBounds(190, 150, 900, 70, 512, 64, state);
        challengeLeft.setSpriteLayout(40, 380, 70, 110, 64, w, h);
        challengeRight.setSpriteLayout(1170, 380, 70, 110, 64, w, h);
        // Ten tiles a page, in two columns of five.
        for (int i = 0; i < 30; i++) {
            // For example, i = 13 gives 3 / 5 = 0, so x = 200, and y = 250 + 3 * 85 = 505; i = 17
            // gives 7 / 5 = 1, so x = 700, and y = 250 + 2 * 85 = 420. The page, i / 10, plays no
            // part in x or y; each tile gets i as well.
            int x = 200 + (i % 10) / 5 * 500;
            int y = 250 + (i % 5) * 85;
            careerTracks[i].layoutCareer(x, y, i, state);
            challengeTracks[i].layoutChallenge(x, y, i, state);
        }
        // Three page dots for each of career and challenge, at the same spot, since only one of
        // the two screens shows at a time.
        careerDots.setLayout(590, 700, 30, 30, 32, 32, state, 40);
        challengeDots.setLayout(590, 700, 30, 30, 32, 32, state, 40);

        careerPreBack.setDefaultLayout(w, h);
        careerPreName.setBounds(340, 160, 600, 100, 128, 32, state);
        careerPreReward.setBounds(590, 290, 100, 100, 64, 64, state);
        careerPreStart.setSpriteLayout(480, 630, 320, 110, 128, w, h);
        challengePreBack.setDefaultLayout(w, h);
        challengePreName.setBounds(340, 160, 600, 100, 128, 32, state);
        challengePreReward.setBounds(590, 290, 100, 100, 64, 64, state);
        challengePreCost.setLayout(20, 30, 830, 660, 28, 40);
        challengePreStart.setSpriteLayout(480, 630, 320, 110, 128, w, h);
        for (int i = 0; i < 4; i++) {
            // The buy buttons step 260 units from x 160, giving 160, 420, 680 and 940. The stock
            // numbers sit 70 units further right at 230 to 1010, and at y 545, just under the
            // buttons that end at 530.
            careerPreBuy[i].setSpriteLayout(160 + i * 260, 430, 180, 100, 128, w, h);
            challengePreBuy[i].setSpriteLayout(160 + i * 260, 430, 180, 100, 128, w, h);
            careerPreStock[i].setLayout(20, 30, 230 + i * 260, 545, 28, 40);
            challengePreStock[i].setLayout(20, 30, 230 + i * 260, 545, 28, 40);
            // The race stock numbers stand in a column at x 1090, at y 200, 305, 410 and 515.
            raceStock[i].setLayout(20, 30, 1090, 200 + i * 105, 28, 40);
        }

        // The race controls get their bounds from methods that take only the game state; the side
        // buttons add an x offset and a side name.
        raceCountdown.setCenterBounds(state);
        racePause.setTopRightBounds(state);
        raceSteerLeft.setSideBounds(30, state, "left");
        raceSteerRight.setSideBounds(250, state, "right");
        raceSpeed.setSpeedBounds(state);
        raceShield.setShieldBounds(state);
        raceMissile.setMissileBounds(state);
        raceMine.setMineBounds(state);
        // The notices are 400 wide from x 440, so each is centred on 640. raceHit and raceBump
        // share the same bounds at y 240.
        raceMissileNear.setBounds(440, 140, 400, 100, 256, 64, state);
        raceHit.setBounds(440, 240, 400, 100, 256, 64, state);
        raceBump.setBounds(440, 240, 400, 100, 256, 64, state);
        raceSpeedUp.setBounds(440, 340, 400, 100, 256, 64, state);
        raceDefend.setBounds(440, 440, 400, 100, 256, 64, state);
        raceLastLap.setMenuBoundsMiddle(state);
        raceLapLabel.setBounds(20, 20, 120, 50, 128, 64, state);
        raceCoinLabel.setBounds(20, 80, 120, 50, 128, 64, state);
        racePlaceLabel.setBounds(20, 140, 120, 50, 128, 64, state);
        raceLap.setLayout(20, 30, 150, 25, 28, 40);
        raceCoins.setLayout(20, 30, 150, 85, 28, 40);
        racePlace.setLayout(20, 30, 150, 145, 28, 40);
        // The pause panel is 500 by 500 from x 390, centred on 640. Its three buttons are 300 wide
        // from x 490, also centred, at y 250, 370 and 490.
        pauseBack.setSizedLayout(390, 150, 500, 500, 256, 256, w, h);
        pauseReturnGame.setRectLayout(490, 250, 300, 90, 128, 64, w, h);
        pauseRestart.setRectLayout(490, 370, 300, 90, 128, 64, w, h);
        pauseReturnMenu.setRectLayout(490, 490, 300, 90, 128, 64, w, h);
        tutorialPage.setSizedLayout(240, 120, 800, 220, 256, 64, w, h);
        tutorialTip.setCornerLayout(w, h);
        resultBack.setBounds(240, 80, 800, 680, 256, 256, state);
        resultWinLose.setMenuBoundsTop(state);
        resultCrown.setBounds(600, 20, 80, 70, 64, 64, state);
        resultStars.setBounds(500, 235, 60, 60, 64, 64, state);
        resultRank.setRankLayout(state);
        resultCareerRewards.setRewardLayout(state);
        resultChallengeRewards.setRewardLayout(state);
        // The select button is placed at x 270 and the next buttons at 790; both next buttons
        // share this spot, and drawRace draws one of them by race type.
        resultSelect.setBoundsWithIcons(270, state, 48);
        resultReplay.setLayout(state, 60);
        resultNextCareer.setBoundsWithIcons(790, state, 48);
        resultNextChallenge.setBoundsWithIcons(790, state, 48);

        // All fifteen purchase dialogs use the same frame and confirm spot as the quit dialog, so
        // only the image tells them apart.
        for (int i = 0; i < 15; i++) {
            dialogBack[i].setSizedLayout(290, 170, 700, 420, 256, 128, w, h);
            dialogConfirm[i].setSpriteLayout(380, 470, 220, 80, 128, w, h);
        }
        // The three cancel buttons share one spot; drawDialogs decides which of them is drawn on a
        // given frame.
        dialogCancel.setSpriteLayout(680, 470, 220, 80, 128, w, h);
        giftCancel.setSpriteLayout(680, 470, 220, 80, 128, w, h);
        promptCancel.setSpriteLayout(680, 470, 220, 80, 128, w, h);
    }

    /**
     * Draws the current screen. Called once per frame after the 3-D world, so the race HUD lies
     * over the race.
     */
    public final void draw(p fb, GameState st, LevelState ld, RacingCar car, Fireworks fireworks) {
        // The start, quit, option, about and help screens are drawn on every frame, before the
        // second texture stage is ready.
        drawStartScreens(fb, st, ld);
        // Every call inside this block fetches textures from the second stage, so none of it may
        // run before secondStageLoaded is set.
        if (st.secondStageLoaded) {
            drawCarScreen(fb, st, ld);
            drawMarketScreen(fb, st, ld);
            drawItemupScreen(fb, st, ld);
            drawTrackScreens(fb, st, ld);
            // The race section comes after the menus, so its HUD lies over anything the menu
            // sections drew.
            drawRace(fb, st, ld, car, fireworks);
            // The top bar belongs to the menus between start and race.
            if (st.lastMenuName != "option" && st.lastMenuName != "about" && st.lastMenuName != "help") {
                // The gold icon and the count are drawn after the bar, so they lie on top of it.
                topBar.drawOverlaySprite(fb, "public_topbar", st);
                goldIcon.drawOverlaySprite(fb, "public_goldicon", st);
                goldCount.drawGoldCount(fb, ld.gold, st);
                beautyIcon.drawPublicHud(fb, "no_start", "public_beauty", st, ld);
            }
            // Drawn after the top bar, at 130, 20 inside the bar's 140 units of height, so the
            // button stays visible over it.
            publicItemup.drawRacingSprite(fb, "no_start", "pub_itemup", st, ld, "pub_itemup");
        }
        // This call sits outside the secondStageLoaded test and runs on every frame.
        publicReturn.drawRacingSprite(fb, "no_start", "public_return", st, ld, "public_return");
        if (st.secondStageLoaded) {
            // Dialogs are drawn last, so a purchase dialog or a race prompt covers every screen
            // below it.
            drawDialogs(fb, st, ld);
        }
    }

    private void drawStartScreens(p fb, GameState st, LevelState ld) {
        // The start backdrop comes first; every start button is drawn after it and so lies over
        // it.
        startBack.drawPageSprite(fb, "start", "start_back", st);
        // drawStateSprite shows its image on every menu, so it is drawn only on the start menu.
        if (st.lastMenuName == "start") {
            startStart.drawStateSprite(fb, "start", st, ld, "start_start");
        }
        // The last argument of each button call is the action name that the widget reports, here
        // the same as the image name.
        startOption.drawGiftButton(fb, "start", "start_option", st, ld, "start_option");
        startAbout.drawGiftButton(fb, "start", "start_about", st, ld, "start_about");
        startHelp.drawGiftButton(fb, "start", "start_help", st, ld, "start_help");
        startMore.drawGiftButton(fb, "start", "start_more", st, ld, "start_more");
        startQuit.drawGiftButton(fb, "start", "start_quit", st, ld, "start_quit");
        quitBack.drawMenuSprite(fb, "quit", "quit_back", st);
        // The quit dialog images are passed the "quit" menu name, so they show only while that
        // menu is current.
        quitConfirm.drawGiftButton(fb, "quit", "quit_confirm", st, ld, "quit_confirm");
        quitCancel.drawGiftButton(fb, "quit", "quit_cancel", st, ld, "quit_cancel");

        optionBack.drawMenuSprite(fb, "option", "option_back", st);
        // The music and sound handlers switch these two images between open and closed.
        optionMusic.drawGiftButton(fb, "option", "option_openback", st, ld, "OptionMusic");
        optionSound.drawGiftButton(fb, "option", "option_openback", st, ld, "OptionSound");
        optionControl.drawGiftButton(fb, "option", "option_control", st, ld, "Option_control");
        // One of the two images is picked by st.tiltSteering, so the button shows the steering
        // mode currently set.
        optionControlState.drawToggleSprite(fb, "option", "option_tilt", "option_touch", st, st.tiltSteering);
        // Each segment has its own flag and index 0 to 3, so the volume shows as a row of on and
        // off images.
        optionVolume[0].drawSelectableSprite(fb, "option", "option_voloff", "option_volon", st, st.volumeSegment0, 0);
        optionVolume[1].drawSelectableSprite(fb, "option", "option_voloff", "option_volon", st, st.volumeSegment1, 1);
        optionVolume[2].drawSelectableSprite(fb, "option", "option_voloff", "option_volon", st, st.volumeSegment2, 2);
        optionVolume[3].drawSelectableSprite(fb, "option", "option_voloff", "option_volon", st, st.volumeSegment3, 3);
        aboutBack.drawMenuSprite(fb, "about", "about_back", st);
        helpBack.drawMenuSprite(fb, "help", "help_back", st);
    }

    private void drawCarScreen(p fb, GameState st, LevelState ld) {
        // The backdrop is drawn first, and the car picture, stats and buttons come after it.
        carBack.drawMenuSprite(fb, "car", "car_back", st);
        carInfo.drawCarHud(fb, "car", "car_carinfo", st, ld);
        carPicture.drawCarHud(fb, "car", "car_choosecar", st, ld);
        carLock.drawCarHud(fb, "car", "car_lock", st, ld);
        carMaxSpeedFuture.drawCarHud(fb, "car", "car_maxspeedfuture", st, ld);
        carMaxSpeedNow.drawCarHud(fb, "car", "car_maxspeednow", st, ld);
        carAccFuture.drawCarHud(fb, "car", "car_accfuture", st, ld);
        carAccNow.drawCarHud(fb, "car", "car_accnow", st, ld);
        carMinSpeedFuture.drawCarHud(fb, "car", "car_minspeedfuture", st, ld);
        carMinSpeedNow.drawCarHud(fb, "car", "car_minspeednow", st, ld);
        carUpLabel.drawCarHud(fb, "car", "car_carup", st, ld);
        carUpMax.drawCarHud(fb, "car", "car_carupmax", st, ld);
        // Ten slots, with st.itemIndex lit as the car being viewed.
        carDots.drawSlots(fb, "car", 10, st.itemIndex, "public_doton", "public_dotoff", st);
        // The price of a locked car, or the cost of the next upgrade of an owned one.
        if (!ld.ownedCars[st.itemIndex]) {
            // Cars 5 and 9 are bought with money (public_buyrmb), so they show no gold price.
            if (st.itemIndex != 5 && st.itemIndex != 9) {
                // For example, an unowned car 3 shows carPrices[3]; the lookup runs on every
                // frame, so st.itemIndex must stay within carPrices.
                carPrice.drawNumberSpaced(fb, st.carPrices[st.itemIndex], "public_othernum", "car", st, 1.0f);
            }
        } else if (ld.configs[st.itemIndex].level < ld.configs[st.itemIndex].maxUpgradeLevel) {
            // The cost is indexed by the current level: a car at level 2 with maxUpgradeLevel 5
            // shows tierSevenCosts[2], and a car at its maximum level shows no cost.
            carUpCost.drawNumberSpaced(fb, ld.configs[st.itemIndex].tierSevenCosts[ld.configs[st.itemIndex].level], "public_othernum", "car", st, 1.0f);
        }
        carTurnLeft.drawCarButton(fb, "car", "car_turnleft", st, ld, "car_turnleft");
        carTurnRight.drawCarButton(fb, "car", "car_turnright", st, ld, "car_turnright");
        // One button: it buys a locked car and upgrades an owned one.
        carBuyUp.drawUpgradeButton(fb, "car", st, ld);
        // The way to the first race also works during the first play.
        carCareer.drawPulsingSprite(fb, "car", "car_career", st, ld, "car_career");
        carChallenge.drawCarButton(fb, "car", "car_challenge", st, ld, "car_challenge");
        carMarket.drawCarButton(fb, "car", "car_market", st, ld, "car_market");
        carItemup.drawCarButton(fb, "car", "car_itemup", st, ld, "car_itemup");
        carGift.drawGiftButton(fb, "car", "car_smallgift", st, ld, "car_smallgift");
        // The popup and its close button are drawn only while st.giftPopupOpen is set, so outside
        // that state they cannot be tapped.
        if (st.giftPopupOpen) {
            carGiftPopup.drawGiftButton(fb, "car", "car_giftpopup", st, ld, "car_smallgift_child");
            // The close button reports the "market_close" action, shared with the market.
            carGiftClose.drawCarButton(fb, "car", "public_close", st, ld, "market_close");
        }
    }

    private void drawMarketScreen(p fb, GameState st, LevelState ld) {
        marketBack.drawMenuSprite(fb, "market", "market_back", st);
        // The four image names map to pages 0 to 3, with pages 2 and 3 both showing
        // "market_page2"; st.marketPage picks one.
        marketPage.drawIndexedSprite(fb, "market", "market_page0", "market_page1", "market_page2", "market_page2", st, st.marketPage);
        marketTurnLeft.drawCarButton(fb, "market", "market_turnleft", st, ld, "market_turnleft");
        marketTurnRight.drawCarButton(fb, "market", "market_turnright", st, ld, "market_turnright");
        // Only the products of the page shown are drawn, so only they can be tapped.
        if (st.marketPage == 0) {
            marketCP00.drawCarButton(fb, "market", "market_CP00", st, ld, "market_CP00");
            marketCP01.drawCarButton(fb, "market", "market_CP01", st, ld, "market_CP01");
            marketCP02.drawCarButton(fb, "market", "market_CP02", st, ld, "market_CP02");
        } else if (st.marketPage == 1) {
            marketCP03.drawCarButton(fb, "market", "market_CP03", st, ld, "market_CP03");
            marketCP04.drawCarButton(fb, "market", "market_CP04", st, ld, "market_CP04");
            marketCP05.drawCarButton(fb, "market", "market_CP05", st, ld, "market_CP05");
        } else if (st.marketPage == 2) {
            marketCP07.drawCarButton(fb, "market", "market_CP07", st, ld, "market_CP07");
            marketCP08.drawCarButton(fb, "market", "market_CP08", st, ld, "market_CP08");
        }
        // Three slots, one per market page, with st.marketPage lit.
        marketDots.drawSlots(fb, "market", 3, st.marketPage, "public_doton", "public_dotoff", st);
    }

    private void drawItemupScreen(p fb, GameState st, LevelState ld) {
        itemupBack.drawMenuSprite(fb, "itemup", "itemup_back", st);
        itemupBeauty.drawCarHud(fb, "itemup", "itemup_beauty", st, ld);
        itemupMask.drawCarHud(fb, "itemup", "itemup_mask", st, ld);
        itemupBeautyLeft.drawCarButton(fb, "itemup", "itemup_beautyturnleft", st, ld, "itemup_beautyturnleft");
        itemupBeautyRight.drawCarButton(fb, "itemup", "itemup_beautyturnright", st, ld, "itemup_beautyturnright");
        itemupBuyBeauty.drawCarButton(fb, "itemup", "itemup_buybeauty", st, ld, "itemup_buybeauty");
        // Four slots, one per pilot, with st.selectedBeauty lit.
        itemupBeautyDots.drawSlots(fb, "itemup", 4, st.selectedBeauty, "public_doton", "public_dotoff", st);
        itemupItems.drawActiveItems(fb, "itemup", st);
        itemupSkillLeft.drawCarButton(fb, "itemup", "itemup_skillturnleft", st, ld, "itemup_skillturnleft");
        itemupSkillRight.drawCarButton(fb, "itemup", "itemup_skillturnright", st, ld, "itemup_skillturnright");
        itemupSkill.drawCarHud(fb, "itemup", "itemup_skill", st, ld);
        // The level lookups index ld.boards and chips directly, so they run only while itemup is
        // the current menu; the other calls pass the menu name along instead.
        if (st.lastMenuName == "itemup") {
            // Each bar gets a level as its stack height; for example, a decTimeLevel of 3 gives
            // three "public_levelon" images next to "public_leveloff" ones.
            itemupDecTimeBar.drawStack(fb, "itemup", ld.boards[st.selectedBeauty].chips[st.selectedChip].decTimeLevel, "public_levelon", "public_leveloff", st);
            itemupAddPowerBar.drawStack(fb, "itemup", ld.boards[st.selectedBeauty].chips[st.selectedChip].addPowerLevel, "public_levelon", "public_leveloff", st);
            itemupAddTimeBar.drawStack(fb, "itemup", ld.boards[st.selectedBeauty].chips[st.selectedChip].addTimeLevel, "public_levelon", "public_leveloff", st);
        }
        // The chip images and the extra lines follow the same three rows as the bars above.
        itemupDecTimeChip.drawCarHud(fb, "itemup", "itemup_switchneedchipdectime", st, ld);
        itemupAddPowerChip.drawCarHud(fb, "itemup", "itemup_switchneedchipaddpower", st, ld);
        itemupAddTimeChip.drawCarHud(fb, "itemup", "itemup_switchneedchipaddtime", st, ld);
        itemupAddPowerEx.drawCarHud(fb, "itemup", "itemup_addpowerex", st, ld);
        itemupAddTimeEx.drawCarHud(fb, "itemup", "itemup_addtimeex", st, ld);
        itemupBuyDecTime.drawCarButton(fb, "itemup", "itemup_buydectime", st, ld, "itemup_buydectime");
        itemupBuyAddPower.drawCarButton(fb, "itemup", "itemup_buyaddpower", st, ld, "itemup_buyaddpower");
        itemupBuyAddTime.drawCarButton(fb, "itemup", "itemup_buyaddtime", st, ld, "itemup_buyaddtime");
    }

    private void drawTrackScreens(p fb, GameState st, LevelState ld) {
        careerBack.drawMenuSprite(fb, "career", "career_back", st);
        careerCover.drawCarHud(fb, "career", "career_stagecover", st, ld);
        careerLeft.drawCarButton(fb, "career", "career_stagecoverturnleft", st, ld, "career_stagecoverturnleft");
        careerRight.drawCarButton(fb, "career", "career_stagecoverturnright", st, ld, "career_stagecoverturnright");
        // Three slots, one per page of ten tracks, with st.careerPage lit.
        careerDots.drawSlots(fb, "career", 3, st.careerPage, "public_doton", "public_dotoff", st);
        challengeBack.drawMenuSprite(fb, "challenge", "challenge_back", st);
        challengeCover.drawCarHud(fb, "challenge", "challenge_stagecover", st, ld);
        challengeLeft.drawCarButton(fb, "challenge", "challenge_stagecoverturnleft", st, ld, "challenge_stagecoverturnleft");
        challengeRight.drawCarButton(fb, "challenge", "challenge_stagecoverturnright", st, ld, "challenge_stagecoverturnright");
        // The challenge screen has the same three pages, tracked by st.challengePage.
        challengeDots.drawSlots(fb, "challenge", 3, st.challengePage, "public_doton", "public_dotoff", st);
        // A tile tap changes the menu, so the tiles come after the rest of their screen.
        for (int i = 0; i < 30; i++) {
            careerTracks[i].drawCareer(fb, "career", st, ld);
            challengeTracks[i].drawChallenge(fb, "challenge", st, ld);
        }

        careerPreBack.drawMenuSprite(fb, "preracecareer", "preracecareer_back", st);
        careerPreName.drawCarHud(fb, "preracecareer", "preracecareer_trackname", st, ld);
        careerPreReward.drawCarHud(fb, "preracecareer", "preracecareer_otherreward", st, ld);
        challengePreBack.drawMenuSprite(fb, "preracechallenge", "preracechallenge_back", st);
        challengePreName.drawCarHud(fb, "preracechallenge", "preracechallenge_trackname", st, ld);
        challengePreReward.drawCarHud(fb, "preracechallenge", "preracechallenge_otherreward", st, ld);
        // This lookup runs on every frame once the second stage is loaded, whatever the menu, so
        // st.trackLevel must always be a valid index into st.trackCosts.
        challengePreCost.drawNumberSpaced(fb, st.trackCosts[st.trackLevel], "public_othernum", "preracechallenge", st, 1.0f);
        // The four item buys serve both prerace screens under the same action names.
        careerPreBuy[0].drawCarButton(fb, "preracecareer", "preracecareer_buyspeed", st, ld, "preracecareer_buyspeed");
        careerPreBuy[1].drawCarButton(fb, "preracecareer", "preracecareer_buyshield", st, ld, "preracecareer_buyshield");
        careerPreBuy[2].drawCarButton(fb, "preracecareer", "preracecareer_buymissile", st, ld, "preracecareer_buymissile");
        careerPreBuy[3].drawCarButton(fb, "preracecareer", "preracecareer_buymine", st, ld, "preracecareer_buymine");
        challengePreBuy[0].drawCarButton(fb, "preracechallenge", "preracecareer_buyspeed", st, ld, "preracecareer_buyspeed");
        challengePreBuy[1].drawCarButton(fb, "preracechallenge", "preracecareer_buyshield", st, ld, "preracecareer_buyshield");
        challengePreBuy[2].drawCarButton(fb, "preracechallenge", "preracecareer_buymissile", st, ld, "preracecareer_buymissile");
        challengePreBuy[3].drawCarButton(fb, "preracechallenge", "preracecareer_buymine", st, ld, "preracecareer_buymine");
        // The stock numbers read the same counts from the level state that the race's stock
        // numbers show, so a purchase here shows up in both places.
        careerPreStock[0].drawNumberSpaced(fb, ld.speedCount, "public_othernum", "preracecareer", st, 1.0f);
        careerPreStock[1].drawNumberSpaced(fb, ld.shieldCount, "public_othernum", "preracecareer", st, 1.0f);
        careerPreStock[2].drawNumberSpaced(fb, ld.missileCount, "public_othernum", "preracecareer", st, 1.0f);
        careerPreStock[3].drawNumberSpaced(fb, ld.mineCount, "public_othernum", "preracecareer", st, 1.0f);
        challengePreStock[0].drawNumberSpaced(fb, ld.speedCount, "public_othernum", "preracechallenge", st, 1.0f);
        challengePreStock[1].drawNumberSpaced(fb, ld.shieldCount, "public_othernum", "preracechallenge", st, 1.0f);
        challengePreStock[2].drawNumberSpaced(fb, ld.missileCount, "public_othernum", "preracechallenge", st, 1.0f);
        challengePreStock[3].drawNumberSpaced(fb, ld.mineCount, "public_othernum", "preracechallenge", st, 1.0f);
        // The start buttons also work during the first play.
        careerPreStart.drawPulsingSprite(fb, "preracecareer", "preracecareer_start", st, ld, "preracecareer_start");
        challengePreStart.drawPulsingSprite(fb, "preracechallenge", "preracechallenge_start", st, ld, "preracechallenge_start");
    }

    private void drawRace(p fb, GameState st, LevelState ld, RacingCar car, Fireworks fireworks) {
        // The countdown, labels and numbers are drawn first, so the buttons and result images
        // drawn later lie on top.
        raceCountdown.drawCountdown(fb, "onracing", st, ld);
        raceLapLabel.drawImage(fb, "onracing", st, "onracing_lap");
        raceCoinLabel.drawImage(fb, "onracing", st, "onracing_coin");
        racePlaceLabel.drawImage(fb, "onracing", st, "onracing_place");
        // Lap, collected coins and place come straight from the game state, so they follow the
        // race without a layout change.
        raceLap.drawNumberSpaced(fb, st.playerLap, "public_othernum", "onracing", st, 1.0f);
        raceCoins.drawNumberSpaced(fb, st.rewardCoins, "public_othernum", "onracing", st, 1.0f);
        racePlace.drawNumberSpaced(fb, st.playerPlace, "public_othernum", "onracing", st, 1.0f);
        // These notices receive the car, which holds the state of the events they report.
        raceMissileNear.drawMissileNear(fb, "onracing", st, car);
        raceHit.drawHit(fb, "onracing", st, car);
        raceBump.drawBump(fb, "onracing", st, car);
        raceSpeedUp.drawSpeedUp(fb, "onracing", st, car);
        raceDefend.drawDefend(fb, "onracing", st, car);
        raceLastLap.drawSlidingBanner(fb, "onracing", st, "onracing_lastlap", true);
        raceSteerLeft.drawSteerLeft(fb, "onracing", st, car, ld);
        raceSteerRight.drawSteerRight(fb, "onracing", st, car, ld);
        // Pilot n carries items 0 to n: speed, shield, missile, mine. The item buttons draw their
        // first-play look without a menu test, so they are called on the race only.
        if (st.lastMenuName == "onracing") {
            // The speed item is always on the race; the buttons below it appear by pilot.
            raceSpeed.drawSpeedButton(fb, "onracing", st, ld, spriteBuffer, car);
            raceStock[0].drawNumberSpaced(fb, ld.speedCount, "public_othernum", "onracing", st, 1.0f);
            // For example, a selectedBeauty of 2 shows the speed, shield and missile buttons with
            // their counts, while the mine button and raceStock[3] are not drawn.
            if (st.selectedBeauty >= 1) {
                raceShield.drawShieldButton(fb, "onracing", st, ld, car);
                raceStock[1].drawNumberSpaced(fb, ld.shieldCount, "public_othernum", "onracing", st, 1.0f);
            }
            if (st.selectedBeauty >= 2) {
                // The missile button gets the lead missile and the four others stored by
                // loadLayout.
                raceMissile.drawMissileButton(fb, "onracing", st, ld, missile2, missileA, missileB, missileC, missileD);
                raceStock[2].drawNumberSpaced(fb, ld.missileCount, "public_othernum", "onracing", st, 1.0f);
            }
            if (st.selectedBeauty >= 3) {
                raceMine.drawMineButton(fb, "onracing", st, ld, car);
                raceStock[3].drawNumberSpaced(fb, ld.mineCount, "public_othernum", "onracing", st, 1.0f);
            }
        }
        racePause.drawPause(fb, "onracing", st);
        // Only the panel depends on pauseMenuOpen; the three pause buttons are called on every
        // frame and take the game and level state.
        if (st.pauseMenuOpen) {
            pauseBack.drawMenuSprite(fb, "onracing", "pause_back", st);
        }
        pauseReturnGame.drawSpriteIfActive(fb, "onracing", "pause_returngame", st, ld, "pause_returngame");
        pauseRestart.drawSpriteIfActive(fb, "onracing", "pause_restart", st, ld, "pause_restart");
        pauseReturnMenu.drawSpriteIfActive(fb, "onracing", "pause_returnmenu", st, ld, "pause_returnmenu");
        // The tip shows until the first play is over; each tap on the screen turns a page.
        if (ld.firstPlay && !st.resultsShown && st.lastMenuName == "onracing") {
            // st.tutorialPage picks one of the four tip images, and the next button turns the
            // page.
            tutorialPage.drawIndexedSprite(fb, "onracing", "tutorial_tip0", "tutorial_tip1", "tutorial_tip2", "tutorial_tip3", st, st.tutorialPage);
            tutorialTip.drawGiftButton(fb, "onracing", "tutorial_next", st, ld, "tutorial_tip");
        }

        // The result images are called on every frame with the "onracing" name and the game state;
        // this method applies no result test of its own.
        resultBack.drawResultImage("newui_resultback", st, "onracing", fb);
        resultWinLose.drawWinLose(car, st, fb, fireworks);
        resultCrown.drawCrown(car, st, fb);
        resultStars.drawStars(car, st, fb, ld);
        resultRank.drawRank(fb, "onracing", "newui_rank", st);
        resultCareerRewards.drawCareerRewards(fb, "onracing", "newui_reward", "newui_coin", "itemup_allchip", st, ld);
        resultChallengeRewards.drawChallengeRewards(fb, "onracing", "newui_reward", "newui_coin", "itemup_allchip", st, ld);
        resultSelect.drawResultButton(fb, "onracing", "newui_resultbutton", "newui_selecticon", "newui_selectword", st, "onracing_select");
        resultReplay.drawResultButton(fb, "onracing", "newui_resultbutton", "newui_replayicon", "newui_replayword", st, "onracing_replay");
        // In a career the next track needs a star on this one.
        if (!st.challengeRace) {
            resultNextCareer.drawResultButtonWithRequirement(fb, "onracing", "newui_resultbutton", "newui_nexticon", "newui_nextword", st, ld, "onracing_next", "requirement_next");
        } else {
            resultNextChallenge.drawResultButton(fb, "onracing", "newui_resultbutton", "newui_nexticon", "newui_nextword", st, "onracing_next");
        }
    }

    private void drawDialogs(p fb, GameState st, LevelState ld) {
        // The comparisons below use ==, so pendingProductId must hold the very literal used here;
        // a string built at run time never matches, leaves product at -1, and no dialog is drawn.
        String id = st.pendingProductId;
        // Market products are pending as "market_CPxxS", the others as "CPxx"; cars 5 and 9 as
        // "market_CP09" and "market_CP10".
        int product = -1;
        // Not every product accepts both forms: 4, 7 and 8 match only their market form, and 6 and
        // 11 to 14 only their bare form.
        if (id == "CP00" || id == "market_CP00S") {
            product = 0;
        } else if (id == "CP01" || id == "market_CP01S") {
            product = 1;
        } else if (id == "CP02" || id == "market_CP02S") {
            product = 2;
        } else if (id == "CP03" || id == "market_CP03S") {
            product = 3;
        } else if (id == "market_CP04S") {
            product = 4;
        } else if (id == "CP05" || id == "market_CP05S") {
            product = 5;
        } else if (id == "CP06") {
            product = 6;
        } else if (id == "market_CP07S") {
            product = 7;
        } else if (id == "market_CP08S") {
            product = 8;
        } else if (id == "market_CP09") {
            product = 9;
        } else if (id == "market_CP10") {
            product = 10;
        } else if (id == "CP11") {
            product = 11;
        } else if (id == "CP12") {
            product = 12;
        } else if (id == "CP13") {
            product = 13;
        } else if (id == "CP14") {
            product = 14;
        }
        // Each product draws its own background image and a confirm button whose action name
        // carries the product number.
        if (product == 0) {
            dialogBack[0].drawSprite(fb, "public_dialogcp00", st);
            dialogConfirm[0].drawDialogButton(fb, "public_confirm", st, ld, "CP00_confirm");
        } else if (product == 1) {
            dialogBack[1].drawSprite(fb, "public_dialogcp01", st);
            dialogConfirm[1].drawDialogButton(fb, "public_confirm", st, ld, "CP01_confirm");
        } else if (product == 2) {
            dialogBack[2].drawSprite(fb, "public_dialogcp02", st);
            dialogConfirm[2].drawDialogButton(fb, "public_confirm", st, ld, "CP02_confirm");
        } else if (product == 3) {
            dialogBack[3].drawSprite(fb, "public_dialogcp03", st);
            dialogConfirm[3].drawDialogButton(fb, "public_confirm", st, ld, "CP03_confirm");
        } else if (product == 4) {
            dialogBack[4].drawSprite(fb, "public_dialogcp04", st);
            dialogConfirm[4].drawDialogButton(fb, "public_confirm", st, ld, "CP04_confirm");
        } else if (product == 5) {
            dialogBack[5].drawSprite(fb, "public_dialogcp05", st);
            dialogConfirm[5].drawDialogButton(fb, "public_confirm", st, ld, "CP05_confirm");
        } else if (product == 6) {
            // Product 6 uses its own confirm action and its own cancel button and action, which is
            // why it is left out of the shared cancel below.
            dialogBack[6].drawSprite(fb, "public_dialogcp06", st);
            dialogConfirm[6].drawDialogButton(fb, "public_confirm", st, ld, "car_second_ChargePoint06");
            giftCancel.drawDialogButton(fb, "public_cancel", st, ld, "car_CP06_secondcancel");
        } else if (product == 7) {
            dialogBack[7].drawSprite(fb, "public_dialogcp07", st);
            dialogConfirm[7].drawDialogButton(fb, "public_confirm", st, ld, "CP07_confirm");
        } else if (product == 8) {
            dialogBack[8].drawSprite(fb, "public_dialogcp08", st);
            dialogConfirm[8].drawDialogButton(fb, "public_confirm", st, ld, "CP08_confirm");
        } else if (product == 9) {
            dialogBack[9].drawSprite(fb, "public_dialogcp09", st);
            dialogConfirm[9].drawDialogButton(fb, "public_confirm", st, ld, "CP09_confirm");
        } else if (product == 10) {
            dialogBack[10].drawSprite(fb, "public_dialogcp10", st);
            dialogConfirm[10].drawDialogButton(fb, "public_confirm", st, ld, "CP10_confirm");
        } else if (product == 11) {
            dialogBack[11].drawSprite(fb, "public_dialogcp11", st);
            dialogConfirm[11].drawDialogButton(fb, "public_confirm", st, ld, "CP11_confirm");
        } else if (product == 12) {
            dialogBack[12].drawSprite(fb, "public_dialogcp12", st);
            dialogConfirm[12].drawDialogButton(fb, "public_confirm", st, ld, "CP12_confirm");
        } else if (product == 13) {
            dialogBack[13].drawSprite(fb, "public_dialogcp13", st);
            dialogConfirm[13].drawDialogButton(fb, "public_confirm", st, ld, "CP13_confirm");
        } else if (product == 14) {
            dialogBack[14].drawSprite(fb, "public_dialogcp14", st);
            dialogConfirm[14].drawDialogButton(fb, "public_confirm", st, ld, "CP14_confirm");
        }
        // Products 0 to 10, apart from 6, share one cancel button with the single action
        // "CP00_cancel"; products 11 to 14 draw only their confirm here.
        if (product >= 0 && product <= 10 && product != 6) {
            dialogCancel.drawDialogButton(fb, "public_cancel", st, ld, "CP00_cancel");
        }
        // A race stopped by an out-of-stock prompt goes on only through CP13_cancel, so it stays
        // offered after a confirm has closed the prompt.
        if (st.lastMenuName == "onracing" && st.raceInterrupted && !st.raceRunning && !st.pauseMenuOpen && !st.resultsShown) {
            // promptCancel is drawn in the same spot as dialogCancel, and it needs every one of
            // these conditions: the race menu, an interrupted race that is not running, no pause
            // menu and no results.
            promptCancel.drawDialogButton(fb, "public_cancel", st, ld, "CP13_cancel");
        }
    }
}
