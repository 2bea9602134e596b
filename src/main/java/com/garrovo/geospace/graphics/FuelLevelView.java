/*
 * A vertical fuel gauge on the right edge of the screen. It draws an outlined rounded frame, a
 * stack of filled units rising from the bottom according to the level passed to setLevel, a fuel
 * icon at mid-height, and a large warning text near the top while the level is under 30. All
 * geometry is computed once in init from Utils.WIDTH and Utils.HEIGHT, so those must already hold
 * the screen size when the view is built. The level starts at FUEL_FULL and changes only through
 * setLevel, which does not trigger a redraw itself.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

public class FuelLevelView extends View {
    private Context mContext;
    private int mLevel = Utils.FUEL_FULL;
    private String mText;
    private float left, top, right, bot;
    private float unitHeight;
    private int mTextWidth;
    private Drawable mDrawable;

    private Paint mPaint;
    private Paint mPaintOutline;
    private Paint mWarningPaint;

    public FuelLevelView(Context context) {
        super(context);
        init(context);
    }

    public FuelLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuelLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The gauge width and height are passed directly as measure specs.
        super.onMeasure((int)Utils.FUEL_LEVEL_WIDTH, (int)Utils.FUEL_LEVEL_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Compares the raw level with 30, regardless of FUEL_FULL. The text is centred
        // horizontally using the width measured in init, with its baseline at one fifth of the
        // screen height.
        if (mLevel < 30)
            canvas.drawText(mText, Utils.WIDTH / 2 - mTextWidth / 2, Utils.HEIGHT / 5f, mWarningPaint);

        // The outline sits FUEL_OUTLINE_OFFSET outside the unit area on every side, so the filled
        // units never touch the stroke.
        canvas.drawRoundRect(left - Utils.FUEL_OUTLINE_OFFSET, top - Utils.FUEL_OUTLINE_OFFSET,
                right + Utils.FUEL_OUTLINE_OFFSET, bot + Utils.FUEL_OUTLINE_OFFSET,
                Utils.FUEL_CORNER_RADIUS, Utils.FUEL_CORNER_RADIUS, mPaintOutline);

        // Unit count is mLevel / (FUEL_FULL / FUEL_UNIT_NUMBER) rounded up: with 10 units, level 25
        // gives 2.5, so three units are lit; level 0 lights none.
        for (int i = 0; i < mLevel / (Utils.FUEL_FULL / Utils.FUEL_UNIT_NUMBER); i++)
            canvas.drawRect(left, bot - i * unitHeight - unitHeight + Utils.FUEL_UNIT_MARGIN, right,
                    bot - i * unitHeight, mPaint);

        // The icon is a square FUEL_LEVEL_WIDTH wide, centred vertically on the gauge. It is drawn
        // last so it appears on top of the units.
        mDrawable.setBounds((int) (left),(int) (Utils.HEIGHT / 2f - Utils.FUEL_LEVEL_WIDTH / 2f),
                (int)(right),(int) (Utils.HEIGHT / 2f + Utils.FUEL_LEVEL_WIDTH / 2f));
        mDrawable.draw(canvas);
    }

    private void init(Context context) {
        mContext = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.fuel_color_orange));

        mPaintOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintOutline.setStyle(Paint.Style.STROKE);
        mPaintOutline.setColor(ContextCompat.getColor(mContext, R.color.fuel_outline_color));
        mPaintOutline.setStrokeWidth(1.5f);

        mWarningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWarningPaint.setTextSize(120);
        mWarningPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        mWarningPaint.setColor(ContextCompat.getColor(mContext, R.color.fuel_warning));

        mDrawable = getResources().getDrawable(R.drawable.ic_fuel, null);

        Rect rect = new Rect();
        mText = mContext.getString(R.string.low_fuel);
        // The warning width is measured once here, because neither the text nor its paint changes
        // afterward.
        mWarningPaint.getTextBounds(mText, 0, mText.length(), rect);
        mTextWidth = rect.width();

        // The gauge rectangle ends FUEL_END_MARGIN from the right edge and is centred vertically.
        left = Utils.WIDTH - Utils.FUEL_LEVEL_WIDTH - Utils.FUEL_END_MARGIN;
        top =Utils.HEIGHT / 2f - Utils.FUEL_LEVEL_HEIGHT / 2f;
        right = Utils.WIDTH - Utils.FUEL_END_MARGIN;
        bot = Utils.HEIGHT / 2f + Utils.FUEL_LEVEL_HEIGHT / 2f;
        // Each unit gets an equal share of the gauge height. Unit i runs from bot -
        // (i+1)*unitHeight + FUEL_UNIT_MARGIN to bot - i*unitHeight, so units stack upward with a
        // margin gap at each top. For example, a height of 300 with 10 units gives 30 pixels per
        // unit.
        unitHeight = (bot - top) / Utils.FUEL_UNIT_NUMBER;
    }

    /**
     * There is no range check. A level above FUEL_FULL lights more than FUEL_UNIT_NUMBER units,
     * which draw above the frame, and a negative level lights none.
     */
    public void setLevel(int level) {
        mLevel = level;
    }
}
