/*
 * Makes an image view square with the height deciding the size: it measures normally, then sets
 * both sides to the measured height.
 */
package com.daldeno.genericclasses.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView as wide as it is high.
 */
public class SquareHeightImageView extends AppCompatImageView {

    public SquareHeightImageView(Context context) {
        super(context);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // For example, a measured 120 wide by 80 high becomes 80 by 80, and the width spec is not
        // consulted again.
        setMeasuredDimension(height, height);
    }
}
