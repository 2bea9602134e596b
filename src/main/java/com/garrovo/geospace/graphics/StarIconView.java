/*
 * Draws one faint gray background star that drifts down at half the base speed plus its own speed.
 * After it falls past the bottom it re-enters from just above the top with a new random size.
 * Initial positions are scattered over the whole screen, so a field of these stars fills the
 * screen from the start.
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

public class StarIconView extends View {

    private Context mContext;

    private PointF mCenter;
    private float mRadius;
    private float mSpeed;

    private Random mRandom;
    private Drawable mDrawable;

    public StarIconView(Context context) {
        super(context);
        init(context);
    }

    public StarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the largest star size for both measure specs.
        super.onMeasure(Utils.STAR_ICON_MAX_RADIUS, Utils.STAR_ICON_MAX_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Not drawn while the centre is at or above -radius. A star that has just restarted at
        // exactly -radius therefore becomes visible only after its next move.
        if (mCenter.y > -mRadius) {
            mDrawable.setBounds((int) (mCenter.x - mRadius / 2), (int) (mCenter.y - mRadius / 2), (int) (mCenter.x + mRadius / 2), (int) (mCenter.y + mRadius / 2));
            mDrawable.draw(canvas);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        mRandom = new Random();
        // Radius is a whole number in [MIN, MAX] inclusive. With MIN 4 and MAX 10, nextInt(7)
        // gives 0 to 6, which is shifted to 4 to 10.
        mRadius = mRandom.nextInt(Utils.STAR_ICON_MAX_RADIUS - Utils.STAR_ICON_MIN_RADIUS + 1) + Utils.STAR_ICON_MIN_RADIUS;
        mSpeed = Utils.STAR_ICON_SPEED;
        mDrawable = getResources().getDrawable(R.drawable.ic_star_gray, null);
        mDrawable.setAlpha(30);
        mCenter = new PointF(mRandom.nextInt((int) Utils.WIDTH), mRandom.nextInt((int) Utils.HEIGHT));
    }

    public void applySpeed() {
        mCenter.y += (mSpeed + Utils.BASE_SPEED / 2);
        // Restarts once the centre is more than a radius below the bottom edge. The x position is
        // kept, while the size and drawable are renewed at alpha 30.
        if (mCenter.y - mRadius > Utils.HEIGHT) {
            mRadius = mRandom.nextInt(Utils.STAR_ICON_MAX_RADIUS - Utils.STAR_ICON_MIN_RADIUS + 1) + Utils.STAR_ICON_MIN_RADIUS;
            mCenter.y = -mRadius;
            mDrawable = getResources().getDrawable(R.drawable.ic_star_gray, null);
            mDrawable.setAlpha(30);
        }
    }
}
