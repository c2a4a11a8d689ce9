/*
 * A text view that, when inflated with attributes, loads the rounded sans font from the app's
 * assets and applies it. ATTRS names the text size, text and colour attributes that it requests
 * from the layout.
 */
package com.velvebex.festivalphotoframe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {
    public final static int ATTRS[] = new int[]{android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};


    public MetaFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            TypedArray typedarray = getContext().obtainStyledAttributes(attributeSet, ATTRS);
            // Typeface.createFromAsset reads the asset each time a view is built; CustomEditText
            // gets the same font from FontCache instead.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"CoreSansGRounded-Medium.ttf");
            setTypeface(tf);
            // The TypedArray from obtainStyledAttributes must be recycled once it is no longer
            // needed.
            typedarray.recycle();
        }
    }
}
