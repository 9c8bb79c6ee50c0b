/*
 * Draws a track image and a thumb whose top moves with progress, and turns touches into progress.
 * The normal thumb's intrinsic height sets the travel for drawing and touch alike, so the pressed
 * and disabled thumbs are drawn at that height. Touch updates progress and calls the listener;
 * setProgress only redraws. The images and the listener are dereferenced without checks, so they
 * must be set before the view draws or is touched.
 */
package com.dorlebex.demo.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider: a track image and a thumb image, centred. Progress runs from 0 (thumb at the
 * top) to 1 (at the bottom).
 */
public class VerticalSeekBar extends View {
    /** Receives the new progress while the thumb is dragged. */
    public interface OnVSeekBarChangeListener {
        void onProgressChanged(float progress);
    }

    private Drawable track;
    private Drawable thumb;
    private Drawable thumbPressed;
    private Drawable thumbDisabled;
    private float progress;
    private boolean enable = true;
    private boolean pressed;
    private OnVSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarBgRes(int res) {
        track = getResources().getDrawable(res);
    }

    public void setThumbRes(int res) {
        thumb = getResources().getDrawable(res);
    }

    public void setThumbPressedRes(int res) {
        thumbPressed = getResources().getDrawable(res);
    }

    public void setThumbDisabledRes(int res) {
        thumbDisabled = getResources().getDrawable(res);
    }

    public void setOnVSeekBarChangeListener(OnVSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** A disabled slider shows the disabled thumb and ignores touch. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int tw = track.getIntrinsicWidth();
        int th = thumb.getIntrinsicHeight();
        // The track runs from half a thumb below the top to half a thumb above the bottom, the
        // path the thumb centre follows.
        track.setBounds((w - tw) / 2, th / 2, (w + tw) / 2, getHeight() - th / 2);
        track.draw(canvas);
        Drawable d = !enable ? thumbDisabled : pressed ? thumbPressed : thumb;
        int left = (w - d.getIntrinsicWidth()) / 2;
        // With height 300 and thumb height 40, progress 0.5 puts the top at 130 and the centre at
        // 150, the middle.
        int top = Math.round(progress * (getHeight() - th));
        d.setBounds(left, top, left + d.getIntrinsicWidth(), top + th);
        d.draw(canvas);
    }

    /** The thumb centre follows the touch, clamped to the track. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        int action = event.getActionMasked();
        // Pressed stays true for DOWN and MOVE and turns false on UP or CANCEL, which picks the
        // thumb image.
        pressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        int th = thumb.getIntrinsicHeight();
        // Inverse of the drawing: a touch at y 150 in the same view gives (150 - 20) / 260 = 0.5;
        // the clamp keeps touches beyond either end at 0 or 1. The listener hears every event, UP
        // included.
        float p = (event.getY() - th / 2f) / (getHeight() - th);
        progress = Math.max(0, Math.min(1, p));
        listener.onProgressChanged(progress);
        invalidate();
        return true;
    }
}
