/*
 * Checks that GameSaver writes a LevelState and reads it back: a full round trip, a load with
 * nothing stored, and a second save that must keep the stored date. One GameState is shared by
 * each test, and its saveRequested and loadRequested flags gate the calls; the tests expect save
 * and load to clear the flag they act on. Robolectric supplies the Android application that the
 * saver gets as its context.
 */
package com.selnevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnevia.state.GameState;
import com.selnevia.state.IntTriple;
import com.selnevia.state.LevelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSaverTest {

	private final GameSaver saver = new GameSaver();
	private final GameState state = new GameState();

	@Before
	public void setUp() {
		// The fresh-install test expects nothing stored, so it relies on each Robolectric test
		// starting with a new application.
		saver.context = RuntimeEnvironment.getApplication();
	}

	private static LevelState newLevel() {
		LevelState level = new LevelState();
		// setBoardLevels and the board assertions index level.boards[b].chips[c], so each level is
		// set up before either runs.
		level.setUpBoards();
		return level;
	}

	/** Board n offers the chips 0..n; each of their three levels gets its own value. */
	private static void setBoardLevels(LevelState level) {
		for (int b = 0; b < 4; b++) {
			for (int c = 0; c <= b; c++) {
				IntTriple chip = level.boards[b].chips[c];
				// Every chip field gets its own value, so a swapped field or chip shows up. For
				// example, board 2 chip 1 gets 24, 25 and 26. Each board's values stay inside its
				// own tens: board 3 spans 31 to 42.
				chip.decTimeLevel = 10 * b + 3 * c + 1;
				chip.addPowerLevel = 10 * b + 3 * c + 2;
				chip.addTimeLevel = 10 * b + 3 * c + 3;
			}
		}
	}

	@Test
	public void aSaveFollowedByALoadGivesBackEveryValue() {
		LevelState saved = newLevel();
		saved.lowPhoneMode = true; saved.firstPlay = false; saved.startDay = 7;
		saved.gold = 4321; saved.monthGold = 12; saved.allChips = 21;
		saved.speedChips = 22; saved.shieldChips = 23; saved.missileChips = 24; saved.mineChips = 25;
		saved.speedCount = 31; saved.shieldCount = 32; saved.missileCount = 33; saved.mineCount = 34;
		// The arrays use different periods, so a mix-up between two of them fails the comparison.
		for (int i = 0; i < 30; i++) {
			saved.dayFlags[i] = i % 2 == 0;
			saved.careerStars[i] = i % 4;
			saved.challengeStars[i] = 3 - i % 4;
			saved.careerHalos[i] = i % 3 == 0;
			saved.careerUnlocked[i] = i % 3 == 1;
			saved.challengeHalos[i] = i % 5 == 0;
			saved.challengeUnlocked[i] = i % 5 == 1;
		}
		for (int i = 0; i < 10; i++) {
			saved.ownedCars[i] = i % 3 != 1;
			saved.configs[i].maxSpeedNow = 300 + i;
			saved.configs[i].minSpeedNow = 200 + i;
			// i % 9 keeps each level in 0..8.
			saved.configs[i].level = i % 9;
		}
		saved.ownedBeauties = new boolean[] {true, false, true, true};
		setBoardLevels(saved);
		state.saveRequested = true;
		// raceFinished is set so that this save also stores startDay, which the load returns as
		// savedDay.
		state.raceFinished = true;
		saver.save(saved, state);
		assertFalse(state.saveRequested);

		LevelState loaded = newLevel();
		state.loadRequested = true;
		state.soundOn = true;
		saver.load(loaded, state);

		assertFalse(state.loadRequested);
		// A load that finds saved data is expected to turn soundOn off; the fresh-install test
		// expects it to stay on.
		assertFalse(state.soundOn);
		assertTrue(loaded.lowPhoneMode);
		assertFalse(loaded.firstPlay);
		// static_date holds the startDay of the finished race
		assertEquals(7, loaded.savedDay);
		assertArrayEquals(new int[] {4321, 12, 21, 22, 23, 24, 25, 31, 32, 33, 34},
				new int[] {loaded.gold, loaded.monthGold, loaded.allChips, loaded.speedChips, loaded.shieldChips,
						loaded.missileChips, loaded.mineChips, loaded.speedCount, loaded.shieldCount, loaded.missileCount,
						loaded.mineCount});
		assertArrayEquals(saved.dayFlags, loaded.dayFlags);
		assertArrayEquals(saved.ownedCars, loaded.ownedCars);
		assertArrayEquals(saved.ownedBeauties, loaded.ownedBeauties);
		assertArrayEquals(saved.careerStars, loaded.careerStars);
		assertArrayEquals(saved.challengeStars, loaded.challengeStars);
		assertArrayEquals(saved.careerHalos, loaded.careerHalos);
		assertArrayEquals(saved.careerUnlocked, loaded.careerUnlocked);
		assertArrayEquals(saved.challengeHalos, loaded.challengeHalos);
		assertArrayEquals(saved.challengeUnlocked, loaded.challengeUnlocked);
		for (int i = 0; i < 10; i++) {
			assertEquals(saved.configs[i].maxSpeedNow, loaded.configs[i].maxSpeedNow, 0f);
			assertEquals(saved.configs[i].minSpeedNow, loaded.configs[i].minSpeedNow, 0f);
			assertEquals(saved.configs[i].level, loaded.configs[i].level);
		}
		for (int b = 0; b < 4; b++) {
			for (int c = 0; c <= b; c++) {
				IntTriple s = saved.boards[b].chips[c];
				IntTriple l = loaded.boards[b].chips[c];
				String chip = "board " + b + " chip " + c;
				assertEquals(chip + " dec time", s.decTimeLevel, l.decTimeLevel);
				assertEquals(chip + " add power", s.addPowerLevel, l.addPowerLevel);
				assertEquals(chip + " add time", s.addTimeLevel, l.addTimeLevel);
			}
		}
	}

	@Test
	public void loadOnAFreshInstallOnlyReadsTheFirstPlayFlag() {
		LevelState level = newLevel();
		level.firstPlay = false;
		level.gold = 555;
		state.soundOn = true;
		// without its request a save writes nothing
		saver.save(level, state);
		state.loadRequested = true;
		saver.load(level, state);
		assertFalse(state.loadRequested);
		// With nothing stored, only firstPlay changes, back to true. Gold keeps its 555 and
		// soundOn stays on.
		assertTrue(level.firstPlay);
		assertEquals(555, level.gold);
		assertTrue(state.soundOn);
	}

	@Test
	public void aSaveWithoutAFinishedRaceKeepsTheStoredDate() {
		LevelState level = newLevel();
		level.startDay = 4;
		state.saveRequested = true;
		state.raceFinished = true;
		saver.save(level, state);
		level.startDay = 9;
		level.gold = 77;
		// raceFinished is not set again before this save. The load must return the new gold (77)
		// but the first save's date (4), not 9.
		state.saveRequested = true;
		saver.save(level, state);

		LevelState loaded = newLevel();
		state.loadRequested = true;
		saver.load(loaded, state);
		assertEquals(77, loaded.gold);
		assertEquals(4, loaded.savedDay);
	}
}
