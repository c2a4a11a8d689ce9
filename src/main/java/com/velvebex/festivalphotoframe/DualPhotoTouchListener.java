/*
 * Moves, scales and rotates the activity's frame photo views with touch gestures, and opens an
 * image chooser on a quick double tap. Each event goes to the ScaleGestureDetector first, whose
 * DualScaleListener applies pinch scale, rotation and pivot changes. While a pinch is in progress,
 * onTouch skips dragging. Each press also calls finishEditing on the activity and hides its font,
 * sticker and background panels. Tap count, hold time and the tracked pointer live in this
 * listener and carry across events.
 */
package com.velvebex.festivalphotoframe;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import common.photo.util.ScaleGestureDetector;
import common.photo.util.Vector2D;

public class DualPhotoTouchListener implements View.OnTouchListener {
    /**
     * Where the tracked finger touched, in the view's own coordinates; drags are measured from
     * this point.
     */
    public float downX;
    public float downY;
    /**
     * Total press time of the taps in the current sequence, checked against 500 ms on the second
     * release.
     */
    public long holdTime;
    /**
     * Time of the latest press, compared with the next press to decide whether the two taps belong
     * together.
     */
    public long downTime;
    public float maxScale;
    public final Ladscape_Dual_Activity activity;
    public ScaleGestureDetector detector;
    /**
     * Id of the finger that drives dragging, or -1 when none is tracked.
     */
    public int pointerId;
    public int tapCount;
    public float minScale;

    public DualPhotoTouchListener(Ladscape_Dual_Activity activity) {
        this.activity = activity;
        this.pointerId = -1;
        this.detector = new ScaleGestureDetector(new DualScaleListener());
        this.maxScale = 10.0f;
        // A positive lower bound keeps a pinched photo from shrinking to nothing or mirroring.
        this.minScale = 0.5f;
        this.tapCount = 0;
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture.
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
            activity.finishEditing();
            Ladscape_Dual_Activity.fontLayout.setVisibility(View.GONE);
            Ladscape_Dual_Activity.stickerRecycler.setVisibility(View.GONE);
            Ladscape_Dual_Activity.backgroundRecycler.setVisibility(View.GONE);
            downX = event.getX();
            downY = event.getY();
            pointerId = event.getPointerId(0);

        } else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
            // The index of the lifted finger is packed into the action; for example, 0x0106 gives
            // action code 6 (pointer up) and index 1.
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
                // Event coordinates are local to the view, which already moved with the finger, so
                // the offset from the grab point is the remaining drag.
                moveView(view, x - downX, y - downY);
            }
        } else if (actionCode == MotionEvent.ACTION_UP) {
            // Example: presses of 120 ms and 150 ms add up to 270 ms, which is within 500, so the
            // second release counts as a double tap.
            long holdTimeTemp = System.currentTimeMillis() - this.downTime;
            this.holdTime += holdTimeTemp;

            // A quick double tap opens the picker for the touched photo
            if (this.tapCount == 2) {
                if (this.holdTime <= 500L) {
                    // Finds which frame was touched; if the view is not in the array, d stays 0.
                    int d = 0;
                    for (int horizontal = 0; horizontal < Ladscape_Dual_Activity.frameImageViews.length; horizontal=horizontal+1) {
                        if (Ladscape_Dual_Activity.frameImageViews[horizontal] == view) {
                            d = horizontal;
                        }
                    }
                    if (this.activity.imageFilled[d]) {
                        // The frame index is stored and also used as the request code, so the
                        // chosen image can be tied to the right frame.
                        this.activity.pendingFrameIndex = d;
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction("android.intent.action.GET_CONTENT");
                        this.activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), this.activity.pendingFrameIndex);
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
     * Maps the delta through the view's matrix so the translation is in parent coordinates; for
     * example, at scale 2 a 10 px local move becomes 20 px.
     */
    public final void moveView(View view, float x, float y) {
        float[] deltaVector = {x, y};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    public class DualScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Focus point at the start of the pinch; both the drag during the pinch and the pivot are
         * taken from it.
         */
        public float focusX;
        public float focusY;
        /**
         * Span vector at the start of the pinch; each rotation step is measured against it.
         */
        public Vector2D rotationTracker;

        public DualScaleListener() {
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
            float maxScaleValue = DualPhotoTouchListener.this.maxScale;
            float minScaleValue = DualPhotoTouchListener.this.minScale;

            // Changing the pivot would shift the drawn view. Mapping the origin before and after
            // the change and subtracting the difference keeps it in place. For example, at scale 2
            // with no rotation, moving pivot x from 0 to 100 moves the mapped origin from 0 to
            // -100, so translation x gains 100.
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

            DualPhotoTouchListener.this.moveView(view, transX, transY);

            float currentScaleX = view.getScaleX();
            float newScale = currentScaleX * scaleFactor;
            // Clamped to [0.5, 10]; for example, 9 × 1.2 = 10.8 becomes 10, and 0.6 × 0.5 = 0.3
            // becomes 0.5. The X scale is applied to both axes.
            newScale = Math.max(minScaleValue, Math.min(maxScaleValue, newScale));
            view.setScaleX(newScale);
            view.setScaleY(newScale);

            float currentRotation = view.getRotation();
            float newRotation = currentRotation + rotationDegreesDelta;

            // Keeps rotation within about -180 to 180; for example, 170 + 20 = 190 becomes -170.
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
