/*
 * Drags, pinch-scales and rotates the photo view of the single-photo landscape activity, and opens
 * an image chooser on a quick double tap. Events pass through the ScaleGestureDetector first; its
 * SingleScaleListener changes scale, rotation and pivot, and dragging is skipped while a pinch is
 * in progress. Each press calls deselectAll on the activity and hides its text style, sticker and
 * background panels. Tap, timing and pointer state are kept in this listener between events.
 */
package com.velvebex.festivalphotoframe;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import common.photo.util.ScaleGestureDetector;
import common.photo.util.Vector2D;

public class SinglePhotoTouchListener implements View.OnTouchListener {
    /**
     * Grab point of the tracked finger, in view-local coordinates, from which drags are measured.
     */
    public float downX;
    public float downY;
    /**
     * Summed press durations of the current tap sequence; a double tap needs 500 ms or less in
     * total.
     */
    public long holdTime;
    public long downTime;
    public float maxScale;
    public final Ladscape_Single_Activity activity;
    public ScaleGestureDetector detector;
    /**
     * Finger id used for dragging; -1 means no finger is tracked.
     */
    public int pointerId;
    public int tapCount;
    public float minScale;

    public SinglePhotoTouchListener(Ladscape_Single_Activity activity) {
        this.activity = activity;
        this.pointerId = -1;
        this.detector = new ScaleGestureDetector(new SingleScaleListener());
        this.maxScale = 10.0f;
        // A positive lower bound keeps a pinched photo from shrinking to nothing or mirroring.
        this.minScale = 0.5f;
        this.tapCount = 0;
    }

    /**
     * Consumes every event so that later moves and releases keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(view, event);

        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;

        if (actionCode == MotionEvent.ACTION_DOWN) {
            // A tap more than 500 ms after the previous one starts a new count, so two taps far
            // apart are not a double tap.
            if (System.currentTimeMillis() - downTime > 500) {
                tapCount = 0;
                holdTime = 0;
            }
            downTime = System.currentTimeMillis();
            tapCount++;
            activity.deselectAll();
            Ladscape_Single_Activity.textstyle.setVisibility(View.GONE);
            Ladscape_Single_Activity.sticker.setVisibility(View.GONE);
            Ladscape_Single_Activity.background.setVisibility(View.GONE);
            downX = event.getX();
            downY = event.getY();
            pointerId = event.getPointerId(0);

        } else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
            // Decodes which finger lifted; for example, action 0x0106 is pointer up with index 1.
            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            if (event.getPointerId(pointerIndex) != pointerId) {
                return true;
            }

            // The tracked pointer went up, so continue with the remaining one
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            downX = event.getX(newPointerIndex);
            downY = event.getY(newPointerIndex);
            pointerId = event.getPointerId(newPointerIndex);
        } else if (actionCode == MotionEvent.ACTION_MOVE) {
            int pointerIndex = event.findPointerIndex(pointerId);
            if (pointerIndex == -1) return true;

            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            if (!detector.inProgress) {
                // Because coordinates are relative to the view, which already follows the finger,
                // the offset from the grab point is the remaining move.
                moveView(view, x - downX, y - downY);
            }
        } else if (actionCode == MotionEvent.ACTION_UP) {
            // Example: presses of 200 ms and 250 ms total 450 ms, which still counts as a double
            // tap; 300 ms and 250 ms do not.
            long holdTimeTemp = System.currentTimeMillis() - this.downTime;
            this.holdTime += holdTimeTemp;

            // A quick double tap opens the picker to replace the photo
            if (this.tapCount == 2) {
                if (this.holdTime <= 500L) {
                    // The chooser opens only while activity.check is set, with request code 1.
                    if (activity.check) {
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction("android.intent.action.GET_CONTENT");
                        activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
                    }
                }
                this.tapCount = 0;
                this.holdTime = 0;
            }
            pointerId = -1;
        } else if (actionCode == MotionEvent.ACTION_CANCEL) {
            // A cancelled touch never comes up, so the tap count starts again.
            tapCount = 0;
            holdTime = 0;
            pointerId = -1;
        }

        return true;
    }

    /**
     * Converts a view-local delta into a parent translation through the view's matrix; for
     * example, at scale 2 a 10 px delta moves 20 px.
     */
    public final void moveView(View view, float x, float y) {
        float[] deltaVector = {x, y};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    public class SingleScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Focus at the start of the pinch, used as the pivot and as the base for the focus drag.
         */
        public float focusX;
        public float focusY;
        public Vector2D rotationTracker;

        public SingleScaleListener() {
            this.rotationTracker = new Vector2D();
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            focusX = detector.focusX;
            focusY = detector.focusY;
            rotationTracker.set(detector.currentSpanVector);
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float rotationDegreesDelta = Vector2D.getAngle(this.rotationTracker, detector.currentSpanVector);
            float transX = detector.focusX - this.focusX;
            float transY = detector.focusY - this.focusY;

            float prevFocusX = this.focusX;
            float prevFocusY = this.focusY;
            float maxScaleValue = SinglePhotoTouchListener.this.maxScale;
            float minScaleValue = SinglePhotoTouchListener.this.minScale;

            // Setting a new pivot alone would make the view jump, so the shift of the mapped
            // origin is taken back out of the translation. For example, at scale 2, moving pivot x
            // from 0 to 100 adds 100 to translation x.
            if (view.getPivotX() != prevFocusX || view.getPivotY() != prevFocusY) {
                float[] before = {0, 0};
                view.getMatrix().mapPoints(before);
                view.setPivotX(prevFocusX);
                view.setPivotY(prevFocusY);
                float[] after = {0, 0};
                view.getMatrix().mapPoints(after);
                float beforeX = before[0];
                float beforeY = before[1];
                float afterX = after[0];
                float afterY = after[1];
                float translateX = afterX - beforeX;
                float translateY = afterY - beforeY;
                float currentTranslationX = view.getTranslationX();
                float currentTranslationY = view.getTranslationY();
                view.setTranslationX(currentTranslationX - translateX);
                view.setTranslationY(currentTranslationY - translateY);
            }

            SinglePhotoTouchListener.this.moveView(view, transX, transY);

            float currentScaleX = view.getScaleX();
            float newScale = currentScaleX * scaleFactor;
            // Limits the scale to [0.5, 10], for example turning 12 into 10; X and Y get the same
            // value.
            newScale = Math.max(minScaleValue, Math.min(maxScaleValue, newScale));
            view.setScaleX(newScale);
            view.setScaleY(newScale);

            float currentRotation = view.getRotation();
            float newRotation = currentRotation + rotationDegreesDelta;

            // Wraps the angle once; for example, -175 - 10 = -185 becomes 175.
            if (newRotation > 180.0f) {
                newRotation -= 360.0f;
            } else if (newRotation < -180.0f) {
                newRotation += 360.0f;
            }

            view.setRotation(newRotation);

            return false;
        }
    }
}
