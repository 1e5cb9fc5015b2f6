/*
 * Animation that tips a view about the horizontal axis through its center while sliding it
 * vertically, used in pairs by AutoTextView. initialize creates the Camera and takes the pivot
 * from the owning AutoTextView's size, so it must run before applyTransformation, which is the
 * order the Animation framework uses.
 */
package com.alsavik.android.widget.AutoTextView;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

  final class FlipAnimation extends Animation {

    private final float fromDegrees;
    private final boolean isIn;
    private final boolean isForward;
    private final float toDegrees;
    private Camera camera;
    private float pivotX;
    private float pivotY;
    private AutoTextView owner;

    public FlipAnimation(AutoTextView autoTextView,
                                float fromDegrees, float toDegrees, boolean isIn, boolean isForward) {
        owner = autoTextView;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.isIn = isIn;
        this.isForward = isForward;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime,
                                             final Transformation t) {
        float fromDegrees = this.fromDegrees;
        // Linear sweep between the two angles; for the incoming -90 to 0 animation,
        // interpolatedTime 0.5 gives -45.
        float degrees = fromDegrees
                + (toDegrees - fromDegrees) * interpolatedTime;
        float centerX = this.pivotX;
        float centerY = this.pivotY;

        Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        int direction = isForward ? 1 : -1;

        camera.save();
        // With pivotY 20 and isForward true, the incoming view is offset from -20 at the start to
        // 0 at the end and the outgoing one from 0 to 20, so the two move in step.
        if (isIn) {
            camera.translate(0.0F, direction * pivotY
                    * (interpolatedTime - 1.0F), 0.0F);
        } else {
            camera.translate(0.0F, direction * pivotY * interpolatedTime, 0.0F);
        }
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving to the origin before the camera transform and back after it makes the rotation
        // turn about the center instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // Integer halves of the owner's size, so an owner 41px high gives a pivotY of 20.
        pivotY = owner.getHeight() / 2;
        pivotX = owner.getWidth() / 2;
    }
}
