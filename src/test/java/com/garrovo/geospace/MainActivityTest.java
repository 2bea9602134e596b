/*
 * Runs the whole activity through GameHost, with a real render thread, and checks how the menu,
 * the surface, the sensor listener, the music and the stored score follow the player's taps, back
 * presses, and the activity's pause and resume. Tests that wait on the render thread use waitFor,
 * which polls the condition and idles the main looper so that work posted to it runs too. Tests
 * that need an exact frame stop the thread first with holdDrawing.
 */
package com.garrovo.geospace;

import static com.garrovo.geospace.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrovo.geospace.graphics.RocketView;
import com.garrovo.geospace.ui.RenderManager;
import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The game as MainActivity joins it: menu, play, steering, game over, back, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowPhoneSurfaceView.class)
public class MainActivityTest {

    private GameHost mHost;

    @Before
    public void setUp() {
        mHost = new GameHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    @Test
    public void opensWithTheMenuOverTheGame() {
        assertSame(mHost.menu(), ShadowDialog.getLatestDialog());
        assertTrue(mHost.menu().isShowing());
        assertEquals("0", ((TextView) mHost.menu().findViewById(R.id.scoreText)).getText().toString());
        // Sizes are in pixels on the 1080 by 1920 screen: the Play button is a third of the width.
        assertEquals(360, mHost.menu().findViewById(R.id.playBtn).getLayoutParams().width);
        assertEquals(180, mHost.menu().findViewById(R.id.exitBtn).getLayoutParams().height);
        assertEquals(Utils.SENSITIVITY_MAX, ((SeekBar) mHost.menu().findViewById(R.id.seekBar)).getMax());
        assertEquals(View.GONE, mHost.menu().findViewById(R.id.adBanner).getVisibility());
        View play = mHost.menu().findViewById(R.id.playBtn);
        View rate = mHost.menu().findViewById(R.id.rateBtn);
        View more = mHost.menu().findViewById(R.id.moreBtn);
        View bar = mHost.menu().findViewById(R.id.seekBar);
        // Without a banner the bar sits at the bottom, below the buttons, each one apart.
        assertTrue(rate.getTop() > play.getBottom() && more.getTop() > play.getBottom());
        // Checks that the bar is laid out below both the rate button and the more button.
        assertTrue(bar.getTop() >= rate.getBottom() && bar.getTop() >= more.getBottom());
        assertEquals(R.drawable.theme_blue,
                GameHost.resId(mHost.activity.findViewById(R.id.rootLayout).getBackground()));
        // The renderer singleton is created on launch, and drawing already runs behind the menu.
        assertNotNull(ReflectionHelpers.getStaticField(RenderManager.class, "sInstance"));
        assertTrue(mHost.drawing());
    }

    @Test
    public void playRunsTheGameOnTheRenderThread() throws InterruptedException {
        mHost.tap(mHost.menu(), R.id.playBtn);
        assertFalse(mHost.menu().isShowing());
        assertEquals(RenderManager.STATUS_PLAYING, mHost.status());
        // Both waits need the render thread, because the score and the climb only advance in
        // frames it draws.
        mHost.waitFor(() -> mHost.renderer().getScore() >= 3);
        mHost.waitFor(() -> mHost.rocket().getCenter().y <= 1440f);
        // After the climb ends, 100 ms of further frames must leave the rocket within 13.5 px of
        // 1440, not climbing on.
        Thread.sleep(100);
        assertEquals(1440f, mHost.rocket().getCenter().y, 13.5f);
    }

    @Test
    public void tiltSteersOnlyWhilePlaying() throws InterruptedException {
        mHost.tap(mHost.menu(), R.id.playBtn);
        mHost.waitFor(() -> mHost.rocket().getCenter().y <= 1440f);
        // Keeps the rocket's own PointF, so later reads of center.x see the live position.
        PointF center = mHost.rocket().getCenter();
        mHost.tilt(2f);
        // A positive sensor x steers left: 540 minus (5 + 4) times 2 gives 522.
        assertEquals(540f - (5 + 4) * 2f, center.x, 0f);

        mHost.activity.onBackPressed();
        // Once back has stopped the game, the same tilt must leave x at 522.
        mHost.tilt(2f);
        assertEquals(522f, center.x, 0f);
    }

    @Test
    public void gameOverShowsTheBestScoreAndEveryThirdGameAsksForAnAd() throws InterruptedException {
        for (int game = 1; game <= 3; game++) {
            // After a game over, back on the menu starts a new one as Play does.
            if (game == 1) mHost.tap(mHost.menu(), R.id.playBtn);
            else mHost.menu().onBackPressed();
            assertEquals(0, mHost.renderer().getScore());
            // Stops the thread before writing the score and exploding the rocket, so no frame runs
            // halfway through the setup.
            mHost.holdDrawing();
            // The score is stored times ten, so 500 times game is shown as 50, 100 and 150.
            ReflectionHelpers.setField(mHost.renderer(), "mScore", 500 * game);
            mHost.rocket().explode();
            mHost.surface().start();
            mHost.waitFor(() -> mHost.menu().isShowing());
            assertEquals(RenderManager.STATUS_STOPPED, mHost.status());
            // mCount counts games modulo 3 and is back to 0 on the third, the game that asks for
            // an ad.
            assertEquals(game % 3, (int) field(mHost.activity, "mCount"));
        }
        // The best of 50, 100 and 150 is kept and shown on the menu.
        assertEquals(150, PrefUtils.getScore(mHost.activity));
        assertEquals("150", ((TextView) mHost.menu().findViewById(R.id.scoreText)).getText().toString());
    }

    @Test
    public void backOnTheMenuBeforeAnyGameCloses() {
        mHost.menu().onBackPressed();
        assertTrue(mHost.activity.isFinishing());
    }

    @Test
    public void backWhilePlayingPausesTheSameRun() throws InterruptedException {
        mHost.tap(mHost.menu(), R.id.playBtn);
        mHost.waitFor(() -> mHost.renderer().getScore() >= 3);
        mHost.activity.onBackPressed();
        assertEquals(RenderManager.STATUS_STOPPED, mHost.status());
        assertTrue(mHost.menu().isShowing());
        int score = mHost.renderer().getScore();
        // Pausing by back already stores the best score.
        assertTrue(PrefUtils.getScore(mHost.activity) >= 3);
        RocketView rocket = mHost.rocket();
        // After 50 ms the score must not have moved, showing that no frames run while paused.
        Thread.sleep(50);
        assertEquals(score, mHost.renderer().getScore());

        mHost.menu().onBackPressed();
        assertEquals(RenderManager.STATUS_PLAYING, mHost.status());
        // Back on the menu resumes the same run: the same rocket object, and a score that climbs
        // again.
        assertSame(rocket, mHost.rocket());
        mHost.waitFor(() -> mHost.renderer().getScore() > score);

        mHost.activity.onBackPressed();
        // Exit on the menu finishes the activity.
        mHost.tap(mHost.menu(), R.id.exitBtn);
        assertTrue(mHost.activity.isFinishing());
    }

    @Test
    public void leavingStopsDrawingSensorAndMusicAndReturningRestartsThem() {
        MediaPlayer player = field(mHost.activity, "mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        mHost.controller.pause();
        assertFalse(mHost.drawing());
        assertFalse(shadowOf(mHost.sensors).hasListener(mHost.activity));
        assertNull(field(mHost.activity, "mPlayer"));
        // Pausing releases the player and drops the field, so resume must build a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        mHost.controller.resume();
        assertTrue(mHost.drawing());
        assertTrue(shadowOf(mHost.sensors).hasListener(mHost.activity));
        MediaPlayer again = field(mHost.activity, "mPlayer");
        assertNotSame(player, again);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(again).getState());

        // When the system takes the surface away, no frame may still be drawing on it.
        Thread thread = field(mHost.surface(), "mThread");
        mHost.surface().surfaceDestroyed(mHost.surface().getHolder());
        assertFalse(thread.isAlive());
    }
}
