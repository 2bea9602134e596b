/*
 * A thin vertical streak that moves in the background. It falls at its own speed plus three times
 * the base speed. Once it leaves the bottom it wraps to just above the top with a new random
 * length and x. init places it anywhere on screen so the streaks are spread out from the start.
 * applySpeed and onDraw share mCenter and mLength.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

import java.util.Random;

public class BlurLineView extends View {
    private Context mContext;
    private PointF mCenter;
    private float mLength;
    private float mSpeed;
    private Random mRandom;
    private Paint mPaint;

    public BlurLineView(Context context) {
        super(context);
        init(context);
    }

    public BlurLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 1 and BLUR_LINE_MAX_LENGTH are passed directly as measure specs.
        super.onMeasure(1, Utils.BLUR_LINE_MAX_LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line spans half its length above and half below the center. It is drawn only while
        // the center is lower than -length.
        if (mCenter.y > -mLength)
            canvas.drawLine(mCenter.x, mCenter.y - mLength / 2, mCenter.x, mCenter.y + mLength / 2, mPaint);
    }

    private void init(Context context) {
        mContext = context;
        mRandom = new Random();

        // The length is uniform over [MIN, MAX] inclusive. The +1 is what makes MAX reachable.
        mLength = mRandom.nextInt(Utils.BLUR_LINE_MAX_LENGTH - Utils.BLUR_LINE_MIN_LENGTH + 1) + Utils.BLUR_LINE_MIN_LENGTH;
        mSpeed = Utils.BLUR_LINE_SPEED;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(0.3f);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.blur_line));

        mCenter = new PointF(mRandom.nextInt((int)Utils.WIDTH), mRandom.nextInt((int)Utils.HEIGHT));
    }

    public void applySpeed() {
        mCenter.y += mSpeed + Utils.BASE_SPEED * 3;
        // Wraps once the center is more than one length below HEIGHT. Setting y to -length puts
        // the whole line above the top. onDraw's strict check also skips the first frame at
        // exactly -length.
        if (mCenter.y - mLength > Utils.HEIGHT) {
            mLength = mRandom.nextInt(Utils.BLUR_LINE_MAX_LENGTH - Utils.BLUR_LINE_MIN_LENGTH + 1) + Utils.BLUR_LINE_MIN_LENGTH;
            mCenter.x = mRandom.nextInt((int)Utils.WIDTH);
            mCenter.y = -mLength;
        }
    }
}
