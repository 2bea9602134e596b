/*
 * Draws and moves the player's rocket. It rises from the bottom centre to the three-quarter line
 * and then slides sideways under tilt input, wrapping around the screen edges. applySpeed handles
 * vertical motion and glow strength for three states: flying, out of fuel, and exploded.
 * setPosition handles horizontal motion and tilt. onDraw paints smoke, glow and rocket rotated by
 * the tilt, or only an explosion sprite once explode has been called. getRect gives a shrunken
 * hitbox based on the last drawn bounds.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

import java.util.Random;

public class RocketView extends View {

    private Context mContext;

    private PointF mCenter;
    /**
     * Only the sign matters to onDraw: negative tilts left, zero stays upright, positive tilts
     * right.
     */
    private int mAngle;
    private Random mRandom;
    private Paint mPaint;

    private Drawable mRocketDrawable;
    private Drawable mGlowDrawable;
    private Drawable mSmokeDrawable;

    /**
     * Set by setEmptyFuel: the smoke disappears and the rocket drops. Nothing in this class clears
     * it.
     */
    private boolean mEmptyFuel = false;
    /**
     * Set by explode, which also swaps the rocket sprite for the explosion image.
     */
    private boolean mExplode = false;

    public RocketView(Context context) {
        super(context);
        init(context);
    }

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure((int) Utils.SHIP_WIDTH, (int) Utils.SHIP_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An exploded rocket is drawn as a square EXPLOSION_RADIUS wide centred on mCenter, with
        // no rotation, smoke or glow.
        if (mExplode) {
            mRocketDrawable.setBounds((int) (mCenter.x - Utils.EXPLOSION_RADIUS / 2), (int) (mCenter.y - Utils.EXPLOSION_RADIUS / 2), (int) (mCenter.x + Utils.EXPLOSION_RADIUS / 2), (int) (mCenter.y + Utils.EXPLOSION_RADIUS / 2));
            mRocketDrawable.draw(canvas);
        } else {
            // save and restore keep the rotation from carrying over to anything drawn later on the
            // same canvas.
            canvas.save();

            if (mAngle < 0) {
                canvas.rotate(-Utils.SHIP_TILT, mCenter.x, mCenter.y);
            } else if (mAngle == 0) {
                canvas.rotate(0, mCenter.x, mCenter.y);
            } else {
                canvas.rotate(Utils.SHIP_TILT, mCenter.x, mCenter.y);
            }

            if (!mEmptyFuel) {
                // Smoke extends from a third of the ship height below the centre down to a full
                // ship height below it, trailing under the ship.
                mSmokeDrawable.setBounds((int) (mCenter.x - Utils.SHIP_WIDTH / 2), (int) (mCenter.y + Utils.SHIP_HEIGHT / 3), (int) (mCenter.x + Utils.SHIP_WIDTH / 2), (int) (mCenter.y + Utils.SHIP_HEIGHT));
                mSmokeDrawable.draw(canvas);
                mSmokeDrawable.setAlpha(200);
            }

            // Glow is 1.5 times the ship width and stretches from half a height above the centre
            // to two heights below it, covering the smoke.
            mGlowDrawable.setBounds((int) (mCenter.x - Utils.SHIP_WIDTH / 4 * 3), (int) (mCenter.y - Utils.SHIP_HEIGHT / 2), (int) (mCenter.x + Utils.SHIP_WIDTH / 4 * 3), (int) (mCenter.y + Utils.SHIP_HEIGHT * 2));
            mGlowDrawable.draw(canvas);

            mRocketDrawable.setBounds((int) (mCenter.x - Utils.SHIP_WIDTH / 2), (int) (mCenter.y - Utils.SHIP_HEIGHT / 2), (int) (mCenter.x + Utils.SHIP_WIDTH / 2), (int) (mCenter.y + Utils.SHIP_HEIGHT / 2));
            mRocketDrawable.draw(canvas);

            canvas.restore();
        }
    }

    private void init(Context context) {
        this.mContext = context;
        mEmptyFuel = false;
        mExplode = false;
        mRandom = new Random();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.star_color_white));
        // Starts horizontally centred with its centre on the bottom edge, half below the screen
        // until applySpeed lifts it.
        mCenter = new PointF(Utils.WIDTH / 2, Utils.HEIGHT);
        mRocketDrawable = getResources().getDrawable(R.drawable.ic_rocket, null);
        mGlowDrawable = getResources().getDrawable(R.drawable.ship_background, null);
        mGlowDrawable.setAlpha(50);
        mSmokeDrawable = getResources().getDrawable(R.drawable.ic_smoke, null);
    }



    public PointF getCenter() {
        return mCenter;
    }

    public void setPosition(float x, float y) {
        // Input is ignored until the rocket has climbed to the three-quarter line. Only x is used.
        if (mCenter.y <= Utils.HEIGHT * 3 / 4) {
            mCenter.x += (Utils.SENSITIVITY + Utils.SENSITIVITY_MIN) * x;
            // Truncating to int means any input between -1 and 1 gives no tilt.
            mAngle = (int) x;
            // Wraps around only once the whole ship has left one side. It then reappears with its
            // centre on the opposite edge, at 0 or at WIDTH.
            if (mCenter.x - Utils.SHIP_WIDTH / 2 > Utils.WIDTH) {
                mCenter.x = 0;
            }
            if (mCenter.x + Utils.SHIP_WIDTH / 2 < 0) {
                mCenter.x = Utils.WIDTH;
            }
        }
    }

    public void applySpeed(int alpha) {
        // Running out of fuel is checked first, so a rocket that is both out of fuel and exploded
        // falls at full SHIP_SPEED_Y rather than half.
        if (mEmptyFuel) {
            mCenter.y += Utils.SHIP_SPEED_Y;
        } else if (mExplode) {
            mCenter.y += Utils.SHIP_SPEED_Y  / 2;
        } else {
            // Rises by SHIP_SPEED_Y per call while at or below the three-quarter line, then holds
            // that height.
            if (mCenter.y >= Utils.HEIGHT * 3 / 4) {
                mCenter.y -= Utils.SHIP_SPEED_Y;
            }
            // The glow's alpha is clamped to [50, 255]. An input of 30 gives 50, 120 gives 120,
            // and 300 gives 255.
            if (alpha < 50) {
                mGlowDrawable.setAlpha(50);
            } else if (alpha < 255){
                mGlowDrawable.setAlpha(alpha);
            } else {
                mGlowDrawable.setAlpha(255);
            }
        }
    }

    public Rect getRect() {
        // Shrinks the last drawn bounds by a quarter of the ship size on every side, so the hitbox
        // is the middle half in each direction. A 100 by 160 ship yields a 50 by 80 box. The box
        // ignores the canvas rotation.
        return new Rect(mRocketDrawable.getBounds().left + (int) Utils.SHIP_WIDTH / 4, mRocketDrawable.getBounds().top + (int) Utils.SHIP_HEIGHT / 4, mRocketDrawable.getBounds().right - (int) Utils.SHIP_WIDTH / 4, mRocketDrawable.getBounds().bottom - (int) Utils.SHIP_HEIGHT / 4);
    }

    public void setEmptyFuel() {
        mEmptyFuel = true;
    }

    public void explode() {
        mExplode = true;
        mRocketDrawable = getResources().getDrawable(R.drawable.ic_explosion, null);
    }

    public boolean exploded() {
        return mExplode;
    }
}
