package com.garrovo.geospace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's display surface, which Robolectric's SurfaceView lacks: a valid Surface the size of
 * the screen, a fresh Canvas for every frame, and surfaceCreated told to the callbacks when the
 * window shows the view, as the system does.
 */
@Implements(SurfaceView.class)
public class ShadowPhoneSurfaceView extends ShadowSurfaceView {

    private final PhoneHolder mHolder = new PhoneHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : mHolder.getCallbacks()) {
            callback.surfaceCreated(mHolder);
        }
    }

    private static class PhoneHolder extends FakeSurfaceHolder {

        private final Surface mSurface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return mSurface;
        }

        @Override
        public Rect getSurfaceFrame() {
            DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }

        /** A new bitmap each frame, since Robolectric's canvas keeps a record of all drawn on it. */
        @Override
        public Canvas lockCanvas() {
            Rect frame = getSurfaceFrame();
            return new Canvas(Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888));
        }
    }
}
