/*
 * An image view whose height is forced to equal its measured width.
 */
package com.garrovo.geospace.graphics;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measures first, then the height is replaced by the width. A view measured
        // 300 px wide becomes 300 px tall whatever height spec it was given.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
