/*
 * Lets the user drag, pinch-scale and twist-rotate a view in Potrait_Activity, and double-tap it
 * to choose a replacement image. onTouch passes every event to a ScaleGestureDetector first, and
 * its ScaleListener applies scale, rotation and focus movement. One-finger moves translate the
 * view only while no scale gesture is running. A touch down also hides the activity's sticker
 * controls and the views held in its static fontLayout, stickerRecycler and backgroundRecycler
 * fields. The tap count, the press time and the tracked pointer id persist across events, both to
 * spot double taps and to hand a drag over to a remaining finger.
 */
package com.velvebex.festivalphotoframe;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import common.photo.util.ScaleGestureDetector;
import common.photo.util.Vector2D;

public class PotraitTouchListener implements View.OnTouchListener {
    public int pointerId;
    public ScaleGestureDetector scaleDetector;
    public float minScale;
    public float maxScale;
    public float downX;
    public float downY;
    public final Potrait_Activity activity;
    public long downTime;
    public long holdTime;
    public int tapCount;

    /**
     * focusX, focusY and rotationDetector are captured only in onScaleBegin, and each onScale call
     * measures movement and rotation against them.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float focusX;
        public float focusY;
        public Vector2D rotationDetector = new Vector2D();

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // The angle, from Vector2D.getAngle, between the span vector saved at the start of the
            // gesture and the current one.
            float rotation = Vector2D.getAngle(this.rotationDetector, detector.currentSpanVector);
            float dx = detector.focusX - this.focusX;
            float dy = detector.focusY - this.focusY;
            float previousFocusX = this.focusX;
            float previousFocusY = this.focusY;
            float minimumScaleFactor = PotraitTouchListener.this.minScale;
            float maximumScaleFactor = PotraitTouchListener.this.maxScale;
            // Scale and rotation apply around the pivot, so moving the pivot alone would make the
            // view jump. The code maps the view origin through the matrix before and after the
            // pivot change and subtracts the shift from the translation. Example: if the origin
            // maps to (100, 50) before and to (110, 45) after, the translation changes by (-10,
            // +5) and the view stays put on screen.
            if (view.getPivotX() != previousFocusX || view.getPivotY() != previousFocusY) {
                float[] points = new float[]{0.0f, 0.0f};
                view.getMatrix().mapPoints(points);
                float fromPivotX = points[0];
                float fromPivotY = points[1];
                view.setPivotX(previousFocusX);
                view.setPivotY(previousFocusY);
                points = new float[]{0.0f, 0.0f};
                view.getMatrix().mapPoints(points);
                float toPivotX = points[0];
                float toPivotY = points[1];
                view.setTranslationX(view.getTranslationX() - (toPivotX - fromPivotX));
                view.setTranslationY(view.getTranslationY() - (toPivotY - fromPivotY));
            }
            PotraitTouchListener.this.translateView(view, dx, dy);
            // Clamps the new scale to [minScale, maxScale]. Example: 9 × 1.2 = 10.8 becomes 10,
            // and 0.6 × 0.8 = 0.48 becomes 0.5. X and Y are set alike, so the aspect ratio is
            // kept.
            float scale = Math.max(minimumScaleFactor, Math.min(maximumScaleFactor, view.getScaleX() * scaleFactor));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float newRotation = view.getRotation() + rotation;
            // Wraps the rotation back into [-180, 180]; for example 170 + 20 = 190 becomes -170. A
            // single wrap is enough as long as one step turns by less than 360 degrees.
            if (newRotation > 180.0f) {
                newRotation -= 360.0f;
            } else if (newRotation < -180.0f) {
                newRotation += 360.0f;
            }
            view.setRotation(newRotation);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            this.focusX = detector.focusX;
            this.focusY = detector.focusY;
            this.rotationDetector.set(detector.currentSpanVector);
            return true;
        }
    }

    public PotraitTouchListener(Potrait_Activity activity) {
        this.activity = activity;
        // -1 means no finger is tracked. findPointerIndex returns -1 for it, so ACTION_MOVE does
        // nothing until the next down.
        this.pointerId = -1;
        this.scaleDetector = new ScaleGestureDetector(new ScaleListener());
        this.maxScale = 10.0f;
        // A positive lower bound keeps a pinched view from shrinking to nothing or mirroring.
        this.minScale = 0.5f;
        this.tapCount = 0;
    }

    /**
     * The delta is in the view's own coordinates. mapVectors runs it through the view matrix's
     * scale and rotation, but not its translation, to get the shift in the parent. Example: at
     * scale 2 with no rotation, a 10 px finger move changes the translation by 20.
     */
    public final void translateView(View v, float targetDx, float targetDy) {
        float[] deltaVector = new float[]{targetDx, targetDy};
        v.getMatrix().mapVectors(deltaVector);
        v.setTranslationX(v.getTranslationX() + deltaVector[0]);
        v.setTranslationY(v.getTranslationY() + deltaVector[1]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees each event first, so inProgress is up to date when the ACTION_MOVE
        // branch checks it.
        this.scaleDetector.onTouchEvent(v, event);
        int pointerIndex = 0;

        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap more than 500 ms after the previous one starts a new count, so two taps
                // far apart are not a double tap.
                if (System.currentTimeMillis() - downTime > 500) {
                    tapCount = 0;
                    holdTime = 0;
                }
                downTime = System.currentTimeMillis();
                tapCount++;
                activity.hideStickerControls();
                Potrait_Activity.fontLayout.setVisibility(View.GONE);
                Potrait_Activity.stickerRecycler.setVisibility(View.GONE);
                Potrait_Activity.backgroundRecycler.setVisibility(View.GONE);

                // Stored in view-local coordinates. Each drag step moves the view by the finger's
                // local offset, so the finger returns to this same local point, and downX and
                // downY stay valid without being updated during moves.
                this.downX = event.getX();
                this.downY = event.getY();
                this.pointerId = event.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:

                // Press time adds up across both taps of a double tap and is reset after the
                // second tap, so the 500 ms limit covers the two presses together; the time between
                // them is checked when the second goes down.
                holdTime = holdTime+(System.currentTimeMillis()-downTime);
                // A quick double tap opens the image picker
                if (tapCount == 2) {
                    // A double tap opens the picker only after the activity has set a photo; the
                    // result comes back to the activity with request code 1.
                    if(holdTime <= 500 && activity.photoSet){
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction("android.intent.action.GET_CONTENT");
                        activity.startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
                    }
                    tapCount = 0;
                    holdTime = 0;
                }
                this.pointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex1 = event.findPointerIndex(this.pointerId);
                if (pointerIndex1 != -1) {
                    float x = event.getX(pointerIndex1);
                    float y = event.getY(pointerIndex1);
                    if (!this.scaleDetector.inProgress) {
                        this.translateView(v, x - this.downX, y - this.downY);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch never comes up, so the tap count starts again.
                tapCount = 0;
                holdTime = 0;
                this.pointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls the index of the lifted finger out of the action's pointer-index bits.
                pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) != this.pointerId) {
                } else {
                    // When the tracked finger lifts, tracking moves to the other one of the first
                    // two pointers, and its current position becomes the new drag origin so the
                    // view does not jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                    this.downX = event.getX(newPointerIndex);
                    this.downY = event.getY(newPointerIndex);
                    this.pointerId = event.getPointerId(newPointerIndex);
                }
                break;
        }

        return true;
    }
}
