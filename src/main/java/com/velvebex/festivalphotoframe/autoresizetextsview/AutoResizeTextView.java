/*
 * Each change that can alter the fit (text size, typeface, view size or text) calls
 * adjustTextSize. adjustTextSize finds a size with fitTextSize and applies it through
 * super.setTextSize in pixels, which keeps maxTextSize as the caller's ceiling. fitTextSize
 * binary-searches whole pixel sizes with fits. onDraw picks the shader, draws once, then draws
 * once more for each inner shadow.
 */
package com.velvebex.festivalphotoframe.autoresizetextsview;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The editable text of a text sticker. Its text size shrinks to fit the box, never above the size
 * last set with setTextSize. It can also draw the text with a vertical gradient or a bitmap
 * shader, and draws it once more for each inner shadow.
 */
public class AutoResizeTextView extends AppCompatEditText {

    public static class InnerShadow {
        public float radius;
        public float dx;
        public float dy;
        public int color;

        public InnerShadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    public List<InnerShadow> innerShadows = new ArrayList<>();
    /**
     * In pixels, and the ceiling of the search. It is taken from getTextSize in init and from each
     * public setTextSize.
     */
    public float maxTextSize;
    public float minTextSize = 2.0f;
    public boolean enableSizeCache = true;
    /**
     * Maps "widthxheight:text" to the fitted size. Text changes need no clear because the text is
     * in the key, but new box sizes, typefaces and a new maxTextSize do.
     */
    public HashMap<String, Float> sizeCache = new HashMap<>();
    /**
     * An all-transparent trio, as by default, means no gradient; any colour with non-zero alpha
     * turns it on.
     */
    public int gradientTop;
    public int gradientCenter;
    public int gradientBottom;
    public BitmapShader shader;
    // Stays false while the TextView constructor calls setText, setTypeface and the like.
    public boolean initialized;

    public AutoResizeTextView(Context context) {
        super(context);
        // Runs after super, so the overrides the TextView constructor triggers still see
        // initialized false.
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        initialized = true;
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (initialized) {
            // Converted to pixels: for example, 20 SP with a scaled density of 2.0 gives a 40 px
            // ceiling.
            maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
            sizeCache.clear();
            adjustTextSize();
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (initialized) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Fake bold and skew are set on the paint after setTypeface(Typeface), so fit again here.
        super.setTypeface(tf, style);
        if (initialized) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (initialized) {
            // Only a real change of size drops the cache; the refit still runs on every call.
            if (w != oldw || h != oldh) {
                sizeCache.clear();
            }
            adjustTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (initialized) {
            adjustTextSize();
        }
    }

    /** Sets the largest text size, up to maxTextSize, at which the text fits the box. */
    public void adjustTextSize() {
        if (!initialized) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before layout the view is 0x0; onSizeChanged refits once it has a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        String key = width + "x" + height + ":" + text;
        Float size = enableSizeCache ? sizeCache.get(key) : null;
        if (size == null) {
            size = fitTextSize(text, width, height);
            if (enableSizeCache) {
                sizeCache.put(key, size);
            }
        }
        // An unchanged size is skipped. The super call with PX bypasses this class's override, so
        // maxTextSize is not overwritten.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Binary search, in whole pixels, for the largest size that fits width x height. */
    public float fitTextSize(String text, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        // The ceiling may be fractional, so it is tried as is before the search over whole pixels.
        if (fits(paint, text, maxTextSize, width, height)) {
            return maxTextSize;
        }
        int low = (int) minTextSize;
        int high = (int) maxTextSize;
        float best = minTextSize;
        // Keeps the largest whole size that fits. For example, with max 40 and min 2, middle 21
        // fits so low becomes 22; middle 31 fails so high becomes 30; this goes on until low
        // passes high.
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (fits(paint, text, middle, width, height)) {
                best = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return best;
    }

    /** True when the text, wrapped at word breaks only, fits the box at this size. */
    public boolean fits(TextPaint paint, String text, float size, int width, int height) {
        paint.setTextSize(size);
        // A word wider than the box would be broken mid-word, so any such word rules the size out.
        // Empty text splits to one empty word of width 0.
        for (String word : text.split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        // Uses the view's own line spacing and font padding, so the measured height matches what
        // the view lays out.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        return layout.getHeight() <= height;
    }

    public void setGradientColors(int top, int center, int bottom) {
        gradientTop = top;
        gradientCenter = center;
        gradientBottom = bottom;
        invalidate();
    }

    public void setShader(BitmapShader shader) {
        this.shader = shader;
        invalidate();
    }

    public void addInnerShadow(float radius, float dx, float dy, int color) {
        innerShadows.add(new InnerShadow(radius, dx, dy, color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (shader != null) {
            paint.setShader(shader);
        } else if (Color.alpha(gradientTop) != 0 || Color.alpha(gradientCenter) != 0 || Color.alpha(gradientBottom) != 0) {
            // The gradient runs top to bottom over the full view height; with null positions the
            // three colours sit at the top, middle and bottom.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{gradientTop, gradientCenter, gradientBottom}, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        super.onDraw(canvas);
        if (!innerShadows.isEmpty()) {
            for (InnerShadow shadow : innerShadows) {
                paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
                // Each pass draws the whole text again at the same place, through the same shader,
                // with only the shadow layer changed.
                super.onDraw(canvas);
            }
            // Back to the view's own shadow, if it has one.
            if (getShadowRadius() > 0) {
                paint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
            } else {
                paint.clearShadowLayer();
            }
        }
        paint.setShader(null);
    }
}
