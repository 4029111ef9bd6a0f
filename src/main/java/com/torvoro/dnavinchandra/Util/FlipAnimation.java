package com.torvoro.dnavinchandra.Util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it is started on about its vertical axis like a card. Half way through, the
 * first view is hidden and the second is shown, so the other face appears for the second half.
 * reverse() swaps the two faces and turns the other way.
 */
public class FlipAnimation extends Animation {

    private final Camera camera = new Camera();
    private View fromView;
    private View toView;
    private boolean forward = true;
    private boolean swapped = false;
    private float centerX;
    private float centerY;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = !forward;
        swapped = false;
        View front = fromView;
        fromView = toView;
        toView = front;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // Second half: the other face, coming from edge-on back to flat.
            degrees -= 180f;
            if (!swapped) {
                swapped = true;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }
        if (forward) {
            degrees = -degrees;
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
