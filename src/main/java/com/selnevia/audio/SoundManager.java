/*
 * Plays the game's sound effects through an Android SoundPool and its looping background music
 * through a MediaPlayer. Each load method builds a new SoundPool with one clip stored under an
 * integer code and then fetches the AudioManager. Because of this, a load must run before any
 * effect is played, and only the code from the latest load can be looked up. The play methods read
 * GameState flags in three ways: one-shot flags are cleared after playing, a latch fires once when
 * its flag turns true, and counter gates limit how often repeated requests make a sound. After
 * each effect plays, the music stream is set to volume index 7.
 */
package com.selnevia.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.selnevia.state.GameState;
import com.threed.jpct.shader.R;

import java.io.IOException;
import java.util.HashMap;

public final class SoundManager {
    /**
     * Static and shared by every instance. Each load method and loadBackgroundMusic pass it to
     * Android, so it must be set before any of them runs.
     */
    public static Context context;
    /**
     * Open flag for the gate shared by playThrottled and playRepeatThrottled. It starts false, so
     * both start closed.
     */
    private boolean throttleOpen = false;
    private HashMap soundIds;
    /**
     * One counter serves all three gates (playThrottled, playRepeatThrottled and
     * playButtonThrottled), so counting in one advances the others. Example: after 25 counts from
     * playThrottled, the closed button gate reopens on a single flag-false call, because 26
     * already reaches its limit of 10.
     */
    private int throttleCount = 0;
    private int buttonThreshold = 10;
    private int throttleLimit = 30;
    private int maxStreams = 20;
    private SoundPool soundPool;
    /**
     * Assigned by every load method and used by every effect-playing method, so a load must run
     * before any of them.
     */
    public AudioManager audioManager;
    static int unsetId = -100;
    /**
     * loadBackgroundMusic releases this first instance before it replaces it.
     */
    public MediaPlayer musicPlayer = new MediaPlayer();

    /**
     * The code must be in soundIds, because a missing key yields null and unboxing it throws
     * NullPointerException. Plays once (loop 0) at priority 1 and rate 1.0, with
     * GameState.soundVolume on both channels.
     */
    private void playSound(int soundCode) {
        soundPool.play(((Integer)soundIds.get(soundCode)).intValue(), GameState.soundVolume, GameState.soundVolume, 1, 0, 1.0F);
    }

    /**
     * The pattern shared by every load method: a new pool and map replace the old ones, so
     * afterwards only this clip (code 4) can be played. SoundPool.load returns the clip id at once
     * while it decodes asynchronously, and that id is what goes into the map.
     */
    public final void loadButtonSound() {
        // Up to maxStreams (20) sounds can play at once.
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(4), Integer.valueOf(soundPool.load(context, R.raw.button, 1)));
        try {
            // Blocks the calling thread for 10 ms. An InterruptedException is printed and
            // swallowed, and catching it leaves the thread's interrupt status cleared.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Fetched again on every load, overwriting the earlier reference.
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Both state.soundEffectsOn and flag must be true. Otherwise nothing plays and no state
     * changes.
     */
    public final void playIfEnabled(int soundCode, GameState state, boolean flag) {
        if ((state.soundEffectsOn) && (flag)) {
            playSound(soundCode);
            // Sets the music stream to index 7 with flags 0, so no volume UI is shown. Every
            // effect method does the same right after it plays.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        }
    }
    
    /**
     * throttleOpen true means a sound may play. After a play, the playing call and each later
     * call with flag false count up, and at throttleLimit (30) the gate reopens. Calls with flag
     * true while the gate is closed are not counted. Example: a play, then 29 flag-false calls,
     * and the next flag-true call plays again. The gate starts closed, so the first play also
     * needs 30 flag-false calls.
     */
    public final void playThrottled(int soundCode, boolean flag) {
        if ((flag) && (throttleOpen)) {
            playSound(soundCode);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            throttleOpen = false;
            // Reassigning the parameter lets the playing call fall into the counting branch below.
            // Without it, the gate would need 30 flag-false calls after a play instead of 29.
            flag = false;
        }
        if ((!throttleOpen) && (!flag)) {
            throttleCount += 1;
            if (throttleCount >= throttleLimit) {
                throttleCount = 0;
                throttleOpen = true;
            }
        }
    }

    /**
     * One-shot: plays once each time goldSoundPending (a coin picked up) is set, then clears it.
     */
    public final void playGoldSound(GameState state) {
        if (state.goldSoundPending) {
            playSound(13);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            state.goldSoundPending = false;
        }
    }

    /**
     * Same gate as playThrottled, but state.buttonSoundReady is the open flag and buttonThreshold (10) is
     * the count. Nothing changes while soundEffectsOn is false.
     */
    public final void playButtonThrottled(GameState state, boolean flag) {
        if (state.soundEffectsOn) {
            if ((flag) && (state.buttonSoundReady)) {
                // Code 4 is the key loadButtonSound stores. If another clip was loaded last, this
                // lookup finds no key.
                playSound(4);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                state.buttonSoundReady = false;
                flag = false;
            }
            if ((!state.buttonSoundReady) && (!flag)) {
                throttleCount += 1;
                if (throttleCount >= buttonThreshold) {
                    throttleCount = 0;
                    state.buttonSoundReady = true;
                }
            }
        }
    }

    /**
     * Stores code 6. No method here hard-codes 6, so it can only be played through playIfEnabled,
     * playThrottled or playRepeatThrottled.
     */
    public final void loadRace3Sound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(6), Integer.valueOf(soundPool.load(context, R.raw.onracing_3, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same logic as playThrottled, and it shares throttleOpen, throttleLimit and throttleCount
     * with it, so a play from either method closes the gate for both.
     */
    public final void playRepeatThrottled(int soundCode, boolean flag) {
        if ((flag) && (throttleOpen)) {
            playSound(soundCode);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            throttleOpen = false;
            flag = false;
        }
        if ((!throttleOpen) && (!flag)) {
            throttleCount += 1;
            if (throttleCount >= throttleLimit) {
                throttleCount = 0;
                throttleOpen = true;
            }
        }
    }

    /**
     * One-shot on state.missileLaunched, playing code 5, the key loadWarningSound stores. The flag
     * is cleared, so later calls stay silent until it is set again. Unlike playIfEnabled, this
     * does not check soundEffectsOn.
     */
    public final void playWarning(GameState state) {
        if (state.missileLaunched) {
            playSound(5);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            state.missileLaunched = false;
        }
    }

    /**
     * Edge-triggered: it plays when flag turns true, speedSoundLatch stays 1 while flag stays true,
     * and the next call with flag false re-arms it.
     */
    public final void playSpeedSound(GameState state, boolean flag) {
        if ((flag) && (state.speedSoundLatch == 0)) {
            // Code 10 is loadSpeedSound's key. The volume call runs only on this rising edge.
            playSound(10);
            state.speedSoundLatch = 1;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        }
        if ((!flag) && (state.speedSoundLatch == 1)) {
            state.speedSoundLatch = 0;
        }
    }

    /**
     * Stores code 7, which is reachable only through the methods that take a soundCode.
     */
    public final void loadRace2Sound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(7), Integer.valueOf(soundPool.load(context, R.raw.onracing_2, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * One-shot on lastLapSoundPending, playing code 16 from loadLastLapSound.
     */
    public final void playLastLap(GameState state) {
        if (state.lastLapSoundPending) {
            playSound(16);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            state.lastLapSoundPending = false;
        }
    }

    /**
     * Stores code 1, which is reachable only through the methods that take a soundCode.
     */
    public final void loadBombSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(1), Integer.valueOf(soundPool.load(context, R.raw.onracing_bomb, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * One-shot on finishSoundPending, playing code 3 from loadFinishSound.
     */
    public final void playFinish(GameState state) {
        if (state.finishSoundPending) {
            playSound(3);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            state.finishSoundPending = false;
        }
    }

    public final void loadFinishSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(3), Integer.valueOf(soundPool.load(context, R.raw.onracing_finish, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * start runs on every call while musicOn is true, and MediaPlayer keeps playing if already
     * started. With musicOn false the player is muted by volume 0 but not paused.
     */
    public final void setBackgroundMusic(GameState state) {
        if (state.musicOn) {
            // GameState.musicVolume is static and is applied to both channels on each call, so a
            // change to it takes effect on the next call while musicOn is true.
            musicPlayer.setVolume(GameState.musicVolume, GameState.musicVolume);
            musicPlayer.start();
            musicPlayer.setLooping(true);
        } else if (!state.musicOn) {
            musicPlayer.setVolume(0.0F, 0.0F);
        }
    }

    public final void loadWarningSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(5), Integer.valueOf(soundPool.load(context, R.raw.onracing_warning, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Stores code 8. The calls to loadGoSound (9), loadCollideSound (11), loadMissileSound (12),
     * loadShieldSound (14) and loadMineSound (15) follow the same pattern, and those codes are
     * reachable only through the methods that take a soundCode.
     */
    public final void loadCountdownSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(8), Integer.valueOf(soundPool.load(context, R.raw.onracing_1, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadGoSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(9), Integer.valueOf(soundPool.load(context, R.raw.onracing_go, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadSpeedSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(10), Integer.valueOf(soundPool.load(context, R.raw.onracing_speed, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadCollideSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(11), Integer.valueOf(soundPool.load(context, R.raw.onracing_collide, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadMissileSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(12), Integer.valueOf(soundPool.load(context, R.raw.onracing_missile, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadGoldSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(13), Integer.valueOf(soundPool.load(context, R.raw.onracing_getgold, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadShieldSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(14), Integer.valueOf(soundPool.load(context, R.raw.onracing_shield, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadMineSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(15), Integer.valueOf(soundPool.load(context, R.raw.onracing_mine, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void loadLastLapSound() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(Integer.valueOf(16), Integer.valueOf(soundPool.load(context, R.raw.onracing_lastlap, 1)));
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    /**
     * Releases and replaces musicPlayer. Exceptions from prepare are printed and not rethrown.
     */
    public final void loadBackgroundMusic() {
        // After release the old instance cannot be used, so musicPlayer has to be reassigned at
        // once, which the next line does.
        musicPlayer.release();
        musicPlayer = MediaPlayer.create(context, R.raw.backmusic);
        try {
            musicPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
