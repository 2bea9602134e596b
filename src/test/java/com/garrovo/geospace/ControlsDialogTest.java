/*
 * Drives the menu dialog of a freshly set up MainActivity through GameHost and checks what three
 * of its controls change: the sensitivity bar, the sound button, and the rate and more buttons.
 * Each test builds its host in setUp and closes it in tearDown, which stops the render thread
 * before the activity is paused. The sensitivity test swaps in a second host midway, so mHost
 * always names the one that tearDown must close.
 */
package com.garrovo.geospace;

import static com.garrovo.geospace.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The menu's controls: sensitivity, sound, rate and more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowPhoneSurfaceView.class)
public class ControlsDialogTest {

    private GameHost mHost;

    @Before
    public void setUp() {
        mHost = new GameHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    /**
     * Looks the bar up again on every call, from whichever host is current, because the test
     * replaces mHost partway through.
     */
    private SeekBar seekBar() {
        return (SeekBar) mHost.menu().findViewById(R.id.seekBar);
    }

    @Test
    public void onlyADragOfTheBarIsStoredAndSteers() throws InterruptedException {
        // GameHost pins Utils.SENSITIVITY to 5, so a fresh bar starts there.
        assertEquals(Utils.SENSITIVITY, seekBar().getProgress());
        // A change made in code reaches the listener with fromUser false, and the stored
        // sensitivity must stay 5.
        seekBar().setProgress(9);
        assertEquals(Utils.SENSITIVITY, PrefUtils.getSensitivity(mHost.activity));

        // Calls the listener directly with fromUser true, as a drag would, and only this stores
        // the new value.
        shadowOf(seekBar()).getOnSeekBarChangeListener().onProgressChanged(seekBar(), 8, true);
        assertEquals(8, PrefUtils.getSensitivity(mHost.activity));
        mHost.tap(mHost.menu(), R.id.playBtn);
        // The rocket ignores tilt until its climb ends at 1440, three quarters down the 1920 px
        // screen that the xxhdpi qualifier gives.
        mHost.waitFor(() -> mHost.rocket().getCenter().y <= 1440f);
        mHost.tilt(-1f);
        // Expected 552: a tilt of -1 moves the rocket right from the 540 px centre by sensitivity
        // plus 4, so 8 + 4.
        assertEquals(540f + 8 + 4, mHost.rocket().getCenter().x, 0f);
        mHost.close();

        // The new host resets the statics and rebuilds the activity, so the 8 read back here can
        // only come from the stored preference.
        mHost = new GameHost(RuntimeEnvironment.getApplication());
        assertEquals(8, seekBar().getProgress());
        mHost.tap(mHost.menu(), R.id.playBtn);
        mHost.waitFor(() -> mHost.rocket().getCenter().y <= 1440f);
        mHost.tilt(-1f);
        assertEquals(540f + 8 + 4, mHost.rocket().getCenter().x, 0f);
    }

    @Test
    public void soundButtonFlipsTheSettingTheIconAndTheMusic() {
        mHost.tap(mHost.menu(), R.id.soundBtn);
        assertFalse(PrefUtils.getSound(mHost.activity));
        assertEquals(R.drawable.ic_volume_off,
                GameHost.resId(mHost.menu().findViewById(R.id.soundImage).getBackground()));
        // With sound off, no player is kept, and pause then resume must not create one.
        assertNull(field(mHost.activity, "mPlayer"));
        mHost.controller.pause().resume();
        assertNull(field(mHost.activity, "mPlayer"));

        mHost.tap(mHost.menu(), R.id.soundBtn);
        assertTrue(PrefUtils.getSound(mHost.activity));
        assertEquals(R.drawable.ic_volume_on,
                GameHost.resId(mHost.menu().findViewById(R.id.soundImage).getBackground()));
        // Turning sound back on starts a new player at once, set to loop.
        MediaPlayer player = field(mHost.activity, "mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
    }

    @Test
    public void rateAndMoreOpenTheStoreOrElseTheWeb() throws Exception {
        mHost.tap(mHost.menu(), R.id.rateBtn);
        // Without checkActivities, Robolectric records any started intent, so the store URI is
        // taken as is.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.garrovo.geospace", rate.getDataString());
        mHost.tap(mHost.menu(), R.id.moreBtn);
        assertEquals("market", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getData().getScheme());

        // No store app, only a browser
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        // Registers an activity that handles VIEW intents only for http and https, so no activity
        // answers the market scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(mHost.activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(mHost.activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // From here startActivity throws for an intent that no activity resolves, which sends each
        // button to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mHost.tap(mHost.menu(), R.id.rateBtn);
        // Rate falls back to an http store page and more falls back to an https one.
        assertEquals("http://play.google.com/store/apps/details?id=com.garrovo.geospace",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        mHost.tap(mHost.menu(), R.id.moreBtn);
        assertEquals("https", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getData().getScheme());
    }
}
