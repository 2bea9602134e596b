/*
 * Plays one game end to end as a demonstration rather than a check. It sets up the accelerometer
 * and media shadows itself, opens MainActivity, taps Play, then loops until the first menu dialog
 * shows again, which marks game over. Each pass runs the main looper, closes any tutorial, prints
 * background and score changes and now and then sends a random tilt, while the activity's render
 * thread moves the game on between passes.
 */
package com.garrovo.geospace;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.garrovo.geospace.ui.MainActivity;
import com.garrovo.geospace.ui.RenderManager;
import com.garrovo.geospace.ui.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.Random;

/**
 * The start: plays one whole game of GeoSpace, the phone played by Robolectric. It does the
 * host's part only (screen, surface, accelerometer, music) and the player's hands (taps and
 * tilts), and prints what the player sees. Run it with: mvn -B test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowPhoneSurfaceView.class)
public class PlayGame {

    @Test
    public void play() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Gives every media source empty info, so the shadow player can be prepared and started
        // with no real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is the first dialog shown; the loop ends when this same dialog reopens.
        Dialog menu = ShadowDialog.getLatestDialog();
        System.out.println("Menu: best score " + text(menu, R.id.scoreText) + ", tap Play");
        menu.findViewById(R.id.playBtn).performClick();

        Random hand = new Random();
        Drawable background = null;
        int milestone = 0;
        for (int tick = 0; !menu.isShowing(); tick++) {
            // Runs the work that the render thread posted to the main thread, such as dialogs and
            // background changes.
            shadowOf(getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // A tutorial pauses the game until it is closed, so it is tapped away at once, or the
            // loop would never end.
            if (latest instanceof TutorialDialog && latest.isShowing()) {
                System.out.println("Tutorial: " + text(latest, R.id.infoText) + " - tap close");
                latest.findViewById(R.id.closeBtn).performClick();
            }
            Drawable now = activity.findViewById(R.id.rootLayout).getBackground();
            // Compares by reference, so a log line is printed only when a different Drawable is
            // set.
            if (now != background) {
                background = now;
                System.out.println("Background: " + app.getResources()
                        .getResourceEntryName(shadowOf(now).getCreatedFromResId()));
            }
            int score = RenderManager.getInstance(app).getScore();
            if (score >= milestone + 25) {
                // Rounds down to a multiple of 25: at score 53 the milestone becomes 50, and the
                // next print waits for 75.
                milestone = score / 25 * 25;
                System.out.println("Score " + score);
            }
            // Every 20 passes sends a tilt drawn evenly from -3 up to, but not including, 3.
            if (tick % 20 == 0) {
                float tilt = hand.nextFloat() * 6f - 3f;
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
                        .newBuilder(accelerometer, new float[] {tilt, 0f, 9.8f}).build());
            }
            // The sleep gives the render thread time to draw frames between passes.
            Thread.sleep(10);
        }
        System.out.println("Game over at score " + RenderManager.getInstance(app).getScore()
                + "; menu back, best score " + text(menu, R.id.scoreText));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
