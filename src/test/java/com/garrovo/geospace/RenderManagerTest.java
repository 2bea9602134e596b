/*
 * Tests RenderManager frame by frame. play opens the game, taps Play through GameHost, then stops
 * the render thread so that the test draws each frame through frames. The tests move the score,
 * fuel and sprite positions by writing private fields, draw a frame, and read back the lists and
 * sprites that RenderManager keeps. Every test must call play, because tearDown closes the host it
 * creates.
 */
package com.garrovo.geospace;

import static com.garrovo.geospace.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.widget.TextView;

import com.garrovo.geospace.graphics.AlienView;
import com.garrovo.geospace.graphics.BlackHoleView;
import com.garrovo.geospace.graphics.FuelView;
import com.garrovo.geospace.graphics.MeteorLeftView;
import com.garrovo.geospace.graphics.MeteorRightView;
import com.garrovo.geospace.graphics.MeteorView;
import com.garrovo.geospace.graphics.PlanetView;
import com.garrovo.geospace.graphics.RocketView;
import com.garrovo.geospace.ui.RenderManager;
import com.garrovo.geospace.ui.TutorialDialog;
import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The frames of a run, drawn by this test in place of the render thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowPhoneSurfaceView.class)
public class RenderManagerTest {

    private GameHost mHost;
    private RenderManager mRenderer;

    /** Opens the game, taps Play and takes over the drawing. */
    private void play() throws InterruptedException {
        mHost = new GameHost(RuntimeEnvironment.getApplication());
        mHost.tap(mHost.menu(), R.id.playBtn);
        // From here only the test draws, so each frame's effect can be measured exactly.
        mHost.holdDrawing();
        mRenderer = mHost.renderer();
    }

    /** Draws the frame on which the shown score becomes the given one. */
    private void reach(int score) {
        // The shown score is the stored one divided by ten: for 10, mScore becomes 99, and the
        // next frame takes it to 100.
        ReflectionHelpers.setField(mRenderer, "mScore", score * 10 - 1);
        mHost.frames(1);
    }

    private RocketView cruisingRocket() {
        RocketView rocket = mHost.rocket();
        // Puts the rocket at its cruising point, past the climb, so it takes part in collisions
        // and steering.
        rocket.getCenter().set(540f, 1440f);
        mHost.frames(1);
        return rocket;
    }

    private <T> List<T> list(String name) {
        return field(mRenderer, name);
    }

    private void playWithoutTutorials() throws InterruptedException {
        // Marks all five tutorials as seen, so none opens and stops the run.
        PrefUtils.setTutorial(RuntimeEnvironment.getApplication(), 5);
        play();
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    @Test
    public void obstaclesAppearAtTheirScores() throws InterruptedException {
        playWithoutTutorials();
        reach(10);
        // Score 10 fills the meteor list.
        assertEquals(Utils.METEOR_NUMBER, list("mMeteors").size());
        reach(30);
        // At 30 the base speed is 2 and the planet exists; the planet is kept so it can be moved
        // later.
        assertEquals(2f, Utils.BASE_SPEED, 0f);
        PlanetView planet = field(mRenderer, "mPlanet");
        assertNotNull(planet);
        reach(50);
        MeteorLeftView left = this.<MeteorLeftView>list("mMeteorsLeft").get(0);
        // Side meteors start one radius beyond their edge: left ones at minus the radius, cast to
        // int, and right ones at WIDTH plus the radius.
        assertEquals(-(int) Utils.METEOR_SIDE_RADIUS, left.getCenter().x, 0f);
        reach(75);
        MeteorRightView right = this.<MeteorRightView>list("mMeteorsRight").get(0);
        assertEquals(Utils.WIDTH + Utils.METEOR_SIDE_RADIUS, right.getCenter().x, 0f);
        reach(100);
        assertEquals(Utils.BLUR_LINE_NUMBER, list("mBlurLines").size());
        // Moves the planet on screen, so the reset at 120 shows up as a jump back to one radius
        // above the top.
        planet.getCenter().y = 900f;
        reach(120);
        assertEquals(-Utils.PLANET_RADIUS, planet.getCenter().y, 0f);
        reach(125);
        assertEquals(1, list("mAliens").size());
        reach(200);
        assertEquals(1, list("mBlackHoles").size());
        reach(300);
        reach(400);
        // By 400 there are four times the blur lines there were at 100.
        assertEquals(4 * Utils.BLUR_LINE_NUMBER, list("mBlurLines").size());
    }

    @Test
    public void touchingAnObstacleExplodesAndTheHoleAndAlienChaseTheRocket() throws InterruptedException {
        playWithoutTutorials();
        // Reaches each score that adds the meteors, the alien and the black hole, so all three
        // exist.
        reach(10);
        reach(125);
        reach(200);
        RocketView rocket = cruisingRocket();
        AlienView alien = this.<AlienView>list("mAliens").get(0);
        // Parks the alien far above the rocket, so only its sideways chase is seen.
        alien.getCenter().set(100f, -2000f);
        BlackHoleView hole = this.<BlackHoleView>list("mBlackHoles").get(0);
        hole.getCenter().set(540f + 150f, 1440f);
        mHost.frames(1);
        // In one frame, a hole 150 px to the right pulls the rocket HOLE_FORCE toward it, and the
        // alien moves ALIEN_SPEED_X toward the rocket's x.
        assertEquals(540f + Utils.HOLE_FORCE, rocket.getCenter().x, 0f);
        assertEquals(100f + Utils.ALIEN_SPEED_X, alien.getCenter().x, 0f);
        assertFalse(rocket.exploded());

        // Sends the hole away, so the explosion can only come from the meteor placed on the
        // rocket.
        hole.getCenter().y = -5000f;
        MeteorView meteor = this.<MeteorView>list("mMeteors").get(0);
        meteor.getCenter().set(rocket.getCenter().x, rocket.getCenter().y);
        mHost.frames(1);
        assertTrue(rocket.exploded());
    }

    @Test
    public void fuelDrainsRefillsUpToFullAndRunningDryDropsTheRocket() throws InterruptedException {
        playWithoutTutorials();
        RocketView rocket = cruisingRocket();
        ReflectionHelpers.setField(mRenderer, "mFuelCount", 0);
        ReflectionHelpers.setField(mRenderer, "mFuelLevel", 100);
        // Fuel drains one unit every 20 frames: 19 frames leave 100, and the 20th takes it to 99.
        mHost.frames(19);
        assertEquals(100, (int) field(mRenderer, "mFuelLevel"));
        mHost.frames(1);
        assertEquals(99, (int) field(mRenderer, "mFuelLevel"));

        FuelView fuel = field(mRenderer, "mFuel");
        // A pickup adds 30 and stops at 100: 50 becomes 80, and 90 becomes 100, not 120.
        for (int[] levels : new int[][] {{50, 80}, {90, 100}}) {
            ReflectionHelpers.setField(mRenderer, "mFuelLevel", levels[0]);
            fuel.getCenter().set(rocket.getCenter().x, rocket.getCenter().y);
            mHost.frames(1);
            assertEquals(levels[1], (int) field(mRenderer, "mFuelLevel"));
            // A tank that has been taken is moved off screen, to about twice the width.
            assertEquals(Utils.WIDTH * 2f, fuel.getCenter().x, 10f);
        }

        // A count of 799 makes the next frame spawn a new tank at the top, with a new PointF.
        ReflectionHelpers.setField(mRenderer, "mFuelCount", 799);
        PointF tank = fuel.getCenter();
        mHost.frames(1);
        assertNotSame(tank, fuel.getCenter());
        assertEquals(0f, fuel.getCenter().y, 0f);

        ReflectionHelpers.setField(mRenderer, "mFuelLevel", 29);
        mHost.frames(1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Draws once more on a canvas the test keeps, because frames draws on throwaway ones; at
        // 29 fuel the first text drawn is the warning.
        mRenderer.drawObjects(canvas);
        assertEquals("LOW FUEL", shadowOf(canvas).getDrawnTextEvent(0).text);

        ReflectionHelpers.setField(mRenderer, "mFuelLevel", -1);
        // The first frame below zero marks the fuel empty; the next one is measured and falls a
        // whole vertical step.
        mHost.frames(1);
        float y = rocket.getCenter().y;
        mHost.frames(1);
        assertEquals(y + Utils.SHIP_SPEED_Y, rocket.getCenter().y, 0.01f);
    }

    @Test
    public void eachTutorialShowsOnceAndPausesTheGame() throws InterruptedException {
        play();
        // Each pair is a score and the tutorial expected there, in the order they are first
        // reached.
        int[][] steps = {{10, R.string.info_meteor}, {30, R.string.info_planet}, {49, R.string.info_fuel},
                {125, R.string.info_alien}, {200, R.string.info_hole}};
        for (int i = 0; i < steps.length; i++) {
            // Sets the score a few points below the threshold, then restarts the render thread,
            // which reaches it on its own.
            ReflectionHelpers.setField(mRenderer, "mScore", steps[i][0] * 10 - 3);
            mHost.surface().start();
            mHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog() instanceof TutorialDialog);
            Dialog tutorial = ShadowDialog.getLatestDialog();
            assertEquals(mHost.activity.getString(steps[i][1]),
                    ((TextView) tutorial.findViewById(R.id.infoText)).getText().toString());
            // The stored tutorial count moves up one per tutorial shown.
            assertEquals(i + 1, PrefUtils.getTutorial(mHost.activity));
            assertFalse(mHost.drawing());
            // While a tutorial is open, pausing and resuming must not restart drawing; only
            // closing it does.
            mHost.controller.pause().resume();
            assertFalse(mHost.drawing());
            mHost.tap(tutorial, R.id.closeBtn);
            assertFalse(tutorial.isShowing());
            assertTrue(mHost.drawing());
            // Takes the drawing back before the next step writes the score.
            mHost.holdDrawing();
        }
        mHost.close();

        // A new game after all five tutorials: reaching 10 opens no dialog, so the menu is still
        // the latest one.
        play();
        reach(10);
        assertSame(mHost.menu(), ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBackgroundChangesEachHundredPoints() throws InterruptedException {
        playWithoutTutorials();
        int[] themes = {R.drawable.theme_blue, R.drawable.theme_green, R.drawable.theme_purple,
                R.drawable.theme_pink, R.drawable.theme_red, R.drawable.theme_red};
        for (int level = 0; level < themes.length; level++) {
            // Reaches 30 first, as a run would, before the first hundred.
            if (level == 1) reach(30);
            if (level > 0) reach(level * 100);
            // The theme changes at each hundred up to 400 and stays red at 500.
            assertEquals(themes[level],
                    GameHost.resId(mHost.activity.findViewById(R.id.rootLayout).getBackground()));
        }
    }
}
