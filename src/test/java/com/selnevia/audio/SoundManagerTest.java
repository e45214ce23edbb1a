/*
 * Tests SoundManager under Robolectric. Each test loads a sound, toggles GameState flags and then
 * checks the shadow SoundPool or MediaPlayer. The checks cover which resources were played, how
 * many times, and at what volume.
 */
package com.selnevia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.selnevia.state.GameState;
import com.threed.jpct.shader.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	private final SoundManager sound = new SoundManager();
	private final GameState state = new GameState();

	@Before
	public void setUp() {
		// context is static, so it is assigned before any test calls a load method.
		SoundManager.context = RuntimeEnvironment.getApplication();
		// Robolectric's MediaPlayer only plays what it is told about: any sound lasts a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Reads the private soundPool field by reflection and wraps it in its Robolectric shadow so
	 * playbacks can be queried. Renaming that field makes this throw NoSuchFieldException.
	 */
	private ShadowSoundPool pool() throws Exception {
		Field field = SoundManager.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(sound));
	}

	@Test
	public void aCueSoundPlaysOnItsFlagOnlyWhileSoundIsOn() throws Exception {
		sound.loadRace3Sound();
		sound.playIfEnabled(6, state, true);
		// A new GameState has sound effects off, so neither call plays the sound, whatever the
		// flag.
		sound.playIfEnabled(6, state, false);
		assertFalse(pool().wasResourcePlayed(R.raw.onracing_3));
		state.soundEffectsOn = true;
		sound.playIfEnabled(6, state, true);
		assertTrue(pool().wasResourcePlayed(R.raw.onracing_3));
	}

	@Test
	public void theGoldSoundPlaysOncePerCoin() throws Exception {
		sound.loadGoldSound();
		state.goldSoundPending = true;
		sound.playGoldSound(state);
		// The first call clears goldSoundPending, so the second plays nothing and exactly one
		// playback is counted.
		sound.playGoldSound(state);
		assertFalse(state.goldSoundPending);
		assertEquals(1, pool().getResourcePlaybacks(R.raw.onracing_getgold).size());
	}

	@Test
	public void musicPlaysWhileOnAndIsMutedWhenOff() {
		sound.loadBackgroundMusic();
		state.musicOn = true;
		// musicVolume is static, so 0.5 carries over to any later test in the same JVM.
		GameState.musicVolume = 0.5f;
		sound.setBackgroundMusic(state);
		assertTrue(sound.musicPlayer.isPlaying());
		assertEquals(0.5f, shadowOf(sound.musicPlayer).getLeftVolume(), 0f);
		state.musicOn = false;
		sound.setBackgroundMusic(state);
		// Turning music off keeps the player but drops its volume to 0.
		assertEquals(0f, shadowOf(sound.musicPlayer).getLeftVolume(), 0f);
	}
}
