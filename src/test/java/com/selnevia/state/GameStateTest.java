/*
 * Checks the two-stage texture loading of GameState. The first call loads the start screen's
 * textures, and a repeat call loads no more. Once loadStage is "second", the remaining car, lock
 * and track-name textures load and stageIndex returns to 0.
 */
package com.selnevia.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

	@Test
	public void theStartTexturesComeFirstAndTheRestOnceTheStartButtonAsks() {
		GameState.context = RuntimeEnvironment.getApplication();
		GameState state = new GameState();
		state.loadStageTextures(state);
		assertNotNull(state.textureManager.c("start_start"));
		assertNotNull(state.textureManager.c("start_loading"));
		// A second call with no request leaves the second stage unloaded.
		state.loadStageTextures(state);
		assertFalse(state.secondStageLoaded);
		// the start button's first tap
		state.loadStage = "second";
		state.stageIndex = 1;
		state.loadStageTextures(state);
		assertTrue(state.secondStageLoaded);
		assertEquals(0, state.stageIndex);
		assertNotNull(state.textureManager.c("car_lock"));
		// The last car and the last track name, at indices 9 and 29, are loaded as well.
		assertNotNull(state.textureManager.c(state.carIds[9]));
		assertNotNull(state.textureManager.c(state.trackNameIds[29]));
	}
}
