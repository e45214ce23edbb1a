package com.threed.jpct.shader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.threed.jpct.p;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: plays the phone's part for Game_run under Robolectric. It builds the Activity in
 * landscape at 1280x800, takes the renderer Game_run set on its GL view and plays the GL thread
 * (onSurfaceChanged once, onDrawFrame once per frame, 16 ms of clock per frame), and feeds the
 * steps of the input file named by -Dinput:
 * frames N | tap X Y | down X Y | move X Y | up X Y | key LETTER | tilt X Y Z | # comment.
 * After each step it prints the menu, the scene, the gold, the player's lap and place and what
 * the last frame drew. No game logic here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartGame {

    static final long FRAME_MS = 16;

    Game_run game;
    GameRenderer renderer;
    Sensor accelerometer;
    SensorManager sensors;
    long downTime;
    int toasts;

    @Test
    public void run() throws Exception {
        start();
        String input = System.getProperty("input", "src/example/resources/sample-input.txt");
        try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                step(line);
                System.out.println(line + " -> " + status());
            }
        }
    }

    /** Builds Game_run as the phone does and gives its renderer a surface. */
    void start() throws Exception {
        // The phone plays every sound file; a player that was given no file plays silence
        // (Robolectric's player needs a source to start). The music is started every frame, so
        // the pieces are long enough that no run reaches their end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("silence")));
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        game = Robolectric.buildActivity(Game_run.class).setup().get();
        Field field = Game_run.class.getDeclaredField("renderer");
        field.setAccessible(true);
        renderer = (GameRenderer) field.get(game);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, Game_run.screenWidth, Game_run.screenHeight);
    }

    /** Runs one input line. */
    void step(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "frames":
                frames(Integer.parseInt(w[1]));
                break;
            case "tap":
                touch(MotionEvent.ACTION_DOWN, w);
                frames(1);
                touch(MotionEvent.ACTION_UP, w);
                frames(1);
                break;
            case "down":
                touch(MotionEvent.ACTION_DOWN, w);
                break;
            case "move":
                touch(MotionEvent.ACTION_MOVE, w);
                break;
            case "up":
                touch(MotionEvent.ACTION_UP, w);
                break;
            case "key":
                int code = KeyEvent.KEYCODE_A + Character.toUpperCase(w[1].charAt(0)) - 'A';
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "tilt":
                float[] values = {Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])};
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The GL thread's part: one onDrawFrame per frame, then the main thread's messages. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    void touch(int action, String[] w) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One line: menu, scene, gold, lap and place, a new toast, and the last frame's blits. */
    String status() {
        StringBuilder s = new StringBuilder();
        s.append("menu=").append(game.gameState.lastMenuName);
        s.append(" scene=").append(game.gameState.lastSceneName);
        s.append(" gold=").append(game.levelState.gold);
        if (game.playerCar != null) {
            s.append(" lap=").append(game.playerCar.lapIndex);
            s.append(" place=").append(game.playerCar.racePosition);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            s.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        p.Frame frame = game.frameBuffer == null ? null : game.frameBuffer.lastFrame();
        if (frame != null) {
            s.append(" |");
            if (!frame.worlds.isEmpty()) {
                s.append(" [world]");
            }
            for (p.Blit blit : frame.blits) {
                s.append(' ').append(blit).append(';');
            }
        }
        return s.toString();
    }
}
