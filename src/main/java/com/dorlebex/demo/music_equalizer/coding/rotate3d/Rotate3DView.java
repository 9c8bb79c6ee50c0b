/*
 * Flips a two-faced frame: setFrontView and setBackView add the children (the back hidden), the
 * setters fix the axis, depth and duration, and startRotation runs one Flip animation on the whole
 * frame. Flip turns the shown face away during the first half of the time, swaps visibility once
 * at the midpoint, then turns the other face in, while moving the frame away from the camera and
 * back. isRotating is set when a turn starts and cleared on its last frame. Both faces must be set
 * before startRotation, since Flip reads their visibility.
 */
package com.dorlebex.demo.music_equalizer.coding.rotate3d;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Holds a front and a back view as children and flips between them with a 3D turn about an axis
 * through its centre.
 */
public class Rotate3DView extends FrameLayout {
    /** The axis of the turn: horizontal (xPivot) or vertical (yPivot). */
    public enum Pivot {
        xPivot, yPivot
    }

    /** True while a turn runs. */
    public boolean isRotating = false;

    private View frontView;
    private View backView;
    private Pivot pivot = Pivot.yPivot;
    private float depthZ;
    private long duration;

    public Rotate3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrontView(View view) {
        frontView = view;
        addView(view);
    }

    /** The back view starts hidden. */
    public void setBackView(View view) {
        backView = view;
        view.setVisibility(GONE);
        addView(view);
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    /** How far the view moves away from the camera at the halfway point. */
    public void setDepthZ(float depthZ) {
        this.depthZ = depthZ;
    }

    /** Duration of the whole turn in milliseconds. */
    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Turns the shown face (0 front, 1 back) from startDegree to endDegree, swaps the faces, then
     * turns the other one from -endDegree to startDegree: (0, 0, 90) brings the back forward and
     * (1, 0, -90) the front.
     */
    public void startRotation(int face, int startDegree, int endDegree) {
        isRotating = true;
        // Face 0 turns the front out and the back in; any other value does the reverse.
        Animation animation = face == 0 ? new Flip(frontView, backView, startDegree, endDegree)
                : new Flip(backView, frontView, startDegree, endDegree);
        animation.setDuration(duration);
        startAnimation(animation);
    }

    private final class Flip extends Animation {
        private final Camera camera = new Camera();
        private final View from;
        private final View to;
        private final float start;
        private final float end;

        Flip(View from, View to, float start, float end) {
            this.from = from;
            this.to = to;
            this.start = start;
            this.end = end;
        }

        @Override
        protected void applyTransformation(float time, Transformation t) {
            // Past the midpoint the faces swap; the visibility check keeps later frames from
            // repeating the swap.
            boolean firstHalf = time < 0.5f;
            if (!firstHalf && to.getVisibility() != VISIBLE) {
                from.setVisibility(GONE);
                to.setVisibility(VISIBLE);
            }
            // The first half goes from start to end, the second from -end back to start. For
            // startRotation(0, 0, 90): t=0.25 gives 45, t=0.5 gives -90 on the new face, t=0.75
            // gives -45 and t=1 gives 0, so the new face arrives flat.
            float degrees = firstHalf ? start + (end - start) * 2 * time
                    : -end + (start + end) * (2 * time - 1);
            Matrix matrix = t.getMatrix();
            // The camera is shared by every frame of this Flip, so save and restore keep one
            // frame's translate and rotate from adding to the next.
            camera.save();
            // Depth rises linearly to depthZ at t=0.5 and falls back to 0 at t=1; with depthZ 400,
            // both t=0.25 and t=0.75 give 200.
            camera.translate(0, 0, depthZ * (firstHalf ? 2 * time : 2 - 2 * time));
            if (pivot == Pivot.yPivot) {
                camera.rotateY(degrees);
            } else {
                camera.rotateX(degrees);
            }
            camera.getMatrix(matrix);
            camera.restore();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Moving the centre to the origin before the camera matrix and back after makes the
            // turn pivot about the frame's centre instead of its top-left corner.
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
            // Cleared only when the frame for time 1 is applied, so it stays true through the
            // whole run.
            isRotating = time < 1;
        }
    }
}
