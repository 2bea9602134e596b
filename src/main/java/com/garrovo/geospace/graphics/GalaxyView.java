/*
 * Decorative background objects that drift down slowly. Each has one of six types, and the type
 * picks both its image and its region of the screen. generatePoint places an object anywhere in
 * its region the first time and just above the top on later placements. applySpeed moves the
 * object and, once it is a radius past the bottom, picks a new size, position, image and
 * transparency. init and applySpeed need a type from 1 to 6, because getDrawable returns null for
 * any other value and generatePoint then calls setAlpha on that drawable.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

import java.util.Random;

public class GalaxyView extends View {
    private Context mContext;
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;
    /**
     * Set from the constructor argument. The constructors used when inflating from XML fix it to
     * TYPE_1.
     */
    private int mType = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    private final int TYPE_3 = 3;
    private final int TYPE_4 = 4;
    private final int TYPE_5 = 5;
    private final int TYPE_6 = 6;

    public GalaxyView(Context context, int type) {
        super(context);
        mType = type;
        init(context);
    }

    public GalaxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mType = TYPE_1;
        init(context);
    }

    public GalaxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mType = TYPE_1;
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // GALAXY_MAX_RADIUS is passed directly as both measure specs, whatever the actual radius
        // is.
        super.onMeasure(Utils.GALAXY_MAX_RADIUS, Utils.GALAXY_MAX_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Hidden while the center is more than a radius above the top.
        if (mCenter.y > -mRadius) {
            mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2),
                    (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
            mDrawable.draw(canvas);
        }
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();

        // The radius is uniform over [MIN, MAX] inclusive.
        mRadius = mRandom.nextInt(Utils.GALAXY_MAX_RADIUS - Utils.GALAXY_MIN_RADIUS + 1) + Utils.GALAXY_MIN_RADIUS;
        mSpeed = Utils.GALAXY_SPEED;
        // The drawable has to exist before generatePoint runs, because generatePoint sets its
        // alpha.
        mDrawable = getDrawable();
        mCenter = generatePoint(true);
    }

    // Each type keeps to its own third of the width; types 1-3 start in the upper half, 4-6 in the lower half.
    private PointF generatePoint(boolean isInitial) {
        PointF pF = new PointF();
        // Alpha falls in [MIN, MAX): there is no +1 here, unlike the radius, so MAX itself is
        // never chosen.
        mDrawable.setAlpha(mRandom.nextInt(Utils.GALAXY_MAX_ALPHA - Utils.GALAXY_MIN_ALPHA) + Utils.GALAXY_MIN_ALPHA);
        switch (mType) {
            case TYPE_1:
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3);
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2 - (int) mRadius);
                else pF.y = -mRadius;
                break;
            case TYPE_2:
                // The middle column starts at a third of the width, shifted left by half a radius.
                // With WIDTH 900 and radius 60, x falls in [270, 570).
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3) + (int)(Utils.WIDTH / 3f) - mRadius / 2;
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2 - (int) mRadius);
                else pF.y = -mRadius;
                break;
            case TYPE_3:
                // The right column starts at twice the truncated third of the width.
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3) + (int)(Utils.WIDTH / 3f) * 2;
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2 - (int) mRadius);
                else pF.y = -mRadius;
                break;

            case TYPE_4:
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3);
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2) + Utils.HEIGHT / 2;
                else pF.y = -mRadius;
                break;
            case TYPE_5:
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3) + (int)(Utils.WIDTH / 3f) - mRadius / 2;
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2) + Utils.HEIGHT / 2;
                else pF.y = -mRadius;
                break;
            case TYPE_6:
                pF.x = mRandom.nextInt((int) Utils.WIDTH / 3) + (int)(Utils.WIDTH / 3f) * 2;
                if (isInitial)
                    pF.y = mRandom.nextInt((int) Utils.HEIGHT / 2) + Utils.HEIGHT / 2;
                else pF.y = -mRadius;
                break;
        }
        return pF;
    }

    private Drawable getDrawable() {
        switch (mType) {
            case TYPE_1:
                return getResources().getDrawable(R.drawable.ic_constellation, null);
            case TYPE_2:
                return getResources().getDrawable(R.drawable.ic_saturn_outline, null);
            case TYPE_3:
                return getResources().getDrawable(R.drawable.ic_astronaut, null);
            case TYPE_4:
                return getResources().getDrawable(R.drawable.ic_satelite, null);
            case TYPE_5:
                return getResources().getDrawable(R.drawable.ic_alien, null);
            case TYPE_6:
                return getResources().getDrawable(R.drawable.ic_ufo, null);
        }
        // Reached only for types outside 1 to 6.
        return null;
    }

    public void applySpeed() {
        mCenter.y += mSpeed + Utils.BASE_SPEED / 2;
        // Resets only once the center is more than a radius below HEIGHT.
        if (mCenter.y - mRadius > Utils.HEIGHT) {
            mRadius = mRandom.nextInt(Utils.GALAXY_MAX_RADIUS - Utils.GALAXY_MIN_RADIUS + 1) + Utils.GALAXY_MIN_RADIUS;
            // The point is generated before the new drawable is fetched, so generatePoint sets
            // alpha on the old drawable. The next two lines then fetch the new image and give it
            // its own alpha.
            mCenter = generatePoint(false);
            mDrawable = getDrawable();
            mDrawable.setAlpha(mRandom.nextInt(Utils.GALAXY_MAX_ALPHA - Utils.GALAXY_MIN_ALPHA) + Utils.GALAXY_MIN_ALPHA);
        }
    }
}
