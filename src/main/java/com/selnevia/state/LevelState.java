/*
 * Keeps the player's progress: gold, chip and item counts, owned cars and beauties, and per-stage
 * stars, halos and unlock flags for career and challenge. setUpBoards builds the four ChipBoards
 * and ten CarConfigs and must run before boards or configs are read. chipSlots is a working copy
 * of the chip counts: showChips or setUpBoards load it and keepChips writes it back.
 */
package com.selnevia.state;

public final class LevelState {
	
	public final int columns = 80;
	
	/**
	 * rows sizes dayFlags, which starts all false; the career and challenge arrays also have 30
	 * entries, but they are written out by hand.
	 */
	public final int rows = 30;
	
	public boolean[] dayFlags = new boolean[rows];
	
	public boolean lowPhoneMode = true;
	
	public boolean firstPlay = true;
	
	public int savedDay = 1;
	
	public int startDay = 1;
	
	public int monthGold = 0;
	
	public int gold = 1000;
	
	/**
	 * allChips goes only into chipSlots[4], and showChips and keepChips leave that slot alone.
	 */
	public int allChips = 1;
	
	public int speedChips = 1;
	
	public int missileChips = 1;
	
	public int shieldChips = 1;

	public int mineChips = 1;
	
	/**
	 * Filled by setUpBoards in a fixed order: speed, shield, missile, mine chips, then allChips,
	 * and refreshed from them on every frame.
	 */
	public int[] chipSlots = new int[5];
	
	/**
	 * Item counts start at 10 each and are kept apart from the chip counts above.
	 */
	public int speedCount = 10;
	
	public int missileCount = 10;
	
	public int shieldCount = 10;
	
	public int mineCount = 10;

	/**
	 * Ten cars and four beauties; only the first of each is unlocked at start.
	 */
	public boolean[] ownedCars = new boolean[] { true, false, false, false, false, false, false, false, false, false };
	
	public boolean[] ownedBeauties = new boolean[] { true, false, false, false };
	
	/**
	 * These stay null until setUpBoards, after which boards[0] to boards[3] point to these same
	 * four objects.
	 */
	public ChipBoard firstBoard = null, secondBoard = null, thirdBoard = null, fourthBoard = null;
	
	/**
	 * configs stays null until setUpBoards fills ten entries, as many as ownedCars has.
	 */
	public CarConfig[] configs = null;
	
	/**
	 * Career stage 0 starts at 0 and the other 29 stages at -1, whereas all 30 challenge entries
	 * start at -1.
	 */
	public int[] careerStars = new int[] {
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	/**
	 * In each halo and unlock array, for both modes, only stage 0 starts true.
	 */
	public boolean[] careerHalos = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	public boolean[] careerUnlocked = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	public int[] challengeStars = new int[] {
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	public boolean[] challengeHalos = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };
	
	public boolean[] challengeUnlocked = new boolean[] {
		true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false };

	public ChipBoard[] boards = new ChipBoard[4];
	
	/**
	 * Copies the chip counts, which the race adds to and the save keeps, into chipSlots[0..3], as
	 * GameRenderer does for allChips and slot 4 on every frame.
	 */
	public final void showChips() {
		chipSlots[0] = speedChips;
		chipSlots[1] = shieldChips;
		chipSlots[2] = missileChips;
		chipSlots[3] = mineChips;
	}

	/**
	 * Writes what the upgrades left in chipSlots[0..3] back into the chip counts.
	 */
	public final void keepChips() {
		// On a fresh instance chipSlots is all zero, so calling this before showChips or
		// setUpBoards would zero every chip count.
		speedChips = chipSlots[0];
		shieldChips = chipSlots[1];
		missileChips = chipSlots[2];
		mineChips = chipSlots[3];
	}

	/**
	 * Each call builds fresh boards and configs, so calling it again discards earlier upgrade
	 * levels and any changes made to configs.
	 */
	public final void setUpBoards() {
		
		chipSlots[0] = speedChips;

		chipSlots[1] = shieldChips;

		chipSlots[2] = missileChips;

		chipSlots[3] = mineChips;
		
		chipSlots[4] = allChips;
		
		firstBoard = new ChipBoard(); secondBoard = new ChipBoard(); thirdBoard = new ChipBoard(); fourthBoard = new ChipBoard();

		// New counters already start at zero; board n zeroes its first n slots only, e.g. the
		// third board zeroes speed, shield and missile.
		firstBoard.speed.decTimeLevel = 0; firstBoard.speed.addPowerLevel = 0; firstBoard.speed.addTimeLevel = 0;

		secondBoard.speed.decTimeLevel = 0; secondBoard.speed.addPowerLevel = 0; secondBoard.speed.addTimeLevel = 0;
		secondBoard.shield.decTimeLevel = 0; secondBoard.shield.addPowerLevel = 0; secondBoard.shield.addTimeLevel = 0;
		
		thirdBoard.speed.decTimeLevel = 0; thirdBoard.speed.addPowerLevel = 0; thirdBoard.speed.addTimeLevel = 0;
		thirdBoard.shield.decTimeLevel = 0; thirdBoard.shield.addPowerLevel = 0; thirdBoard.shield.addTimeLevel = 0;
		thirdBoard.missile.decTimeLevel = 0; thirdBoard.missile.addPowerLevel = 0; thirdBoard.missile.addTimeLevel = 0;

		fourthBoard.speed.decTimeLevel = 0; fourthBoard.speed.addPowerLevel = 0; fourthBoard.speed.addTimeLevel = 0;
		fourthBoard.shield.decTimeLevel = 0; fourthBoard.shield.addPowerLevel = 0; fourthBoard.shield.addTimeLevel = 0;
		fourthBoard.missile.decTimeLevel = 0; fourthBoard.missile.addPowerLevel = 0; fourthBoard.missile.addTimeLevel = 0;
		fourthBoard.mine.decTimeLevel = 0; fourthBoard.mine.addPowerLevel = 0; fourthBoard.mine.addTimeLevel = 0;

		// boards aliases the four named fields, so a change made through either is seen through
		// both.
		boards[0] = firstBoard; boards[1] = secondBoard; boards[2] = thirdBoard; boards[3] = fourthBoard;
		
		/* INITIALIZE CONFIGURATIONS */
		
		configs = new CarConfig[10];
		// Each entry starts from CarConfig defaults; only the fields set below are overridden.
		for (int i = 0; i < configs.length; i++)
			configs[i] = new CarConfig();
		
		// With rising index, range, radius, minSpeed and minSpeedNow never fall, while scale,
		// accelTime and accelTimeNow never rise.
		configs[0].range = 190.0F; configs[0].maxSpeed = 150.0F; configs[0].maxSpeedNow = 150.0F; configs[0].scale = 4.0F; configs[0].accelTime = 7.0F; configs[0].accelTimeNow = 7.0F; configs[0].radius = 130.0F;
		configs[0].minSpeed = 90.0F; configs[0].minSpeedNow = 90.0F;
		// Labels run c, c, b, b, a, a, a, s, ss, sss across indices 0 to 9.
		configs[0].label = "c";
		// tierSevenCosts is pointed at another tier array of the same object, so the two become
		// one shared array. The tier rises with the label, from tier one for c up to tier six for
		// sss.
		configs[0].tierSevenCosts = configs[0].tierOneCosts;

		configs[1].range = 210.0F; configs[1].maxSpeed = 170.0F; configs[1].maxSpeedNow = 170.0F; configs[1].scale = 4.0F; configs[1].accelTime = 7.0F; configs[1].accelTimeNow = 7.0F; configs[1].radius = 135.0F;
		configs[1].minSpeed = 95.0F; configs[1].minSpeedNow = 95.0F;
		configs[1].label = "c";
		configs[1].tierSevenCosts = configs[1].tierOneCosts;

		// minSpeed rises by 5 per index from 90 to 130 and then jumps to 160, and radius rises by
		// 5 from 130 to 170 and then jumps to 220.
		configs[2].range = 220.0F; configs[2].maxSpeed = 180.0F; configs[2].maxSpeedNow = 180.0F; configs[2].scale = 4.0F; configs[2].accelTime = 7.0F; configs[2].accelTimeNow = 7.0F; configs[2].radius = 140.0F;
		configs[2].minSpeed = 100.0F; configs[2].minSpeedNow = 100.0F;
		configs[2].label = "b";
		configs[2].tierSevenCosts = configs[2].tierTwoCosts;

		configs[3].range = 240.0F; configs[3].maxSpeed = 200.0F; configs[3].maxSpeedNow = 200.0F; configs[3].scale = 3.0F; configs[3].accelTime = 6.0F; configs[3].accelTimeNow = 6.0F; configs[3].radius = 145.0F;
		configs[3].minSpeed = 105.0F; configs[3].minSpeedNow = 105.0F;
		configs[3].label = "b";
		configs[3].tierSevenCosts = configs[3].tierTwoCosts;

		configs[4].range = 250.0F; configs[4].maxSpeed = 210.0F; configs[4].maxSpeedNow = 210.0F; configs[4].scale = 3.0F; configs[4].accelTime = 6.0F; configs[4].accelTimeNow = 6.0F; configs[4].radius = 150.0F;
		configs[4].minSpeed = 110.0F; configs[4].minSpeedNow = 110.0F;
		configs[4].label = "a";
		configs[4].tierSevenCosts = configs[4].tierThreeCosts;

		configs[5].range = 270.0F; configs[5].maxSpeed = 230.0F; configs[5].maxSpeedNow = 230.0F; configs[5].scale = 3.0F; configs[5].accelTime = 6.0F; configs[5].accelTimeNow = 6.0F; configs[5].radius = 155.0F;
		configs[5].minSpeed = 115.0F; configs[5].minSpeedNow = 115.0F;
		configs[5].label = "a";
		configs[5].tierSevenCosts = configs[5].tierThreeCosts;
		
		// Index 6 repeats index 5 except for radius 160 and minSpeed 120.
		configs[6].range = 270.0F; configs[6].maxSpeed = 230.0F; configs[6].maxSpeedNow = 230.0F; configs[6].scale = 3.0F; configs[6].accelTime = 6.0F; configs[6].accelTimeNow = 6.0F; configs[6].radius = 160.0F;
		configs[6].minSpeed = 120.0F; configs[6].minSpeedNow = 120.0F;
		configs[6].label = "a";
		configs[6].tierSevenCosts = configs[6].tierThreeCosts;

		configs[7].range = 290.0F; configs[7].maxSpeed = 250.0F; configs[7].maxSpeedNow = 250.0F; configs[7].scale = 2.0F; configs[7].accelTime = 5.0F; configs[7].accelTimeNow = 5.0F; configs[7].radius = 165.0F;
		configs[7].minSpeed = 125.0F; configs[7].minSpeedNow = 125.0F;
		configs[7].label = "s";
		configs[7].tierSevenCosts = configs[7].tierFourCosts;

		configs[8].range = 310.0F; configs[8].maxSpeed = 270.0F; configs[8].maxSpeedNow = 270.0F; configs[8].scale = 2.0F; configs[8].accelTime = 5.0F; configs[8].accelTimeNow = 5.0F; configs[8].radius = 170.0F;
		configs[8].minSpeed = 130.0F; configs[8].minSpeedNow = 130.0F;
		configs[8].label = "ss";
		configs[8].tierSevenCosts = configs[8].tierFiveCosts;

		// Index 9 takes the largest steps over index 8: range +40, radius +50 and minSpeed +30,
		// with scale down to 1 and accelTime down to 4.
		configs[9].range = 350.0F; configs[9].maxSpeed = 290.0F; configs[9].maxSpeedNow = 290.0F; configs[9].scale = 1.0F; configs[9].accelTime = 4.0F; configs[9].accelTimeNow = 4.0F; configs[9].radius = 220.0F;
		configs[9].minSpeed = 160.0F; configs[9].minSpeedNow = 160.0F;
		configs[9].label = "sss";
		configs[9].tierSevenCosts = configs[9].tierSixCosts;
	}
}
