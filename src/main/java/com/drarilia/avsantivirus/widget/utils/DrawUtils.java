/*
 * Renders one gauge bitmap per call: a light grey full ring, an arc in the constant's colour over
 * it, and optional centred text drawn in that same colour.
 */
package com.drarilia.avsantivirus.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The widgets' gauges: a ring whose arc shows the used fraction (0 to 1), one colour per type.
 */
public enum DrawUtils {
    TYPE_CACHE(0xFF43A047), TYPE_MEMORY(0xFF1E88E5), TYPE_STORAGE(0xFFFB8C00);

    private final int color;

    DrawUtils(int color) {
        this.color = color;
    }

    public Bitmap draw(Context context, float fraction, String title, String subtitle) {
        // The bitmap is 96 dp square in pixels; at density 2 it is 192 px, with a 19.2 px stroke
        // centred on an oval running from 19.2 to 172.8.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        RectF oval = new RectF(size / 10f, size / 10f, size * 0.9f, size * 0.9f);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        // The arc starts at the top (-90 degrees) and runs clockwise; fraction is clamped, so 0.25
        // sweeps 90 degrees and 1.5 a full circle.
        canvas.drawArc(oval, -90, 360 * Math.max(0f, Math.min(1f, fraction)), false, paint);
        if (title != null && !title.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size / 6f);
            canvas.drawText(title, size / 2f, size / 2f, paint);
            if (subtitle != null) {
                canvas.drawText(subtitle, size / 2f, size * 0.7f, paint);
            }
        }
        return bitmap;
    }
}
