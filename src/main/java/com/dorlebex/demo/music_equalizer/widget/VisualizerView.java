/*
 * Draws the bytes field as a polyline of one segment per pair of neighbouring samples, stretched
 * across the width, and draws nothing while bytes is null. Assigning bytes does not redraw by
 * itself; the view has to be invalidated.
 */
package com.dorlebex.demo.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a waveform as lines across its width.
 */
public class VisualizerView extends View {
    /** Latest waveform: 8-bit unsigned samples, 128 on the centre line; null until one comes. */
    public byte[] bytes;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] points;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bytes == null) {
            return;
        }
        int n = bytes.length - 1;
        // The buffer holds four floats per segment and is kept across draws while the sample count
        // stays the same; 1024 samples give 1023 segments and 4092 floats.
        if (points == null || points.length != n * 4) {
            points = new float[n * 4];
        }
        float w = getWidth();
        float h = getHeight();
        for (int i = 0; i < n; i++) {
            points[4 * i] = w * i / n;
            // & 0xFF reads the byte as 0..255; with height 256, sample 128 lands at y 128, sample
            // 200 at 128 - 72 = 56 and sample 0 at 256, so larger values rise.
            points[4 * i + 1] = h / 2 - ((bytes[i] & 0xFF) - 128) * h / 256;
            points[4 * i + 2] = w * (i + 1) / n;
            points[4 * i + 3] = h / 2 - ((bytes[i + 1] & 0xFF) - 128) * h / 256;
        }
        canvas.drawLines(points, paint);
    }
}
