// Stand-in for Android-SpinKit's FoldingCube loader, which no registry here serves: a Drawable that
// draws the cube's four squares, still.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A plain Drawable with no start() or setColor(), unlike SpinKit's FoldingCube, which is
 * Animatable and takes a colour.
 */
public class FoldingCube extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FoldingCube() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float side = Math.min(bounds.width(), bounds.height()) / 2f;
        float gap = side / 10f;
        for (int i = 0; i < 4; i++) {
            float left = bounds.left + (i % 2) * side;
            float top = bounds.top + (i / 2) * side;
            canvas.drawRect(left + gap, top + gap, left + side - gap, top + side - gap, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
