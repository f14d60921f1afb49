/*
 * Paints the text through a linear gradient that goes base colour, white, base colour, and slides
 * that gradient sideways so a light band crosses the glyphs. The gradient is built in
 * onSizeChanged, once the width is known; isSetUp reports whether that has happened, and a
 * registered callback is told at that moment. Each setGradientX stores the offset and invalidates,
 * and onDraw turns it into the shader's translation.
 */
package com.drarilia.avsantivirus.desklock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ShimmerSetupCallback;
import unnamed.ShimmerView;

/** A text with a white band of light moving across it (gradientX). */
public class LightShimmerTextView extends TextView implements ShimmerView {
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float gradientX;
    private ShimmerSetupCallback callback;

    public LightShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSetUp() {
        // This stays false until the first size change, since the gradient needs the width.
        return gradient != null;
    }

    @Override
    public void setAnimationSetupCallback(ShimmerSetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public float getGradientX() {
        return gradientX;
    }

    @Override
    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = getCurrentTextColor();
        // The gradient spans -w to 0, just left of the text, so at gradientX 0 the text lies in
        // the CLAMP region and shows only the base colour.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, Color.WHITE, base},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        // The callback fires on every size change, not only the first.
        if (callback != null) {
            callback.onSetupAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null) {
            // The translation is twice gradientX: with w 300, a gradientX of 150 moves the band's
            // white centre from -150 to 150, the middle of the text.
            matrix.setTranslate(2 * gradientX, 0);
            gradient.setLocalMatrix(matrix);
        }
        super.onDraw(canvas);
    }
}
