/*
 * A black hole sprite that falls straight down and respawns at a random point above the screen
 * once it is fully past the bottom. applySpeed moves mCenter each frame. onDraw sets the drawable
 * bounds from mCenter while the hole is on screen, and getRect and getForceFieldRect read those
 * bounds, so both reflect the last draw. The force-field rectangle is the drawn square grown by
 * one radius on each side, which gives callers a larger zone around the hole.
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

public class BlackHoleView extends View {
    private Context mContext;
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;
    private Drawable mBackDrawable;

    public BlackHoleView(Context context) {
        super(context);
        init(context);
    }

    public BlackHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlackHoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // HOLE_RADIUS is passed directly as both measure specs, and the specs offered by the
        // parent are not used.
        super.onMeasure(Utils.HOLE_RADIUS, Utils.HOLE_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is skipped while the center is more than a radius above the top.
        if (mCenter.y > -mRadius) {
            // The drawn square has a side of one radius, with half a radius on each side of
            // mCenter.
            mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2),
                    (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
            mDrawable.draw(canvas);
        }
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();

        mRadius = Utils.HOLE_RADIUS;
        mSpeed = Utils.HOLE_SPEED;

        // The spawn x is in [0, WIDTH - radius) and the spawn y is in (-2*HEIGHT, 0], so holes
        // enter at staggered times.
        mCenter = new PointF(mRandom.nextInt((int)Utils.WIDTH - (int)mRadius), -mRandom.nextInt((int)Utils.HEIGHT * 2));

        mDrawable = getResources().getDrawable(R.drawable.ic_black_hole, null);
        mBackDrawable = getResources().getDrawable(R.drawable.hole_background, null);
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
        mCenter.y += mSpeed + Utils.BASE_SPEED;
        // A respawn happens only once the center is more than a radius below HEIGHT. Because the
        // square reaches only half a radius from its center, it is fully off screen before it
        // jumps.
        if (mCenter.y - mRadius > Utils.HEIGHT) {
            mCenter.x = mRandom.nextInt((int) Utils.WIDTH - (int) mRadius);
            mCenter.y = -mRandom.nextInt((int) Utils.HEIGHT * 2);
        }
    }

    public Rect getRect() {
        return mDrawable.getBounds();
    }

    /**
     * Builds a new Rect on each call. For bounds (100,100,180,180) and a radius of 80, the result
     * is (20,20,260,260).
     */
    public Rect getForceFieldRect() {
        return new Rect(mDrawable.getBounds().left - (int)mRadius, mDrawable.getBounds().top - (int)mRadius,
                mDrawable.getBounds().right + (int)mRadius, mDrawable.getBounds().bottom + (int)mRadius);
    }
}
