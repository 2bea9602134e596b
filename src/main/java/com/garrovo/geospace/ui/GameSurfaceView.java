/*
 * Runs the game on a transparent SurfaceView drawn above the window, using a background thread
 * that has the RenderManager draw a frame and then sleeps for Utils.DRAW_INTERVAL. surfaceCreated
 * records the surface size in Utils and gets the renderer, so startGame needs it to have run
 * first. start and stop launch and join the thread, and surfaceDestroyed calls stop. mStatus is
 * written both by the caller through startGame and stopGame and by the loop, which saves the score
 * and reports onGameFinished once, when the renderer first returns STATUS_STOPPED.
 */
package com.garrovo.geospace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    private SurfaceHolder mHolder;

    /**
     * Volatile so the loop sees stop() clearing it from another thread.
     */
    private volatile boolean mRunning;

    private Thread mThread;

    private Context mContext;

    private RenderManager mRenderer;

    private int mStatus = RenderManager.STATUS_INITIAL;

    private GameCallback mCallback;

    public interface GameCallback {

        void onChangeBackground(int level);

        void onShowTutorial(int type);

        void onGameFinished();

    }

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setFocusable(true);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // A transparent format with on-top z-order lets any pixels the renderer leaves clear show
        // the views behind.
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        this.setZOrderOnTop(true);
        this.setOnTouchListener(this);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setCallback(GameCallback callback) {
        mCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Rect rect = holder.getSurfaceFrame();
        // StarView reads Utils.WIDTH and HEIGHT when it is built, so the metrics are set before
        // anything is rendered.
        Utils.setMetrics(rect.width(), rect.height());
        mRenderer = RenderManager.getInstance(mContext);
        mRenderer.setCallback(new RenderManager.IRenderCallback() {
            @Override
            public void onBackgroundChange(int level) {
                mCallback.onChangeBackground(level);
            }

            @Override
            public void onShowTutorial(int type) {
                mCallback.onShowTutorial(type);
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int pixelFormat, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stop();
    }

    @Override
    public void run() {
        Canvas canvas;
        while (mRunning) {
            // Loops without sleeping until the surface becomes valid.
            if (!mHolder.getSurface().isValid()) {
                continue;
            }
            canvas = mHolder.lockCanvas();
            // A null canvas ends the thread while mRunning stays true, so start() will not launch
            // another thread until stop() has run.
            if (canvas == null) {
                return;
            }
            if (mRenderer != null) {
                int state = mRenderer.drawObjects(canvas);
                // Checking mStatus makes the save and onGameFinished happen once per game;
                // startGame sets PLAYING to allow them again.
                if (state == RenderManager.STATUS_STOPPED && mStatus != RenderManager.STATUS_STOPPED) {
                    mStatus = RenderManager.STATUS_STOPPED;
                    saveScore();
                    mCallback.onGameFinished();
                }
            }
            mHolder.unlockCanvasAndPost(canvas);
            try {
                Thread.sleep(Utils.DRAW_INTERVAL);
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    public void start() {
        // The guard stops a second call from starting a second render thread.
        if (!mRunning) {
            mRunning = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    /**
     * Waits for the thread to finish its current frame.
     */
    public void stop() {
        mRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                // do nothing
            }
        }
        mThread = null;
    }

    public void startGame() {
        mRenderer.startGame();
        mStatus = RenderManager.STATUS_PLAYING;
    }

    public void stopGame() {
        mRenderer.stopGame();
        // Once this runs, the loop no longer treats an outside stop as a finished game.
        mStatus = RenderManager.STATUS_STOPPED;
    }

    public void saveScore() {
        if (mRenderer != null)
            PrefUtils.setScore(mContext, mRenderer.getScore());
    }

    public void setRocketPosition(float x, float y) {
        // Positions are passed on only while the render thread is flagged as running.
        if (mRunning)
            mRenderer.setRocketPosition(x, y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch so none reach the views below.
        return true;
    }
}
