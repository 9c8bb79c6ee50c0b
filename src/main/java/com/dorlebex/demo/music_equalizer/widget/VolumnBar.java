/*
 * Draws a knob scaled to the smaller side of the view: the track, the filled image clipped to a
 * wedge from startAngle covering progress times maxSweepAngle, the button, and an indicator on a
 * circle inside the button at the progress angle. Touch maps the finger's angle around the centre
 * back to progress and reports it; setProgress only redraws. The angle setters do not redraw, so
 * they take effect on the next draw. Images and listener are used without checks and must be set
 * first.
 */
package com.dorlebex.demo.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round knob turned through an arc: a track, the track filled up to the progress, a button and an
 * indicator at the progress angle. Angles are in degrees, clockwise from 3 o'clock.
 */
public class VolumnBar extends View {
    /** Receives the fraction (0..1) of the arc the knob is turned to. */
    public interface OnVolumnBarRotatedListener {
        void onRotated(float progress);
    }

    private Drawable track;
    private Drawable filled;
    private Drawable button;
    private Drawable buttonPressed;
    private Drawable indicator;
    private Drawable indicatorDisabled;
    private float startAngle;
    private float maxSweepAngle;
    private float progress;
    private boolean enable = true;
    private boolean pressed;
    private OnVolumnBarRotatedListener listener;
    private final Path arc = new Path();
    private final RectF box = new RectF();

    public VolumnBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInvalidateProgressRes(int res) {
        track = getResources().getDrawable(res);
    }

    public void setValidateProgressRes(int res) {
        filled = getResources().getDrawable(res);
    }

    public void setNormalButtonRes(int res) {
        button = getResources().getDrawable(res);
    }

    public void setPressedButtonRes(int res) {
        buttonPressed = getResources().getDrawable(res);
    }

    public void setIndicatorRes(int res) {
        indicator = getResources().getDrawable(res);
    }

    /** Indicator shown while disabled. */
    public void setInvalidateIndicatorRes(int res) {
        indicatorDisabled = getResources().getDrawable(res);
    }

    /** Angle where the arc (progress 0) begins. */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /** Angle the arc spans up to progress 1. */
    public void setMaxSweepAngle(float maxSweepAngle) {
        this.maxSweepAngle = maxSweepAngle;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** A disabled knob ignores touch and shows the disabled indicator if one is set. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setOnVolumnBarRotatedListener(OnVolumnBarRotatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // One scale, from the track width to the diameter, sizes every image so they keep their
        // relative sizes; a 200 px track in a 300 x 400 view gives r 150 and scale 1.5.
        float scale = 2 * r / track.getIntrinsicWidth();
        drawCentred(canvas, track, cx, cy, scale);
        box.set(cx - r, cy - r, cx + r, cy + r);
        // The path runs from the centre, by a line to the arc's start, along the arc and closed
        // back to the centre: a pie wedge that uncovers only the filled part.
        arc.reset();
        arc.moveTo(cx, cy);
        arc.arcTo(box, startAngle, progress * maxSweepAngle);
        arc.close();
        canvas.save();
        canvas.clipPath(arc);
        drawCentred(canvas, filled, cx, cy, scale);
        canvas.restore();
        Drawable b = pressed ? buttonPressed : button;
        drawCentred(canvas, b, cx, cy, scale);
        double a = Math.toRadians(startAngle + progress * maxSweepAngle);
        // The indicator sits 0.4 of the scaled button width from the centre; with startAngle 135
        // and maxSweepAngle 270, progress 0.5 puts it at 270 degrees, straight up.
        float ri = b.getIntrinsicWidth() * scale * 0.4f;
        // A disabled knob falls back to the normal indicator when no disabled one is set.
        drawCentred(canvas, !enable && indicatorDisabled != null ? indicatorDisabled : indicator,
                cx + ri * (float) Math.cos(a), cy + ri * (float) Math.sin(a), scale);
    }

    private static void drawCentred(Canvas canvas, Drawable d, float x, float y, float scale) {
        // Half sizes are rounded once, so each image gets bounds of equal width on both sides of
        // the rounded centre.
        int hw = Math.round(d.getIntrinsicWidth() * scale / 2);
        int hh = Math.round(d.getIntrinsicHeight() * scale / 2);
        d.setBounds(Math.round(x) - hw, Math.round(y) - hh, Math.round(x) + hw, Math.round(y) + hh);
        d.draw(canvas);
    }

    /**
     * The knob turns to the angle of the touch around the centre; a touch outside the arc goes to
     * the nearer end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        int action = event.getActionMasked();
        pressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // atan2 with y growing downward gives degrees from -180 to 180, clockwise from 3 o'clock,
        // matching the drawing angles.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f));
        // The double modulo maps any difference into 0..360; with startAngle 135 a touch straight
        // up (-90) gives 135.
        float sweep = (float) (((angle - startAngle) % 360 + 360) % 360);
        if (sweep > maxSweepAngle) {
            // Touches in the gap go to the closer end: with start 135 and sweep 270, a touch at 80
            // degrees gives sweep 305, which is 35 past the end and 55 before the start, so the
            // knob goes to the end.
            sweep = sweep - maxSweepAngle < 360 - sweep ? maxSweepAngle : 0;
        }
        // The gap example gives progress 1 and the straight-up touch 0.5; the listener hears every
        // event, UP included.
        progress = sweep / maxSweepAngle;
        listener.onRotated(progress);
        invalidate();
        return true;
    }
}
