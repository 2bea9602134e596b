/*
 * Draws a meteor that starts just past the left edge and moves diagonally down and to the right,
 * then starts over once it is far off screen. A caller moves it with applySpeed and the view
 * paints it at the new centre in onDraw. getRect returns the bounds that onDraw last set, so
 * collision checks see the last drawn position, not the latest moved one. Each restart picks one
 * of three sprites at random.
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

public class MeteorLeftView extends View {


    private Context mContext;

    /**
     * Centre in screen pixels. getCenter returns this same object, so any change made through it
     * moves the meteor.
     */
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;

    private Random mRandom;
    private Drawable mDrawable;
    private Drawable mBackDrawable;

    public MeteorLeftView(Context context) {
        super(context);
        init(context);
    }

    public MeteorLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and passes the side-meteor radius as both the width and the
        // height spec.
        super.onMeasure((int) Utils.METEOR_SIDE_RADIUS, (int) Utils.METEOR_SIDE_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The halo's half-extent is two thirds of the radius and the sprite's is one half. For a
        // radius of 90, the halo covers 120 px square and the meteor 90 px, both centred on
        // mCenter. The halo is drawn first so the meteor sits on top of it.
        mBackDrawable.setBounds((int) (mCenter.x - mRadius * 2 / 3), (int) (mCenter.y - mRadius * 2 / 3), (int) (mCenter.x + mRadius * 2 / 3), (int) (mCenter.y + mRadius * 2 / 3));
        mBackDrawable.draw(canvas);

        mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2), (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
        mDrawable.draw(canvas);
    }

    private void init(Context context) {
        this.mContext = context;
        mRandom = new Random();
        mRadius = Utils.METEOR_SIDE_RADIUS;
        // Starts one radius left of the screen, at a random height in the top third. nextInt never
        // returns HEIGHT / 3 itself.
        mCenter = new PointF(-(int) mRadius, mRandom.nextInt((int) Utils.HEIGHT / 3));
        mSpeed = Utils.METEOR_SIDE_SPEED_Y;
        mDrawable = getDrawable();
        mBackDrawable = getResources().getDrawable(R.drawable.meteor_left_background, null);
    }



    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
        // Both axes move by the same step, so the path is a 45-degree diagonal. Only half of the
        // shared base speed is added.
        mCenter.y += (mSpeed + Utils.BASE_SPEED / 2);
        mCenter.x += (mSpeed + Utils.BASE_SPEED / 2);


        // The meteor restarts only after its centre passes twice the screen height or twice the
        // width, well beyond the visible area. It then returns to the start column with a new
        // height and a new sprite.
        if ((mCenter.y - mRadius / 2 > Utils.HEIGHT * 2) || (mCenter.x - mRadius / 2 > Utils.WIDTH * 2)) {
            mCenter.x = -(int) mRadius;
            mCenter.y = mRandom.nextInt((int) Utils.HEIGHT / 3);
            mDrawable = getDrawable();
        }
    }

    public Rect getRect() {
        return mDrawable.getBounds();
    }

    private Drawable getDrawable() {
        // nextInt(3) yields 0, 1 or 2, so each of the three left-facing sprites is equally likely.
        switch (mRandom.nextInt(3)) {
            case 0:
                return getResources().getDrawable(R.drawable.ic_meteor_1_left, null);
            case 1:
                return getResources().getDrawable(R.drawable.ic_meteor_2_left, null);
            case 2:
                return getResources().getDrawable(R.drawable.ic_meteor_3_left, null);
            default:
                return null;
        }
    }
}
