/*
 * Draws a meteor that falls straight down, faster than the side meteors, and restarts above the
 * screen after it crosses the bottom. Starting heights are random values up to two screen heights
 * above the top, so several instances arrive at staggered times. A caller calls applySpeed to move
 * it and onDraw to paint a halo and sprite centred on mCenter. getRect then reports the sprite
 * bounds from that draw.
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

public class MeteorView extends View {

    private Context mContext;

    /**
     * Centre in screen pixels, returned by reference from getCenter.
     */
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;
    private Drawable mBackDrawable;

    public MeteorView(Context context) {
        super(context);
        init(context);
    }

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as exactly METEOR_WIDTH by METEOR_HEIGHT, ignoring the parent's specs.
        super.onMeasure((int) Utils.METEOR_WIDTH, (int) Utils.METEOR_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The halo reaches three quarters of the meteor size on each side of the centre, making it
        // 1.5 times the sprite. With METEOR_WIDTH 80, the halo is 120 px wide and the sprite 80
        // px.
        mBackDrawable.setBounds((int) (mCenter.x - Utils.METEOR_WIDTH / 4 * 3), (int) (mCenter.y - Utils.METEOR_HEIGHT / 4 * 3), (int) (mCenter.x + Utils.METEOR_WIDTH / 4 *3), (int) (mCenter.y + Utils.METEOR_HEIGHT / 4 * 3));
        mBackDrawable.draw(canvas);

        mDrawable.setBounds((int) (mCenter.x - Utils.METEOR_WIDTH / 2), (int) (mCenter.y - Utils.METEOR_HEIGHT / 2), (int) (mCenter.x + Utils.METEOR_WIDTH / 2), (int) (mCenter.y + Utils.METEOR_HEIGHT / 2));
        mDrawable.draw(canvas);
    }

    private void init(Context context) {
        this.mContext = context;
        mRandom = new Random();
        // y is a negative value down to -2 * HEIGHT, so a meteor can wait up to two screens above
        // the top before it becomes visible.
        mCenter = new PointF(mRandom.nextInt((int) Utils.WIDTH - (int) mRadius), -mRandom.nextInt((int) Utils.HEIGHT * 2));
        mSpeed = Utils.METEOR_SPEED_Y;
        mDrawable = getDrawable();
        mBackDrawable = getResources().getDrawable(R.drawable.meteor_background, null);
    }



    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
        // Adds the full shared base speed, where the side meteors add only half of it.
        mCenter.y += (mSpeed + Utils.BASE_SPEED);

        // Tests the centre, not the top edge, so the meteor restarts when it is halfway through
        // the bottom of the screen. It gets a new column, a new height above the screen and a new
        // sprite.
        if (mCenter.y > Utils.HEIGHT) {
            mCenter.x = mRandom.nextInt((int) Utils.WIDTH - (int) mRadius);
            mCenter.y = -mRandom.nextInt((int) Utils.HEIGHT * 2);
            mDrawable = getDrawable();
        }
    }

    private Drawable getDrawable() {
        // Uniform pick among three upward-facing sprites.
        switch (mRandom.nextInt(3)) {
            case 0:
                return getResources().getDrawable(R.drawable.ic_meteor_1_up, null);
            case 1:
                return getResources().getDrawable(R.drawable.ic_meteor_2_up, null);
            case 2:
                return getResources().getDrawable(R.drawable.ic_meteor_3_up, null);
            default:
                return null;
        }
    }


    /**
     * These bounds are the ones set by the last onDraw. Before the first draw they are the
     * drawable's default empty rectangle.
     */
    public Rect getRect() {
        return mDrawable.getBounds();
    }
}
