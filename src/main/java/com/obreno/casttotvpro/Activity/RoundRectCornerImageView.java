/*
 * Image view that clips everything it draws to a rounded rectangle the size of the view, with a
 * fixed corner radius of 25 pixels.
 */
package com.obreno.casttotvpro.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

    public Path clipPath = new Path();
    public float cornerRadius = 25f;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The path is reused across draws, so it is reset first to drop the previous frame's
        // shape.
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before the superclass draws the image, or the corners stay square.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
