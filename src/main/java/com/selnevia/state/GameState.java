package com.selnevia.state;

import android.content.Context;

import com.threed.jpct.az;
import com.threed.jpct.bb;
import com.threed.jpct.bj;

import java.io.IOException;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseListener;

/**
 * The state of one run of the game: screens, touch, race flags, sound flags and the shop tables.
 * LevelState is the separate save data. Strings are compared with ==, so only literals are put in
 * them; "null" is the literal for "no product".
 */
public final class GameState {

	/**
	 * The Activity (set in Game_run.onCreate); the billing SDK and the texture loading use it.
	 */
	public static Context context;

	/**
	 * The billing SDK, set in Game_run.onCreate.
	 */
	public static Purchase purchase;

	/**
	 * Sound-effect volume; the volume presets write 0.2, 0.5, 0.8 or 1.0.
	 */
	public static float soundVolume = 1.0f;

	/**
	 * Music volume, written together with soundVolume.
	 */
	public static float musicVolume = 1.0f;

	/**
	 * The purchase listener (Game_run's gameEngine); every order is answered to it.
	 */
	public PurchaseListener shader;

	public bb textureManager = bb.a();

	/**
	 * The world of the track, from RaceTrackBuilder.
	 */
	public bj world;

	// ---- screen size in pixels

	public int displayWidth;

	public int displayHeight;

	// ---- menus

	public String lastMenuName = "start";

	public String lastSceneName = "start";

	/**
	 * The car shown on the "car" menu, 0..maxLevel.
	 */
	public int itemIndex;

	public int maxLevel = 9;

	public int raceCarIndex;

	public int selectedBeauty;

	public int selectedChip;

	public int careerPage;

	public int challengePage;

	public int marketPage;

	/**
	 * 0 shows "start_start" on the start button, 1 "start_loading" while the second stage loads.
	 */
	public int stageIndex;

	/**
	 * "second" once the start button asks for the second texture stage.
	 */
	public String loadStage = "first";

	public boolean giftPopupOpen;

	/**
	 * The free gift (car 2, 6888 gold, 3 chips) is granted once, while this is set.
	 */
	public boolean aboutOpen = true;

	/**
	 * Set: the small gift is a product (CP06) instead of free.
	 */
	public boolean hudVisible;

	public boolean tipShown = true;

	public boolean startDayRecorded;

	public boolean carUnlocked;

	public boolean careerSelected;

	public boolean careerLoaded;

	public boolean challengeLoaded;

	public int fadeTime;

	/**
	 * Set: a shop tap only opens a confirm dialog (pendingProductId) instead of ordering at once.
	 */
	public boolean paused;

	// ---- touch (touchAction: 1 down, 3 move, 4 up, 2 pointer up)

	public int touchAction;

	public int selectedSlot;

	public float lastTouchX = -1000;

	public float lastTouchY = -1000;

	public float dragStartX;

	public float dragStartY;

	public float dragX = -1000;

	public float dragY = -1000;

	/**
	 * Pointer 0: pointer0X is its x and pointer0Y its y.
	 */
	public float pointer0X;

	public float pointer0Y;

	/**
	 * Pointer 1: pointer1X is its x and pointer1Y its y.
	 */
	public float pointer1X;

	public float pointer1Y;

	public boolean touchUp;

	public boolean pointer0Up;

	public boolean pointer1Up;

	/**
	 * A button was touched: plays the button click.
	 */
	public boolean buttonTouched;

	// ---- sound

	/**
	 * Sound effects on.
	 */
	public boolean soundEffectsOn;

	/**
	 * Music on.
	 */
	public boolean musicOn;

	/**
	 * The option screen's four volume segments. The game starts at volume 1.0, the fourth preset,
	 * which lights all four.
	 */
	public boolean volumeSegment0 = true;

	public boolean volumeSegment1 = true;

	public boolean volumeSegment2 = true;

	public boolean volumeSegment3 = true;

	public boolean buttonSoundReady;

	public int speedSoundLatch;

	public boolean lastLapSoundPending;

	/**
	 * The sounds are loaded.
	 */
	public boolean soundsLoaded;

	public boolean soundOn;

	/**
	 * First frame of the countdown's "3", "2", "1" and "go": the countdown sounds.
	 */
	public boolean countThreeCue;

	public boolean countTwoCue;

	public boolean countOneCue;

	public boolean countGoCue;

	/**
	 * The player's jet is on: the speed sound.
	 */
	public boolean jetOn;

	/**
	 * The player touches another car: the collide sound.
	 */
	public boolean carContact;

	public boolean bombVisible;

	public boolean missileUsed;

	public boolean shieldUsed;

	public boolean mineUsed;

	/**
	 * Set when the chaser missile is launched at the player; plays the warning sound.
	 */
	public boolean missileLaunched;

	// ---- purchase

	/**
	 * The product whose dialog is open, or "null".
	 */
	public String pendingProductId = "null";

	/**
	 * The paycode of an order answered paid, until applyPendingPurchase grants it; null for none.
	 */
	public volatile String paidCode;

	public boolean speedPurchased;

	public boolean shieldPurchased;

	public boolean missilePurchased;

	public boolean minePurchased;

	// ---- texture loading

	/**
	 * The second texture stage is loaded.
	 */
	public boolean secondStageLoaded;

	/**
	 * Transparency of the "start_loading" image while touched.
	 */
	public int loadingAlpha = 100;

	private boolean firstStageLoaded;

	// ---- race

	public boolean setupDone;

	/**
	 * The race runs.
	 */
	public boolean raceRunning;

	/**
	 * The race waits on the pause menu or a prompt.
	 */
	public boolean raceInterrupted;

	/**
	 * The pause menu is open.
	 */
	public boolean pauseMenuOpen;

	public boolean steering;

	/**
	 * Set: every car stands still (the tutorial); the last tutorial tip clears it.
	 */
	public boolean carsFrozen;

	public int tutorialPage;

	public boolean tutorialStarted;

	public int tutorialTimer;

	/**
	 * Asks GameSaver for a save.
	 */
	public boolean saveRequested;

	/**
	 * Asks GameSaver for a load.
	 */
	public boolean loadRequested;

	public boolean raceFinished;

	public boolean resetRequested;

	public boolean resultsShown;

	public boolean resultsDismissed;

	public boolean finishReached;

	/**
	 * The race is a challenge (else career).
	 */
	public boolean challengeRace;

	public boolean trackBuilt;

	public boolean flagO;

	public boolean flagI;

	public boolean flagJ;

	public boolean flagR;

	/**
	 * Set at the finish: the finish sound.
	 */
	public boolean finishSoundPending;

	/**
	 * Set on a coin pick-up: the gold sound.
	 */
	public boolean goldSoundPending;

	public int lastLapCueCount;

	public int playerLap;

	public int playerWaypoint;

	public int countC;

	/**
	 * The player's missile flies only while this is 1.
	 */
	public int countD = 1;

	/**
	 * The player's place, 1..7.
	 */
	public int playerPlace = 1;

	public String currentTrack;

	/**
	 * The career track, 0..29.
	 */
	public int trackIndex;

	/**
	 * The challenge track, 0..29.
	 */
	public int trackLevel;

	/**
	 * Half-size of the box in which a kart reaches its next waypoint: 200, the player's box
	 * (RacingCar.advanceWaypoint), so that the karts' waypoints and the player's compare in the
	 * ranking.
	 */
	public float waypointHalfSize = 200;

	/**
	 * Tilt steering instead of the arrow buttons (Option_control).
	 */
	public boolean tiltSteering;

	/**
	 * The tilt sensor's y value.
	 */
	public float tiltValue;

	public int fps;

	public int missileProgress;

	public int boostProgress;

	public int bannerTimer;

	public int bannerLength = 120;

	public boolean bannerStarted;

	// ---- results

	/**
	 * Coins picked up in the race.
	 */
	public int rewardCoins;

	/**
	 * Above 800: the chip drop is not rolled yet.
	 */
	public double dropRoll = 1000;

	public boolean dropPending;

	/**
	 * Gold for places 1, 2 and 3, by career track. The career tables have a row 30 as well: "next"
	 * on the results of track 29 moves trackIndex to 30.
	 */
	public int[][] careerRewards = {
		{200, 150, 100}, {220, 165, 110}, {240, 180, 120}, {260, 195, 130}, {280, 210, 140},
		{300, 225, 150}, {320, 240, 160}, {340, 255, 170}, {360, 270, 180}, {380, 285, 190},
		{400, 300, 200}, {420, 315, 210}, {440, 330, 220}, {460, 345, 230}, {480, 360, 240},
		{500, 375, 250}, {520, 390, 260}, {540, 405, 270}, {560, 420, 280}, {580, 435, 290},
		{600, 450, 300}, {620, 465, 310}, {640, 480, 320}, {660, 495, 330}, {680, 510, 340},
		{700, 525, 350}, {720, 540, 360}, {740, 555, 370}, {760, 570, 380}, {780, 585, 390},
		{800, 600, 400} };

	/**
	 * Gold for places 1, 2 and 3, by challenge track.
	 */
	public int[][] challengeRewards = {
		{400, 300, 200}, {440, 330, 220}, {480, 360, 240}, {520, 390, 260}, {560, 420, 280},
		{600, 450, 300}, {640, 480, 320}, {680, 510, 340}, {720, 540, 360}, {760, 570, 380},
		{800, 600, 400}, {840, 630, 420}, {880, 660, 440}, {920, 690, 460}, {960, 720, 480},
		{1000, 750, 500}, {1040, 780, 520}, {1080, 810, 540}, {1120, 840, 560}, {1160, 870, 580},
		{1200, 900, 600}, {1240, 930, 620}, {1280, 960, 640}, {1320, 990, 660}, {1360, 1020, 680},
		{1400, 1050, 700}, {1440, 1080, 720}, {1480, 1110, 740}, {1520, 1140, 760}, {1560, 1170, 780} };

	/**
	 * The chip a career track may drop: chance and kind.
	 */
	public String[] careerDrops = {
		"0.3speed", "0.3shield", "0.3missile", "0.3mine", "0.1all",
		"0.3speed", "0.3shield", "0.3missile", "0.3mine", "0.1all",
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.1all",
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.1all",
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.1all",
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.1all",
		"0.1all" };

	/**
	 * The chip a challenge track may drop: chance and kind.
	 */
	public String[] challengeDrops = {
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.1all",
		"0.5speed", "0.5shield", "0.5missile", "0.5mine", "0.25all",
		"0.75speed", "0.75shield", "0.75missile", "0.75mine", "0.3all",
		"0.75speed", "0.75shield", "0.75missile", "0.75mine", "0.35all",
		"0.75speed", "0.75shield", "0.75missile", "0.75mine", "0.40all",
		"0.75speed", "0.75shield", "0.75missile", "0.75mine", "0.45all" };

	// ---- shop tables

	/**
	 * Car prices in gold. Cars 5 and 9 are bought with money (CP09, CP10).
	 */
	public int[] carPrices = {0, 8888, 8888, 16888, 16888, 0, 28888, 28888, 38888, 0};

	/**
	 * By upgrade level 0..12: the chips, all-chips and gold a cooldown upgrade costs.
	 */
	public int[] decTimeChipCosts = {1, 2, 3, 5, 6, 8, 10, 12, 15, 18, 22, 26, 30};

	public int[] decTimeAllChipCosts = {0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};

	public int[] decTimeGoldCosts = {100, 200, 300, 500, 800, 1200, 1500, 2000, 3000, 4000, 5000, 6000, 8000};

	/**
	 * The same for a strength upgrade.
	 */
	public int[] addPowerChipCosts = {1, 2, 3, 5, 6, 8, 10, 12, 15, 18, 22, 26, 30};

	public int[] addPowerAllChipCosts = {0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};

	public int[] addPowerGoldCosts = {100, 200, 300, 500, 800, 1200, 1500, 2000, 3000, 4000, 5000, 6000, 8000};

	/**
	 * The same for a duration upgrade.
	 */
	public int[] addTimeChipCosts = {1, 2, 3, 5, 6, 8, 10, 12, 15, 18, 22, 26, 30};

	public int[] addTimeAllChipCosts = {0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};

	public int[] addTimeGoldCosts = {100, 200, 300, 500, 800, 1200, 1500, 2000, 3000, 4000, 5000, 6000, 8000};

	/**
	 * Gold price of one item bought before a race.
	 */
	public int speedItemPrice = 200;

	public int shieldItemPrice = 200;

	public int missileItemPrice = 200;

	public int mineItemPrice = 200;

	/**
	 * Gold fee of a challenge race, by challenge track.
	 */
	public int[] trackCosts = {
		100, 120, 140, 160, 180, 200, 220, 240, 260, 280,
		300, 320, 340, 360, 380, 400, 420, 440, 460, 480,
		500, 520, 540, 560, 580, 600, 620, 640, 660, 680 };

	/**
	 * Texture names by car.
	 */
	public String[] carIds = {
		"car_car00", "car_car01", "car_car02", "car_car03", "car_car04",
		"car_car05", "car_car06", "car_car07", "car_car08", "car_car09" };

	public String[] carInfoIds = {
		"car_carinfo00", "car_carinfo01", "car_carinfo02", "car_carinfo03", "car_carinfo04",
		"car_carinfo05", "car_carinfo06", "car_carinfo07", "car_carinfo08", "car_carinfo09" };

	/**
	 * Texture names of the track names, by career or challenge track.
	 */
	public String[] trackNameIds = {
		"public_trackname00", "public_trackname01", "public_trackname02", "public_trackname03", "public_trackname04",
		"public_trackname05", "public_trackname06", "public_trackname07", "public_trackname08", "public_trackname09",
		"public_trackname10", "public_trackname11", "public_trackname12", "public_trackname13", "public_trackname14",
		"public_trackname15", "public_trackname16", "public_trackname17", "public_trackname18", "public_trackname19",
		"public_trackname20", "public_trackname21", "public_trackname22", "public_trackname23", "public_trackname24",
		"public_trackname25", "public_trackname26", "public_trackname27", "public_trackname28", "public_trackname29",
		"public_trackname29" };

	/**
	 * The chip shown before a challenge race: the track's drop.
	 */
	public String[] trackPrizeIds = challengeDrops;

	/**
	 * The chip shown before a career race: the track's drop.
	 */
	public String[] trackRewardIds = careerDrops;

	/**
	 * Places an order for the product with this paycode; the answer goes to the listener.
	 */
	public final void startOrder(String paycode) {
		purchase.order(context, paycode, shader);
	}

	/**
	 * Grants what an order answered paid bought. Called on every frame.
	 */
	public final void applyPendingPurchase(LevelState level) {
		String code = paidCode;
		if (code == null) {
			return;
		}
		paidCode = null;
		if (code.equals("30000896006601")) {
			level.gold += 1500;
		} else if (code.equals("30000896006602")) {
			level.gold += 16888;
		} else if (code.equals("30000896006603")) {
			level.gold += 38888;
		} else if (code.equals("30000896006604")) {
			level.gold += 88888;
		} else if (code.equals("30000896006605")) {
			level.gold += 188888;
		} else if (code.equals("30000896006606")) {
			level.allChips += 10;
		} else if (code.equals("30000896006607")) {
			// the gift: car 2, 6888 gold and 3 all-chips
			level.ownedCars[2] = true;
			level.gold += 6888;
			level.allChips += 3;
		} else if (code.equals("30000896006608")) {
			level.speedCount += 5;
			level.shieldCount += 5;
			level.missileCount += 5;
			level.mineCount += 5;
		} else if (code.equals("30000896006609")) {
			level.allChips += 30;
		} else if (code.equals("30000896006610")) {
			level.ownedCars[5] = true;
		} else if (code.equals("30000896006611")) {
			level.ownedCars[9] = true;
		} else if (code.equals("30000896006612")) {
			speedPurchased = true;
		} else if (code.equals("30000896006613")) {
			shieldPurchased = true;
		} else if (code.equals("30000896006614")) {
			missilePurchased = true;
		} else if (code.equals("30000896006615")) {
			minePurchased = true;
		}
	}

	/**
	 * Registers the textures under assets/textures/first on the first call and, once the start
	 * button has set loadStage to "second", those under assets/textures/second; then secondStageLoaded is
	 * set. Called on every frame.
	 */
	public final void loadStageTextures(GameState state) {
		if (!state.firstStageLoaded) {
			state.firstStageLoaded = true;
			loadTextures("textures/first");
		}
		if (!state.secondStageLoaded && state.loadStage == "second") {
			loadTextures("textures/second");
			state.secondStageLoaded = true;
			state.stageIndex = 0;
		}
	}

	private void loadTextures(String folder) {
		try {
			String[] files = context.getAssets().list(folder);
			for (String file : files) {
				if (file.endsWith(".png")) {
					textureManager.a(file.substring(0, file.length() - 4), new az(context.getAssets().open(folder + "/" + file)));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps the world of the track.
	 */
	public final void attachWorld(bj trackWorld) {
		world = trackWorld;
	}
}
