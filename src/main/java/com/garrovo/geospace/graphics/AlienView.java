/*
 * An enemy ship sprite that falls down the screen, drifts sideways toward a given x on each step,
 * and respawns at a random point above the top after it passes the bottom. A caller calls
 * applySpeed each frame and then redraws. onDraw works out the drawable bounds from mCenter, and
 * getRect returns those bounds, so collision checks see the position from the last draw rather
 * than from the latest applySpeed.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

import java.util.Random;

public class AlienView extends View {
    private Context mContext;
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;
    private Drawable mBackDrawable;

    public AlienView(Context context) {
        super(context);
        init(context);
    }

    public AlienView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlienView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ALIEN_RADIUS is passed directly as both measure specs, and the specs offered by the
        // parent are not used.
        super.onMeasure(Utils.ALIEN_RADIUS, Utils.ALIEN_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while the center is more than one radius above the top, which is where
        // a respawned ship waits before it enters.
        if (mCenter.y > -mRadius) {
            // Both squares are centred on mCenter. The background square reaches three quarters of
            // a radius to each side and the ship square half a radius, so a radius of 80 gives
            // squares 120 and 80 pixels wide.
            mBackDrawable.setBounds((int) (mCenter.x - mRadius / 4 * 3), (int) (mCenter.y - mRadius / 4 * 3),
                    (int) (mCenter.x + mRadius / 4 * 3), (int) (mCenter.y + mRadius / 4 * 3));
            mBackDrawable.draw(canvas);

            mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2),
                    (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
            mDrawable.draw(canvas);
        }
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();

        mRadius = Utils.ALIEN_RADIUS;
        mSpeed = Utils.ALIEN_SPEED;

        // The start x is in [0, WIDTH - radius). The start y is a random integer below HEIGHT,
        // negated and doubled, so it is an even value in (-2*HEIGHT, 0], which spreads out the
        // times at which ships enter.
        mCenter = new PointF(mRandom.nextInt((int)Utils.WIDTH - (int)mRadius), -mRandom.nextInt((int)Utils.HEIGHT) * 2);

        mDrawable = getResources().getDrawable(R.drawable.ic_alien_ship, null);
        mBackDrawable = getResources().getDrawable(R.drawable.alien_background, null);
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed(float centerX) {
        // Steps x by ALIEN_SPEED_X toward centerX, stepping right when x equals it. Near the
        // target the ship therefore moves back and forth by one step.
        if (mCenter.x <= centerX)
            mCenter.x += Utils.ALIEN_SPEED_X;
        else mCenter.x -= Utils.ALIEN_SPEED_X;
        mCenter.y += mSpeed + Utils.BASE_SPEED;
        // A respawn happens once the center passes HEIGHT. The new y comes from -nextInt(HEIGHT *
        // 2), so it is any integer in (-2*HEIGHT, 0].
        if (mCenter.y > Utils.HEIGHT) {
            mCenter.x = mRandom.nextInt((int)Utils.WIDTH - (int)mRadius);
            mCenter.y = -mRandom.nextInt((int)Utils.HEIGHT * 2);
        }
    }

    /**
     * Returns the drawable bounds set by the most recent onDraw.
     */
    public Rect getRect() {
        return mDrawable.getBounds();
    }
}
