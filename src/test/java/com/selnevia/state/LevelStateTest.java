/*
 * Plain JUnit checks of LevelState.setUpBoards. It copies the chip pools into chipSlots, exposes
 * the saved board skills through boards[i].chips[j], and clears levels and car upgrades when run
 * again. It also builds car configs whose upgrade prices follow each car's tier and whose stats
 * get no worse from one car to the next.
 */
package com.selnevia.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelStateTest {

	@Test
	public void setUpBoardsCopiesTheChipPoolsInSkillOrder() {
		LevelState level = new LevelState();
		level.speedChips = 2; level.shieldChips = 3; level.missileChips = 4; level.mineChips = 5; level.allChips = 6;
		level.setUpBoards();
		// chipSlots is indexed by selectedChip: 0 speed, 1 shield, 2 missile, 3 mine, 4 all chips.
		assertArrayEquals(new int[] {2, 3, 4, 5, 6}, level.chipSlots);
	}

	@Test
	public void theShopsBoardChipsAreTheSavedBoardSkills() {
		LevelState level = new LevelState();
		level.setUpBoards();
		// The shop and HUD write boards[i].chips[j]; the saver reads firstBoard..fourthBoard.speed..mine.
		level.boards[3].chips[3].addTimeLevel = 7;
		level.boards[1].chips[1].decTimeLevel = 2;
		level.boards[0].chips[0].addPowerLevel = 5;
		assertEquals(7, level.fourthBoard.mine.addTimeLevel);
		assertEquals(2, level.secondBoard.shield.decTimeLevel);
		assertEquals(5, level.firstBoard.speed.addPowerLevel);
	}

	@Test
	public void setUpBoardsAgainDropsLevelsAndCarUpgrades() {
		LevelState level = new LevelState();
		level.setUpBoards();
		level.thirdBoard.missile.decTimeLevel = 4;
		level.configs[0].level = 3;
		// maxSpeedNow of car 0 starts at 150; adding 4 plays the part of a bought upgrade.
		level.configs[0].maxSpeedNow += 4.0F;
		level.setUpBoards();
		assertEquals(0, level.thirdBoard.missile.decTimeLevel);
		assertEquals(0, level.configs[0].level);
		// A second setUpBoards puts it back at 150.
		assertEquals(150.0F, level.configs[0].maxSpeedNow, 0.0F);
	}

	@Test
	public void carUpgradePricesFollowTheCarsTier() {
		LevelState level = new LevelState();
		level.setUpBoards();
		// Cars 0-1 tier one, 2-3 tier two, 4-6 tier three, 7 tier four, 8 tier five, 9 tier six;
		// the first five levels cost the low price, the last five the high one.
		int[] tierOfCar = {0, 0, 1, 1, 2, 2, 2, 3, 4, 5};
		// Each tier costs 1.5 times the one before, rounded, for example 588, 882, 1323, except
		// tier six, which is double tier five: 2978 to 5956 and 8546 to 17092.
		int[] low = {588, 882, 1323, 1985, 2978, 5956};
		int[] high = {1688, 2532, 3798, 5697, 8546, 17092};
		for (int car = 0; car < 10; car++) {
			// Index 4 is the last low price and index 5 the first high one.
			assertEquals("car " + car, low[tierOfCar[car]], level.configs[car].tierSevenCosts[4]);
			assertEquals("car " + car, high[tierOfCar[car]], level.configs[car].tierSevenCosts[5]);
		}
	}

	@Test
	public void aLaterCarIsNeverWorseThanTheOneBefore() {
		LevelState level = new LevelState();
		level.setUpBoards();
		for (int car = 1; car < 10; car++) {
			CarConfig a = level.configs[car - 1], b = level.configs[car];
			String at = "car " + car;
			assertTrue(at, b.range >= a.range && b.radius >= a.radius);
			assertTrue(at, b.maxSpeed >= a.maxSpeed && b.maxSpeedNow >= a.maxSpeedNow);
			assertTrue(at, b.minSpeed >= a.minSpeed && b.minSpeedNow >= a.minSpeedNow);
			// Scale and acceleration times may only stay the same or shrink from one car to the
			// next.
			assertTrue(at, b.scale <= a.scale && b.accelTime <= a.accelTime && b.accelTimeNow <= a.accelTimeNow);
		}
	}
}
