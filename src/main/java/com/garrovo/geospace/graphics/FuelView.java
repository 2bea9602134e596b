/*
 * A fuel pickup that starts centred on the top edge at a random x and falls at its own speed plus
 * half the base speed. It never resets itself: the caller decides when it has been collected or
 * has left the screen, and calls regenerate to put it back at the top. onDraw draws it on every
 * call, and getRect returns the bounds from that last draw.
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

public class FuelView extends View {
    private Context mContext;
    private PointF mCenter;
    private float mRadius;
    private float mSpeed;
    private Random mRandom;
    private Drawable mDrawable;

    public FuelView(Context context) {
        super(context);
        init(context);
    }

    public FuelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FUEL_RADIUS is passed directly as both measure specs.
        super.onMeasure(Utils.FUEL_RADIUS, Utils.FUEL_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mDrawable.setBounds((int) (mCenter.x - mRadius / 2),(int) (mCenter.y - mRadius / 2),
                (int)(mCenter.x + mRadius / 2),(int) (mCenter.y + mRadius / 2));
        mDrawable.draw(canvas);
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();

        mRadius = Utils.FUEL_RADIUS;
        mSpeed = Utils.FUEL_SPEED;

        // A y of 0 puts the center on the top edge, so the pickup starts half visible. The x is in
        // [0, WIDTH - radius).
        mCenter = new PointF(mRandom.nextInt((int)Utils.WIDTH - (int)mRadius), 0);
        mDrawable = getResources().getDrawable(R.drawable.ic_fuel, null);
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void applySpeed() {
        mCenter.y += mSpeed + Utils.BASE_SPEED / 2;
    }

    public Rect getRect() {
        return mDrawable.getBounds();
    }

    public void regenerate() {
        // Replaces mCenter with a new PointF instead of changing it in place, so a PointF returned
        // earlier by getCenter keeps the old coordinates.
        mCenter = new PointF(mRandom.nextInt((int)Utils.WIDTH - (int)mRadius), 0);
    }
}
