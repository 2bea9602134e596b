package com.garrovo.geospace;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garrovo.geospace.graphics.RocketView;
import com.garrovo.geospace.ui.ControlsDialog;
import com.garrovo.geospace.ui.GameSurfaceView;
import com.garrovo.geospace.ui.MainActivity;
import com.garrovo.geospace.ui.RenderManager;
import com.garrovo.geospace.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the phone hosting MainActivity (as PlayGame sets it up), the player's taps and
 * tilts, and reads of the state the game keeps. Close it after each test, so that no render
 * thread outlives the test.
 */
class GameHost {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final SensorManager sensors;
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    GameHost(Context app) {
        // Statics outlive a test in Robolectric's sandbox: start as a fresh process would.
        ReflectionHelpers.setStaticField(RenderManager.class, "sInstance", null);
        Utils.SENSITIVITY = 5;
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(mAccelerometer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    ControlsDialog menu() {
        return field(activity, "mControls");
    }

    GameSurfaceView surface() {
        return field(activity, "mSurfaceView");
    }

    RenderManager renderer() {
        return RenderManager.getInstance(activity);
    }

    RocketView rocket() {
        return field(renderer(), "mRocket");
    }

    int status() {
        return field(activity, "mStatus");
    }

    boolean drawing() {
        return field(surface(), "mRunning");
    }

    void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    void tilt(float x) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(mAccelerometer, new float[] {x, 0f, 9.8f}).build());
    }

    /** Lets the render thread and the main looper run until the condition holds. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            idle();
        }
    }

    /** Stops the render thread and waits for its last frame, so that the test draws alone. */
    void holdDrawing() {
        surface().stop();
    }

    /** Draws frames on this thread, as the render thread would. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer().drawObjects(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    void close() {
        holdDrawing();
        controller.pause();
    }
}
