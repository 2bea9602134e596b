/*
 * Checks RocketView, StarView and GalaxyView on their own, with no activity. Screen metrics are
 * set to 1080 by 1920 and the sensitivity is pinned to 5 before each test, because both are
 * statics that outlive a test. The rocket tests call climb first, since the rocket ignores
 * steering until its climb is over.
 */
package com.garrovo.geospace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;

import com.garrovo.geospace.graphics.GalaxyView;
import com.garrovo.geospace.graphics.RocketView;
import com.garrovo.geospace.graphics.StarView;
import com.garrovo.geospace.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The sprites' own rules, on a 1080 x 1920 screen. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private RocketView mRocket;

    @Before
    public void setUp() {
        // Fixes the metrics that the sprites read, so the centre x is 540 and the bottom is 1920.
        Utils.setMetrics(1080, 1920);
        Utils.SENSITIVITY = 5;
        mRocket = new RocketView(mContext);
    }

    /**
     * 100 speed steps with no boost: more than the climb takes, so the rocket is left at its
     * cruising height.
     */
    private void climb() {
        for (int i = 0; i < 100; i++) mRocket.applySpeed(0);
    }

    @Test
    public void theRocketClimbsToThreeQuartersAndOnlyThenSteers() {
        // During the climb, steering leaves x at the 540 centre.
        mRocket.setPosition(2f, 0f);
        assertEquals(540f, mRocket.getCenter().x, 0f);
        climb();
        // The climb stops 36 vertical steps above the bottom edge, however many steps follow.
        assertEquals(1920f - 36 * Utils.SHIP_SPEED_Y, mRocket.getCenter().y, 0.01f);
        mRocket.setPosition(2f, 0f);
        // After the climb, a first argument of 2 moves x by (5 + SENSITIVITY_MIN) times 2.
        assertEquals(540f + (5 + Utils.SENSITIVITY_MIN) * 2f, mRocket.getCenter().x, 0f);
    }

    @Test
    public void theRocketWrapsPastEitherEdge() {
        climb();
        // Puts the rocket past the right edge, so one more step to the right lands it exactly on
        // 0, not on the overshoot.
        mRocket.getCenter().x = 1130f;
        mRocket.setPosition(1f, 0f);
        assertEquals(0f, mRocket.getCenter().x, 0f);
        mRocket.getCenter().x = -50f;
        mRocket.setPosition(-1f, 0f);
        assertEquals(1080f, mRocket.getCenter().x, 0f);
    }

    @Test
    public void anExplodedRocketFallsAndOneOutOfFuelFallsFaster() {
        climb();
        float y = mRocket.getCenter().y;
        mRocket.explode();
        mRocket.applySpeed(0);
        // An exploded rocket falls half a vertical step per call.
        assertEquals(y + Utils.SHIP_SPEED_Y / 2, mRocket.getCenter().y, 0.01f);
        mRocket.setEmptyFuel();
        mRocket.applySpeed(0);
        // With empty fuel the next call adds a whole step, so after the two calls the total fall
        // is 0.5 + 1 steps.
        assertEquals(y + Utils.SHIP_SPEED_Y * 1.5f, mRocket.getCenter().y, 0.01f);
    }

    @Test
    public void aStarGlowsInItsOwnColour() {
        // Builds many stars and checks only those drawn with a shadow radius; a star without a
        // glow asserts nothing.
        for (int i = 0; i < 50; i++) {
            StarView star = new StarView(mContext);
            Paint paint = ReflectionHelpers.getField(star, "mPaint");
            if (shadowOf(paint).getShadowRadius() > 0) {
                assertEquals(paint.getColor(), shadowOf(paint).getShadowColor());
            }
        }
    }

    @Test
    public void aGalaxyFromALayoutShowsTheFirstImage() {
        // A GalaxyView inflated from attributes starts on the constellation image.
        GalaxyView galaxy = new GalaxyView(mContext, Robolectric.buildAttributeSet().build());
        assertEquals(R.drawable.ic_constellation, GameHost.resId(ReflectionHelpers.getField(galaxy, "mDrawable")));
    }
}
