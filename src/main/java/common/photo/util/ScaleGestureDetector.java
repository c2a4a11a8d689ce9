package common.photo.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view and reports a pinch: the focus (midpoint of the two
 * fingers), the span vector from the first finger to the second, and the scale factor of the
 * span against the reference span. The listener decides, by what onScale returns, whether the
 * current span becomes the new reference (true) or the gesture start stays the reference (false).
 */
public class ScaleGestureDetector {
    public final SimpleOnScaleGestureListener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public Vector2D currentSpanVector = new Vector2D();
    public Vector2D previousSpanVector = new Vector2D();
    /**
     * -1 means no finger is tracked; findPointerIndex finds no pointer for it, so readPointers
     * returns false until both ids are set.
     */
    public int firstPointerId = -1;
    public int secondPointerId = -1;

    public static class SimpleOnScaleGestureListener {
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }

    public ScaleGestureDetector(SimpleOnScaleGestureListener listener) {
        this.listener = listener;
    }

    /** Current span length over the reference span length; 1 when the reference is zero. */
    public float getScaleFactor() {
        float previousSpan = previousSpanVector.length();
        if (previousSpan == 0.0f) {
            return 1.0f;
        }
        return currentSpanVector.length() / previousSpan;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new first finger ends any gesture still open, so onScaleEnd fires even if the
                // previous stream never sent UP or CANCEL.
                endGesture(view);
                firstPointerId = event.getPointerId(0);
                secondPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two fingers are tracked. A third finger during a gesture does not
                // replace either one.
                if (!inProgress && event.getPointerCount() >= 2) {
                    firstPointerId = event.getPointerId(0);
                    secondPointerId = event.getPointerId(1);
                    if (readPointers(event)) {
                        // The start span becomes the reference, so the scale factor is 1 in
                        // onScaleBegin and relative to the start in the first onScale.
                        previousSpanVector.set(currentSpanVector);
                        inProgress = listener.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && readPointers(event)) {
                    // Returning true makes each factor step-wise, one move to the next. Returning
                    // false keeps it cumulative from the gesture start.
                    if (listener.onScale(view, this)) {
                        previousSpanVector.set(currentSpanVector);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int liftedId = event.getPointerId(event.getActionIndex());
                // Lifting any finger other than the two tracked ones leaves the gesture running.
                if (liftedId == firstPointerId || liftedId == secondPointerId) {
                    endGesture(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture(view);
                firstPointerId = -1;
                secondPointerId = -1;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the stream.
        return true;
    }

    /**
     * Reads the two tracked fingers into the focus and the current span; false when one of them
     * is not in the event.
     */
    public boolean readPointers(MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first < 0 || second < 0) {
            return false;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        focusX = (x0 + x1) / 2.0f;
        focusY = (y0 + y1) / 2.0f;
        // Example: fingers at (100,100) and (200,100) give focus (150,100) and span (100,0).
        currentSpanVector.set(x1 - x0, y1 - y0);
        return true;
    }

    /**
     * onScaleEnd runs at most once per gesture, because inProgress is cleared first.
     */
    public void endGesture(View view) {
        if (inProgress) {
            inProgress = false;
            listener.onScaleEnd(view, this);
        }
    }
}
