package com.selnevia.state;

public final class LevelState {
	
	public final int columns = 80;
	
	public final int rows = 30;
	
	/**
	 * One entry per row, so 30 entries.
	 */
	public boolean[] occupied = new boolean[rows];
	
	public boolean active = true;
	
	public boolean paused = true;
	
	public int level = 1;
	
	public int stage = 1;
	
	public int score = 0;
	
	public int timeLimit = 1000;
	
	public int firstLevel = 1;
	
	public int secondLevel = 1;
	
	public int thirdLevel = 1;
	
	public int fourthLevel = 1;

	public int fifthLevel = 1;
	
	/**
	 * Filled by setUpBoards in a fixed order: second, fourth, third, fifth, first level.
	 */
	public int[] levelSlots = new int[5];
	
	public int maxAmmo = 10;
	
	public int maxHealth = 10;
	
	public int maxFuel = 10;
	
	public int maxShield = 10;

	/**
	 * Ten weapons and four skills; only the first of each is unlocked at start.
	 */
	public boolean[] unlockedWeapons = new boolean[] { true, false, false, false, false, false, false, false, false, false };
	
	public boolean[] unlockedSkills = new boolean[] { true, false, false, false };
	
	/**
	 * Stay null until setUpBoards runs.
	 */
	public TrackSlots firstBoard = null, secondBoard = null, thirdBoard = null, fourthBoard = null;
	
	/**
	 * Null until setUpBoards builds ten entries.
	 */
	public GameConfig[] configs = null;
	
	/**
	 * This and the flag arrays below have 30 entries, matching rows; only index 0 starts as 0 or
	 * true.
	 */
	public int[] indices = new int[] {
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	public boolean[] seenFlags = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	public boolean[] clearedFlags = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	/**
	 * All 30 entries start at -1.
	 */
	public int[] pendingIds = new int[] {
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	public boolean[] selectedFlags = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	public boolean[] lockedFlags = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };

	public TrackSlots[] boards = new TrackSlots[4];
	
	/**
	 * Builds all boards and configs from scratch. Calling it again replaces them and drops any
	 * counts or overrides made since.
	 */
	public final void setUpBoards() {
		
		levelSlots[0] = secondLevel;

		levelSlots[1] = fourthLevel;

		levelSlots[2] = thirdLevel;

		levelSlots[3] = fifthLevel;
		
		levelSlots[4] = firstLevel;
		
		firstBoard = new TrackSlots(); secondBoard = new TrackSlots(); thirdBoard = new TrackSlots(); fourthBoard = new TrackSlots();

		// New counters already start at zero; board n zeroes its first n slots only, e.g. the
		// third board zeroes primary, secondary and tertiary.
		firstBoard.primary.primaryCount = 0; firstBoard.primary.secondaryCount = 0; firstBoard.primary.tertiaryCount = 0;

		secondBoard.primary.primaryCount = 0; secondBoard.primary.secondaryCount = 0; secondBoard.primary.tertiaryCount = 0;
		secondBoard.secondary.primaryCount = 0; secondBoard.secondary.secondaryCount = 0; secondBoard.secondary.tertiaryCount = 0;
		
		thirdBoard.primary.primaryCount = 0; thirdBoard.primary.secondaryCount = 0; thirdBoard.primary.tertiaryCount = 0;
		thirdBoard.secondary.primaryCount = 0; thirdBoard.secondary.secondaryCount = 0; thirdBoard.secondary.tertiaryCount = 0;
		thirdBoard.tertiary.primaryCount = 0; thirdBoard.tertiary.secondaryCount = 0; thirdBoard.tertiary.tertiaryCount = 0;

		fourthBoard.primary.primaryCount = 0; fourthBoard.primary.secondaryCount = 0; fourthBoard.primary.tertiaryCount = 0;
		fourthBoard.secondary.primaryCount = 0; fourthBoard.secondary.secondaryCount = 0; fourthBoard.secondary.tertiaryCount = 0;
		fourthBoard.tertiary.primaryCount = 0; fourthBoard.tertiary.secondaryCount = 0; fourthBoard.tertiary.tertiaryCount = 0;
		fourthBoard.quaternary.primaryCount = 0; fourthBoard.quaternary.secondaryCount = 0; fourthBoard.quaternary.tertiaryCount = 0;

		// boards[0..3] are the same objects as firstBoard to fourthBoard.
		boards[0] = firstBoard; boards[1] = secondBoard; boards[2] = thirdBoard; boards[3] = fourthBoard;
		
		/* INITIALIZE CONFIGURATIONS */
		
		configs = new GameConfig[10];
		// Each entry starts from GameConfig defaults; only the fields set below are overridden.
		for (int i = 0; i < configs.length; i++)
			configs[i] = new GameConfig();
		
		// With rising index, range, radius, cooldown and delay never fall, while scale and both
		// thresholds never rise.
		configs[0].range = 190.0F; configs[0].width = 150.0F; configs[0].height = 150.0F; configs[0].scale = 4.0F; configs[0].thresholdE = 7.0F; configs[0].thresholdF = 7.0F; configs[0].radius = 130.0F;
		configs[0].cooldown = 90.0F; configs[0].delay = 90.0F;
		configs[0].label = "c";
		// tierSevenCosts becomes the same array as another table, not a copy, so writing into one
		// changes both. Entries 0-1 use tier one, 2-3 tier two, 4-6 tier three, 7 tier four, 8
		// tier five, 9 tier six.
		configs[0].tierSevenCosts = configs[0].tierOneCosts;

		configs[1].range = 210.0F; configs[1].width = 170.0F; configs[1].height = 170.0F; configs[1].scale = 4.0F; configs[1].thresholdE = 7.0F; configs[1].thresholdF = 7.0F; configs[1].radius = 135.0F;
		configs[1].cooldown = 95.0F; configs[1].delay = 95.0F;
		configs[1].label = "c";
		configs[1].tierSevenCosts = configs[1].tierOneCosts;

		configs[2].range = 220.0F; configs[2].width = 180.0F; configs[2].height = 180.0F; configs[2].scale = 4.0F; configs[2].thresholdE = 7.0F; configs[2].thresholdF = 7.0F; configs[2].radius = 140.0F;
		configs[2].cooldown = 100.0F; configs[2].delay = 100.0F;
		configs[2].label = "b";
		configs[2].tierSevenCosts = configs[2].tierTwoCosts;

		configs[3].range = 240.0F; configs[3].width = 200.0F; configs[3].height = 200.0F; configs[3].scale = 3.0F; configs[3].thresholdE = 6.0F; configs[3].thresholdF = 6.0F; configs[3].radius = 145.0F;
		configs[3].cooldown = 105.0F; configs[3].delay = 105.0F;
		configs[3].label = "b";
		configs[3].tierSevenCosts = configs[3].tierTwoCosts;

		configs[4].range = 250.0F; configs[4].width = 210.0F; configs[4].height = 210.0F; configs[4].scale = 3.0F; configs[4].thresholdE = 6.0F; configs[4].thresholdF = 6.0F; configs[4].radius = 150.0F;
		configs[4].cooldown = 110.0F; configs[4].delay = 110.0F;
		configs[4].label = "a";
		configs[4].tierSevenCosts = configs[4].tierThreeCosts;

		configs[5].range = 270.0F; configs[5].width = 230.0F; configs[5].height = 230.0F; configs[5].scale = 3.0F; configs[5].thresholdE = 6.0F; configs[5].thresholdF = 6.0F; configs[5].radius = 155.0F;
		configs[5].cooldown = 115.0F; configs[5].delay = 115.0F;
		configs[5].label = "a";
		configs[5].tierSevenCosts = configs[5].tierThreeCosts;
		
		configs[6].range = 270.0F; configs[6].width = 230.0F; configs[6].height = 230.0F; configs[6].scale = 3.0F; configs[6].thresholdE = 6.0F; configs[6].thresholdF = 6.0F; configs[6].radius = 160.0F;
		configs[6].cooldown = 120.0F; configs[6].delay = 120.0F;
		configs[6].label = "a";
		configs[6].tierSevenCosts = configs[6].tierThreeCosts;

		configs[7].range = 290.0F; configs[7].width = 250.0F; configs[7].height = 250.0F; configs[7].scale = 2.0F; configs[7].thresholdE = 5.0F; configs[7].thresholdF = 5.0F; configs[7].radius = 165.0F;
		configs[7].cooldown = 125.0F; configs[7].delay = 125.0F;
		configs[7].label = "s";
		configs[7].tierSevenCosts = configs[7].tierFourCosts;

		configs[8].range = 310.0F; configs[8].width = 270.0F; configs[8].height = 270.0F; configs[8].scale = 2.0F; configs[8].thresholdE = 5.0F; configs[8].thresholdF = 5.0F; configs[8].radius = 170.0F;
		configs[8].cooldown = 130.0F; configs[8].delay = 130.0F;
		configs[8].label = "ss";
		configs[8].tierSevenCosts = configs[8].tierFiveCosts;

		configs[9].range = 350.0F; configs[9].width = 290.0F; configs[9].height = 290.0F; configs[9].scale = 1.0F; configs[9].thresholdE = 4.0F; configs[9].thresholdF = 4.0F; configs[9].radius = 220.0F;
		configs[9].cooldown = 160.0F; configs[9].delay = 160.0F;
		configs[9].label = "sss";
		configs[9].tierSevenCosts = configs[9].tierSixCosts;
	}
}
