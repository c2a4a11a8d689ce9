package common.photo.util;

import android.graphics.PointF;

/**
 * A 2-D vector, used for the span between two fingers of a pinch.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * This copies the components rather than sharing the object, so the reference span is not
     * changed by later reads into the current span.
     */
    public void set(Vector2D other) {
        this.x = other.x;
        this.y = other.y;
    }

    /** Scales this vector to length 1; a zero vector stays zero. */
    public void normalize() {
        float length = length();
        if (length != 0.0f) {
            this.x /= length;
            this.y /= length;
        }
    }

    /**
     * Signed angle in degrees that turns {@code from} onto {@code to}, in (-180, 180]. Positive
     * is clockwise on screen (y grows downwards), the same sense as View.setRotation.
     */
    public static float getAngle(Vector2D from, Vector2D to) {
        // These are copies, so normalizing them leaves the callers' vectors untouched.
        Vector2D a = new Vector2D(from.x, from.y);
        Vector2D b = new Vector2D(to.x, to.y);
        a.normalize();
        b.normalize();
        // Example: from (100,0) to (0,200) gives atan2 values of 0° and 90°, so the result is 90.
        double degrees = Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
        // A difference of two atan2 angles lies in (-360, 360), so one wrap brings it into (-180,
        // 180].
        if (degrees > 180.0) {
            degrees -= 360.0;
        } else if (degrees <= -180.0) {
            degrees += 360.0;
        }
        return (float) degrees;
    }
}
