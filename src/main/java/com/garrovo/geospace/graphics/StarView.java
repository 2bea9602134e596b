/*
 * Draws one randomly generated star as a circle drifting down the screen, some of which flash a
 * cross-shaped flare now and then. init picks position, size, color and either a blur mask or a
 * glow with an optional flare, all from one Random. applySpeed moves the star and advances the
 * flare counter, and onDraw draws the current state and restarts that counter at its limit.
 * Utils.WIDTH and Utils.HEIGHT must already hold the screen size when a star is built.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

import java.util.Random;

public class StarView extends View {

    private Paint mPaint;

    private PointF mCenter;

    private float mRadius;

    private float mShadowRadius;

    private float mSpeed;

    /**
     * Palette index from 0 to 10 that getColor maps to a color; it is not a color value itself.
     */
    public int mColor;

    private boolean mShine;

    private int mShineRadius;

    private Random mRandom;

    /**
     * Frames counted by applySpeed since the flare cycle began; only shining stars advance it.
     */
    private int mCount;

    private int mCountLimit;

    private Context mContext;

    public StarView(Context context) {
        super(context);
        init(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(Utils.STAR_RADIUS_MAX, Utils.STAR_RADIUS_MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
        if (!mShine) return;
        // Each cycle lasts mCountLimit frames, and the first mCountLimit / 30 of them draw a
        // longer, thicker flare; with a limit of 150, frames 0 to 4 show arms 1.5 times as long.
        if (mCount < mCountLimit) {
            if (mCount < mCountLimit / 30) {
                mPaint.setStrokeWidth(1f);
                canvas.drawLine(mCenter.x, mCenter.y - mRadius * mShineRadius * 1.5f, mCenter.x, mCenter.y + mRadius * mShineRadius * 1.5f, mPaint);
                canvas.drawLine(mCenter.x - mRadius * mShineRadius * 1.5f, mCenter.y, mCenter.x + mRadius * mShineRadius * 1.5f, mCenter.y, mPaint);
            } else {
                mPaint.setStrokeWidth(0.5f);
                canvas.drawLine(mCenter.x, mCenter.y - mRadius * mShineRadius, mCenter.x, mCenter.y + mRadius * mShineRadius, mPaint);
                canvas.drawLine(mCenter.x - mRadius * mShineRadius, mCenter.y, mCenter.x + mRadius * mShineRadius, mCenter.y, mPaint);
            }
        } else {
            // At the limit no flare is drawn this frame and the cycle starts again.
            mCount = 0;
        }
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();
        // Random.nextInt throws for a bound of zero or less, so both metrics must be at least 1
        // here.
        mCenter = new PointF(
                mRandom.nextInt((int) Utils.WIDTH),
                mRandom.nextInt((int) Utils.HEIGHT));
        mRadius = mRandom.nextInt(Utils.STAR_RADIUS_MAX - Utils.STAR_RADIUS_MIN) + Utils.STAR_RADIUS_MIN;
        mSpeed = Utils.STAR_SPEED;
        mShadowRadius = mRadius * (mRandom.nextInt(2) + 1);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(0.5f);
        mColor = mRandom.nextInt(11);
        mPaint.setColor(getColor(mColor));
        // Only 0 and 3 pass, so one star in three gets a blur and never flares; the rest get a
        // glow and a one-in-three chance to flare.
        if (mRandom.nextInt(6) % 3 == 0) {
            if (mRandom.nextBoolean())
                mPaint.setMaskFilter(new BlurMaskFilter(mShadowRadius * 2 + 1, BlurMaskFilter.Blur.SOLID));
            else
                mPaint.setMaskFilter(new BlurMaskFilter(mShadowRadius + 1, BlurMaskFilter.Blur.NORMAL));
            mShine = false;
        } else {
            mShine = (mRandom.nextInt(3) % 3 == 0);
            // Flare arms reach 1 to 5 radii from the center.
            mShineRadius = mRandom.nextInt(5) + 1;
            mPaint.setShadowLayer(mShadowRadius, 0, 0, getColor(mColor));
        }
        mCountLimit = mRandom.nextInt(100) + 150;
    }

    public int getColor(int color) {
        // Uneven buckets weight the palette: 5 of the 11 indices give white, 2 each give yellow
        // and blue, 1 each give purple and red, and anything else gives 0.
        switch (color) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return ContextCompat.getColor(mContext, R.color.star_color_white);
            case 5:
            case 6:
                return ContextCompat.getColor(mContext, R.color.star_color_yellow);
            case 7:
            case 8:
                return ContextCompat.getColor(mContext, R.color.star_color_blue);
            case 9:
                return ContextCompat.getColor(mContext, R.color.star_color_purple);
            case 10:
                return ContextCompat.getColor(mContext, R.color.star_color_red);
            default:
                return 0;
        }
    }

    public void applySpeed() {
        // Once below the screen the star wraps to the top with a fresh random x, so the same view
        // is reused.
        mCenter.y += mSpeed + Utils.BASE_SPEED / 2;
        if (mCenter.y > Utils.HEIGHT) {
            mCenter.y = 0;
            mCenter.x = mRandom.nextInt((int) Utils.WIDTH);
        }
        if (mShine) mCount++;
    }
}
