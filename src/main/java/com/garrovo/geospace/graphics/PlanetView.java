/*
 * Draws a translucent planet that descends from above the screen. Six planet images are used in a
 * fixed order. applySpeed only moves the planet down and never recycles it, so the caller must
 * call createPlanet to load the next image and put the planet back above the top. init calls
 * createPlanet once, so the first planet shown is the gray one and the next call moves on to the
 * second type.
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

public class PlanetView extends View {

    /**
     * Centre in screen pixels. createPlanet replaces this object, so a PointF obtained earlier
     * from getCenter stops tracking the planet.
     */
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    /**
     * Index of the image the next createPlanet call will load, cycling 0 to 5.
     */
    private int mType;

    private Random mRandom;
    private Drawable mDrawable;

    public PlanetView(Context context) {
        super(context);
        init();
    }

    public PlanetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlanetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the planet radius for both measure specs.
        super.onMeasure((int) Utils.PLANET_RADIUS, (int) Utils.PLANET_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing once the centre is more than a radius below the bottom. The sprite extends
        // only half a radius from the centre, so it is already fully off screen by then.
        if (mCenter.y - mRadius > Utils.HEIGHT) {
            return;
        }
        mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2), (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
        mDrawable.draw(canvas);
    }

    private void init() {
        mRandom = new Random();
        mRadius = Utils.PLANET_RADIUS;
        // x lies in [R/2, WIDTH - R/2), so the sprite fits inside the width. For WIDTH 1080 and R
        // 200, x ranges from 100 to 979.
        mCenter = new PointF(mRandom.nextInt((int) Utils.WIDTH - (int) mRadius) + mRadius / 2, -mRadius);
        mSpeed = Utils.PLANET_SPEED;
        mType = 0;
        createPlanet();
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
         // Moves down by the planet speed plus the full base speed, with no upper limit.
         mCenter.y += (mSpeed + Utils.BASE_SPEED);
    }

    public void createPlanet() {
        switch (mType) {
            case 0:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_gray, null);
                break;
            case 1:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_jupiter, null);
                break;
            case 2:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_mars, null);
                break;
            case 3:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_red, null);
                break;
            case 4:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_moon, null);
                break;
            case 5:
                mDrawable = getResources().getDrawable(R.drawable.ic_planet_saturn, null);
                break;
        }
        // Alpha 200 of 255 keeps planets slightly see-through.
        mDrawable.setAlpha(200);

        // Every new planet starts one radius above the top edge at a random column.
        mCenter = new PointF(mRandom.nextInt((int) Utils.WIDTH - (int) mRadius) + mRadius / 2, -mRadius);
        // Moves to the next image type, wrapping from 5 back to 0 so all six repeat in order.
        mType ++;
        if (mType > 5) {
            mType = 0;
        }
    }

    public Rect getRect() {
        return mDrawable.getBounds();
    }
}
