/*
 * Draws a meteor that starts just past the right edge and moves diagonally down and to the left,
 * then starts over once it is far off screen. applySpeed moves the centre and onDraw paints the
 * halo and sprite around it. getRect returns the sprite bounds from the most recent draw. Drawing
 * stops once the meteor has gone a radius past the left edge, but it keeps moving until
 * applySpeed's limits send it back to the right.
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

public class MeteorRightView extends View {

    private Context mContext;

    /**
     * Centre in screen pixels, shared by reference through getCenter.
     */
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;
    private Drawable mBackDrawable;

    public MeteorRightView(Context context) {
        super(context);
        init(context);
    }

    public MeteorRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the side-meteor radius for both dimensions, whatever the parent asks for.
        super.onMeasure((int) Utils.METEOR_SIDE_RADIUS, (int) Utils.METEOR_SIDE_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only while the centre is right of -radius. Past that point nothing is painted, and
        // getRect keeps returning the bounds from the last frame that was drawn.
        if (mCenter.x > -mRadius) {
            // Halo box is 4/3 of the radius wide and the sprite box equals the radius. For a
            // radius of 60, these are 80 px and 60 px.
            mBackDrawable.setBounds((int) (mCenter.x - mRadius * 2 / 3), (int) (mCenter.y - mRadius * 2 / 3), (int) (mCenter.x + mRadius * 2 / 3), (int) (mCenter.y + mRadius * 2 / 3));
            mBackDrawable.draw(canvas);

            mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2), (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
            mDrawable.draw(canvas);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        mRandom = new Random();
        mRadius = Utils.METEOR_SIDE_RADIUS;
        // Starts one radius beyond the right edge, at a random height in [0, HEIGHT / 3).
        mCenter = new PointF(Utils.WIDTH + mRadius, mRandom.nextInt((int) Utils.HEIGHT / 3));
        mSpeed = Utils.METEOR_SIDE_SPEED_Y;
        mDrawable = getDrawable();
        mBackDrawable = getResources().getDrawable(R.drawable.meteor_right_background, null);
    }



    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
        // x decreases while y increases by the same amount, so the meteor falls to the left at 45
        // degrees.
        mCenter.x -= (mSpeed + Utils.BASE_SPEED / 2);
        mCenter.y += (mSpeed + Utils.BASE_SPEED / 2);


        // Restarts once the centre is below twice the screen height or more than twice the width
        // left of the origin. On restart it returns to the right start column with a fresh height
        // and sprite.
        if ((mCenter.y - mRadius / 2 > Utils.HEIGHT * 2) || (mCenter.x + mRadius / 2 < -Utils.WIDTH * 2)) {
            mCenter.x = Utils.WIDTH + mRadius;
            mCenter.y = mRandom.nextInt((int) Utils.HEIGHT / 3);
            mDrawable = getDrawable();
        }
    }

    public Rect getRect() {
        return mDrawable.getBounds();
    }

    private Drawable getDrawable() {
        // Chooses uniformly among the three right-facing sprites.
        switch (mRandom.nextInt(3)) {
            case 0:
                return getResources().getDrawable(R.drawable.ic_meteor_1_right, null);
            case 1:
                return getResources().getDrawable(R.drawable.ic_meteor_2_right, null);
            case 2:
                return getResources().getDrawable(R.drawable.ic_meteor_3_right, null);
            default:
                return null;
        }
    }

}
